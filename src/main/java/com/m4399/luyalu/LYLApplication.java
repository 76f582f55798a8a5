/*
 * Serves as the process-wide application object. On creation it keeps the application context in a
 * static field, which getAppContext hands to callers, and sets up the ImageLoader singleton once
 * with an LIFO queue, MD5-named disk cache files and a 100 MB disk cache cap.
 */
package com.m4399.luyalu;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class LYLApplication extends Application {

	private static Context appContext;

	@Override
	public void onCreate() {
		super.onCreate();
		// Stored before initImageLoader runs, because the configuration builder reads this static
		// field.
		appContext = getApplicationContext();

		initImageLoader();

	}

	public static Context getAppContext() {
		return appContext;
	}

	private void initImageLoader() {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(appContext).threadPriority(Thread.NORM_PRIORITY-2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCacheSize(100*1024*1024)//100m
				.tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs()
				.build();

		ImageLoader.getInstance().init(config);
	}
}
