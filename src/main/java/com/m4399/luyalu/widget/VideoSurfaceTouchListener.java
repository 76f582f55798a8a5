/*
 * Attached to a view so that touches on it stop there and trigger nothing; the held player is
 * never used.
 */
package com.m4399.luyalu.widget;

import android.view.MotionEvent;
import android.view.View;

class VideoSurfaceTouchListener implements View.OnTouchListener {
    final VideoPlayer videoPlayer;

    VideoSurfaceTouchListener(VideoPlayer videoPlayer) {
        this.videoPlayer = videoPlayer;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 消费所有触摸事件
        return true;
    }
}
