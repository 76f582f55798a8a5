/*
 * Consumes every touch on the view it is set on by returning true, without using the held player
 * or the event.
 */
package com.m4399.luyalu.widget;

import android.view.MotionEvent;
import android.view.View;

class VideoControllerTouchListener implements View.OnTouchListener {
    final VideoPlayer videoPlayer;

    VideoControllerTouchListener(VideoPlayer videoPlayer) {
        this.videoPlayer = videoPlayer;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
