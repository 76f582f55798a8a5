/*
 * Drives VideoPlayerActivity, opened with a "videoPath" extra, through a ShadowVideoView whose
 * duration and prepared callback the tests set by hand. Each test first calls prepared, then
 * checks how the activity maps playback onto the seek bar, the two time labels and the play
 * buttons. Other tests cover how touches show and auto-hide the controller and how call-state
 * changes pause and resume the player. The activity's player field is read directly to see whether
 * it is playing and where it is.
 */
package com.m4399.luyalu.ui.player;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.m4399.luyalu.TestHosts;
import com.m4399.luyalu.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {
    private ActivityController<VideoPlayerActivity> controller;
    private VideoPlayerActivity activity;
    private ShadowVideoView video;

    @Before
    public void setUp() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
                .putExtra("videoPath", "/sdcard/luyalu/clip.mp4");
        controller = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
        activity = controller.get();
        video = shadowOf((VideoView) activity.findViewById(R.id.video_view));
    }

    @After
    public void tearDown() {
        // Runs the rest of the lifecycle after each test so the activity is paused, stopped and
        // destroyed.
        controller.pause().stop().destroy();
    }

    private void prepared(int durationMs) {
        // The shadow never prepares on its own, so this sets the duration, fires the stored
        // prepared listener with a null player, and idles the main looper so any work it posted
        // runs.
        video.setDuration(durationMs);
        video.getOnPreparedListener().onPrepared(null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void playsThePathAndPlayPauseButtonsToggle() {
        assertEquals("/sdcard/luyalu/clip.mp4", video.getVideoURIString());
        // The name label shows only the last path segment.
        assertEquals("clip.mp4", text(R.id.tv_video_name));
        assertFalse(activity.getActionBar().isShowing());
        prepared(3_725_000);
        assertTrue(activity.player.isPlaying());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_mask).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_play).getVisibility());
        // 3,725,000 ms is 3725 s, that is 1 h 2 min 5 s, shown as hh:mm:ss; the 90,000 ms clips
        // below show only mm:ss.
        assertEquals("01:02:05", text(R.id.tv_duration));
        assertEquals("00:00", text(R.id.tv_current_time));

        activity.findViewById(R.id.pause).performClick();
        assertFalse(activity.player.isPlaying());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_play).getVisibility());
        activity.findViewById(R.id.btn_play).performClick();
        assertTrue(activity.player.isPlaying());
    }

    @Test
    public void progressFollowsPlaybackAndDraggingTheBarSeeks() {
        prepared(90_000);
        ((VideoView) activity.findViewById(R.id.video_view)).seekTo(30_000);
        // 200 ms of idle lets the progress update run; 30,000 of 90,000 ms maps to 30,000 * 1000 /
        // 90,000 = 333 on the same 1000-step scale the seek checks below use.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        SeekBar bar = activity.findViewById(R.id.sb_progress);
        assertEquals(333, bar.getProgress());
        assertEquals("00:30", text(R.id.tv_current_time));
        assertEquals("01:30", text(R.id.tv_duration));

        // Pausing first means the final playing check shows that releasing the bar resumes
        // playback.
        activity.findViewById(R.id.pause).performClick();
        // Touching at 75% of the width lands somewhere between 600 and 900, which leaves room for
        // the bar's padding; the expected seek target is derived from whatever progress results.
        TestHosts.touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() * 0.75f, bar.getHeight() / 2f);
        TestHosts.touch(bar, MotionEvent.ACTION_UP, bar.getWidth() * 0.75f, bar.getHeight() / 2f);
        int progress = bar.getProgress();
        assertTrue(progress > 600 && progress < 900);
        // Uses integer math: progress 750 gives 90 * 750 / 1000 = 67 s, shown as "01:07", and a
        // position of 67,500 ms.
        int seconds = 90 * progress / 1000;
        assertEquals(90_000 * progress / 1000, activity.player.getPosition());
        assertEquals(String.format("%02d:%02d", seconds / 60, seconds % 60), text(R.id.tv_current_time));
        assertTrue(activity.player.isPlaying());
    }

    @Test
    public void touchTogglesControllerWhichHidesAfterFiveSeconds() {
        prepared(90_000);
        View container = activity.findViewById(R.id.ll_container);
        View controls = activity.findViewById(R.id.rl_media_controller);
        View titleBar = activity.findViewById(R.id.rl_media_title_bar);
        // Touches near the left edge, at mid-height of the container.
        float x = 5, y = container.getHeight() / 2f;
        // The controls are visible after preparing, so a full tap hides the controller and the
        // title bar together.
        TestHosts.touch(container, MotionEvent.ACTION_DOWN, x, y);
        TestHosts.touch(container, MotionEvent.ACTION_UP, x, y);
        assertEquals(View.GONE, controls.getVisibility());
        assertEquals(View.GONE, titleBar.getVisibility());

        // A press alone brings them back, and they hide again after five seconds: they are still
        // visible at 4900 ms and gone at 5100 ms.
        TestHosts.touch(container, MotionEvent.ACTION_DOWN, x, y);
        assertEquals(View.VISIBLE, controls.getVisibility());
        assertEquals(View.VISIBLE, titleBar.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertEquals(View.VISIBLE, controls.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(View.GONE, controls.getVisibility());
        assertEquals(View.GONE, titleBar.getVisibility());
    }

    @Test
    public void phoneCallPausesAndResumesOnlyWhatWasPlaying() {
        prepared(90_000);
        TelephonyManager phone = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // Ringing followed by off-hook pauses playback, and returning to idle resumes it.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.player.isPlaying());
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.player.isPlaying());

        // When the user paused before the call, returning to idle leaves the player paused.
        activity.findViewById(R.id.pause).performClick();
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.player.isPlaying());
    }
}
