package com.m4399.luyalu.core;

import android.os.Message;

class RecordStartTask implements Runnable {
	final ServerScreenRecorder recorder;
	final String serverName;

	RecordStartTask(ServerScreenRecorder recorder, String serverName) {
		this.recorder = recorder;
		this.serverName = serverName;
	}

	@Override
	public void run() {
		// 录屏开始的回调
		Message message = recorder.handler.obtainMessage();
		// The exit result of the root command decides the text. It is sent as MSG_RESULT, which
		// ScreenRecorderCallback turns into an end event.
		if (RecorderServerHelper.startRecorder(recorder.context, serverName, recorder.outputPath,
				ScreenRecorderManager.videoBitRate, ScreenRecorderManager.frameRate, ScreenRecorderManager.muted,
				ScreenRecorderManager.videoWidth, ScreenRecorderManager.videoHeight)) {
			message.obj = "录制成功";
		} else {
			message.obj = "录制失败";
		}
		message.what = ServerScreenRecorder.MSG_RESULT;
		recorder.handler.sendMessage(message);
	}
}
