/*
 * Prepares root-based recording off the main thread. It checks for root, starts the recorder
 * server when needed, and posts results to HomeActivity.handler for HomeMessageCallback.
 */
package com.m4399.luyalu.ui.home;

import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.m4399.luyalu.core.RecorderServerHelper;
import com.m4399.luyalu.util.ShellUtils;

class InitRecorderThread extends Thread {
    final HomeActivity activity;
    /**
     * True when launchRecorder starts the thread, so the service start follows; false for the
     * early setup in initViews.
     */
    final boolean fromStart;
    InitRecorderThread(HomeActivity activity, boolean fromStart) {
        this.activity = activity;
        this.fromStart = fromStart;
    }

    @Override
    public void run() {
        super.run();

        // Without root, only the root-required dialog is requested and nothing else runs.
        if (!ShellUtils.isRootAvailable()) {
            // handler is null after onDestroy, so each post reads it once and checks that copy.
            Handler handler = activity.handler;
            if (handler != null) {
                handler.sendEmptyMessage(HomeActivity.MSG_ROOT_REQUIRED);
            }
        } else {

            boolean copyServer = true;
            ShellUtils.ShellResult result = ShellUtils
                    .execCommand("ps --name \"SRServer\" \n", true);
            if (!TextUtils.isEmpty(result.output)) {
                if (result.output.contains(activity.getPackageName())) {
                    copyServer = false;
                }
            }

            if (copyServer) {
                // Covers API 17 to 19 only: above JELLY_BEAN (16) and below KITKAT_WATCH (20).
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN
                        && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
                    String fileName = RecorderServerHelper.getServerName();
                    RecorderServerHelper.copyAssetToCache(activity, fileName);
                    RecorderServerHelper.runServer(activity, fileName);
                    Handler handler = activity.handler;
                    if (handler != null) {
                        handler.sendMessage(handler.obtainMessage(HomeActivity.MSG_TOAST, "正在初始化录屏服务..."));
                    }
                }
            }

            Handler handler = activity.handler;
            if (fromStart && handler != null) {
                handler.sendEmptyMessage(HomeActivity.MSG_START_SERVICE);
            }

        }
        // Cleared on every path so a later tap can start a new thread.
        activity.initRunning = false;
    }
}
