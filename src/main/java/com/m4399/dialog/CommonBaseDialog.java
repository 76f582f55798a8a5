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

    public CommonBaseDialog(Context paramContext, int paramInt) {
        super(paramContext, paramInt);
        initView();
    }


    /**
     * The wrapper is installed with super.setContentView, because this class's setContentView adds
     * into mDialogParent instead.
     */
    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View commonView = inflater.inflate(R.layout.m4399_view_dialog_common_base, null);
        mDialogParent = (LinearLayout) commonView.findViewById(R.id.ll_dialog_parent);
        setCanceledOnTouchOutside(false);
        super.setContentView(mDialogParent);
    }

    /**
     * Runs on every show, so the width follows the current display.
     */
    protected void configDialogSize() {
        int i = (int)(getDeviceWidthPixelsAbs(getContext()) * getWindowWidthScale());
        Window localWindow = getWindow();
        WindowManager.LayoutParams lpWindow = localWindow.getAttributes();
        lpWindow.width = i;
        localWindow.setAttributes(lpWindow);
    }

    /**
     * Returns the shorter side, so the width is the same in both orientations. For example,
     * 1080x1920 gives 1080, and times 0.9 that is 972.
     */
    public int getDeviceWidthPixelsAbs(Context paramContext) {
        int i = paramContext.getResources().getDisplayMetrics().widthPixels;
        int height = paramContext.getResources().getDisplayMetrics().heightPixels;
        return i >= height ? height : i;
    }

    protected float getWindowWidthScale() {
        return WIDTH_SCALE;
    }


    @Override
    public void setContentView(View paramView) {
        // Content is appended inside the wrapper. Calling this twice stacks views rather than
        // replacing them.
        mDialogParent.addView(paramView);
    }

    @Override
    public void show() {
        configDialogSize();
        super.show();
    }
}
