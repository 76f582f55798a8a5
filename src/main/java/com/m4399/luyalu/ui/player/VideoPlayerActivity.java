/*
 * Full-screen player for the video path passed to start. initViews loads the path into
 * VideoPlayer, wires a touch toggle for the controller and sets up a call monitor that pauses
 * playback during calls. onPause and onResume carry the playback position across the activity
 * going to the background, and onDestroy releases both the player and the monitor.
 */
package com.m4399.luyalu.ui.player;

import android.content.Context;
import android.content.Intent;
import android.view.WindowManager;

import com.m4399.luyalu.R;
import com.m4399.luyalu.ui.base.BaseActivity;
import com.m4399.luyalu.util.CallStateMonitor;
import com.m4399.luyalu.widget.VideoPlayer;

public class VideoPlayerActivity extends BaseActivity {

    private static final String TAG = "VideoPlayerActivity";

    /**
     * Package-visible so CallStateCallback and ControllerToggleListener can drive it.
     */
    VideoPlayer player;

    private String videoPath;

    /**
     * Position captured in onPause; 0 means nothing to restore, so a pause at the very start is
     * not re-applied.
     */
    private int savedPosition = 0;

    private CallStateMonitor callMonitor;
    /**
     * Set by CallStateCallback when a call starts and read when it ends.
     */
    boolean wasPlaying = false;

    @Override
    protected void handleIntent(Intent intent) {
        videoPath = intent.getStringExtra("videoPath");
    }

    @Override
    public void initViews() {
        setTitleBarVisible(false);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.m4399_activity_video_player);

        player = (VideoPlayer) findViewById(R.id.video_player);
        player.setVideoPath(videoPath);
        findViewById(R.id.ll_container).setOnTouchListener(new ControllerToggleListener(this));

        setupCallMonitor();
    }

    private void setupCallMonitor() {
        callMonitor = new CallStateMonitor(this);
        callMonitor.setListener(new CallStateCallback(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (player != null) {
            if (savedPosition != 0) {
                player.setPosition(savedPosition);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            savedPosition = player.getPosition();
        }
    }

    @Override
    protected void onDestroy() {
        player.release();
        callMonitor.release();
        super.onDestroy();
    }

    public static void start(Context context, String videoPath) {
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        intent.putExtra("videoPath", videoPath);
        context.startActivity(intent);
    }
}
