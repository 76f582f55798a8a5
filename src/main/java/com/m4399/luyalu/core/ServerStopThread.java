/*
 * Background stop for the JNI-driven server. ScreenRecorderJNI.stop decides the outcome. RESULT_OK
 * posts a success end event and keeps the file. RESULT_INIT_ERROR deletes the output and reports
 * failure. Any other code also stops the server and deletes its cached copy before doing the same.
 * recording is cleared on both exit paths.
 */
package com.m4399.luyalu.core;

import com.m4399.luyalu.event.RecordEvent;
import com.m4399.luyalu.util.LogUtils;

import de.greenrobot.event.EventBus;

class ServerStopThread extends Thread {
	final ServerScreenRecorder recorder;

	ServerStopThread(ServerScreenRecorder recorder) {
		this.recorder = recorder;
	}

	@Override
	public void run() {
		super.run();
		recorder.recording = true;
		// 2: 录屏结束事件
		RecordEvent event = new RecordEvent(2);
		/* 结束录制 */
		int errorCode = ScreenRecorderJNI.stop();
		LogUtils.verbose("ScreenRecorderVersion4", "stop result:" + errorCode);
		// For example, a return of -1 (RESULT_ERROR) enters this block, resets the server, and
		// then falls through to the failure handling below.
		if (errorCode != ScreenRecorderJNI.RESULT_INIT_ERROR) {
			// 正常结束录屏
			if (errorCode == ScreenRecorderJNI.RESULT_OK) {
				event.setMessage("录制成功");
				EventBus.getDefault().post(event);
				recorder.recording = false;
				return;
			} else {
				RecorderServerHelper.stopServer();
				RecorderServerHelper.deleteCachedServer(recorder.context,
						RecorderServerHelper.getServerName());
			}
		}

		recorder.deleteOutput();

		// lastStartTime is stamped by ServerStartThread on a successful start, so a stop within 10
		// seconds of it gets the short-recording text.
		if (System.currentTimeMillis() - recorder.lastStartTime < 10000) {
			event.setMessage("录制时间小于10秒，录制失败！");
		} else {
			event.setMessage("录制失败");
		}
		EventBus.getDefault().post(event);
		recorder.recording = false;
	}
}
