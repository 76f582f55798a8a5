/*
 * Floating record button with an elapsed-time label, shown in its own overlay window and draggable
 * around the screen. Construction registers with EventBus, adds the view to the window manager,
 * and puts it at the right edge in the idle state. A click while idle only asks the listener to
 * start. Recording begins when startRecording runs, either from a direct call or from a type-1
 * RecordEvent. A click while recording cancels the timer, disables the button and tells the
 * listener to stop. Each second a Timer task adds to recordTime and signals RecordHandler, which
 * redraws the label.
 */
package com.m4399.luyalu.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.m4399.luyalu.LYLApplication;
import com.m4399.luyalu.R;
import com.m4399.luyalu.event.RecordEvent;
import com.m4399.luyalu.util.DisplayUtils;
import com.m4399.luyalu.util.LogUtils;
import com.m4399.luyalu.util.TimeUtil;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.Timer;

public class RecordController extends FrameLayout implements View.OnClickListener {
    private static final int    INITIAL_VALUE = 0;
    private static final String TAG           = "RecordController";
    private WindowManager       windowManager;
    private WindowManager.LayoutParams layoutParams;
    private TextView            iconView;
    TextView                    timeText;
    private RecordListener      listener;
    private Timer               timer;
    @SuppressLint("HandlerLeak")
    Handler                     handler       = new RecordHandler(this);
    /**
     * Elapsed milliseconds. The timer thread writes it; the handler and getRecordTime read it.
     */
    long                        recordTime;
    /**
     * Touch point inside the view at ACTION_DOWN. Keeping it lets a drag move the window while the
     * grabbed spot stays under the finger.
     */
    private float               touchX;
    private float               touchY;
    private float               rawX;
    private float               adjustedRawY;
    /**
     * 0 means not measured yet. It is filled lazily on the first touch.
     */
    private int                 statusBarHeight;
    private boolean             recording      = false;
    /**
     * RecordTouchListener reads this to tell a tap from a drag.
     */
    int                         touchSlop;

    public RecordController(Context context) {
        super(context);
        inflate(context, R.layout.m4399_widget_record_controller, this);
        initWindowParams();
        initViews();
    }

    private void initWindowParams() {
        windowManager = (WindowManager) getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        // Below API 19 the overlay uses TYPE_SYSTEM_ALERT; from API 19 on it uses TYPE_TOAST.
        if (Build.VERSION.SDK_INT < 19) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        }
        // Not focusable, so key input and the keyboard stay with the app underneath.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.format = PixelFormat.RGBA_8888;
        // Left and top gravity make x and y plain offsets from the top-left corner. Both
        // updateViewPosition and resetWindowPosition rely on this.
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    private void initViews() {
        iconView = (TextView) findViewById(R.id.tv_record_icon);
        timeText = (TextView) findViewById(R.id.tv_record_time);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        iconView.setOnClickListener(this);
        // The icon has both a click listener and a touch listener. The touch listener consumes the
        // release after a drag, so a drag does not count as a click.
        iconView.setOnTouchListener(new RecordTouchListener(this));
        EventBus.getDefault().register(this);
        // The view must be added before resetWindowPosition runs, because updateViewLayout needs
        // an attached view.
        windowManager.addView(this, layoutParams);
        showIdleState();
        resetWindowPosition();
    }

    @Override
    public void onClick(View v) {
        // The stop path relies on timer being non-null, which startRecording ensures whenever
        // recording is true.
        if (recording) {
            MobclickAgent.onEvent(getContext(), "record_controller_stop_click");
            recording = false;
            timer.cancel();
            showProcessingState();
            if (listener != null) {
                listener.onStopRecord();
            }
        } else {
            // The idle click does not set recording. The button switches to stop only once
            // startRecording runs.
            MobclickAgent.onEvent(getContext(), "record_controller_start_click");
            if (listener != null) {
                listener.onStartRecord();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pairs with the register call in initViews, so EventBus keeps no reference to a removed
        // controller.
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * Resets the label and the counter, posts a type-3 RecordEvent, then starts a new Timer. The
     * first tick comes after 1000 ms, so the label reads zero for the first second.
     */
    public void startRecording() {
        recording = true;
        iconView.setBackgroundResource(R.drawable.m4399_xml_selector_record_controller_btn_stop_bg);
        timeText.setText(TimeUtil.formatDuration(INITIAL_VALUE));
        EventBus.getDefault().post(new RecordEvent(3));
        recordTime = 0;
        timer = new Timer();
        timer.schedule(new RecordTimerTask(this), 1000, 1000);
    }

    /**
     * EventBus delivers this on the main thread because of the method name. Only type 1 is
     * handled; other types are ignored.
     */
    public void onEventMainThread(RecordEvent event) {
        LogUtils.verbose(TAG, "onEvent:" + event.getType());
        switch (event.getType()) {
            case 1:
                startRecording();
                break;
        }
    }

    public interface RecordListener {
        void onStartRecord();

        void onStopRecord();
    }

    private int getStatusBarHeight() {
        Rect r = new Rect();
        // Raw Y is measured from the screen top. The top of the visible frame is the offset
        // subtracted to get the window's Y.
        getWindowVisibleDisplayFrame(r);
        return r.top;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // If the measured top is 0, it is measured again on the next touch.
        if (statusBarHeight == 0) {
            statusBarHeight = getStatusBarHeight();
        }
        rawX = event.getRawX();
        adjustedRawY = event.getRawY() - statusBarHeight;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchX = event.getX();
                touchY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                updateViewPosition();
                break;
        }
        // RecordTouchListener ignores this return value and decides consumption itself.
        return false;
    }

    private void updateViewPosition() {
        // Example: a finger pressed 30 px into the view (touchX 30) at raw X 400 puts the window's
        // left edge at 370.
        layoutParams.x = (int) (rawX - touchX);
        layoutParams.y = (int) (adjustedRawY - touchY);
        try {
            windowManager.updateViewLayout(this, layoutParams);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            LogUtils.info(TAG, "record controller update view layout error");
        }
    }

    public void removeFromWindow() {
        // A recording still running when the controller goes away would leave its timer ticking.
        if (timer != null) {
            timer.cancel();
        }
        // removeView also triggers onDetachedFromWindow, which unregisters from EventBus.
        windowManager.removeView(this);
    }

    /**
     * Re-enables the button that showProcessingState disabled. Nothing in this class calls it
     * after processing, so outside code must call it before another recording can start.
     */
    public void showIdleState() {
        iconView.setBackgroundResource(R.drawable.m4399_xml_selector_record_controller_btn_start_bg);
        timeText.setText("录制");
        iconView.setEnabled(true);
    }

    private void showProcessingState() {
        timeText.setText("处理中");
        iconView.setEnabled(false);
    }

    private void resetWindowPosition() {
        // x is the full screen width, which puts the window at the right side. y is half the
        // height less 80 px; for example, a height of 1920 gives 880.
        layoutParams.x = DisplayUtils.getScreenWidth(LYLApplication.getAppContext());
        layoutParams.y = DisplayUtils.getScreenHeight(LYLApplication.getAppContext()) / 2 - 80;
        windowManager.updateViewLayout(this, layoutParams);
    }

    public void setOnRecordButtonClickListener(RecordListener listener) {
        this.listener = listener;
    }

    public long getRecordTime() {
        return recordTime;
    }

    /**
     * Public entry point to resetWindowPosition. The view must still be attached.
     */
    public void repositionWindow() {
        resetWindowPosition();
    }
}
