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
            case VideoPlayer.HIDE_MEDIA_CONTROLLER:
                videoPlayer.hideMediaController();
                break;
            case VideoPlayer.UPDATE_PROGRESS:
                // 刷新进度后每 200ms 再次刷新
                videoPlayer.updateProgress();
                // Reposts on the player's controller handler, so refreshing continues until
                // UPDATE_PROGRESS is removed there.
                videoPlayer.mControllerHandler.sendEmptyMessageDelayed(VideoPlayer.UPDATE_PROGRESS, 200L);
                break;
        }
    }
}
