/*
 * Receives the result of the silent update check started in SettingActivity and stores it in the
 * activity's hasUpdate flag, which the update row's click handler reads.
 */
package com.m4399.luyalu.ui.setting;

import android.view.View;

import com.m4399.luyalu.util.LogUtils;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

class UpdateListener implements UmengUpdateListener {
    final SettingActivity activity;

    UpdateListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUpdateReturned(int updateStatus,
                                 UpdateResponse updateInfo) {
        // Status 0 also shows the new-version badge; status 1 only clears the flag, and any other
        // status leaves both unchanged.
        switch (updateStatus) {
            case 0: // has update
                LogUtils.verbose("SettingActivity", "has update");
                activity.newSignIcon.setVisibility(View.VISIBLE);
                activity.hasUpdate = true;
                break;
            case 1: // has no update
                LogUtils.verbose("SettingActivity", "has no update");
                activity.hasUpdate = false;
                break;
        }
    }
}
