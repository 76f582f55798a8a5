/*
 * Runs as a program through main, which hands the single test to JUnit. The test sets up
 * LaunchActivity and advances the main looper while polling for the activity it starts. It then
 * sets up that class with the same intent, dumps each screen's visible view tree and draws the
 * home window into a PNG.
 */
package com.m4399.luyalu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.m4399.luyalu.ui.launcher.LaunchActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app in its host here, Robolectric, the way a tap on the launcher icon does:
 * LaunchActivity, its splash and config request, then the home screen it opens. Prints what each
 * screen shows and writes target/home.png. Run with `mvn -q test-compile exec:java`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    /**
     * Each failure's stack trace is printed, and the process exits 1 if any test failed, else 0.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        Activity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // Runs the tasks already posted to the main looper, so the dump shows the screen after
        // start-up.
        shadowOf(Looper.getMainLooper()).idle();
        print("Launch screen", launch);

        // The splash opens home about 1 s after its config request has ended.
        Intent next = null;
        // At most 300 rounds, each advancing looper time by 50 ms and sleeping 20 ms of real time
        // so the request's worker thread can finish and post. That is up to 15 s of looper time
        // and at least 6 s of real time.
        for (int i = 0; i < 300 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
            next = shadowOf(launch).getNextStartedActivity();
        }
        if (next == null) {
            throw new AssertionError("the splash did not open the home screen");
        }
        // The home class is read from the intent's component, not named here; asSubclass throws
        // ClassCastException if it is not an Activity.
        Class<? extends Activity> homeClass = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity home = Robolectric.buildActivity(homeClass, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        print("Home screen", home);

        View root = home.getWindow().getDecorView();
        // createBitmap throws IllegalArgumentException if the decor view was laid out with either
        // side 0.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so a target folder must exist there.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot of the home screen: target/home.png");
    }

    private static void print(String title, Activity activity) {
        System.out.println("== " + title + " (" + activity.getClass().getSimpleName() + ")");
        print(activity.findViewById(android.R.id.content), "  ");
    }

    private static void print(View view, String indent) {
        // An INVISIBLE or GONE view is skipped along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A view without an id (NO_ID is -1) prints no name.
        String id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
