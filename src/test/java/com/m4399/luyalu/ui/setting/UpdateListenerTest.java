/*
 * Runs SettingActivity's update check against two local HTTP servers and records native calls
 * through ShadowScreenRecorderJNI instead of loading the real library. One server answers the
 * check with a version code and an apk path, and the other serves the apk. A newer version shows
 * the badge, and confirming its download saves the apk to the cache dir, deletes a cached server
 * file and calls exitServer once; a failed download does neither, and a version that is not newer
 * leaves no badge. setUp fakes a connected wifi network, and tearDown stops both servers and
 * restores the update-URL property, the agent's settings and SDK_INT.
 */
package com.m4399.luyalu.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;
import android.view.View;

import com.m4399.luyalu.R;
import com.m4399.luyalu.ShadowScreenRecorderJNI;
import com.m4399.luyalu.TestHosts;
import com.sun.net.httpserver.HttpServer;
import com.umeng.update.UmengUpdateAgent;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * instrumentedPackages makes Robolectric instrument the core package so the shadow can stand in
 * for its native methods.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowScreenRecorderJNI.class, instrumentedPackages = "com.m4399.luyalu.core")
public class UpdateListenerTest {
    private final int sdk = Build.VERSION.SDK_INT;
    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer apk;
    private HttpServer update;

    @Before
    public void setUp() {
        // Clears calls recorded by earlier tests.
        ShadowScreenRecorderJNI.reset();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void tearDown() {
        apk.stop(0);
        update.stop(0);
        System.clearProperty("umeng.update.url");
        UmengUpdateAgent.setUpdateListener(null);
        UmengUpdateAgent.setDownloadListener(null);
        UmengUpdateAgent.setUpdateAutoPopup(true);
        UmengUpdateAgent.setUpdateOnlyWifi(true);
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
    }

    private void serveVersion(int versionCode, int apkStatus) throws Exception {
        // Port 0 lets each server take a free port; the apk server answers with apkStatus, and the
        // update response points at it.
        apk = TestHosts.serve(0, "/luyalu.apk", apkStatus, "new apk");
        String path = "http://127.0.0.1:" + apk.getAddress().getPort() + "/luyalu.apk";
        update = TestHosts.serve(0, "/update", 200, "{\"version_code\":" + versionCode + ",\"path\":\"" + path + "\"}");
        // The update check is sent to this URL through a system property that tearDown clears.
        System.setProperty("umeng.update.url", "http://127.0.0.1:" + update.getAddress().getPort() + "/update");
    }

    private static boolean ended(String threadName) {
        // True once no live thread carries this name.
        return Thread.getAllStackTraces().keySet().stream().noneMatch(thread -> thread.getName().equals(threadName));
    }

    /** Serves version 15 with the apk at apkStatus, flags it in settings and confirms its download. */
    private File downloadUpdate(int apkStatus) throws Exception {
        // Runs at SDK 17 and creates the cached file beforehand, so the success test can wait for
        // its removal.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 17);
        File cachedServer = new File(app.getCacheDir(), "SRServer17");
        cachedServer.createNewFile();
        serveVersion(15, apkStatus);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View badge = settings.findViewById(R.id.iv_new_sign);
        // The badge appears asynchronously once the check returns, so the test polls for it.
        TestHosts.idleUntil("new sign", () -> badge.getVisibility() == View.VISIBLE);

        settings.findViewById(R.id.rl_update).performClick();
        // The update dialog also appears asynchronously; its positive button starts the download.
        TestHosts.idleUntil("update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return cachedServer;
    }

    @Test
    public void newerVersionIsFlaggedAndItsDownloadResetsTheServer() throws Exception {
        File cachedServer = downloadUpdate(200);
        // Success deletes the cached file, makes exactly one native call, exitServer, and leaves
        // the served body in the apk file in the cache dir.
        TestHosts.idleUntil("server reset", () -> !cachedServer.exists());
        assertEquals(Collections.singletonList("exitServer"), ShadowScreenRecorderJNI.calls);
        assertEquals("new apk", new String(Files.readAllBytes(app.getCacheDir().toPath().resolve("luyalu.apk"))));
    }

    @Test
    public void failedDownloadLeavesTheServerAlone() throws Exception {
        File cachedServer = downloadUpdate(404);
        // After the download thread ends and the main looper is idle, joining any CoreInitThread
        // ensures its work has finished before the test checks that nothing was reset.
        TestHosts.idleUntil("download", () -> ended("UmengUpdateDownload"));
        shadowOf(Looper.getMainLooper()).idle();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof CoreInitThread) {
                thread.join();
            }
        }
        assertTrue(cachedServer.exists());
        assertTrue(ShadowScreenRecorderJNI.calls.isEmpty());
    }

    @Test
    public void sameVersionLeavesNoBadgeAndTapSaysLatest() throws Exception {
        // Version 14, which the test treats as the current one, leaves no badge once the check
        // thread has ended, and tapping update reports that the app is already up to date.
        serveVersion(14, 200);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TestHosts.idleUntil("update check", () -> ended("UmengUpdateCheck"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, settings.findViewById(R.id.iv_new_sign).getVisibility());
        settings.findViewById(R.id.rl_update).performClick();
        assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());
    }
}
