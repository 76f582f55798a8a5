/*
 * Background start for supported SDK levels other than 15 and 16. If no server owned by this app
 * shows in ps, it toasts, copies and launches the server, then waits 3 seconds. It then checks the
 * JNI protocol version, runs init with the manager's settings, and calls start. On success it
 * posts the start event and stamps lastStartTime. On failure it reports through the handler and
 * then either relaunches the server or stops it and deletes the cached copy. Every exit path
 * clears recorder.recording.
 */
package com.m4399.luyalu.core;

import android.os.Message;
import android.text.TextUtils;

import com.m4399.luyalu.event.RecordEvent;
import com.m4399.luyalu.util.LogUtils;
import com.m4399.luyalu.util.ShellUtils;

import de.greenrobot.event.EventBus;

class ServerStartThread extends Thread {
	final ServerScreenRecorder recorder;
	final String serverName;

	ServerStartThread(ServerScreenRecorder recorder, String serverName) {
		this.recorder = recorder;
		this.serverName = serverName;
	}

	@Override
	public void run() {
		super.run();
		// start has already set it before launching this worker, so that start and stop ignore
		// calls until it finishes. Every exit path below clears it.
		recorder.recording = true;
		// 读取当前服务列表
		ShellUtils.ShellResult result = ShellUtils.execCommand("ps --name \"SRServer\" \n", true);
		// The server counts as running only if ps output contains this app's package name;
		// otherwise it is copied and launched again.
		if (TextUtils.isEmpty(result.output)
				|| !result.output.contains(recorder.context.getPackageName())) {
			// app重启后需重新将文件复制到缓存目录,再读取缓存目录文件运行录屏
			Message message = recorder.handler.obtainMessage();
			message.what = ServerScreenRecorder.MSG_TOAST;
			message.obj = "正在初始化录屏服务...";
			recorder.handler.sendMessage(message);
			RecorderServerHelper.copyAssetToCache(recorder.context, serverName);
			RecorderServerHelper.runServer(recorder.context, serverName);
			try {
				// A fixed wait gives the server time to come up before the JNI calls. If
				// interrupted, it only prints and goes on.
				sleep(3000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		// 初始化
		int errorCode = ScreenRecorderJNI.getVersionCode();
		LogUtils.verbose("ScreenRecorderVersion4", "version code:" + errorCode);
		// Only version 1 is accepted. Any other value skips init and reaches the failure path with
		// errorCode holding that version.
		if (errorCode == ScreenRecorderJNI.VERSION_ONE) {
			// Init always gets false for orientation, and start gets the manager's landscape flag.
			errorCode = ScreenRecorderJNI.init(false,
					ScreenRecorderManager.videoBitRate,
					ScreenRecorderManager.frameRate,
					ScreenRecorderManager.muted,
					ScreenRecorderManager.videoWidth,
					ScreenRecorderManager.videoHeight);
			LogUtils.verbose("ScreenRecorderVersion4", "init result:" + errorCode);
			if (errorCode == ScreenRecorderJNI.RESULT_OK) {
				// 开始录屏
				int startResult = ScreenRecorderJNI.start(recorder.outputPath,
						ScreenRecorderManager.isLandscape());
				LogUtils.verbose("ScreenRecorderVersion4", "start result:" + startResult);
				if (startResult == ScreenRecorderJNI.RESULT_OK) {
					// 1: 录屏开始事件
					EventBus.getDefault().post(
							new RecordEvent(1));
					recorder.lastStartTime = System.currentTimeMillis();
					recorder.recording = false;
					return;
				}
			}
		}

		// what is left at 0, which equals MSG_TOAST, so the callback shows this text and also
		// posts it as an end event.
		Message message = recorder.handler.obtainMessage();
		message.obj = "录屏服务初始化失败，请重试！";
		recorder.handler.sendMessage(message);

		/* 录屏异常，重置录屏服务 */
		if (errorCode == ScreenRecorderJNI.RESULT_INIT_ERROR) {
			// An init error reinstalls and relaunches the server. Any other failure, including an
			// unknown version, stops it and deletes the cached file so the next start copies it
			// fresh.
			RecorderServerHelper.copyAssetToCache(recorder.context, serverName);
			RecorderServerHelper.runServer(recorder.context, serverName);
		} else {
			RecorderServerHelper.stopServer();
			RecorderServerHelper.deleteCachedServer(recorder.context,
					serverName);
		}
		recorder.recording = false;
	}
}
