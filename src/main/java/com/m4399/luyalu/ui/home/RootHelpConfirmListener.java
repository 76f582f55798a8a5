/*
 * Confirm action for the root-required dialog: it opens HelpActivity on a page about rooting,
 * started from the callback's activity.
 */
package com.m4399.luyalu.ui.home;

import com.m4399.luyalu.ui.setting.HelpActivity;
import com.m4399.luyalu.widget.PromptDialog;

class RootHelpConfirmListener extends PromptDialog.Callback {
    final HomeMessageCallback callback;

    RootHelpConfirmListener(HomeMessageCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onConfirm() {
        HelpActivity.start(callback.activity,
                "如何ROOT",
                "http://forum.example/mobile/thread-view-tagid-82717-id-51869148?view_config=15");
    }
}
