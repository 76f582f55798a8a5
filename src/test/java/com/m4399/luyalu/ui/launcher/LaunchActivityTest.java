/*
 * Covers how LaunchActivity picks its first screen, when it moves on to HomeActivity, and how it
 * fetches the remote config. A first launch shows GuideFragment and then the splash, later
 * launches go straight to the splash, and a running recorder skips both. Home opens one second
 * after the splash starts. The config tests serve CONFIG on local port 80 and check which entries
 * land in the default preferences and when "last_time_launch_request" is written; that stored time
 * also suppresses a new request five hours later. hits counts requests that reach the error
 * handler.
 */
package com.m4399.luyalu.ui.launcher;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.m4399.luyalu.R;
import com.m4399.luyalu.TestHosts;
import com.m4399.luyalu.service.RecorderService;
import com.m4399.luyalu.ui.home.HomeActivity;
import com.m4399.luyalu.util.PrefsUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    private static final String CONFIG = "/mobile/lylConfig.html";
    private HttpServer server;
    private final AtomicInteger hits = new AtomicInteger();

    @Before
    public void setUp() {
        // The static flag is reset before and after each test because it would otherwise carry
        // over into later tests.
        RecorderService.serviceRunning = false;
    }

    @After
    public void tearDown() {
        RecorderService.serviceRunning = false;
        // Only the config tests start a server, so it can be null here.
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void firstLaunchShowsGuideThenSplashAndOpensHomeAfterOneSecond() {
        // Removes the active network for this test.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ActivityController<LaunchActivity> first = Robolectric.buildActivity(LaunchActivity.class).create();
        // Runs the fragment transaction queued during onCreate, so the container already holds the
        // guide before the activity is started.
        first.get().getSupportFragmentManager().executePendingTransactions();
        assertTrue(content(first.get()) instanceof GuideFragment);
        // The launched flag is already written at create time, before the guide is left.
        assertTrue(PrefsUtils.getDefaultBoolean("app_launched"));

        // Once the activity is started and visible, the guide has given way to the splash fragment
        // and the action bar is hidden.
        first.start().resume().visible();
        assertFalse(first.get().getActionBar().isShowing());
        LaunchFragment splash = (LaunchFragment) content(first.get());
        assertEquals("录丫录", firstText(splash.getView()));
        // Home opens after one second of virtual time: 900 ms is not enough, but 200 ms more (1100
        // ms in all) is.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(shadowOf(first.get()).getNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        assertHome(first.get(), shadowOf(first.get()).getNextStartedActivity());

        // With "app_launched" now set, a second launch goes straight to the splash.
        ActivityController<LaunchActivity> second = Robolectric.buildActivity(LaunchActivity.class).create();
        second.get().getSupportFragmentManager().executePendingTransactions();
        assertTrue(content(second.get()) instanceof LaunchFragment);
    }

    @Test
    public void runningRecorderGoesStraightHome() {
        // With the recorder marked running, setup alone starts home and no fragment is ever added.
        RecorderService.serviceRunning = true;
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        assertHome(launch, shadowOf(launch).getNextStartedActivity());
        assertNull(content(launch));
    }

    @Test
    public void code100CopiesEveryConfigEntryIntoPrefs() throws Exception {
        // Seeds an old value so the test proves code 100 overwrites it; a key that was absent is
        // added as well.
        PrefsUtils.putDefaultString("lyl_publish", "0");
        server = TestHosts.serve(80, CONFIG, 200, "{\"code\":100,\"result\":{\"config\":["
                + "{\"key\":\"lyl_publish\",\"value\":\"1\"},"
                + "{\"key\":\"youpai_download_url\",\"value\":\"http://dl.example/y.apk\"}]}}");
        launchAndWaitHome();
        assertEquals("1", PrefsUtils.getDefaultString("lyl_publish"));
        assertEquals("http://dl.example/y.apk", PrefsUtils.getDefaultString("youpai_download_url"));
        assertTrue(PrefsUtils.getDefaultLong("last_time_launch_request", 0) > 0);
    }

    @Test
    public void otherCodeStoresNoConfigButStartsTheWait() throws Exception {
        server = TestHosts.serve(80, CONFIG, 200,
                "{\"code\":101,\"result\":{\"config\":[{\"key\":\"lyl_publish\",\"value\":\"1\"}]}}");
        launchAndWaitHome();
        // A code other than 100 copies nothing, so the key stays at the empty default, yet the
        // request time is still stored.
        assertEquals("", PrefsUtils.getDefaultString("lyl_publish"));
        assertTrue(PrefsUtils.getDefaultLong("last_time_launch_request", 0) > 0);
    }

    @Test
    public void failedRequestStoresNoTimeAndStillGoesHome() throws Exception {
        // A 500 response still leads home after exactly one request, and it leaves the stored time
        // at its default of 0.
        serveErrors();
        launchAndWaitHome();
        assertEquals(1, hits.get());
        assertEquals(0, PrefsUtils.getDefaultLong("last_time_launch_request", 0));
    }

    @Test
    public void noRequestWithinSixHoursOfTheLastOne() throws Exception {
        // Five hours ago is 5 * 3600 * 1000 = 18,000,000 ms, which is still inside the window
        // where no new request is made.
        long last = System.currentTimeMillis() - 5 * 3600 * 1000L;
        PrefsUtils.putDefaultLong("last_time_launch_request", last);
        serveErrors();
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // No request is awaited here, so a fixed 1000 ms of idle is used to reach the splash
        // delay.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertHome(launch, shadowOf(launch).getNextStartedActivity());
        assertEquals(0, hits.get());
        assertEquals(last, PrefsUtils.getDefaultLong("last_time_launch_request", 0));
    }

    private void serveErrors() throws Exception {
        // Listens on the same port 80 that TestHosts.serve uses; passing -1 as the response length
        // sends the 500 with no body.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext(CONFIG, exchange -> {
            hits.incrementAndGet();
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
    }

    private void launchAndWaitHome() throws InterruptedException {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // Uses a one-element array so the lambda can hand back the intent, because
        // getNextStartedActivity removes it from the shadow's queue and it cannot be read a second
        // time.
        Intent[] next = new Intent[1];
        TestHosts.idleUntil("home", () -> {
            // Each poll advances the main looper by 100 ms of virtual time before checking, so
            // both the network callback and the splash delay get to run.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            return (next[0] = shadowOf(launch).getNextStartedActivity()) != null;
        });
        assertHome(launch, next[0]);
    }

    private static android.support.v4.app.Fragment content(LaunchActivity activity) {
        // Returns null when nothing has been added to the content container.
        return activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    private static String firstText(View view) {
        // Follows first children only, and assumes every view above the first text view is a
        // ViewGroup.
        while (!(view instanceof TextView)) {
            view = ((ViewGroup) view).getChildAt(0);
        }
        return ((TextView) view).getText().toString();
    }

    private static void assertHome(LaunchActivity launch, Intent next) {
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launch.isFinishing());
    }
}
