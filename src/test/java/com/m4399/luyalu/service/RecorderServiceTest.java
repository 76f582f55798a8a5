package com.m4399.luyalu.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.compat.Compatibility;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.display.DisplayManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.os.Binder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.m4399.luyalu.TestMediaStore;
import com.m4399.luyalu.R;
import com.m4399.luyalu.TestHosts;
import com.m4399.luyalu.core.ScreenRecorderManager;
import com.m4399.luyalu.db.VideoProvider;
import com.m4399.luyalu.ui.home.HomeActivity;
import com.m4399.luyalu.ui.home.MediaProjectionActivity;
import com.m4399.luyalu.util.PrefsUtils;
import com.m4399.luyalu.widget.RecordController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;

import de.greenrobot.event.EventBus;

/**
 * Runs RecorderService end to end: the service shows a floating RecordController window, a tap on
 * its icon asks for screen capture consent through MediaProjectionActivity, and the consent result
 * starts recording. A second tap stops it and either saves the output into the MediaStore, where
 * TestMediaStore keeps the rows, and into VideoProvider, or shows a failure toast. Recording state
 * lives in static fields of RecorderService and ScreenRecorderManager and the controller runs a
 * Timer, so tearDown cancels the timers and resets all of them before the next test.
 */
@RunWith(RobolectricTestRunner.class)
public class RecorderServiceTest {

    /** A device's MediaRecorder.stop() throws when it has received no data yet. */
    @Implements(MediaRecorder.class)
    public static class ShadowEarlyStop extends ShadowMediaRecorder {
        /**
         * Holds the shadow whose stop threw, so the test can read that recorder's state
         * afterwards.
         */
        static ShadowEarlyStop stopped;

        @Implementation
        @Override
        protected void stop() {
            // Set before throwing so the instance is kept even though stop never returns normally.
            stopped = this;
            throw new RuntimeException("stop failed");
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private RecorderService service;
    private TestMediaStore mediaStore;

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // ChangeConfig takes enabled ids then disabled ids, so this disables the one listed
        // platform compatibility change for each test; tearDown clears it.
        Compatibility.setOverrides(new Compatibility.ChangeConfig(new HashSet<>(), new HashSet<>(Set.of(269849258L))));
        // Installed before the service is built so every insert and delete reaches this provider,
        // which accepts the _data column and numbers rows from 41.
        mediaStore = TestMediaStore.install();
        service = Robolectric.buildService(RecorderService.class).create().get();
    }

    @After
    public void tearDown() {
        for (View view : windows()) {
            // Cancelled here because a running Timer would keep ticking into later tests.
            if (view instanceof RecordController && ReflectionHelpers.getField(view, "timer") != null) {
                ((Timer) ReflectionHelpers.getField(view, "timer")).cancel();
            }
        }
        Compatibility.clearOverrides();
        RecorderService.recording = false;
        RecorderService.serviceRunning = false;
        ScreenRecorderManager.videoBitRate = 0;
        ScreenRecorderManager.muted = false;
        ScreenRecorderManager.configure(false, 0, 0);
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    private List<View> windows() {
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    /**
     * Finds the floating controller among the windows the service added and fails if there is
     * none.
     */
    private RecordController controller() {
        for (View view : windows()) {
            if (view instanceof RecordController) {
                return (RecordController) view;
            }
        }
        throw new AssertionError("no controller window");
    }

    private View icon() {
        return controller().findViewById(R.id.tv_record_icon);
    }

    /**
     * Walks the consent flow: the icon tap must start MediaProjectionActivity with
     * FLAG_ACTIVITY_NEW_TASK, which starting an activity from a non-activity context requires. The
     * test then answers that activity's own request with RESULT_OK and a binder under the
     * projection extra, hands the service intent it starts to onStartCommand by hand, and idles
     * the main looper so posted UI work runs.
     */
    private void startRecording() {
        icon().performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MediaProjectionActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        Activity consent = Robolectric.buildActivity(MediaProjectionActivity.class, next).setup().get();
        Bundle answer = new Bundle();
        answer.putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", new Binder());
        shadowOf(consent).receiveResult(shadowOf(consent).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().putExtras(answer));
        service.onStartCommand(shadowOf(consent).getNextStartedService(), 0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private File writeOutput(int bytes) throws Exception {
        File file = new File(service.outputPath);
        Files.write(file.toPath(), new byte[bytes]);
        return file;
    }

    @Test
    public void controllerTapRecordsAfterConsent() throws Exception {
        // 9999 is the foreground notification id; the watermark window is added only once
        // recording starts.
        assertEquals(9999, shadowOf(service).getLastForegroundNotificationId());
        assertFalse(windows().contains(service.waterMark));
        PrefsUtils.putDefaultInt("record_video_quality", 4);
        PrefsUtils.putDefaultBoolean("record_audio", false);

        startRecording();

        assertTrue(RecorderService.recording);
        // Quality 4 maps to 5000000 bits per second, and record_audio false mutes the recording.
        assertEquals(5000000, ScreenRecorderManager.videoBitRate);
        assertTrue(ScreenRecorderManager.muted);
        assertTrue(windows().contains(service.waterMark));
        TextView time = controller().findViewById(R.id.tv_record_time);
        assertEquals("00:00", time.getText().toString());
        // The controller's time text goes from 00:00 to 00:01 after one timer tick.
        TestHosts.idleUntil("the first timer tick", () -> "00:01".equals(time.getText().toString()));
    }

    @Test
    public void stopSavesRecordingAndHomeButtonFollows() throws Exception {
        // The home screen's record button must follow the service: disabled while recording,
        // enabled again after stop.
        Button record = Robolectric.buildActivity(HomeActivity.class).setup().get()
                .findViewById(R.id.btn_record_video);
        startRecording();
        assertFalse(record.isEnabled());
        assertEquals("正在录制", record.getText().toString());
        // Gives the output 2048 bytes and a 12000 ms duration, so the save path has a size and a
        // duration to store.
        writeOutput(2048);
        ShadowMediaMetadataRetriever.addMetadata(service.outputPath,
                MediaMetadataRetriever.METADATA_KEY_DURATION, "12000");

        icon().performClick();

        // A processing toast comes first, then the success toast.
        assertTrue(ShadowToast.showedToast("视频正在处理中..."));
        assertEquals("录制成功", ShadowToast.getTextOfLatestToast());
        assertFalse(windows().contains(service.waterMark));
        assertFalse(RecorderService.recording);
        assertTrue(record.isEnabled());
        assertEquals("录制视频", record.getText().toString());
        assertEquals("录制", ((TextView) controller().findViewById(R.id.tv_record_time)).getText().toString());
        assertEquals(1, mediaStore.rows.size());
        assertEquals(service.outputPath, mediaStore.rows.get(0).getAsString("_data"));
        assertEquals(12000L, (long) mediaStore.rows.get(0).getAsLong("duration"));
        try (Cursor row = app.getContentResolver().query(VideoProvider.CONTENT_URI, null, null, null, null)) {
            assertEquals(1, row.getCount());
            row.moveToFirst();
            // cid is the id at the end of the MediaStore insert URI: TestMediaStore returns 40
            // plus its row count, so the first insert gives 41.
            assertEquals(41, row.getLong(row.getColumnIndex("cid")));
            assertEquals(service.outputPath, row.getString(row.getColumnIndex("path")));
            assertEquals(12000, row.getLong(row.getColumnIndex("duration")));
            assertEquals(2048, row.getLong(row.getColumnIndex("size")));
        }
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // 8888 is a second notification, posted after the recording is saved.
        assertNotNull(shadowOf(notifications).getNotification(8888));
    }

    @Test
    public void missingOrEmptyOutputFails() throws Exception {
        startRecording();
        // Stopping with no output file at all must fail.
        icon().performClick();
        assertEquals("录制失败", ShadowToast.getTextOfLatestToast());

        startRecording();
        // A zero-byte output also fails; the empty file is removed, no MediaStore row is written
        // and the icon is enabled again.
        File empty = writeOutput(0);
        icon().performClick();
        assertEquals("录制失败", ShadowToast.getTextOfLatestToast());
        assertFalse(empty.exists());
        assertTrue(mediaStore.rows.isEmpty());
        assertTrue(icon().isEnabled());
    }

    @Test
    @Config(shadows = ShadowEarlyStop.class)
    public void failedStopWithinTenSecondsHasItsOwnMessage() throws Exception {
        startRecording();
        DisplayManager displays = (DisplayManager) app.getSystemService(Context.DISPLAY_SERVICE);
        // Recording adds a second display, which must be gone after stop even though stop throws.
        assertEquals(2, displays.getDisplays().length);
        File file = writeOutput(2048);
        icon().performClick();
        // When MediaRecorder.stop throws, the message names the ten-second minimum, the output is
        // deleted and the recorder still ends released.
        assertEquals("录制时间小于10秒，录制失败！", ShadowToast.getTextOfLatestToast());
        assertFalse(file.exists());
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, ShadowEarlyStop.stopped.getState());
        assertEquals(1, displays.getDisplays().length);
    }

    @Test
    public void rotationRepositionsControllerAndWatermark() {
        startRecording();
        // "+land" switches to landscape; the service learns of it only through
        // onConfigurationChanged.
        RuntimeEnvironment.setQualifiers("+land");
        service.onConfigurationChanged(app.getResources().getConfiguration());

        WindowManager.LayoutParams controllerParams = (WindowManager.LayoutParams) controller().getLayoutParams();
        int width = app.getResources().getDisplayMetrics().widthPixels;
        int height = app.getResources().getDisplayMetrics().heightPixels;
        assertTrue(width > height);
        // In landscape the controller sits at x equal to the screen width and y at half the height
        // minus 80; e.g. a height of 320 gives y 80.
        assertEquals(width, controllerParams.x);
        assertEquals(height / 2 - 80, controllerParams.y);
        WindowManager.LayoutParams markParams = (WindowManager.LayoutParams) service.waterMark.getLayoutParams();
        // 20 dp in pixels, rounded; at density 2.0 that is 40.
        int margin = Math.round(20 * app.getResources().getDisplayMetrics().density);
        assertEquals(Gravity.RIGHT | Gravity.TOP, markParams.gravity);
        assertEquals(margin, markParams.x);
        assertEquals(margin, markParams.y);
    }
}
