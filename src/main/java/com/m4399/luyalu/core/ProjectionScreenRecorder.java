/*
 * Records the screen through MediaProjection on newer Android versions, in two stages. start only
 * stores the output path and opens MediaProjectionActivity. The projection permission result later
 * arrives in onActivityResult, which builds a ScreenCapture, prepares it, starts it and posts the
 * start event. stop releases that capture and posts an end event that says whether the recording
 * succeeded. The lastStartTime set on a successful start decides which failure text stop uses.
 */
package com.m4399.luyalu.core;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;

import com.m4399.luyalu.event.RecordEvent;
import com.m4399.luyalu.ui.home.MediaProjectionActivity;
import com.m4399.luyalu.util.LogUtils;
import com.m4399.luyalu.util.ToastUtil;

import de.greenrobot.event.EventBus;

/**
 * Android5.0以后的录屏管理类
 * 
 * @See {@link android.media.projection.MediaProjection}
 */
public class ProjectionScreenRecorder extends ScreenRecorderBase {
	private final static String LOG_TAG = "ScreenRecorderVersion5";

	private ScreenCapture recorder;

	private MediaProjectionManager projectionManager;
	private Context context;

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public ProjectionScreenRecorder(Context context) {
		this.context = context;
		// Looked up once here, because onActivityResult needs it to turn the permission result
		// into a MediaProjection.
		this.projectionManager = (MediaProjectionManager) context.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	@Override
	public void start(String outputPath) {
		this.outputPath = outputPath;
		Intent intent = new Intent(context.getApplicationContext(), MediaProjectionActivity.class);
		// NEW_TASK is required when an activity is started from a context that may not be an
		// activity, such as the application context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	public void stop() {
		// 2: 录屏结束事件
		RecordEvent event = new RecordEvent(2);
		// recorder stays null when permission was never granted or the projection was null, so
		// stop goes straight to the failure path.
		if (recorder != null) {
			try {
				recorder.release();
				event.setMessage("录制成功");
				EventBus.getDefault().post(event);
				// Returning here skips deleteOutput, so the recorded file is kept.
				return;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		deleteOutput();

		// For example, stopping 4 seconds after a successful start gives 4000 < 10000, so the
		// short-recording message is used.
		if (System.currentTimeMillis() - lastStartTime < 10000) {
			event.setMessage("录制时间小于10秒，录制失败！");
		} else {
			event.setMessage("录制失败");
		}
		EventBus.getDefault().post(event);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Returns null unless the request result was RESULT_OK, for example when the user denies
		// capture.
		MediaProjection mediaProjection = projectionManager.getMediaProjection(resultCode, data);
		if (mediaProjection == null) {
			LogUtils.info(LOG_TAG, "media projection is null");
		} else {
			// 1 is the virtual display's density.
			recorder = new ScreenCapture(1, mediaProjection, this.outputPath);
			int result = recorder.prepareRecorder();
			// RESULT_ERROR means the microphone source could not be set in prepareRecorder, and
			// RESULT_INIT_ERROR means prepare itself failed.
			if (result == ScreenRecorderJNI.RESULT_ERROR) {
				ToastUtil.showToast("设置录音失败！");
			} else if (result == ScreenRecorderJNI.RESULT_INIT_ERROR) {
				ToastUtil.showToast("屏幕录制初始化失败！");
			} else {
				result = recorder.startCapture();
				if (result == ScreenRecorderJNI.RESULT_OK) {
					// 1: 录屏开始事件
					EventBus.getDefault().post(new RecordEvent(1));
					// Set only after startCapture succeeds, and stop compares against it.
					lastStartTime = System.currentTimeMillis();
				} else {
					ToastUtil.showToast("屏幕录制初始化失败！");
				}
			}
		}
	}

	@Override
	public boolean isRecording() {
		return false;
	}

}
