/*
 * Exercises the record button on a freshly built HomeActivity under Robolectric, checking which
 * dialog a tap shows and when RecorderService gets started. Each test taps through tapRecord,
 * reads the newest dialog with dialogSaying and checks the outcome with assertServiceStarted.
 * setUp gives every test mounted external storage with 51200 free blocks. Individual tests then
 * swap in a denying app-ops service, a manufacturer string or a smaller block count to reach the
 * other branches. tearDown clears the static recording flag and the default EventBus so neither
 * carries into the next test.
 */
package com.m4399.luyalu.ui.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.android.internal.app.IAppOpsService;
import com.m4399.luyalu.R;
import com.m4399.luyalu.service.RecorderService;
import com.m4399.luyalu.util.PrefsUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class RecordClickListenerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        freeBlocks(51200);
    }

    @After
    public void tearDown() {
        RecorderService.recording = false;
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    private void freeBlocks(int blocks) {
        // Registers the same number for total, free and available blocks, so the activity sees
        // that count whichever of the three it reads.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), blocks, blocks, blocks);
    }

    private HomeActivity tapRecord() {
        // Builds a new activity for every tap, so repeated taps in one test each get a fresh
        // instance with its own started-service queue.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.btn_record_video).performClick();
        return home;
    }

    private Dialog dialogSaying(String text) {
        // Checks only the most recent dialog; it must still be showing, and its content text must
        // match exactly, including the embedded line breaks.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(text, ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        return dialog;
    }

    private void assertServiceStarted(HomeActivity home) {
        // Takes the next queued service intent; starting the service is also expected to finish
        // the activity.
        Intent started = shadowOf(home).getNextStartedService();
        assertEquals(RecorderService.class.getName(), started.getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void recordButtonShowsNoteOnceThenStartsService() {
        HomeActivity home = tapRecord();
        Dialog note = dialogSaying("为了保证录制成功,\n后续操作请允许“录音”和“截屏”！");
        // The first note has no cancel button, and nothing is started until it is confirmed.
        assertFalse(note.findViewById(R.id.btn_cancel).isShown());
        assertNull(shadowOf(home).getNextStartedService());
        note.findViewById(R.id.btn_confirm).performClick();
        assertServiceStarted(home);

        // The second tap must start the service straight away: the count of shown dialogs is the
        // same before and after it, so the note is not shown again.
        int dialogs = ShadowDialog.getShownDialogs().size();
        assertServiceStarted(tapRecord());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void romPromptsAppearOnceWhenOverlayIsDenied() {
        // Wraps the real app-ops binder in a dynamic proxy that answers MODE_IGNORED to
        // checkOperationForDevice for op 24 and forwards every other call to the original service;
        // the swapped field stays on this manager for the rest of the test.
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        Object system = ReflectionHelpers.getField(appOps, "mService");
        ReflectionHelpers.setField(appOps, "mService", Proxy.newProxyInstance(IAppOpsService.class.getClassLoader(),
                new Class<?>[]{IAppOpsService.class}, (proxy, method, args) -> "checkOperationForDevice".equals(method.getName())
                        && (int) args[0] == 24 ? AppOpsManager.MODE_IGNORED : method.invoke(system, args)));
        // Confirming this manufacturer's prompt opens a screen for result with request code 1
        // instead of recording, and the activity stays open.
        ShadowBuild.setManufacturer("Xiaomi");
        HomeActivity home = tapRecord();
        dialogSaying("使用录屏功能，请确保设置—应用—\n录丫录中开启“显示悬浮窗”").findViewById(R.id.btn_confirm).performClick();
        assertEquals(1, shadowOf(home).getNextStartedActivityForResult().requestCode);
        assertNull(shadowOf(home).getNextStartedService());
        assertFalse(home.isFinishing());

        // The prompt appears only once: a second tap moves on to the recording note.
        tapRecord();
        dialogSaying("为了保证录制成功,\n后续操作请允许“录音”和“截屏”！");

        // Clearing the "shown" preference lets the prompt appear again, this time with the other
        // manufacturer's text, and recording still does not start.
        PrefsUtils.putDefaultBoolean("shown", false);
        ShadowBuild.setManufacturer("HUAWEI");
        home = tapRecord();
        dialogSaying("使用录屏功能，请确保\n设置—应用管理—\n录丫录—权限管理中开启“悬浮窗”");
        assertNull(shadowOf(home).getNextStartedService());
    }

    @Test
    public void lowStorageWarnsAndConfirmStartsWithoutNote() {
        // 25599 blocks, one less than half of the 51200 set in setUp, is enough to trigger the
        // low-storage question.
        freeBlocks(25599);
        HomeActivity home = tapRecord();
        dialogSaying("当前存储空间不足100M，\n录制视频超过100M会出现录屏失败，\n是否继续录制？")
                .findViewById(R.id.btn_confirm).performClick();
        assertServiceStarted(home);
        // Confirming the warning starts recording directly and leaves the "showNote" preference
        // false, so the recording note is skipped.
        assertFalse(PrefsUtils.getDefaultBoolean("showNote"));
    }
}
