/*
 * Runs the home screen: it lists recorded videos and sends a tap on the record button through
 * permission, storage and one-time notice dialogs before it starts RecorderService. On KitKat and
 * older, recording goes through InitRecorderThread, which checks for root in the background and
 * reports back with handler messages that HomeMessageCallback handles; newer releases start the
 * service directly. The button follows RecordEvents from the EventBus. The listener classes in
 * this package read the package-private fields. handler is nulled in onDestroy, so background code
 * must read it once and null-check it.
 */
package com.m4399.luyalu.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.m4399.luyalu.R;
import com.m4399.luyalu.event.RecordEvent;
import com.m4399.luyalu.service.RecorderService;
import com.m4399.luyalu.ui.base.BaseActivity;
import com.m4399.luyalu.util.DensityUtils;
import com.m4399.luyalu.util.PermissionUtils;
import com.m4399.luyalu.util.PrefsUtils;
import com.m4399.luyalu.util.StorageUtil;
import com.m4399.luyalu.video.VideoAdapter;
import com.m4399.luyalu.video2.VideoManager;
import com.m4399.luyalu.widget.PromptDialog;
import com.umeng.update.UmengUpdateAgent;

import de.greenrobot.event.EventBus;

public class HomeActivity extends BaseActivity {
    private static final String TAG = "HomeActivity";
    /**
     * Codes of the messages InitRecorderThread sends to HomeMessageCallback.
     */
    static final int MSG_ROOT_REQUIRED = 1;
    static final int MSG_TOAST = 2;
    static final int MSG_START_SERVICE = 3;
    /**
     * 100 × 1024 × 1024 = 104,857,600 bytes. With less free space than this,
     * checkRecordPermissions shows the storage warning first.
     */
    private static final long MIN_FREE_STORAGE = 100 * 1024 * 1024;
    private ListView videoList;
    private Button recordButton;
    /**
     * Time of the last back press that showed the exit toast. Because it starts at 0, the first
     * press always toasts.
     */
    private long lastBackPressTime = 0;
    VideoManager videoManager;
    VideoAdapter videoAdapter;
    /**
     * Main-thread handler that InitRecorderThread posts to; it is set to null in onDestroy.
     */
    Handler handler;
    RelativeLayout settingGuideLayout;
    /**
     * True between onResume and onPause; VideoItemClickListener ignores taps while this is false.
     */
    boolean resumed;
    /**
     * Makes startInitThread start at most one InitRecorderThread; the thread clears it when it
     * finishes.
     */
    boolean initRunning = false;

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void initViews() {
        // Paired with the unregister in onDestroy; RecordEvents arrive in onEventMainThread.
        EventBus.getDefault().register(this);
        setContentView(R.layout.m4399_activity_home);
        UmengUpdateAgent.update(this);
        setSwipeBackEnable(false);
        // Must be created before initVideoList, which calls queryAll on it to fill the adapter.
        videoManager = new VideoManager(this);
        initVideoList();
        initHandler();
        recordButton = (Button) findViewById(R.id.btn_record_video);
        recordButton.setOnClickListener(new RecordClickListener(this));
        // Matches the button to a recording already in progress when this screen opens while
        // RecorderService is recording.
        if (RecorderService.recording) {
            recordButton.setEnabled(false);
            recordButton.setText("正在录制");
        } else {
            recordButton.setEnabled(true);
            recordButton.setText("录制视频");
        }
        recordButton.setEnabled(!RecorderService.recording);
        settingGuideLayout = (RelativeLayout) findViewById(R.id.rl_setting_guide);
        settingGuideLayout.setOnClickListener(new HideGuideClickListener(this));
        // The guide shows only on the first start, and the flag is cleared at once, so it never
        // reappears.
        boolean firstStart = PrefsUtils.getDefaultBoolean("first_start", true);
        if (firstStart) {
            settingGuideLayout.setVisibility(View.VISIBLE);
            PrefsUtils.putDefaultBoolean("first_start", false);
        }
        // On KitKat and older, root setup starts early without launching the service, unless the
        // intent marks that the service opened this screen.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT
                && !getIntent().getBooleanExtra("isFromService", false)) {
            startInitThread(false);
        }
    }

    private void initHandler() {
        handler = new Handler(new HomeMessageCallback(this));
    }

    /**
     * If a thread is already running, the call is dropped, even when it asks for launchServer
     * true.
     */
    private void startInitThread(boolean launchServer) {
        if (!initRunning) {
            initRunning = true;
            new InitRecorderThread(this, launchServer).start();
        }
    }

    private void initVideoList() {
        videoList = (ListView) findViewById(R.id.lv_video);
        View emptyView = View.inflate(this, R.layout.m4399_view_list_video_empty, null);
        ((ViewGroup) videoList.getParent()).addView(emptyView, 2);
        // Above KitKat the extra note is hidden and the remaining prompt is centred in a 43 dp
        // strip.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            emptyView.findViewById(R.id.ll_note).setVisibility(View.GONE);
            TextView warmPrompt = (TextView) emptyView.findViewById(R.id.tv_note);
            warmPrompt.setText(getResources().getString(R.string.warm_prompt_detail2));
            warmPrompt.setGravity(Gravity.CENTER);
            View promptLayout = emptyView.findViewById(R.id.ll_warm_prompt);
            ViewGroup.LayoutParams layoutParams = promptLayout.getLayoutParams();
            layoutParams.height = DensityUtils.dipToPx(this, 43.0F);
            promptLayout.setLayoutParams(layoutParams);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) warmPrompt.getLayoutParams();
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            warmPrompt.setLayoutParams(params);
        }
        videoList.setEmptyView(emptyView);
        videoAdapter = new VideoAdapter(this, videoManager.queryAll());
        videoList.setAdapter(videoAdapter);
        videoList.setOnItemLongClickListener(new VideoLongClickListener(this));
        videoList.setOnItemClickListener(new VideoItemClickListener(this));
    }

    /**
     * Picks what comes before recording, in this order: an overlay or float-window permission
     * dialog (offered once, tracked by "shown"), then the low-storage warning, then a one-time
     * note (tracked by "showNote"). A permission dialog returns without recording. Confirming the
     * storage or note dialog, or passing every check, calls launchRecorder.
     */
    final void checkRecordPermissions() {
        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT || PermissionUtils.needsPermissionCheck())
                && PrefsUtils.getDefaultBoolean("shown") == false) {
            // Set before either permission dialog shows, so neither is offered again, even if the
            // user declines.
            PrefsUtils.putDefaultBoolean("shown", true);
            if (PermissionUtils.isOverlayPermissionNeeded()) {
                PromptDialog dialog = new PromptDialog(this,
                        "使用录屏功能，请确保设置—应用—\n录丫录中开启“显示悬浮窗”",
                        "以后再说",
                        "前往设置");
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCallback(new OverlayPermissionConfirmListener(this));
                dialog.show();
                return;
            } else if (PermissionUtils.isFloatWindowPermissionNeeded()) {
                PromptDialog dialog = new PromptDialog(this,
                        "使用录屏功能，请确保\n设置—应用管理—\n录丫录—权限管理中开启“悬浮窗”",
                        "以后再说",
                        "前往设置");
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCallback(new FloatWindowPermissionConfirmListener(this));
                dialog.show();
                return;
            }
        }
        // Checked on every tap. For example, 80 MiB free is below 104,857,600 bytes, so recording
        // goes ahead only if the user confirms the warning.
        if (StorageUtil.getAvailableStorageSize() < MIN_FREE_STORAGE) {
            PromptDialog dialog = new PromptDialog(this,
                    "当前存储空间不足100M，\n录制视频超过100M会出现录屏失败，\n是否继续录制？");
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCallback(new StorageWarningConfirmListener(this));
            dialog.show();
        } else if (!PrefsUtils.getDefaultBoolean("showNote")) {
            PrefsUtils.putDefaultBoolean("showNote", true);
            PromptDialog dialog = new PromptDialog(this,
                    "为了保证录制成功,\n后续操作请允许“录音”和“截屏”！",
                    "",
                    "我知道了");
            dialog.setCanceledOnTouchOutside(false);
            dialog.setButtonsHidden(true);
            dialog.setCallback(new RecordStartConfirmListener(this));
            dialog.show();
        } else {
            launchRecorder();
        }
    }

    final void launchRecorder() {
        // KitKat and older go through the root thread (MSG_START_SERVICE starts the service);
        // newer releases start the service directly.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            startInitThread(true);
        } else {
            startRecorderService();
        }
    }

    /**
     * Type 1 disables the button with the in-progress label, type 2 re-enables it, and other types
     * are ignored here.
     */
    public void onEventMainThread(RecordEvent event) {
        switch (event.getType()) {
            case 1:
                recordButton.setEnabled(false);
                recordButton.setText("正在录制");
                break;
            case 2:
                recordButton.setEnabled(true);
                recordButton.setText("录制视频");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Drops pending messages and nulls the field, so InitRecorderThread's null checks skip any
        // later posts.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        super.onDestroy();
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, HomeActivity.class));
    }

    /**
     * Called directly on newer releases and, after root setup, from HomeMessageCallback. Finishing
     * leaves the recording to the service.
     */
    final void startRecorderService() {
        Intent intent = new Intent(this, RecorderService.class);
        startService(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        if (RecorderService.recording) {
            finish();
        } else {
            long now = System.currentTimeMillis();
            // Two presses must fall within 2000 ms. With a press at 10000 that toasts, a press at
            // 11500 (1500 ms later) exits, but one at 12500 (2500 ms later) only toasts again and
            // restarts the window.
            if (now - lastBackPressTime >= 2000L) {
                Toast.makeText(this, R.string.double_click_exit_app, Toast.LENGTH_SHORT).show();
                lastBackPressTime = now;
            } else {
                // Before closing, posts a RecordEvent of type 4 to other subscribers.
                EventBus.getDefault().post(new RecordEvent(4));
                finish();
            }
        }
    }
}
