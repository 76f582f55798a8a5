/*
 * Checks under Robolectric that LoadingAnimView, given three frame resources, steps through them
 * every 60 ms on the main looper, freezes while hidden and starts over at the second frame when
 * shown again. The test advances the paused main looper by hand with idle and idleFor, and reads
 * the showing frame from the resource id its drawable was created from.
 */
package com.m4399.luyalu.upgrade.widget;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.m4399.luyalu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LoadingAnimViewTest {

    private static final int[] FRAMES = {
            R.mipmap.m4399_png_dialog_title_icon1,
            R.mipmap.m4399_png_dialog_title_icon2,
            R.mipmap.m4399_png_dialog_title_icon3};

    private LoadingAnimView view;

    @Test
    public void cyclesFramesEvery60msAndRestartsAfterHide() {
        view = new LoadingAnimView(RuntimeEnvironment.getApplication());
        view.setData(FRAMES);
        view.show();
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, view.getVisibility());
        // Right after show and one idle the view already shows index 1, not index 0.
        assertEquals(FRAMES[1], frame());
        // 59 ms leaves the frame unchanged and the 60th ms advances it, which pins the step to
        // exactly 60 ms.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(59));
        assertEquals(FRAMES[1], frame());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(FRAMES[2], frame());

        view.hide();
        // 300 ms would be five steps if the timer still ran, so the frame staying at index 2 shows
        // that hide stopped it.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.GONE, view.getVisibility());
        assertEquals(FRAMES[2], frame());

        view.show();
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(FRAMES[1], frame());
        // 120 ms is two steps: from index 1 to 2, then wrapping past the last of the three frames
        // back to 0.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(120));
        assertEquals(FRAMES[0], frame());
    }

    private int frame() {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }
}
