/*
 * Background thread that stops the recorder server and then deletes its cached copy, using the
 * application context of the owning listener's activity.
 */
package com.m4399.luyalu.ui.setting;

import com.m4399.luyalu.core.RecorderServerHelper;

class CoreInitThread extends Thread {

    final DownloadListener owner;

    CoreInitThread(DownloadListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        super.run();
        RecorderServerHelper.stopServer();
        RecorderServerHelper.deleteCachedServer(owner.activity.getApplicationContext(), RecorderServerHelper.getServerName());
    }
}
