/*
 * Handles a click on the title bar's settings button by logging an analytics event, then opening
 * the settings screen with the title bar's context.
 */
package com.m4399.luyalu.widget;

import android.view.View;

import com.m4399.luyalu.ui.setting.SettingActivity;
import com.umeng.analytics.MobclickAgent;

class SettingButtonClickListener implements View.OnClickListener {
    final TitleBar titleBar;

    SettingButtonClickListener(TitleBar titleBar) {
        this.titleBar = titleBar;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(titleBar.mContext, "main_setting_btn_click");
        SettingActivity.start(titleBar.mContext);
    }
}
