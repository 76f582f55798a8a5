/*
 * Starts an app download through the system DownloadManager, falling back to the app market page
 * when no URL is stored or no download directory is available. If enqueueing throws, the URL is
 * handed to any activity that can view it instead.
 */
package com.m4399.luyalu.util;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

/**
 * 下载工具类
 *
 */
public class DownloadUtils {

    /**
     * getDefaultString returns an empty string when the key was never saved, which sends the user
     * to the market.
     */
    public static void startUpdateDownload(Context context) {
        String downloadUrl = PrefsUtils.getDefaultString("youpai_download_url");
        if (!TextUtils.isEmpty(downloadUrl)) {
            startDownload(context, downloadUrl);
        } else {
            openMarket(context);
        }
    }

    /**
     * Saves the file under the public Downloads folder with a name taken from the URL's last path
     * segment, and shows a notification during and after the download.
     */
    public static void startDownload(Context context, String url) {
        // 获取下载服务
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // 创建下载请求
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // 判断是否成功获取到了下载目录，如果没有获取到则跳转到应用市场
        File downloadDir = getDownloadDir();
        // The directory is checked here only to confirm external storage is usable; the request
        // then names its own destination.
        if (downloadDir != null) {
            String fileName;
            // The name is a slash and the last path segment, without the query, so
            // ".../app.apk?v=2" gives "/app.apk".
            fileName = "/" + Uri.parse(url).getLastPathSegment();
            // 设置下载路径到系统的Download目录
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
            // 设置通知在下载过程中和完成的时候可见
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            // 加入下载队列，失败时交给其他应用打开链接
            try {
                // On failure the URL is opened with ACTION_VIEW so another app, such as a browser,
                // can fetch it.
                manager.enqueue(request);
                ToastUtil.showToast("开始下载...");
            } catch (Exception e) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                context.startActivity(intent);
            }
        } else {
            openMarket(context);
        }
    }

    public static void openMarket(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.m4399.youpai"));
        // NEW_TASK lets this be started from a context that is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Wrapping the intent in a chooser shows a picker when more than one app can open the
        // market link.
        context.startActivity(Intent.createChooser(intent, ""));
    }

    /**
     * Returns the public Downloads directory, creating it if absent, or null when external storage
     * is not mounted or the folder cannot be made.
     */
    public static File getDownloadDir() {
        // 判断外部存储是否可用
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            // 如果可用判断目录是否存在
            boolean dirExists = true;
            if (!dir.exists()) {
                // mkdirs returns false when creation fails, which makes the method return null.
                dirExists = dir.mkdirs();
            }
            // 如果目录不存在且创建失败，返回null
            if (!dirExists) {
                return null;
            }
            return dir;
        } else {
            return null;
        }
    }
}
