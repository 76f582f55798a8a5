/*
 * Root-based recording for SDK 19 and below. start checks root and picks the server name. On SDK
 * 15 and 16, RecordStartTask runs the server as one shell command with all settings. On other
 * supported levels, ServerStartThread starts the server and drives it through JNI. stop kills the
 * process on 15 and 16, or runs ServerStopThread otherwise. recording acts as a busy flag while a
 * worker runs, and both start and stop return early while it is set. Results reach the UI through
 * the handler with ScreenRecorderCallback and through EventBus.
 */
package com.m4399.luyalu.core;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.m4399.luyalu.event.RecordEvent;
import com.m4399.luyalu.util.ShellUtils;
import com.m4399.luyalu.util.ToastUtil;
import com.m4399.luyalu.widget.RootTipWindow;

import de.greenrobot.event.EventBus;

/**
 * 录屏入口，Root权限下的录屏功能
 * 
 */
public class ServerScreenRecorder extends ScreenRecorderBase {

	private static final String LOG_TAG = "ScreenRecorderVersion4";

	/**
	 * Toast
	 */
	static final int MSG_TOAST = 0;

	/**
	 * 成功录屏
	 */
	static final int MSG_RESULT = 1;

	/**
	 * 录屏handler对象
	 */
	Handler handler;

	Context context;

	/**
	 * 是否录屏中
	 */
	volatile boolean recording = false;


	public ServerScreenRecorder(Context context) {
		this.context = context;
		// Handler(Callback) binds to the constructing thread's Looper, so callbacks and toasts run
		// on that thread.
		handler = new Handler(new ScreenRecorderCallback(this));
	}

	/**
	 * 发起录屏申请
	 * @param outputPath
	 */
	@Override
	public void start(String outputPath) {
		// 已经开始录屏不进行响应
		if (recording) {
			return;
		}
		this.outputPath = outputPath;
		if (ShellUtils.checkRootPermission()) {
			// 有Root权限
			// 获取当前系统对应的服务名称
			String serverName = RecorderServerHelper.getServerName();

			if (serverName != null) {
				if (Build.VERSION.SDK_INT == 15 || Build.VERSION.SDK_INT == 16) {
					// If the ps output already mentions this app's package, a server is treated as
					// running and start does nothing, posting no event.
					ShellUtils.ShellResult result = ShellUtils.execCommand("ps --name \"SRServer\"", true);
					if (TextUtils.isEmpty(result.output) || !result.output.contains(context.getPackageName())) {
						// Set and cleared within this call, so it does not cover the
						// RecordStartTask thread.
						recording = true;
						// app重启后需重新将文件复制到缓存目录,再读取缓存目录文件运行录屏
						RecorderServerHelper.copyAssetToCache(context, serverName);

						new Thread(new RecordStartTask(this, serverName)).start();
						// 1: 录屏开始事件
						EventBus.getDefault().post(new RecordEvent(1));
						// Recorded as soon as the task is launched, not when the server confirms
						// it is running.
						lastStartTime = System.currentTimeMillis();
						recording = false;
					}
				} else {
					// Stays true until ServerStartThread finishes and clears it.
					recording = true;
					new ServerStartThread(this, serverName).start();
				}
			} else {
				// Reached for SDK levels that getServerName maps to null.
				ToastUtil.showToast("当前系统不支持录屏！");
			}

		} else {
			// 没有Root权限
			new RootTipWindow(context).show();
		}
	}

	/**
	 * 结束录屏
	 */
	@Override
	public void stop() {
		// 已经开始录屏不进行响应
		if (recording) {
			// Ignores stop while a start or stop worker is still running.
			return;
		}
		if (Build.VERSION.SDK_INT == 15 || Build.VERSION.SDK_INT == 16) {
			// Ends the process that RecordStartTask launched. No event is posted here, and the
			// result message comes from that task.
			ShellUtils.killProcess("SRServer");
		} else {
			recording = true;
			new ServerStopThread(this).start();
		}
	}

	@Override
	public boolean isRecording() {
		// True only while a worker thread is busy, not for the whole length of a recording.
		return recording;
	}

}
