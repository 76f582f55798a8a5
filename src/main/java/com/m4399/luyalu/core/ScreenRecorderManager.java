/*
 * Picks the recorder implementation by SDK level and holds the recording settings in static
 * fields. ScreenCapture, RecordStartTask and ServerStartThread read those fields directly. start
 * first refreshes them from preferences: fixed frame rate and audio values, mute from
 * "record_audio", and bit rate from "record_video_quality". It then derives the video size from
 * the screen size, capped by bit-rate tier, and only after that delegates to the recorder.
 * configure sets orientation from outside and recomputes the size, and the other instance methods
 * simply forward to the chosen recorder.
 */
package com.m4399.luyalu.core;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.m4399.luyalu.util.DisplayUtils;
import com.m4399.luyalu.util.LogUtils;
import com.m4399.luyalu.util.PrefsUtils;

/**
 * 录屏管理类,开始、停止录屏.其根据系统版本进行适配，若系统大于19版本，为
 * {@link com.m4399.luyalu.core.ProjectionScreenRecorder}否则为{@link com.m4399.luyalu.core.ServerScreenRecorder}
 * 
 */
public class ScreenRecorderManager {

	/**
	 * 音包轨道
	 */
	public static final int AUDIO_CHANNELS = 2;

	/**
	 * 音频采样率
	 */
	public static final int AUDIO_SAMPLE_RATE = 44100;

	/**
	 * 音频比特率
	 */
	public static final int AUDIO_BIT_RATE = 128000;

	/**
	 * 默认帧率
	 */
	public static final int FRAME_RATE_DEFAULT = 25;

	/**
	 * 码率10M
	 */
	public static final int BIT_RATE_10M = 10000000;

	/**
	 * 码率7M
	 */
	public static final int BIT_RATE_7M = 7000000;

	/**
	 * 码率5M
	 */
	public static final int BIT_RATE_5M = 5000000;

	/**
	 * 码率2M
	 */
	public static final int BIT_RATE_2M = 2000000;

	/**
	 * 码率1M
	 */
	public static final int BIT_RATE_1M = 1000000;

	/**
	 * 码率500K
	 */
	public static final int BIT_RATE_500K = 500000;

	/**
	 * 像素1080P
	 */
	public final static int PIXELS_1080P = 1920 * 1080;

	/**
	 * 像素720P
	 */
	public final static int PIXELS_720P = 1280 * 720;

	/**
	 * 像素540P
	 */
	public final static int PIXELS_540P = 960 * 540;

	/**
	 * 像素480P
	 */
	public final static int PIXELS_480P = 640 * 480;

	/**
	 * 像素320P
	 */
	public final static int PIXELS_320P = 480 * 320;

	/**
	 * 视频宽
	 */
	public static int videoWidth;

	/**
	 * 视频高
	 */
	public static int videoHeight;

	/**
	 * 帧率
	 */
	public static int frameRate;

	/**
	 * 视频码率
	 */
	public static int videoBitRate;

	/**
	 * 音频采样率
	 */
	public static int audioSampleRate;

	/**
	 * 音频码率
	 */
	public static int audioBitRate;

	/**
	 * 静音
	 */
	public static boolean muted;

	/**
	 * Reset to false by every start. Only configure sets it, and computeVideoSize and
	 * ServerStartThread (through isLandscape) read it.
	 */
	private static boolean landscape;

	/**
	 * 录屏基类
	 */
	private ScreenRecorderBase recorder;

	private Context context;

	public ScreenRecorderManager(Context context) {
		this.context = context;
		// SDK版本大于19使用MediaProjection，否则执行系统命令执行录屏
		if (Build.VERSION.SDK_INT > 19) {
			// SDK 20 and above uses MediaProjection; 19 and below use the root server path.
			recorder = new ProjectionScreenRecorder(context);
		} else {
			recorder = new ServerScreenRecorder(context);
		}
	}

	/**
	 * 从设置中读取录屏的设置，并初始化
	 *
	 * @param context
	 */
	private void applyRecordSettings(Context context) {
		// ScreenCapture and the server threads read these statics, so they must be filled here
		// before recorder.start runs.
		frameRate = FRAME_RATE_DEFAULT;
		audioSampleRate = AUDIO_SAMPLE_RATE;
		audioBitRate = AUDIO_BIT_RATE;
		// 默认即是录音
		muted = !PrefsUtils.getDefaultBoolean("record_audio", true);

		// Preference "record_audio" defaults to true, so muted defaults to false.
		LogUtils.verbose("ScreenRecorderManager", "sMuted:" + muted);

		landscape = false;
		// Quality levels 1 to 4 map to 500K, 1M, 2M and 5M bit rates; the default 2 gives 1M. Any
		// other value leaves videoBitRate at its previous value (0 before any assignment), and
		// computeVideoSize then treats it as the lowest tier.
		switch (PrefsUtils.getDefaultInt("record_video_quality", 2)) {
		case 1:
			videoBitRate = BIT_RATE_500K;
			break;
		case 2:
			videoBitRate = BIT_RATE_1M;
			break;
		case 3:
			videoBitRate = BIT_RATE_2M;
			break;
		case 4:
			videoBitRate = BIT_RATE_5M;
			break;
		}
		int screenWidth = DisplayUtils.getScreenWidth(context);
		int screenHeight = DisplayUtils.getScreenHeight(context);

		// Must run after videoBitRate is set, because the size cap depends on it.
		computeVideoSize(screenWidth, screenHeight);
	}

	/**
	 * 根据码率计算视频窗口大小
	 * 
	 * @param screenWidth
	 * @param screenHeight
	 */
	private static void computeVideoSize(int screenWidth, int screenHeight) {
		// Each bit rate caps the pixel count. Example: a 1920x1080 screen at 5M has 2073600 >
		// 921600 pixels, so it becomes 1280x720. A screen at or below the cap keeps its own size.
		if (videoBitRate == BIT_RATE_5M) {
			if (screenWidth * screenHeight * 1d > PIXELS_720P) {
				screenWidth = 1280;
				screenHeight = 720;
			}
		} else if (videoBitRate == BIT_RATE_2M) {
			if (screenWidth * screenHeight * 1d > PIXELS_540P) {
				screenWidth = 960;
				screenHeight = 540;
			}
		} else if (videoBitRate == BIT_RATE_1M) {
			if (screenWidth * screenHeight * 1d > PIXELS_480P) {
				screenWidth = 640;
				screenHeight = 480;
			}
		} else {
			// Covers 500K and any bit rate not matched above.
			if (screenWidth * screenHeight * 1d > PIXELS_320P) {
				screenWidth = 480;
				screenHeight = 320;
			}
		}

		// At 5M or 2M, the listed device models are forced to 640x480 whatever the tier chose.
		if (videoBitRate == BIT_RATE_5M || videoBitRate == BIT_RATE_2M) {
			// 以下机型在高码率下限制为640x480
			String model = Build.MODEL;
			if ("HUAWEI Y518-T00".equals(model) || "HUAWEI Y511-T00".equals(model) || "SM-T311".equals(model)
					|| "Coolpad 8017-T00".equals(model) || "R827T".equals(model) || "vivo X6D".equals(model)
					|| "Lenovo A3800-d".equals(model) || "Lenovo A808t".equals(model) || "Lenovo A360t".equals(model)
					|| "Lenovo A889".equals(model) || "Lenovo S650".equals(model) || "BF-T16".equals(model)
					|| "KING 7".equals(model)) {
				LogUtils.verbose("ScreenRecorderManager", "OS:" + model);
				screenWidth = 640;
				screenHeight = 480;
			}
		}

		// When not landscape, the longer side becomes videoWidth. Example: 320x480 at 500K is
		// exactly 153600 pixels, so it is not capped and becomes 480 wide by 320 high. In
		// landscape the shorter side is the width instead.
		if (!landscape) {
			if (screenWidth < screenHeight) {
				videoWidth = screenHeight;
				videoHeight = screenWidth;
			} else {
				videoWidth = screenWidth;
				videoHeight = screenHeight;
			}
		} else {
			if (screenWidth > screenHeight) {
				videoWidth = screenHeight;
				videoHeight = screenWidth;
			} else {
				videoWidth = screenWidth;
				videoHeight = screenHeight;
			}
		}
	}

	/**
	 * 开始录屏
	 *
	 * @param outputPath
	 */
	public void start(String outputPath) {
		// Settings are refreshed on every start, before the recorder reads the static fields.
		applyRecordSettings(context);
		recorder.start(outputPath);
	}

	/**
	 * 停止录屏
	 */
	public void stop() {
		recorder.stop();
	}

	public boolean isRecording() {
		return recorder.isRecording();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		recorder.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Recomputes the size from the given dimensions using the current videoBitRate. The next start
	 * resets landscape to false and recomputes the size again.
	 */
	public static void configure(boolean isLandscape, int screenWidth, int screenHeight) {
		landscape = isLandscape;
		computeVideoSize(screenWidth, screenHeight);
	}

	public static boolean isLandscape() {
		return landscape;
	}

}
