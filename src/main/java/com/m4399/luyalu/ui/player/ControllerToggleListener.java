/*
 * Toggles the player's media controller on each finger-down on the container. Returning false
 * leaves every event to the view's own touch handling, just as if no listener were set.
 */
package com.m4399.luyalu.ui.player;

import android.view.MotionEvent;
import android.view.View;

class ControllerToggleListener implements View.OnTouchListener {

    final VideoPlayerActivity activity;

    ControllerToggleListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (activity.player.isMediaControllerShown()) {
                activity.player.hideMediaController();
            } else {
                activity.player.showMediaController();
            }
        }
        return false;
    }
}
