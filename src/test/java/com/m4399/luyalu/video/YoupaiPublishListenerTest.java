/*
 * Tests the publish button on the first row of HomeActivity's video list, and what a tap does
 * depending on whether the Youpai package is installed and whether it exposes the UPLOAD_1 action.
 * setUp creates an empty file and stores one VideoInfo for it, and sets "lyl_publish" to "1" so
 * the row's button is shown. Every test builds the activity through publishButton, which stores
 * the controller that tearDown destroys. tearDown also nulls EventBus's static default instance,
 * so the next test gets a fresh bus.
 */
package com.m4399.luyalu.video;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.m4399.luyalu.R;
import com.m4399.luyalu.model.VideoInfo;
import com.m4399.luyalu.ui.home.HomeActivity;
import com.m4399.luyalu.util.PrefsUtils;
import com.m4399.luyalu.video2.VideoManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class YoupaiPublishListenerTest {
    private static final String YOUPAI = "com.m4399.youpai";
    private static final String UPLOAD = "com.m4399.youpai.intent.action.UPLOAD_1";
    /**
     * Assigned only in publishButton; each test calls it, so tearDown always has a controller to
     * destroy.
     */
    private ActivityController<HomeActivity> controller;
    private File file;

    @Before
    public void setUp() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A real file, so the recording's path exists on disk.
        file = new File(app.getFilesDir(), "clip.mp4");
        file.createNewFile();
        VideoInfo info = new VideoInfo();
        // These values come back as upload extras in the last test; the category id 42 is what
        // arrives as "videoId".
        info.setCategoryId(42);
        info.setName("clip.mp4");
        info.setPath(file.getPath());
        info.setDuration(65_000);
        info.setSize(2_048);
        info.setCreateTime(1000);
        new VideoManager(app).insert(info);
        PrefsUtils.putDefaultString("lyl_publish", "1");
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    private View publishButton() {
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        // Runs work the activity posted to the main looper before the list rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = controller.get().findViewById(R.id.lv_video);
        // Row 0 is the single recording inserted in setUp.
        return list.getChildAt(0).findViewById(R.id.btn_publish);
    }

    private void installYoupai() {
        PackageInfo youpai = new PackageInfo();
        youpai.packageName = YOUPAI;
        // Only a package name is installed, with no activities, so no activity answers the upload
        // action.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(youpai);
    }

    private static View dialog(String content) {
        View view = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        // Asserting the message text also tells the caller which prompt appeared.
        assertEquals(content, ((TextView) view.findViewById(R.id.tv_content)).getText().toString());
        return view;
    }

    @Test
    public void publishButtonShownOnlyWhenPrefIsOne() {
        assertEquals(View.VISIBLE, publishButton().getVisibility());
        // The first activity is torn down here because the second publishButton call overwrites
        // controller and tearDown destroys only the last one.
        controller.pause().stop().destroy();
        // With "0" the same row's button is GONE, so the pref is read when the activity is built.
        PrefsUtils.putDefaultString("lyl_publish", "0");
        assertEquals(View.GONE, publishButton().getVisibility());
    }

    @Test
    public void notInstalledAsksToInstallAndConfirmDownloadsFromConfiguredUrl() {
        PrefsUtils.putDefaultString("youpai_download_url", "http://www.videoshare.example/app/youpai.apk");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Context context = RuntimeEnvironment.getApplication();
        publishButton().performClick();
        dialog(context.getString(R.string.prompt_need_to_install_youpai)).findViewById(R.id.btn_confirm).performClick();

        DownloadManager downloads = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // Confirming enqueues exactly one download, and its URI is the configured URL.
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals("http://www.videoshare.example/app/youpai.apk",
                shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
        assertEquals("开始下载...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void installedWithoutUploadActionAsksToUpdate() {
        installYoupai();
        publishButton().performClick();
        // Installed without an UPLOAD_1 activity, the prompt asks for an update instead of an
        // install.
        dialog(RuntimeEnvironment.getApplication().getString(R.string.prompt_need_to_update_youpai));
    }

    @Test
    public void installedWithUploadActionStartsUploadWithTheRecording() {
        installYoupai();
        ComponentName upload = new ComponentName(YOUPAI, YOUPAI + ".UploadActivity");
        IntentFilter filter = new IntentFilter(UPLOAD);
        // Implicit intents passed to startActivity resolve only to filters that include
        // CATEGORY_DEFAULT.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(upload);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(upload, filter);
        publishButton().performClick();

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UPLOAD, started.getAction());
        assertEquals(42, started.getIntExtra("videoId", 0));
        assertEquals("clip.mp4", started.getStringExtra("videoName"));
        assertEquals(file.getPath(), started.getStringExtra("videoPath"));
        // Duration and size are sent as long extras, so reading them as int would return the
        // default.
        assertEquals(65_000L, started.getLongExtra("duration", 0));
        assertEquals(2_048L, started.getLongExtra("videoSize", 0));
        // The channel is a fixed value, not taken from VideoInfo.
        assertEquals("luyalu", started.getStringExtra("channel"));
    }
}
