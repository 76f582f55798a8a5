/*
 * Handles a native recording server program that ships in assets and is run with root shell
 * commands. getServerName picks a file name for each SDK level. copyAssetToCache places that file
 * in the app cache directory. runServer and startRecorder chmod it and execute it from there, so
 * the copy must exist before either runs. stopServer asks the running server to exit through JNI,
 * and deleteCachedServer removes the cached file so the next start copies it again.
 */
package com.m4399.luyalu.core;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.m4399.luyalu.util.LogUtils;
import com.m4399.luyalu.util.ShellUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 处理录屏服务
 * 
 */
public class RecorderServerHelper {

	private final static String LOG_TAG = "RecorderServerSetting";

	/**
	 * 获取服务名称
	 * 
	 * @return
	 */
	public static String getServerName() {
		int version = Build.VERSION.SDK_INT;
		String serverName = null;
		// Example: SDK 17 gives "SRServer17", while 14 or 20 and above give null, which
		// ServerScreenRecorder reports as unsupported.
		if (version >= 15 && version < 20) {
			serverName = "SRServer" + version;
		}
		return serverName;
	}

	/**
	 * 从assets目录拷贝服务到缓存目录
	 * 
	 * @param context
	 * @param serverName
	 */
	public static void copyAssetToCache(Context context, String serverName) {
		if (TextUtils.isEmpty(serverName)) {
			return;
		}
		String cachePath = context.getCacheDir().getAbsolutePath() + "/" + serverName;
		LogUtils.verbose(LOG_TAG, "cachePath:" + cachePath);
		File file = new File(cachePath);
		// An executable copy is reused as is. A copy that is not executable, for example one never
		// chmod-ed, is deleted and copied again.
		if (file.isFile()) {
			if (file.canExecute()) {
				Log.i(LOG_TAG, "file has copy");
				return;
			} else {
				file.delete();
			}
		}
		LogUtils.verbose(LOG_TAG, "file to copy");
		// 复制文件到缓存目录
		try {
			InputStream inputStream = context.getAssets().open(serverName);
			context.getCacheDir().setWritable(true);
			FileOutputStream fileOutputStream = null;

			try {
				fileOutputStream = new FileOutputStream(file);
				int i = -1;
				// Copies one byte per read and write call, with no buffering.
				while ((i = inputStream.read()) != -1) {
					fileOutputStream.write(i);
				}
			} finally {
				// Both streams are closed on the error path too.
				if (fileOutputStream != null) {
					fileOutputStream.close();
				}
				inputStream.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 运行录屏服务
	 * 
	 * @param context
	 * @param serverName
	 */
	public static void runServer(Context context, String serverName) {
		String cachePath = context.getCacheDir().getAbsolutePath() + "/" + serverName;
		LogUtils.verbose(LOG_TAG, "cachePath:" + cachePath);
		// 修改权限
		ShellUtils.execCommand("chmod 0755 " + cachePath, true);
		// 运行
		LogUtils.verbose(LOG_TAG, "Run Recorder Server result:" + ShellUtils.runCommand(cachePath));
	}

	/**
	 * 开始录屏
	 * 
	 * @param context
	 * @param serverName
	 * @param outputPath
	 * @param videoBitRate
	 * @param frameRate
	 * @param muted
	 * @param width
	 * @param height
	 */
	public static boolean startRecorder(Context context, String serverName, String outputPath, int videoBitRate,
                                        int frameRate, boolean muted, int width, int height) {
		String cachePath = context.getCacheDir().getAbsolutePath() + "/" + serverName;
		LogUtils.verbose(LOG_TAG, "cachePath:" + cachePath);

		// 修改权限
		ShellUtils.execCommand("chmod 755 " + cachePath, true);

		// 拼接命令
		String command = "";
		// The command is built only for SDK 15 and 16; on any other level it stays empty. Example:
		// "<cache>/SRServer16 /sdcard/a.mp4 --bit-rate 1000000 --frame-rate 25 --muted 0 --size
		// 640x480".
		if (Build.VERSION.SDK_INT == 15 || Build.VERSION.SDK_INT == 16) {
			command += cachePath + " " + outputPath + " --bit-rate " + videoBitRate + " --frame-rate " + frameRate
					+ " --muted " + (muted ? 1 : 0) + " --size " + width + "x" + height;
		}
		// Kills any running process named SRServer first, so the new command does not run beside
		// an earlier server.
		ShellUtils.killProcess("SRServer");
		// 运行录屏
		ShellUtils.ShellResult result = ShellUtils.execCommand(command, true);
		LogUtils.verbose(LOG_TAG, "Run Recorder Server result:" + result.exitCode);
		// An exit code of 0 counts as success. RecordStartTask uses this result to choose between
		// the success and failure text.
		return result.exitCode == 0;
	}

	/**
	 * 结束录屏服务
	 */
	public static void stopServer() {
		// 结束录屏
		int result = ScreenRecorderJNI.exitServer();
		// The JNI result is only logged, and callers get no return value.
		if (result == ScreenRecorderJNI.RESULT_OK) {
			LogUtils.verbose(LOG_TAG, "exitServer end.");
		} else {
			LogUtils.verbose(LOG_TAG, "exitServer error.");
		}
	}

	/**
	 * 删除缓存目录中的录屏服务
	 * 
	 * @param context
	 * @param serverName
	 */
	public static void deleteCachedServer(Context context, String serverName) {
		// 删除缓存中的服务文件
		String cachePath = context.getCacheDir().getAbsolutePath() + "/" + serverName;
		File file = new File(cachePath);
		// Only a regular file is removed, and a directory at that path is left alone.
		if (file.exists() && file.isFile()) {
			file.delete();
		}
	}
}
