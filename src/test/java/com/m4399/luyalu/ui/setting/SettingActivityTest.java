/*
 * Tests SettingActivity both when opened from HomeActivity's settings button and when built
 * directly. It covers the audio and quality preferences and their refusal while
 * RecorderService.recording is set, and the overlay-permission entry per manufacturer and SDK
 * level. It also covers the feedback entry, whose path depends on whether another app's package is
 * installed and resolves its feedback action, and closing the screen with a swipe from the left
 * edge. tearDown restores SDK_INT from the value captured with the test instance and resets the
 * recording flag, the default EventBus and the update agent's listeners and auto-popup.
 */
package com.m4399.luyalu.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.m4399.luyalu.R;
import com.m4399.luyalu.service.RecorderService;
import com.m4399.luyalu.ui.home.HomeActivity;
import com.m4399.luyalu.util.PrefsUtils;
import com.umeng.update.UmengUpdateAgent;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /**
     * Captured per test instance, before any test overrides SDK_INT through reflection.
     */
    private final int sdk = Build.VERSION.SDK_INT;

    @After
    public void tearDown() {
        RecorderService.recording = false;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        UmengUpdateAgent.setUpdateListener(null);
        UmengUpdateAgent.setDownloadListener(null);
        UmengUpdateAgent.setUpdateAutoPopup(true);
    }

    private static SettingActivity open() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static void swipeFromLeftEdge(Activity activity) {
        // Starts 2 px from the left edge at y = 300 and ends at 60% of the decor view's width,
        // with event times of 0, 50 and 100 ms.
        float end = activity.getWindow().getDecorView().getWidth() * 0.6f;
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 2, 300, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, end, 310, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, end, 310, 0));
    }

    @Test
    public void settingsFromHomeSaveAudioAndQuality() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.btn_setting).performClick();
        // Builds settings from the intent the home button queued, so the test follows the real
        // navigation.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("1.0.2", text(settings.findViewById(R.id.tv_version_name)));

        settings.findViewById(R.id.chkBox_audio_toggle).performClick();
        // Passing true as the default means the check fails unless the click actually wrote false.
        assertFalse(PrefsUtils.getDefaultBoolean("record_audio", true));

        assertEquals("标清", text(settings.findViewById(R.id.tv_video_quality)));
        settings.findViewById(R.id.rl_select_video_quality).performClick();
        Dialog quality = ShadowDialog.getLatestDialog();
        quality.findViewById(R.id.rb_quality_level_4).performClick();
        // Picking the fourth level writes 4 (read here with a default of 2), relabels the row and
        // dismisses the dialog.
        assertEquals(4, PrefsUtils.getDefaultInt("record_video_quality", 2));
        assertEquals("超清", text(settings.findViewById(R.id.tv_video_quality)));
        assertFalse(quality.isShowing());
    }

    @Test
    public void audioAndQualityRefusedWhileRecording() {
        // While recording, both controls only show a toast: the checkbox stays checked and the
        // preference keeps its default.
        RecorderService.recording = true;
        SettingActivity settings = open();
        CheckBox audio = settings.findViewById(R.id.chkBox_audio_toggle);
        audio.performClick();
        assertEquals("视频录制中，无法修改", ShadowToast.getTextOfLatestToast());
        assertTrue(audio.isChecked());
        assertTrue(PrefsUtils.getDefaultBoolean("record_audio", true));

        // Clears the first toast so the next assertion proves the quality row shows its own.
        ShadowToast.reset();
        settings.findViewById(R.id.rl_select_video_quality).performClick();
        assertEquals("视频录制中，无法修改", ShadowToast.getTextOfLatestToast());
        // No quality dialog is created.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void overlayEntryOpensTheRomScreenPerRomTypeAndHidesOnceGranted() {
        ShadowBuild.setManufacturer("HUAWEI");
        ComponentName monitor = new ComponentName("com.huawei.systemmanager",
                "com.huawei.systemmanager.addviewmonitor.AddViewMonitorActivity");
        // Registers the manufacturer's permission screen so the package manager resolves it; the
        // entry then starts that screen for result with request code 1.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(monitor);
        SettingActivity settings = open();
        View entry = settings.findViewById(R.id.rl_open_alert_window);
        entry.performClick();
        IntentForResult started = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(monitor, started.intent.getComponent());
        assertEquals(1, started.requestCode);
        // Returning RESULT_OK for that intent hides the entry.
        shadowOf(settings).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertEquals(View.GONE, entry.getVisibility());

        // At SDK 17 the next manufacturer string gets no entry at all, and the one after it is
        // sent to the app's own details page in system settings.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 17);
        ShadowBuild.setManufacturer("Sony");
        assertEquals(View.GONE, open().findViewById(R.id.rl_open_alert_window).getVisibility());
        ShadowBuild.setManufacturer("Xiaomi");
        settings = open();
        settings.findViewById(R.id.rl_open_alert_window).performClick();
        started = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.intent.getAction());
        assertEquals("package:com.m4399.luyalu", started.intent.getDataString());
    }

    @Test
    public void feedbackGoesToVideoAppOrAsksToUpdateIt() {
        PackageInfo youpai = new PackageInfo();
        youpai.packageName = "com.m4399.youpai";
        SettingActivity settings = open();
        // The package is installed, but nothing resolves its feedback action yet, so the click
        // asks for an update; cancel closes that dialog.
        shadowOf(settings.getPackageManager()).installPackage(youpai);
        settings.findViewById(R.id.rl_feedback).performClick();
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals(settings.getString(R.string.prompt_need_to_update_youpai_to_feedback), text(update.findViewById(R.id.tv_content)));
        update.findViewById(R.id.btn_cancel).performClick();

        Intent feedback = new Intent("com.m4399.youpai.intent.action.FEEDBACK");
        // Once a ResolveInfo is registered for the feedback action, the same click starts that
        // intent directly.
        shadowOf(settings.getPackageManager()).addResolveInfoForIntent(feedback, new ResolveInfo());
        settings.findViewById(R.id.rl_feedback).performClick();
        assertEquals(feedback.getAction(), shadowOf(settings).getNextStartedActivity().getAction());

        settings.findViewById(R.id.rl_use_help).performClick();
        Intent help = shadowOf(settings).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
        // The help entry passes its title through the "title" extra.
        assertEquals("使用帮助", help.getStringExtra("title"));
    }

    @Test
    public void feedbackWithoutVideoAppOffersItsDownloadOrMarket() {
        SettingActivity settings = open();
        // With the package absent and no download URL stored, confirming the install prompt starts
        // an intent that wraps a market link in EXTRA_INTENT.
        settings.findViewById(R.id.rl_feedback).performClick();
        Dialog install = ShadowDialog.getLatestDialog();
        assertEquals(settings.getString(R.string.prompt_need_to_install_youpai_to_feedback), text(install.findViewById(R.id.tv_content)));
        install.findViewById(R.id.btn_confirm).performClick();
        Intent market = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("market://details?id=com.m4399.youpai", market.getDataString());

        // With a download URL stored and storage mounted, confirming instead enqueues exactly one
        // DownloadManager request and shows a toast.
        PrefsUtils.putDefaultString("youpai_download_url", "http://www.videoshare.example/youpai.apk");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        settings.findViewById(R.id.rl_feedback).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        DownloadManager downloads = (DownloadManager) settings.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals("开始下载...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leftEdgeSwipeClosesSettingsButNotHome() {
        SettingActivity settings = open();
        // The swipe finishes SettingActivity, while the same gesture on HomeActivity leaves it
        // open.
        swipeFromLeftEdge(settings);
        assertTrue(settings.isFinishing());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        swipeFromLeftEdge(home);
        assertFalse(home.isFinishing());
    }
}
