package com.m4399.luyalu.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.view.View;

import com.m4399.luyalu.R;
import com.m4399.luyalu.ShadowScreenRecorderJNI;
import com.m4399.luyalu.ShadowServerAssets;
import com.m4399.luyalu.TestHosts;
import com.m4399.luyalu.event.RecordEvent;
import com.m4399.luyalu.widget.RootTipWindow;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

/**
 * Drives root recording on API 16 and 17 through a server binary and the native bridge, which
 * ShadowScreenRecorderJNI replaces, recording each call by name. The test registers itself on the
 * EventBus and turns each RecordEvent into "type message" text, then waits with
 * TestHosts.idleUntil because start and stop finish asynchronously. setUp forces SDK_INT to 17 so
 * the SRServer17 binary is used; tearDown restores the level, drops the EventBus default instance
 * and removes the root-refusal marker.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowScreenRecorderJNI.class, ShadowServerAssets.class},
        instrumentedPackages = "com.m4399.luyalu.core")
public class ServerScreenRecorderTest {
    // Marker file: the no-root test creates it and then expects the root tip window instead of a
    // recording.
    static final File SU_REFUSED = new File("target/su.refuse");
    private final int sdk = Build.VERSION.SDK_INT;
    private final Application app = RuntimeEnvironment.getApplication();
    private final File server = new File(app.getCacheDir(), "SRServer17");
    private final String output = new File(app.getCacheDir(), "LYL_1.mp4").getPath();
    // Copy-on-write because the idleUntil conditions read this list while events can be added from
    // another thread.
    private final List<String> events = new CopyOnWriteArrayList<>();
    private ScreenRecorderManager manager;

    @Before
    public void setUp() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 17);
        // Clears recorded calls and any startResult a previous test forced.
        ShadowScreenRecorderJNI.reset();
        EventBus.getDefault().register(this);
        manager = new ScreenRecorderManager(app);
    }

    @After
    public void tearDown() {
        SU_REFUSED.delete();
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        // Dropping the default instance discards this test's registration, so later tests start
        // with a fresh bus.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    public void onEvent(RecordEvent event) {
        events.add(event.getType() + " " + event.getMessage());
    }

    private List<View> windows() {
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    @Test
    public void rootRecordingStartsAndStopsThroughTheServer() throws Exception {
        manager.start(output);
        // Event type 1 with a null message marks a started recording.
        TestHosts.idleUntil("start", () -> events.contains("1 null") && !manager.isRecording());
        assertTrue(server.canExecute());
        // The server binary must have been copied and made executable, and the native calls must
        // arrive in this order before any stop.
        assertEquals(Arrays.asList("getVersionCode", "init 470x320", "start"), ShadowScreenRecorderJNI.calls);

        manager.stop();
        TestHosts.idleUntil("stop", () -> events.contains("2 录制成功"));
        // Index 3 is the call right after the three start calls.
        assertEquals("stop", ShadowScreenRecorderJNI.calls.get(3));
        assertTrue(new File(output).length() > 0);
    }

    @Test
    public void rootRecordingOnApi16EndsWithTheServerInterrupted() throws Exception {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 16);
        manager.start(output);
        TestHosts.idleUntil("recording", () -> events.contains("1 null") && new File(output).length() > 0);
        manager.stop();
        TestHosts.idleUntil("stop", () -> events.size() == 2);
        assertEquals("2 录制成功", events.get(1));
        assertTrue(new File(output).length() > 0);
    }

    @Test
    public void failedServerStartIsReportedAndTheServerReset() throws Exception {
        // An error result from the native start must toast the same text the type 2 event carries,
        // tell the server to exit and delete the cached binary.
        ShadowScreenRecorderJNI.startResult = ScreenRecorderJNI.RESULT_ERROR;
        manager.start(output);
        TestHosts.idleUntil("failure", () -> events.contains("2 录屏服务初始化失败，请重试！") && !manager.isRecording());
        assertEquals("录屏服务初始化失败，请重试！", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowScreenRecorderJNI.calls.contains("exitServer"));
        assertFalse(server.exists());
    }

    @Test
    public void startRefusedWithoutRootOrWithoutServerBinary() throws Exception {
        SU_REFUSED.createNewFile();
        manager.start(output);
        // The root tip is added as its own window; its close button must remove it again.
        View tip = windows().stream().filter(v -> v instanceof RootTipWindow).findFirst().get();
        tip.findViewById(R.id.iv_close).performClick();
        assertFalse(windows().contains(tip));

        SU_REFUSED.delete();
        // With su allowed again, API 14 has no server binary, so start must only toast and never
        // reach the native bridge or post an event.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 14);
        manager.start(output);
        assertEquals("当前系统不支持录屏！", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowScreenRecorderJNI.calls.isEmpty() && events.isEmpty());
    }
}
