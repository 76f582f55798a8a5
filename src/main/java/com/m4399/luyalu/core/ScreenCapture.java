package com.m4399.luyalu.core;

import android.annotation.TargetApi;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.view.Surface;

import com.m4399.luyalu.util.LogUtils;

import java.io.IOException;

/**
 * 录像的核心类
 * 
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class ScreenCapture {

	private final static String LOG_TAG = "ScreenRecorder";

	/**
	 * MediaProjection
	 */
	private MediaProjection mediaProjection;

	/**
	 * VirtualDisplay
	 */
	private VirtualDisplay virtualDisplay;
	/**
	 * MediaRecorder
	 */
	private MediaRecorder mediaRecorder;

	/**
	 * 保存视频的路径
	 */
	private String outputPath;

	/**
	 * 虚拟显示的密度（dpi）
	 */
	private int density;

	public ScreenCapture(int density, MediaProjection mediaProjection, String outputPath) {
		this.density = density;
		this.mediaProjection = mediaProjection;
		this.outputPath = outputPath;
	}

	/**
	 * 开始录屏
	 * @return 是否成功
	 */
	public int startCapture() {
		// prepareRecorder must have returned RESULT_OK first, because the recorder's input surface
		// only exists after prepare. The virtual display feeds that surface, so it is created
		// before start. On any exception the recorder, the virtual display and the projection are
		// released and RESULT_INIT_ERROR is returned.
		try {
			Surface surface = mediaRecorder.getSurface();
			virtualDisplay = mediaProjection.createVirtualDisplay("ScreenRecorder-display",
					ScreenRecorderManager.videoWidth, ScreenRecorderManager.videoHeight, density,
					DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC, surface, null, null);
			mediaRecorder.start();
			return ScreenRecorderJNI.RESULT_OK;
		} catch (Exception e) {
			e.printStackTrace();
			mediaRecorder.release();
			if (virtualDisplay != null) {
				virtualDisplay.release();
			}
			mediaProjection.stop();
			return ScreenRecorderJNI.RESULT_INIT_ERROR;
		}
	}

	/**
	 * mediaRecorder初始化
	 * @return 是否成功初始化
	 */
	public int prepareRecorder() {
		mediaRecorder = new MediaRecorder();
		// 录屏来源
		mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
		// MediaRecorder requires sources before setOutputFormat and encoders after it, and the
		// steps below keep that order. The audio source is set only when not muted. A failure here
		// returns RESULT_ERROR, which the caller shows as an audio setup error.
		if (!ScreenRecorderManager.muted) {
			// 录音来源
			try {
				mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			} catch (Exception e) {
				e.printStackTrace();
				mediaRecorder.release();
				return ScreenRecorderJNI.RESULT_ERROR;
			}
		}
		// 录制文件格式
		mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		// 视频帧率
		try {
			// An unsupported frame rate is only logged, and setup goes on.
			mediaRecorder.setVideoFrameRate(ScreenRecorderManager.frameRate);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			LogUtils.info(LOG_TAG, "set video frame rate error!");
		}
		// 视频编码
		mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
		// 编码级别（质量）
		mediaRecorder.setVideoEncodingBitRate(ScreenRecorderManager.videoBitRate);
		// 视频分辨率
		mediaRecorder.setVideoSize(ScreenRecorderManager.videoWidth, ScreenRecorderManager.videoHeight);
		// Audio encoder settings apply only when an audio source was set above, so this uses the
		// same muted test.
		if (!ScreenRecorderManager.muted) {
			// 音频编码格式
			mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			// 音频采样率
			mediaRecorder.setAudioSamplingRate(ScreenRecorderManager.audioSampleRate);
			// 音频编码比特率
			mediaRecorder.setAudioEncodingBitRate(ScreenRecorderManager.audioBitRate);
			// 录制声道数
			mediaRecorder.setAudioChannels(ScreenRecorderManager.AUDIO_CHANNELS);
		}
		// 输出文件
		mediaRecorder.setOutputFile(outputPath);
		// log
		LogUtils.debug(LOG_TAG, "width x height : " + ScreenRecorderManager.videoWidth + "x"
				+ ScreenRecorderManager.videoHeight + "  videoBitRate:" + ScreenRecorderManager.videoBitRate / 1000000
				+ "Mbps  videoFrameRate:" + ScreenRecorderManager.frameRate + "fps");
		if (!ScreenRecorderManager.muted) {
			// Integer division for display only, e.g. 44100 gives 44 and 128000 gives 128.
			LogUtils.debug(LOG_TAG, "audioSamplingRate:" + ScreenRecorderManager.audioSampleRate / 1000
					+ "kkHz  audioBitRate:" + ScreenRecorderManager.audioBitRate / 1000 + "kbps  audioChannels:"
					+ ScreenRecorderManager.AUDIO_CHANNELS);
		}
		try {
			// If prepare fails the recorder is released and RESULT_INIT_ERROR is returned, so this
			// instance cannot be started afterwards.
			mediaRecorder.prepare();
			return ScreenRecorderJNI.RESULT_OK;
		} catch (IOException e) {
			e.printStackTrace();
			mediaRecorder.release();
			return ScreenRecorderJNI.RESULT_INIT_ERROR;
		}

	}

	/**
	 * 释放资源
	 */
	public void release() {
		// Callers catch exceptions from here and report the recording as failed. For example,
		// mediaRecorder.stop throws if start was never reached or no data arrived yet; the
		// recorder and the virtual display are released even then.
		mediaProjection.stop();
		try {
			mediaRecorder.stop();
		} finally {
			mediaRecorder.release();
			virtualDisplay.release();
		}
	}
}
