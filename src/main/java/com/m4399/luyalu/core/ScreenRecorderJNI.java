package com.m4399.luyalu.core;

/**
 * jni调用命令
 * 
 */
public class ScreenRecorderJNI {
	/**
	 * 结果：成功
	 */
	public static final int RESULT_OK = 0;

	/**
	 * 失败
	 */
	public static final int RESULT_ERROR = -1;

	/**
	 * Init failure code. Callers handle it apart from RESULT_ERROR, for example by copying and
	 * restarting the server instead of deleting it.
	 */
	public static final int RESULT_INIT_ERROR = -2;

	/**
	 * 版本1
	 */
	public static final int VERSION_ONE = 1;

	/**
	 * 初始化
	 * @param isLandScape
	 * @param bitRate
	 * @param frameRate
	 * @param isMuted
	 * @param width
	 * @param height
	 * @return int
	 */
	public static native int init(boolean isLandScape, int bitRate, float frameRate, boolean isMuted, int width,
                                  int height);

	/**
	 * 开始
	 * @param outputFilePath
	 * @param isLandscape
	 * @return int
	 */
	public static native int start(String outputFilePath, boolean isLandscape);

	/**
	 * 停止
	 * @return int
	 */
	public static native int stop();

	/**
	 * 退出
	 * @return int
	 */
	public static native int exitServer();

	/**
	 * 旋转方向改变
	 * @return int
	 */
	public static native int onOrientationChange();

	/**
	 * 获取版本号
	 * @return int
	 */
	public static native int getVersionCode();

	static {
		// Runs on the first use of the class, so a missing library makes every native call here
		// fail.
		System.loadLibrary("sr_jni");
	}
}
