/*
 * Creates RecorderService under Robolectric, finds the RecordController it added to the window
 * manager, and checks that dragging its icon moves the window and starts nothing, while a plain
 * tap starts MediaProjectionActivity. tearDown resets the static serviceRunning flag and the
 * EventBus default instance so the next test starts clean.
 */
package com.m4399.luyalu.widget;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.m4399.luyalu.TestHosts;
import com.m4399.luyalu.R;
import com.m4399.luyalu.service.RecorderService;
import com.m4399.luyalu.ui.home.MediaProjectionActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class RecordControllerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        RecorderService.serviceRunning = false;
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    @Test
    public void dragMovesTheWindowAndTapToggles() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Only onCreate runs, and the controller view is already in the window manager afterwards.
        Robolectric.buildService(RecorderService.class).create();
        RecordController controller = null;
        // If no RecordController was added, controller stays null and the next line throws.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            if (view instanceof RecordController) {
                controller = (RecordController) view;
            }
        }
        View icon = controller.findViewById(R.id.tv_record_icon);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) controller.getLayoutParams();
        int startY = params.y;
        // Moves 3 touch slops on each axis from (10,10); with a slop of 8, far is 34 and the
        // finger travels 24 px.
        float far = 10 + 3 * controller.touchSlop;

        TestHosts.touch(icon, MotionEvent.ACTION_DOWN, 10, 10);
        TestHosts.touch(icon, MotionEvent.ACTION_MOVE, far, far);
        TestHosts.touch(icon, MotionEvent.ACTION_UP, far, far);
        shadowOf(Looper.getMainLooper()).idle();
        // params.x shifts by exactly the finger's x travel; y is only checked to have changed.
        assertEquals(3 * controller.touchSlop, params.x);
        assertNotEquals(startY, params.y);
        // A drag past the slop must not count as a tap.
        assertNull(shadowOf(app).getNextStartedActivity());

        // Down and up at the same point is a tap, which starts the consent activity.
        TestHosts.touch(icon, MotionEvent.ACTION_DOWN, 10, 10);
        TestHosts.touch(icon, MotionEvent.ACTION_UP, 10, 10);
        shadowOf(Looper.getMainLooper()).idle();
        Intent consent = shadowOf(app).getNextStartedActivity();
        assertEquals(MediaProjectionActivity.class.getName(), consent.getComponent().getClassName());
    }
}
