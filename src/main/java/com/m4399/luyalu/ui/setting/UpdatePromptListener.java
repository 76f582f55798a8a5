/*
 * Dialog callback for the update-to-send-feedback prompt; confirming calls
 * DownloadUtils.startUpdateDownload with the settings activity, the same action as the install
 * prompt.
 */
package com.m4399.luyalu.ui.setting;

import com.m4399.luyalu.util.DownloadUtils;
import com.m4399.luyalu.widget.PromptDialog;

class UpdatePromptListener extends PromptDialog.Callback {

    final SettingActivity activity;

    UpdatePromptListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        DownloadUtils.startUpdateDownload(activity);
    }
}
