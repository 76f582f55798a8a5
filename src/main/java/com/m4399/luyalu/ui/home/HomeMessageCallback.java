/*
 * Handles, on the main thread, the messages that InitRecorderThread posts through
 * HomeActivity.handler: a root-required dialog whose confirm opens help, a toast, or the recorder
 * service start.
 */
package com.m4399.luyalu.ui.home;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.m4399.luyalu.widget.PromptDialog;

class HomeMessageCallback implements Handler.Callback {
    final HomeActivity activity;

    HomeMessageCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // No root is available.
            case HomeActivity.MSG_ROOT_REQUIRED:
                PromptDialog dialog = new PromptDialog(activity,
                        "录屏需要获取手机ROOT权限",
                        "以后再说",
                        "如何ROOT");
                dialog.setCanceledOnTouchOutside(false);
                // Passes this callback so the confirm listener can reach the activity through it.
                dialog.setCallback(new RootHelpConfirmListener(this));
                dialog.show();
                break;
            // Toasts the text in obj; a null obj shows nothing.
            case HomeActivity.MSG_TOAST:
                if (msg.obj != null) {
                    Toast.makeText(activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                }
                break;
            // Root setup finished after a record tap.
            case HomeActivity.MSG_START_SERVICE:
                activity.startRecorderService();
                break;
        }
        // Returning false lets Handler go on to its own handleMessage, which does nothing for the
        // plain Handler built in HomeActivity.
        return false;
    }
}
