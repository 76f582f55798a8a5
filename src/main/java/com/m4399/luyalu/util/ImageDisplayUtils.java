/*
 * Loads images into ImageViews through the Universal Image Loader singleton, picking one of four
 * prebuilt option sets by a caching mode. Each set differs only in memory and disk caching; every
 * one honours EXIF rotation, shows transparency on failure and decodes to RGB_565. displayImage
 * clears the view and then loads with disk-only caching.
 */
package com.m4399.luyalu.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 显示图片工具类
 *
 */
public class ImageDisplayUtils {

    /**只在磁盘中缓存图片,不在内存中缓存图片,节省内存*/
    public static final int MODE_DISK = 0;
    /**不缓存图片*/
    public static final int MODE_NO_CACHE = 1;
    /**只在内存中缓存图片,消耗内存*/
    public static final int MODE_MEMORY = 2;
    /**在内存和磁盘中都缓存图片,消耗内存*/
    public static final int MODE_MEMORY_DISK = 3;

    /**
     * Disk-only caching, chosen by MODE_DISK and used by displayImage. RGB_565 stores two bytes
     * per pixel instead of four for ARGB_8888, halving bitmap memory at the cost of alpha.
     */
    public static DisplayImageOptions OPTIONS_DISK
            = new DisplayImageOptions.Builder()
            .cacheInMemory(false)
            .cacheOnDisk(true)
            .considerExifParams(true)// 按EXIF信息中的旋转信息显示图片
            .showImageOnFail(android.R.color.transparent)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    /**不在内存和磁盘中缓存图片*/
    public static DisplayImageOptions OPTIONS_NO_CACHE
            = new DisplayImageOptions.Builder()
            .cacheInMemory(false)
            .cacheOnDisk(false)
            .considerExifParams(true)
            .showImageOnFail(android.R.color.transparent)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    /**
     * Caches in both memory and disk, chosen by MODE_MEMORY_DISK.
     */
    public static DisplayImageOptions OPTIONS_MEMORY_DISK
            = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .showImageOnFail(android.R.color.transparent)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    /**
     * Caches only in memory, chosen by MODE_MEMORY.
     */
    public static DisplayImageOptions OPTIONS_MEMORY
            = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(false)
            .considerExifParams(true)
            .showImageOnFail(android.R.color.transparent)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    /**
     * Maps a MODE_ constant to its option set; a value outside 0 to 3 matches no case and the view
     * is left unchanged.
     */
    public static void displayImageWithMode(String url, ImageView imageView, int mode){
        switch (mode) {
            case MODE_DISK:
                ImageLoader.getInstance().displayImage(url, imageView, OPTIONS_DISK);
                break;
            case MODE_NO_CACHE:
                ImageLoader.getInstance().displayImage(url, imageView, OPTIONS_NO_CACHE);
                break;
            case MODE_MEMORY:
                ImageLoader.getInstance().displayImage(url, imageView, OPTIONS_MEMORY);
                break;
            case MODE_MEMORY_DISK:
                ImageLoader.getInstance().displayImage(url, imageView, OPTIONS_MEMORY_DISK);
                break;
        }
    }

    /**
     * Same as displayImageResetFirst with resetFirst true.
     */
    public static void displayImage(String url, ImageView imageView) {
        displayImageResetFirst(url, imageView, true);
    }

    public static void displayImageResetFirst(String url, ImageView imageView, boolean resetFirst) {
        if(resetFirst) {
            // Clearing first keeps a reused view from showing its previous picture while the new
            // one loads.
            imageView.setImageResource(android.R.color.transparent);
        }
        // The mode is fixed to disk-only caching.
        displayImageWithMode(url, imageView, MODE_DISK);
    }
}
