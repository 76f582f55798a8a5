package com.m4399.luyalu.core;

import android.os.Message;

class RecordStartTask implements Runnable {
	final ServerScreenRecorder recorder;
	final String serverPath;

	RecordStartTask(ServerScreenRecorder recorder, String serverPath) {
		this.recorder = recorder;
		this.serverPath = serverPath;
	}

	@Override
	public void run() {
		// 录屏开始的回调
		Message message = recorder.handler.obtainMessage();
		// The exit result of the root command decides the text. It is sent as what=1, which
		// ScreenRecorderCallback turns into an end event.
		if (RecorderServerHelper.startRecorder(recorder.context, serverPath, recorder.outputPath,
				ScreenRecorderManager.videoBitRate, ScreenRecorderManager.frameRate, ScreenRecorderManager.muted,
				ScreenRecorderManager.videoWidth, ScreenRecorderManager.videoHeight)) {
			message.obj = "录制成功";
		} else {
			message.obj = "录制失败";
		}
		// 1: 录屏结果消息
		message.what = 1;
		recorder.handler.sendMessage(message);
	}
}
