/*
 * Confirm action for the overlay permission dialog in HomeActivity.checkRecordPermissions; it asks
 * PermissionUtils to request that permission.
 */
package com.m4399.luyalu.ui.home;

import com.m4399.luyalu.util.PermissionUtils;
import com.m4399.luyalu.widget.PromptDialog;

class OverlayPermissionConfirmListener extends PromptDialog.Callback {
    final HomeActivity activity;

    OverlayPermissionConfirmListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        PermissionUtils.requestOverlayPermission(activity);
    }
}
