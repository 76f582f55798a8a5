package com.m4399.luyalu.util;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * 存储卡工具类
 *
 */
public class StorageUtil {

    private static final String VIDEO_DIR = "/luyalu/";

    /**
     * The recordings folder on external storage, ending with "/" so that a file name can be
     * appended. It is created if missing. Returns null when the storage is not mounted or the
     * folder cannot be made.
     */
    public static String getVideoPath() {
        if (!isExternalStorageMounted()) {
            return null;
        }
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + VIDEO_DIR;
        File dir = new File(path);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        return path;
    }

    /**
     * Free bytes on external storage that the app can use; 0 when it is not mounted or cannot be
     * read.
     */
    @SuppressWarnings("deprecation")
    public static long getAvailableStorageSize() {
        if (!isExternalStorageMounted()) {
            return 0;
        }
        try {
            StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                return statFs.getAvailableBytes();
            }
            // Widened before multiplying, since the int product overflows past 2 GB.
            return (long) statFs.getAvailableBlocks() * statFs.getBlockSize();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return 0;
        }
    }

    private static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

}
