/*
 * Base class shared by both recorders. It holds the output path and the start time that subclasses
 * and their worker threads read and write. start, stop and isRecording are left to each subclass,
 * and onActivityResult is an empty hook that only the projection recorder fills in. deleteOutput
 * is the shared cleanup used when a recording fails.
 */
package com.m4399.luyalu.core;

import android.content.Intent;
import android.text.TextUtils;

import java.io.File;

/**
 * 录屏基类,所有录屏都需要调用该类的方法,不过具体了解不同系统底层层处理不一样
 *
 */
public abstract class ScreenRecorderBase {
	/**
	 * 录屏存放的位置
	 */
	protected String outputPath;

	/**
	 * 开始时间
	 */
	protected long lastStartTime;

	/**
	 * 开始录屏
	 * @param outputPath
	 */
	public abstract void start(String outputPath);

	/**
	 * 结束录屏
	 */
	public abstract void stop();

	public abstract boolean isRecording();

	/**
	 * Api大于19调用的方法
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * 当录制失败时，删除文件
	 * @return
	 */
	protected boolean deleteOutput() {
		// Returns false for an empty path or a file that no longer exists. Otherwise it returns
		// the result of File.delete.
		if (!TextUtils.isEmpty(outputPath)) {
			File outputFile = new File(outputPath);
			if (outputFile.exists()) {
				// Cleared before deleting, so a second call on the same recorder returns false
				// without touching any file.
				outputPath = null;
				return outputFile.delete();
			}
		}
		return false;
	}

}
