/*
 * Dialog base that hosts content inside a LinearLayout inflated from a shared layout and sets the
 * window width each time it shows. setContentView(View) adds into that parent instead of replacing
 * it. show runs configDialogSize before BaseDialog.show, so the width is worked out again on each
 * show.
 */
package com.m4399.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

public abstract class CommonBaseDialog extends BaseDialog {
    protected static final float WIDTH_SCALE = 0.9f;

    private LinearLayout mDialogParent;

    public CommonBaseDialog(Context context) {
        super(context, R.style.Theme_Dialog);
        initView();
    }

    public CommonBaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }


    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View commonView = inflater.inflate(R.layout.m4399_view_dialog_common_base, null);
        mDialogParent = (LinearLayout) commonView.findViewById(R.id.ll_dialog_parent);
        setCanceledOnTouchOutside(false);
        // Calls the superclass version because the override would add mDialogParent into itself.
        super.setContentView(mDialogParent);
    }

    protected void configDialogSize() {
        // Width is the shorter screen side times the scale, e.g. 1080x1920 and 1920x1080 both give
        // 1080 * 0.9 = 972 px.
        int width = (int)(getDeviceWidthPixelsAbs(getContext()) * getWindowWidthScale());
        Window window = getWindow();
        WindowManager.LayoutParams lpWindow = window.getAttributes();
        lpWindow.width = width;
        window.setAttributes(lpWindow);
    }

    public int getDeviceWidthPixelsAbs(Context context) {
        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = context.getResources().getDisplayMetrics().heightPixels;
        return width >= height ? height : width;
    }

    /**
     * Subclasses override this to change the fraction configDialogSize applies.
     */
    protected float getWindowWidthScale() {
        return WIDTH_SCALE;
    }


    @Override
    public void setContentView(View view) {
        mDialogParent.addView(view);
    }

    @Override
    public void show() {
        configDialogSize();
        super.show();
    }
}
