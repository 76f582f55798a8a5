/*
 * Pairs a left and a right button text colour resource id for two-button dialogs, and the getters
 * return them unchanged.
 */
package com.m4399.dialog.theme;

import com.m4399.dialog.R;

/**
 * 提示框两个按钮主题
 */

public enum DialogTwoButtonTheme {
    Horizontal_Default(R.color.transparent_alpha_dd,R.color.lv_54ba3d),
    /**
     * Red reverses the order of the others: its named colour is on the left and
     * transparent_alpha_dd is on the right.
     */
    Horizontal_Red(R.color.hong_ff6868,R.color.transparent_alpha_dd),
    Horizontal_Orange(R.color.transparent_alpha_dd, R.color.huang_ff9d11);

    private int mLeftBtnTextColor;
    private int mRightBtnTextColor;

    public int getLeftBtnTextColor() {
        return mLeftBtnTextColor;
    }

    public int getRightBtnTextColor() {
        return mRightBtnTextColor;
    }

    /**
     * Each constant passes the left colour first and the right colour second.
     */
    DialogTwoButtonTheme(int mLeftBtnTextColor, int mRightBtnTextColor) {
        this.mLeftBtnTextColor = mLeftBtnTextColor;
        this.mRightBtnTextColor = mRightBtnTextColor;
    }
}
