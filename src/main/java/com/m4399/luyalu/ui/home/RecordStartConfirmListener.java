/*
 * Confirm action for the one-time recording note; it continues into HomeActivity.launchRecorder.
 */
package com.m4399.luyalu.ui.home;

import com.m4399.luyalu.widget.PromptDialog;

class RecordStartConfirmListener extends PromptDialog.Callback {
    final HomeActivity activity;

    RecordStartConfirmListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.launchRecorder();
    }
}
