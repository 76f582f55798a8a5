/*
 * Wraps a VideoView with its own control bar, title bar, seek bar and time labels, and keeps them
 * in step with playback. onPrepared starts playback, hides the mask image and sends
 * UPDATE_PROGRESS to mControllerHandler. Pausing, completion and errors remove pending
 * UPDATE_PROGRESS messages, and resuming through a click sends a new one. showMediaController
 * schedules HIDE_MEDIA_CONTROLLER five seconds later. release clears all pending messages and
 * stops playback.
 */
package com.m4399.luyalu.widget;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.m4399.luyalu.R;
import com.m4399.luyalu.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 自定义的app内部视频播放器
 * 基于videoview，新增了控制栏等功能
 */
public class VideoPlayer extends FrameLayout implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener, View.OnClickListener {
    /**
     * Message codes for mControllerHandler. The removeMessages calls below use them to cancel
     * pending messages.
     */
    static final int           UPDATE_PROGRESS         = 1;
    static final int           HIDE_MEDIA_CONTROLLER   = 2;
    private static final String TAG                    = "VideoPlayer";
    VideoView                  mVideoView;
    TextView                   mCurrentTimeText;
    private TextView           mDurationText;
    private ImageView          mPlayBtn;
    private ImageButton        mPauseBtn;
    private SeekBar            mProgress;
    private ImageView          mMaskView;
    private RelativeLayout     mMediaController;
    private RelativeLayout     mMediaTitleBar;
    private ImageButton        mBackBtn;
    private TextView           mVideoNameText;
    private int                mLastState              = -1;
    /**
     * Built in a field initializer, so it is bound to the looper of the thread that constructs the
     * view.
     */
    Handler                    mControllerHandler      = new ControllerHandler(this);
    Context                    mContext;

    public VideoPlayer(Context context) {
        super(context);
        mContext = context;
        initUI();
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initUI();
    }

    public VideoPlayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initUI();
    }

    /**
     * 初始化自定义的videoplayer view
     */
    private void initUI() {
        inflate(mContext, R.layout.m4399_widget_video_player, this);
        mVideoView = (VideoView) findViewById(R.id.video_view);
        mPlayBtn = (ImageView) findViewById(R.id.btn_play);
        mPauseBtn = (ImageButton) findViewById(R.id.pause);
        mProgress = (SeekBar) findViewById(R.id.sb_progress);
        mCurrentTimeText = (TextView) findViewById(R.id.tv_current_time);
        mDurationText = (TextView) findViewById(R.id.tv_duration);
        mMaskView = (ImageView) findViewById(R.id.iv_mask);
        mMediaController = (RelativeLayout) findViewById(R.id.rl_media_controller);
        mMediaTitleBar = (RelativeLayout) findViewById(R.id.rl_media_title_bar);
        mBackBtn = (ImageButton) findViewById(R.id.btn_back);
        mVideoNameText = (TextView) findViewById(R.id.tv_video_name);
        mVideoView.setOnCompletionListener(this);
        mVideoView.setOnErrorListener(this);
        mVideoView.setOnPreparedListener(this);
        mPauseBtn.setOnClickListener(this);
        mPlayBtn.setOnClickListener(this);
        mBackBtn.setOnClickListener(this);
        // Removes the default inset around the seek bar track.
        mProgress.setPadding(0, 0, 0, 0);
        mMediaController.setOnTouchListener(new VideoSurfaceTouchListener(this));
        mMediaTitleBar.setOnTouchListener(new VideoControllerTouchListener(this));
        mProgress.setOnSeekBarChangeListener(new ProgressSeekListener(this));
    }

    /**
     * Sets the source, then shows the last path segment as the name. For example,
     * "/sdcard/v/clip.mp4" shows "clip.mp4". A path with no "/" or ending in "/" leaves the label
     * unchanged.
     */
    public void setVideoPath(String path) {
        mVideoView.setVideoURI(Uri.parse(path));
        if (path != null) {
            int index = path.lastIndexOf("/");
            if (index != -1 && index + 1 < path.length()) {
                String fileName = path.substring(index + 1, path.length());
                mVideoNameText.setText(fileName);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Only the back button has its own case. Clicks on both the large play image and the small
        // pause button fall to default, which toggles playback and redraws both buttons.
        switch (view.getId()) {
            case R.id.btn_back:
                // Back acts only when the context is an Activity, and calls its onBackPressed.
                if (mContext instanceof Activity) {
                    MobclickAgent.onEvent(mContext, "player_back_btn_click");
                    ((Activity) mContext).onBackPressed();
                }
                break;
            default:
                MobclickAgent.onEvent(mContext, "player_pause_btn_click");
                doPauseAndResume();
                updatePausePlay();
                break;
        }
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        LogUtils.verbose(TAG, "onPrepared");
        // Plays automatically once the source is ready, and the first UPDATE_PROGRESS message
        // starts the progress updates.
        mVideoView.start();
        mMaskView.setVisibility(View.GONE);
        updatePausePlay();
        mControllerHandler.sendEmptyMessage(UPDATE_PROGRESS);
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        LogUtils.verbose(TAG, "onCompletion");
        mPauseBtn.setImageResource(R.mipmap.m4399_png_video_player_play);
        mPlayBtn.setVisibility(View.VISIBLE);
        mControllerHandler.removeMessages(UPDATE_PROGRESS);
        // Sets both labels to the duration and the bar to its maximum instead of reading the
        // position, so the end reads as complete. Pending progress messages are removed first so
        // they cannot overwrite this.
        int duration = mVideoView.getDuration();
        mCurrentTimeText.setText(stringForTime(duration));
        mDurationText.setText(stringForTime(duration));
        mProgress.setProgress(mProgress.getMax());
    }

    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        mControllerHandler.removeMessages(UPDATE_PROGRESS);
        Toast.makeText(mContext, "视频解析错误，请重新选择", Toast.LENGTH_SHORT).show();
        // Returning true tells VideoView the error is handled, so its own error handling is
        // skipped.
        return true;
    }

    //更新视频进度
    final void updateProgress() {
        if (mVideoView != null) {
            int position = mVideoView.getCurrentPosition();
            int duration = mVideoView.getDuration();
            mCurrentTimeText.setText(stringForTime(position));
            mDurationText.setText(stringForTime(duration));
            if (mProgress != null) {
                // Progress is scaled to thousandths. The long arithmetic keeps 1000 * position
                // from overflowing an int past about 35.8 minutes. Example: position 30000 and
                // duration 120000 give 250. A duration of zero or less leaves the bar unchanged.
                if (duration > 0) {
                    long pos = 1000L * position / duration;
                    mProgress.setProgress((int) pos);
                }
            }
        }
    }

    //视频暂停与播放控制
    private void doPauseAndResume() {
        // Decides from the current isPlaying state. Pausing stops the progress messages; starting
        // sends one to restart them.
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
            mControllerHandler.removeMessages(UPDATE_PROGRESS);
        } else {
            mVideoView.start();
            mControllerHandler.sendEmptyMessage(UPDATE_PROGRESS);
        }
    }

    //更新暂停与播放状态的变更
    final void updatePausePlay() {
        // The large play image shows only while the video is not playing. The small button shows
        // the icon for the opposite action.
        if (mVideoView.isPlaying()) {
            mPauseBtn.setImageResource(R.mipmap.m4399_png_video_player_pause);
            mPlayBtn.setVisibility(GONE);
        } else {
            mPauseBtn.setImageResource(R.mipmap.m4399_png_video_player_play);
            mPlayBtn.setVisibility(VISIBLE);
        }
    }

    //时间转化为字符串
    final String stringForTime(int timeMs) {
        // Integer division drops leftover milliseconds. Example: 3725000 ms is 3725 s, which is 1
        // h, 2 min and 5 s, giving "01:02:05". 65000 ms gives "01:05" because hours is zero.
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        return hours == 0 ? String.format("%02d:%02d", minutes, seconds) :
                String.format("%02d:%02d:%02d", hours, minutes, seconds);
    }

    public void release() {
        // A null token clears every pending message of both kinds, so no update reaches the views
        // after playback stops.
        mControllerHandler.removeCallbacksAndMessages(null);
        if (mVideoView != null) {
            mVideoView.stopPlayback();
        }
    }

    public void showMediaController() {
        mMediaController.setAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in));
        mMediaController.setVisibility(View.VISIBLE);
        mMediaTitleBar.setAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in));
        mMediaTitleBar.setVisibility(View.VISIBLE);
        // Removing any pending hide before posting a new one keeps a single message in the queue,
        // due 5000 ms after the latest call.
        mControllerHandler.removeMessages(HIDE_MEDIA_CONTROLLER);
        mControllerHandler.sendEmptyMessageDelayed(HIDE_MEDIA_CONTROLLER, 5000);
    }

    public void hideMediaController() {
        mMediaController.setAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out));
        mMediaController.setVisibility(GONE);
        mMediaTitleBar.setAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out));
        mMediaTitleBar.setVisibility(View.GONE);
    }

    public void pause() {
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
            updatePausePlay();
        }
    }

    public void resume() {
        if (mVideoView != null && !mVideoView.isPlaying()) {
            mVideoView.start();
            updatePausePlay();
        }
    }

    public boolean isPlaying() {
        return mVideoView != null ? mVideoView.isPlaying() : false;
    }

    /**
     * isShown is true only when the bar and all of its ancestors are visible, so it is false while
     * the player itself is hidden.
     */
    public boolean isMediaControllerShown() {
        return mMediaController.isShown();
    }

    /**
     * Position in milliseconds, the same unit setPosition passes to seekTo.
     */
    public int getPosition() {
        return mVideoView.getCurrentPosition();
    }

    public void setPosition(int position) {
        mVideoView.seekTo(position);
    }
}
