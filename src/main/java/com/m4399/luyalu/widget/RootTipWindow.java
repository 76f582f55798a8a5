/*
 * Full-screen overlay tip with a close button, added directly to the window manager. The window
 * parameters and the close listener are set up during construction. show adds the view and dismiss
 * removes it, so the two calls must alternate: the window manager throws on adding a view that is
 * already added or removing one that is not.
 */
package com.m4399.luyalu.widget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.m4399.luyalu.R;

public class RootTipWindow extends FrameLayout {
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;

    public RootTipWindow(Context context) {
        super(context);
        inflate(context, R.layout.m4399_widget_root_tip_window, this);
        initWindowParams();
        bindCloseButton();
    }

    /**
     * Below API 19 the overlay uses TYPE_SYSTEM_ALERT, and TYPE_TOAST from then on.
     */
    private void initWindowParams() {
        windowManager = (WindowManager) getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT < 19) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        }
        // Unlike the record button and the watermark, FLAG_NOT_FOCUSABLE is not set, so this
        // window can take focus while it covers the screen.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
    }

    private void bindCloseButton() {
        findViewById(R.id.iv_close).setOnClickListener(new RootTipCloseListener(this));
    }

    public void show() {
        windowManager.addView(this, layoutParams);
    }

    public void dismiss() {
        windowManager.removeView(this);
    }
}
