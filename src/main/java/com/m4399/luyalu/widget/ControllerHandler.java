package com.m4399.luyalu.widget;

import android.os.Handler;
import android.os.Message;

class ControllerHandler extends Handler {
    final VideoPlayer videoPlayer;

    ControllerHandler(VideoPlayer videoPlayer) {
        this.videoPlayer = videoPlayer;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Message 2 hides the controller.
            case 2:
                videoPlayer.hideMediaController();
                break;
            case 1:
                // 刷新进度后每 200ms 再次刷新
                videoPlayer.updateProgress();
                // Reposts message 1 on the player's controller handler, so refreshing continues
                // until message 1 is removed there.
                videoPlayer.mControllerHandler.sendEmptyMessageDelayed(1, 200L);
                break;
        }
    }
}
