/*
 * Handles a record-button click: it logs an analytics event and then starts the dialog chain in
 * HomeActivity.checkRecordPermissions.
 */
package com.m4399.luyalu.ui.home;

import android.view.View;

import com.m4399.luyalu.ui.base.SingleClickListener;
import com.umeng.analytics.MobclickAgent;

class RecordClickListener extends SingleClickListener {
    final HomeActivity activity;

    RecordClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSingleClick(View view) {
        MobclickAgent.onEvent(activity, "main_record_btn_click");
        activity.checkRecordPermissions();
    }
}
