package com.m4399.luyalu.ui.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.m4399.luyalu.TestMediaStore;
import com.m4399.luyalu.R;
import com.m4399.luyalu.event.RecordEvent;
import com.m4399.luyalu.model.VideoInfo;
import com.m4399.luyalu.service.RecorderService;
import com.m4399.luyalu.ui.player.VideoPlayerActivity;
import com.m4399.luyalu.util.TimeUtil;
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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Checks the home screen's recording list and its actions against rows written through
 * VideoManager. Each test builds HomeActivity with setup and idles the main looper so the list
 * loads; tearDown destroys the activity and drops the EventBus default instance so subscribers do
 * not carry into later tests. RecorderService.recording is cleared first so no test begins with a
 * recording under way.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private ActivityController<HomeActivity> controller;

    @Before
    public void setUp() {
        RecorderService.recording = false;
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    /**
     * Creates an empty file in the files dir plus a matching VideoManager row; the stored size is
     * the given number, not the file's length, so the list can show any size.
     */
    static File video(String name, long cid, long created, long duration, long size) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        file.createNewFile();
        VideoInfo info = new VideoInfo();
        info.setCategoryId(cid);
        info.setName(name);
        info.setCreateTime(created);
        info.setDuration(duration);
        info.setSize(size);
        info.setPath(file.getPath());
        new VideoManager(RuntimeEnvironment.getApplication()).insert(info);
        return file;
    }

    /**
     * Keeps the controller so tearDown and the tests can drive its lifecycle.
     */
    private HomeActivity start() {
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsRecordingsNewestFirstWithDateDurationAndSize() throws Exception {
        // The created time decides order, larger first. Durations are in milliseconds: 65000 ms is
        // 65 s, shown 01:05; 3725000 ms is 3725 s, one hour two minutes five seconds, shown
        // 01:02:05 with an hours field.
        video("old.mp4", 1, 1_400_000_000_000L, 3_725_000, 1_048_576);
        video("new.mp4", 2, 1_500_000_000_000L, 65_000, 5_000);
        HomeActivity home = start();
        ListView list = home.findViewById(R.id.lv_video);
        assertEquals(2, list.getChildCount());
        View first = list.getChildAt(0), second = list.getChildAt(1);
        // Expected date and size text come from the same formatters the list uses, so the check
        // holds in any locale.
        assertEquals(TimeUtil.formatDate(1_500_000_000_000L), text(first, R.id.tv_create_time));
        assertEquals("01:05", text(first, R.id.tv_duration));
        assertEquals(Formatter.formatFileSize(home, 5_000), text(first, R.id.tv_size));
        assertEquals(TimeUtil.formatDate(1_400_000_000_000L), text(second, R.id.tv_create_time));
        assertEquals("01:02:05", text(second, R.id.tv_duration));
        assertEquals(Formatter.formatFileSize(home, 1_048_576), text(second, R.id.tv_size));
        assertEquals(View.GONE, list.getEmptyView().getVisibility());
    }

    @Test
    public void noRecordingsShowsEmptyPrompt() {
        HomeActivity home = start();
        View empty = ((ListView) home.findViewById(R.id.lv_video)).getEmptyView();
        // With no rows the empty view shows warm_prompt_detail2 and hides its ll_note part.
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(home.getString(R.string.warm_prompt_detail2), text(empty, R.id.tv_note));
        assertEquals(View.GONE, empty.findViewById(R.id.ll_note).getVisibility());
    }

    @Test
    public void settingGuideShownOnFirstStartOnlyAndHiddenByTap() {
        // The first start shows the guide; after a tap a new activity must keep it hidden, so the
        // dismissal has to be stored, not just held in the view.
        View guide = start().findViewById(R.id.rl_setting_guide);
        assertEquals(View.VISIBLE, guide.getVisibility());
        guide.performClick();
        assertEquals(View.GONE, guide.getVisibility());
        controller.pause().stop().destroy();
        assertEquals(View.GONE, start().findViewById(R.id.rl_setting_guide).getVisibility());
    }

    /**
     * Collects the types of RecordEvents posted on the default EventBus.
     */
    public static class Events {
        final List<Integer> types = new ArrayList<>();

        public void onEvent(RecordEvent e) {
            types.add(e.getType());
        }
    }

    @Test
    public void backTwiceWithinTwoSecondsFinishesAndPostsExitEvent() throws Exception {
        HomeActivity home = start();
        Events subscriber = new Events();
        EventBus.getDefault().register(subscriber);
        // The first back press only toasts.
        home.onBackPressed();
        assertEquals(home.getString(R.string.double_click_exit_app), ShadowToast.getTextOfLatestToast());
        // Waiting 2100 ms lets the two-second window expire, so the next press counts as a first
        // press: it toasts again and does not finish.
        Thread.sleep(2100);
        home.onBackPressed();
        assertFalse(home.isFinishing());
        assertTrue(subscriber.types.isEmpty());
        assertEquals(2, ShadowToast.shownToastCount());
        // A third press inside the window finishes and posts one event of type 4.
        home.onBackPressed();
        assertTrue(home.isFinishing());
        assertEquals(List.of(4), subscriber.types);
    }

    @Test
    public void tapWhileResumedOpensPlayerForExistingFileAndToastsForMissingOne() throws Exception {
        File file = video("a.mp4", 1, 1000, 1000, 10);
        HomeActivity home = start();
        ListView list = home.findViewById(R.id.lv_video);
        // While paused a tap is ignored; after resume it opens the player with the path extra;
        // once the file is deleted the same tap toasts instead.
        controller.pause();
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        assertNull(shadowOf(home).getNextStartedActivity());
        controller.resume();
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(file.getPath(), started.getStringExtra("videoPath"));
        file.delete();
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals("找不到文件，文件可能被移动或者删除！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void confirmedLongPressDeletesThatRecordingEverywhere() throws Exception {
        TestMediaStore mediaStore = TestMediaStore.install();
        File keep = video("keep.mp4", 11, 2000, 1000, 10);
        File gone = video("gone.mp4", 22, 1000, 1000, 10);
        HomeActivity home = start();
        ListView list = home.findViewById(R.id.lv_video);
        // Calls the long-click listener directly on the second row, which holds gone.mp4 because
        // it has the smaller created time.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        View dialog = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        assertEquals("确定删除该视频吗?", text(dialog, R.id.tv_content));
        dialog.findViewById(R.id.btn_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(gone.exists());
        assertTrue(keep.exists());
        // The MediaStore delete uses the row's cid as _id, here 22, against the external video
        // URI.
        assertEquals(List.of(MediaStore.Video.Media.EXTERNAL_CONTENT_URI + " _id=22"), mediaStore.deleted);
        try (Cursor c = new VideoManager(home).queryAll()) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals(keep.getPath(), c.getString(c.getColumnIndex("path")));
        }
        // Both the child count and the adapter count drop to 1, so the adapter is refreshed, not
        // just the view.
        assertEquals(1, list.getChildCount());
        assertEquals(1, list.getCount());
    }
}
