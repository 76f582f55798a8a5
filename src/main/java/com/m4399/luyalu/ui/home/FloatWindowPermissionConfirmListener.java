/*
 * Confirm action for the float-window permission dialog in HomeActivity.checkRecordPermissions; it
 * asks PermissionUtils to request that permission for the activity.
 */
package com.m4399.luyalu.ui.home;

import com.m4399.luyalu.util.PermissionUtils;
import com.m4399.luyalu.widget.PromptDialog;

class FloatWindowPermissionConfirmListener extends PromptDialog.Callback {
    final HomeActivity activity;

    FloatWindowPermissionConfirmListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        PermissionUtils.requestFloatWindowPermission(activity);
    }
}
