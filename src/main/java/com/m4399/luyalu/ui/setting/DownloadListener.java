package com.m4399.luyalu.ui.setting;

import com.umeng.update.UmengDownloadListener;

/**
 * When the new version has been downloaded, stops the recorder server and deletes its cached copy
 * before the new version installs.
 */
class DownloadListener implements UmengDownloadListener {

    final SettingActivity activity;

    DownloadListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart() {
    }

    @Override
    public void onDownloadEnd(int result, String file) {
        if (result == UmengDownloadListener.RESULT_SUCCESS) {
            new CoreInitThread(this).start();
        }
    }
}
