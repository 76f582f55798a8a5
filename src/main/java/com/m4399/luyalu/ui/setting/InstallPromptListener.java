/*
 * Dialog callback for the install-to-send-feedback prompt; confirming calls
 * DownloadUtils.startUpdateDownload with the settings activity.
 */
package com.m4399.luyalu.ui.setting;

import com.m4399.luyalu.util.DownloadUtils;
import com.m4399.luyalu.widget.PromptDialog;

class InstallPromptListener extends PromptDialog.Callback {

    final SettingActivity activity;

    InstallPromptListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        DownloadUtils.startUpdateDownload(activity);
    }
}
