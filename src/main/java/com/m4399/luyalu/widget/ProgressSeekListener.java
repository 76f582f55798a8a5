/*
 * Lets a drag on the player's seek bar move playback. While the user drags, the periodic progress
 * refresh is stopped so it cannot overwrite the bar. Each user-made change seeks the video. On
 * release, the refresh restarts and playback resumes.
 */
package com.m4399.luyalu.widget;

import android.widget.SeekBar;

import com.umeng.analytics.MobclickAgent;

class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
    final VideoPlayer videoPlayer;

    ProgressSeekListener(VideoPlayer videoPlayer) {
        this.videoPlayer = videoPlayer;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        MobclickAgent.onEvent(videoPlayer.mContext, "player_drag_progressBar");
        videoPlayer.mControllerHandler.removeMessages(VideoPlayer.UPDATE_PROGRESS);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromuser) {
        if (!fromuser) {
            return;
        }
        // 进度条最大值为 1000
        long newProgress = (long) videoPlayer.mVideoView.getDuration() * progress / 1000L;
        // The bar runs from 0 to 1000, so progress 250 on a 60000 ms video seeks to 15000 ms.
        // Widening to long first keeps the product from overflowing int.
        videoPlayer.mVideoView.seekTo((int) newProgress);
        if (videoPlayer.mCurrentTimeText != null)
            videoPlayer.mCurrentTimeText.setText(videoPlayer.stringForTime((int) newProgress));
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        videoPlayer.mControllerHandler.sendEmptyMessage(VideoPlayer.UPDATE_PROGRESS);
        videoPlayer.mVideoView.start();
        videoPlayer.updatePausePlay();
    }
}
