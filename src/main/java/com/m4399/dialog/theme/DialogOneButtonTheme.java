/*
 * Holds the text colour resource id for a dialog's single button, and Default is the only
 * constant.
 */
package com.m4399.dialog.theme;

import com.m4399.dialog.R;

/**
 * 提示框单个按钮主题
 */

public enum DialogOneButtonTheme {
    Default(R.color.lv_54ba3d);

    private int mOneBtnTextColor;

    public int getOneBtnTextColor() {
        return mOneBtnTextColor;
    }

    DialogOneButtonTheme(int oneBtnTextColor) {
        mOneBtnTextColor = oneBtnTextColor;
    }
}
