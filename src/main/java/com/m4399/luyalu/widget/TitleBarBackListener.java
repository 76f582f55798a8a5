/*
 * Back-button handler for TitleBar. It finishes the bar's context as an Activity, which requires
 * that context to be one, and logs an analytics event only in SettingActivity.
 */
package com.m4399.luyalu.widget;

import android.app.Activity;
import android.view.View;

import com.m4399.luyalu.ui.setting.SettingActivity;
import com.umeng.analytics.MobclickAgent;

class TitleBarBackListener implements View.OnClickListener {
    final TitleBar bar;

    TitleBarBackListener(TitleBar bar) {
        this.bar = bar;
    }

    @Override
    public void onClick(View view) {
        if (bar.mContext instanceof SettingActivity) {
            MobclickAgent.onEvent(bar.mContext, "setting_back_btn_click");
        }
        ((Activity) bar.mContext).finish();
    }
}
