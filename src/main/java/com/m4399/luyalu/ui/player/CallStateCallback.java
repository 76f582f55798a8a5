/*
 * Call-state listener for the video player: when a call interrupts, it records whether the player
 * was playing and pauses it; when the call ends, it resumes playback only if it had been playing
 * before.
 */
package com.m4399.luyalu.ui.player;

import com.m4399.luyalu.util.CallStateMonitor;
import com.m4399.luyalu.util.LogUtils;

class CallStateCallback implements CallStateMonitor.CallStateListener {

    final VideoPlayerActivity activity;

    CallStateCallback(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInterrupted() {
        if (activity.player != null) {
            activity.wasPlaying = activity.player.isPlaying();
            LogUtils.verbose("VideoPlayerActivity", "isPlaying:" + activity.wasPlaying);
            activity.player.pause();
        }
    }

    @Override
    public void onResumed() {
        if (activity.player != null && activity.wasPlaying) {
            activity.player.resume();
        }
    }
}
