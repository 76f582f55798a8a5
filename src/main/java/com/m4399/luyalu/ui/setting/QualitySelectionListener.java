/*
 * Receives the quality picked in VideoQualityDialog and copies its label into the settings row, so
 * the row shows the dialog's latest choice.
 */
package com.m4399.luyalu.ui.setting;

import com.m4399.luyalu.widget.VideoQualityDialog;

class QualitySelectionListener implements VideoQualityDialog.OnQualityChangedListener {

    final SettingActivity activity;

    QualitySelectionListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onQualityChanged(String quality) {
        activity.qualityText.setText(quality);
    }
}
