/*
 * Callback for the "install" prompt: confirming starts DownloadUtils.startUpdateDownload with the
 * publish listener's context.
 */
package com.m4399.luyalu.video;

import com.m4399.luyalu.util.DownloadUtils;
import com.m4399.luyalu.widget.PromptDialog;

class YoupaiInstallListener extends PromptDialog.Callback {

    final YoupaiPublishListener publishListener;

    YoupaiInstallListener(YoupaiPublishListener publishListener) {
        this.publishListener = publishListener;
    }

    @Override
    public void onConfirm() {
        DownloadUtils.startUpdateDownload(publishListener.context);
    }
}
