/*
 * Confirm action for the low-storage warning: it records anyway through
 * HomeActivity.launchRecorder.
 */
package com.m4399.luyalu.ui.home;

import com.m4399.luyalu.widget.PromptDialog;

class StorageWarningConfirmListener extends PromptDialog.Callback {
    final HomeActivity activity;

    StorageWarningConfirmListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.launchRecorder();
    }
}
