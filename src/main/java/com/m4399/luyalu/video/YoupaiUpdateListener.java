/*
 * Callback for the "update" prompt: confirming starts DownloadUtils.startUpdateDownload with the
 * publish listener's context.
 */
package com.m4399.luyalu.video;

import com.m4399.luyalu.util.DownloadUtils;
import com.m4399.luyalu.widget.PromptDialog;

class YoupaiUpdateListener extends PromptDialog.Callback {

    final YoupaiPublishListener publishListener;

    YoupaiUpdateListener(YoupaiPublishListener publishListener) {
        this.publishListener = publishListener;
    }

    @Override
    public void onConfirm() {
        DownloadUtils.startUpdateDownload(publishListener.context);
    }
}
