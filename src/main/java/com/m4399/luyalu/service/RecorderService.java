/*
 * Runs screen recording as a foreground service that owns the recorder, the floating controller
 * and the watermark. The start intent hands the screen-capture result to the recorder, and
 * controller clicks reach the recorder through RecordButtonListener, which writes videoName and
 * outputPath here. Progress comes back as RecordEvent posts on the main thread. A start event sets
 * the static recording flag, and a finish event checks the file, registers it in MediaStore and
 * the local video store, and reports analytics. A close event removes the controller and stops the
 * service.
 */
package com.m4399.luyalu.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.provider.MediaStore;

import com.m4399.luyalu.R;
import com.m4399.luyalu.core.ScreenRecorderJNI;
import com.m4399.luyalu.core.ScreenRecorderManager;
import com.m4399.luyalu.event.RecordEvent;
import com.m4399.luyalu.model.VideoInfo;
import com.m4399.luyalu.ui.home.HomeActivity;
import com.m4399.luyalu.util.LogUtils;
import com.m4399.luyalu.util.ToastUtil;
import com.m4399.luyalu.video2.VideoManager;
import com.m4399.luyalu.widget.RecordController;
import com.m4399.luyalu.widget.WaterMark;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class RecorderService extends Service {
    private static final String TAG = "RecorderService";

    /**
     * Used for both the foreground notification (id 9999) and the success notification (id 8888).
     */
    private NotificationManager notificationManager;

    private RecordController recordController;

    /**
     * Static so other classes can read it and RecorderStopThread can clear it; set true on event
     * type 1 and false on type 2 or after a forced stop.
     */
    public static boolean recording = false;

    /**
     * True from the end of onCreate until onDestroy.
     */
    public static boolean serviceRunning = false;

    /**
     * Intent keys that carry the capture result code and data intent into onStartCommand.
     */
    public static final String EXTRA_RESULT_CODE = "extra_result_code";
    public static final String EXTRA_DATA = "extra_data";

    /**
     * Full path of the file being recorded; set by RecordButtonListener on start and read when the
     * finish event arrives, so it must not change in between.
     */
    String outputPath;

    /**
     * File name only; used as the MediaStore title and the local record's name.
     */
    String videoName;

    private VideoManager videoDao;

    WaterMark waterMark;

    ScreenRecorderManager recorder;

    @Override
    public void onCreate() {
        super.onCreate();
        // Registration lets onEventMainThread receive RecordEvent posts; it is undone in
        // onDestroy.
        EventBus.getDefault().register(this);
        recorder = new ScreenRecorderManager(this);
        videoDao = new VideoManager(this);
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        PendingIntent intent = PendingIntent.getActivity(this, 0,
                new Intent(this, HomeActivity.class).putExtra("isFromService", true), 0);
        // Runs in the foreground with a persistent notification whose tap opens HomeActivity
        // flagged as coming from the service.
        startForeground(9999, new Notification.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.notification_start_recorder_server))
                .setContentIntent(intent)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(false)
                .getNotification());
        initRecordController();
        initWaterMark();
        serviceRunning = true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The result code defaults to 0 when missing; the recorder gets the result only when a
        // data intent is present.
        int result = intent.getIntExtra(EXTRA_RESULT_CODE, 0);
        Intent data = intent.getParcelableExtra(EXTRA_DATA);
        if (data != null) {
            recorder.onActivityResult(0, result, data);
        }
        // Not sticky: after killing the service, the system does not recreate it unless new start
        // intents arrive.
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //屏幕方向转换时，需要更新waterMark位置
        waterMark.updatePosition();
        //repositionWindow控制按钮位置
        recordController.repositionWindow();
        LogUtils.verbose(TAG, "newConfig:" + newConfig.orientation);
        // The native orientation hook is called only while recording, and only on API 17 to 19.
        if (recording && Build.VERSION.SDK_INT > 16 && Build.VERSION.SDK_INT <= 19) {
            ScreenRecorderJNI.onOrientationChange();
        }
    }

    private void initRecordController() {
        recordController = new RecordController(this);
        recordController.setOnRecordButtonClickListener(new RecordButtonListener(this));
    }


    @Override
    public void onDestroy() {
        // Removes the foreground notification before the rest of the teardown.
        notificationManager.cancel(9999);
        EventBus.getDefault().unregister(this);
        serviceRunning = false;
        // On API 19 and below, an active recording is stopped on a background thread after a
        // warning toast; higher levels skip this branch.
        if (recording && Build.VERSION.SDK_INT <= 19) {
            ToastUtil.showToast("内存不足，录屏被迫中止！");
            new RecorderStopThread(this).start();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; bindService callers get this exception.
        throw new UnsupportedOperationException("Not yet implemented");
    }


    /**
     * Sends one analytics event with the capture settings and a duration bucket, with duration in
     * milliseconds. For example, 95000 gives seconds 95, hours 0, minutes 1 and remainder 35, so
     * the bucket is "1—2m". Hours are checked first, so taking minutes modulo 60 never puts a long
     * video in a short bucket.
     */
    private void reportVideoDuration(long duration) {
        Map<String, String> events = new HashMap<>();
        // The bit rate is divided by 1000 to show kbps, so 4000000 becomes 4000kbps.
        events.put("record_detail", ScreenRecorderManager.videoWidth + "*" + ScreenRecorderManager.videoHeight + "  " + ScreenRecorderManager.videoBitRate / 1000 + "kbps" + "  " + (ScreenRecorderManager.muted ? "静音" : "非静音"));
        long seconds = duration / 1000;
        int remainingSeconds = (int) (seconds % 60);
        int minutes = (int) ((seconds / 60) % 60);
        int hours = (int) (seconds / 3600);
        if (hours > 0) {
            events.put("video_duration", "1h以上");
        } else if (minutes >= 30) {
            events.put("video_duration", "0.5—1h");
        } else if (minutes >= 20) {
            events.put("video_duration", "20—30m");
        } else if (minutes >= 10) {
            events.put("video_duration", "10—20m");
        } else if (minutes >= 5) {
            events.put("video_duration", "5—10m");
        } else if (minutes >= 1) {
            events.put("video_duration", minutes + "—" + (minutes + 1) + "m");
        } else if (remainingSeconds >= 30) {
            events.put("video_duration", "30—60s");
        } else {
            events.put("video_duration", "0—30s");
        }
        MobclickAgent.onEvent(this, "record_duration", events);
    }


    private void initWaterMark() {
        waterMark = new WaterMark(this);
    }

    /**
     * Decides whether a finished recording succeeded. A null message counts as the default success
     * text. A message containing the success word is accepted only if the output exists as a
     * regular, non-empty file; an empty file is deleted and the message becomes a generic failure
     * text. Both paths end with the controller back in its idle state.
     */
    private void onRecordResult(String videoPath, String stopMessage) {
        if (stopMessage == null) {
            stopMessage = "录制成功";
        }
        if (stopMessage.contains("成功")) {
            File file = new File(videoPath);
            if (file.exists() && file.isFile()) {
                if (file.length() > 0) {
                    saveToMediaStore(videoPath);
                    ToastUtil.showToast(stopMessage);
                    showSuccessNotification();
                    recordController.showIdleState();
                    return;
                } else {
                    file.delete();
                }
            }
            stopMessage = "录制失败";
        }
        // On failure, the message is shown as given, and an analytics event records mute state,
        // API level and device model.
        ToastUtil.showToast(stopMessage);
        Map<String, String> events = new HashMap<>();
        events.put("record_fail_detail", (ScreenRecorderManager.muted ? "静音" : "非静音") + "  " + "sdk:" + Build.VERSION.SDK_INT + "  " + "model:" + Build.MODEL);
        events.put("record_fail_sdk:", Build.VERSION.SDK_INT + "");
        events.put("record_fail_model:", Build.MODEL);
        MobclickAgent.onEvent(this, "record_fail", events);
        recordController.showIdleState();
    }

    /**
     * EventBus calls this on the main thread for each RecordEvent. Type 1 sets recording and
     * cancels any pending toast, type 2 clears it and handles the result for outputPath, type 3
     * shows the watermark, and type 4 removes the controller and stops the service. Other types
     * are ignored.
     */
    public void onEventMainThread(RecordEvent recordEvent) {
        switch (recordEvent.getType()) {
            case 1:
                recording = true;
                ToastUtil.cancelToast();
                break;
            case 2:
                recording = false;
                onRecordResult(outputPath, recordEvent.getMessage());

                break;
            case 3:
                waterMark.show();

                break;
            case 4:
                recordController.removeFromWindow();
                this.stopSelf();
                break;
        }
    }



    /**
     * Adds the finished file to MediaStore and to the local video store, then reports its
     * duration. DATE_TAKEN is in milliseconds while DATE_ADDED and DATE_MODIFIED are in seconds,
     * so the same timestamp is divided by 1000 for the latter two.
     */
    private void saveToMediaStore(String videoPath) {
        long dateTaken = System.currentTimeMillis();
        long duration = getVideoDuration(videoPath);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.VideoColumns.TITLE, videoName);
        values.put(MediaStore.Video.VideoColumns.MIME_TYPE, "video/mp4");
        // Every "/sdcard" in the path is replaced by the absolute external storage directory
        // before it is stored in the DATA column.
        values.put(MediaStore.Video.VideoColumns.DATA, videoPath.replace("/sdcard", Environment.getExternalStorageDirectory().getAbsolutePath()));
        values.put(MediaStore.Video.VideoColumns.DATE_TAKEN, dateTaken);
        values.put(MediaStore.Video.VideoColumns.DATE_ADDED, dateTaken / 1000);
        values.put(MediaStore.Video.VideoColumns.DATE_MODIFIED, dateTaken / 1000);
        values.put(MediaStore.Video.VideoColumns.DURATION, duration);

        Uri uri = this.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        VideoInfo videoInfo = new VideoInfo();
        if (uri != null) {
            // The MediaStore id (stored as cid) is the last segment of the inserted uri. If the
            // insert fails, the timestamp stands in so the local record is still saved.
            videoInfo.setCategoryId(Long.parseLong(uri.getLastPathSegment()));
        } else {
            videoInfo.setCategoryId(dateTaken);
            LogUtils.info(TAG, "Error inserting video content values");
        }
        videoInfo.setName(videoName);
        videoInfo.setPath(videoPath);
        videoInfo.setCreateTime(dateTaken);
        videoInfo.setSize(new File(videoInfo.getPath()).length());
        videoInfo.setDuration(duration);
        videoDao.insert(videoInfo);
        reportVideoDuration(duration);
    }

    /**
     * Returns the duration in milliseconds from the file's metadata, or 0 when the file can't be
     * read or the value is missing or not a number; the retriever is released in every case.
     */
    private long getVideoDuration(String videoPath) {
        long duration = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            duration = Long.valueOf(time);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return duration;
    }

    /**
     * Posts a separate, auto-cancelling notification with sound (id 8888) that opens HomeActivity,
     * alongside the foreground one.
     */
    private void showSuccessNotification() {
        PendingIntent intent = PendingIntent.getActivity(this, 0,
                new Intent(this, HomeActivity.class).putExtra("isFromService", true), 0);
        Notification notification = new Notification.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("您的视频已录制成功！")
                .setContentText("点击查看")
                .setTicker("您的视频已录制成功！")
                .setContentIntent(intent)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_SOUND)
                .getNotification();
        notificationManager.notify(8888, notification);
    }
}
