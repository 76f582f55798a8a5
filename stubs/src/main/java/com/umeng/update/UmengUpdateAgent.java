/*
 * Stand-in for the Umeng update SDK (not served by any registry): a plain update checker written
 * from the app's calls.
 *
 * The server address is the Java system property "umeng.update.url"; unset or empty means no
 * server. A check GETs that address on a worker thread and expects a JSON object:
 *
 *   {"version_name": "1.0.3", "version_code": 15,
 *    "path": "http://example.com/app.apk", "update_log": "..."}
 *
 * version_code and path are required; version_name and update_log default to "".
 * The server's version_code is compared with the app's own versionCode and the update listener
 * (if set) is told on the main thread:
 *   0  the server's version is newer (with an UpdateResponse)
 *   1  no newer version
 *   2  skipped: only-Wi-Fi is on (the default) and the active network is not connected Wi-Fi
 *   3  no answer: no server set, connection or HTTP error, bad JSON
 * When a newer version is found and auto popup is on (the default), or the check came from
 * forceUpdate, a dialog offers "立即更新", which downloads the file at path into the cache dir
 * (named after the URL's last path segment) and reports to the download listener (if set).
 */
package com.umeng.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class UmengUpdateAgent {

    private static final String URL_PROPERTY = "umeng.update.url";
    private static final int TIMEOUT_MS = 5000;

    private static final int STATUS_UPDATE = 0;
    private static final int STATUS_NO_UPDATE = 1;
    private static final int STATUS_NO_WIFI = 2;
    private static final int STATUS_NO_ANSWER = 3;

    private static UmengUpdateListener updateListener;
    private static UmengDownloadListener downloadListener;
    private static boolean updateAutoPopup = true;
    private static boolean updateOnlyWifi = true;

    public static void setUpdateListener(UmengUpdateListener listener) {
        updateListener = listener;
    }

    public static void setDownloadListener(UmengDownloadListener listener) {
        downloadListener = listener;
    }

    public static void setUpdateAutoPopup(boolean autoPopup) {
        updateAutoPopup = autoPopup;
    }

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
        updateOnlyWifi = onlyWifi;
    }

    /** Checks for an update, on Wi-Fi only unless setUpdateOnlyWifi(false) was called. */
    public static void update(Context context) {
        if (updateOnlyWifi && !isWifiConnected(context)) {
            reportStatus(STATUS_NO_WIFI, null, context, false);
            return;
        }
        check(context, updateAutoPopup);
    }

    /** Checks on any network and always shows the dialog when an update is found. */
    public static void forceUpdate(Context context) {
        check(context, true);
    }

    private static void check(final Context context, final boolean popup) {
        final String address = System.getProperty(URL_PROPERTY);
        if (address == null || address.trim().length() == 0) {
            reportStatus(STATUS_NO_ANSWER, null, context, false);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                int status;
                UpdateResponse response = null;
                try {
                    response = fetch(address.trim());
                    int ownVersion = context.getPackageManager()
                            .getPackageInfo(context.getPackageName(), 0).versionCode;
                    status = response.versionCode > ownVersion ? STATUS_UPDATE : STATUS_NO_UPDATE;
                } catch (Exception e) {
                    status = STATUS_NO_ANSWER;
                }
                reportStatus(status, status == STATUS_UPDATE ? response : null, context, popup);
            }
        }, "UmengUpdateCheck").start();
    }

    private static UpdateResponse fetch(String address) throws Exception {
        URLConnection conn = open(address);
        try {
            JSONObject json = new JSONObject(new String(readAll(conn.getInputStream()), "UTF-8"));
            return new UpdateResponse(json.optString("version_name", ""),
                    json.getInt("version_code"),
                    json.getString("path"),
                    json.optString("update_log", ""));
        } finally {
            close(conn);
        }
    }

    /** Delivers the result on the main thread, then shows the dialog if asked to. */
    private static void reportStatus(final int status, final UpdateResponse response,
                                     final Context context, final boolean popup) {
        onMainThread(new Runnable() {
            @Override
            public void run() {
                UmengUpdateListener listener = updateListener;
                if (listener != null) {
                    listener.onUpdateReturned(status, response);
                }
                if (status == STATUS_UPDATE && popup) {
                    showDialog(context, response);
                }
            }
        });
    }

    private static void showDialog(final Context context, final UpdateResponse response) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle("发现新版本 " + response.versionName)
                .setMessage(response.updateLog)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download(context, response.path);
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }

    private static void download(final Context context, final String address) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                onMainThread(new Runnable() {
                    @Override
                    public void run() {
                        UmengDownloadListener listener = downloadListener;
                        if (listener != null) {
                            listener.onDownloadStart();
                        }
                    }
                });
                File file = null;
                int result;
                try {
                    file = new File(context.getCacheDir(), fileName(address));
                    URLConnection conn = open(address);
                    try {
                        copy(conn.getInputStream(), new FileOutputStream(file));
                    } finally {
                        close(conn);
                    }
                    result = UmengDownloadListener.RESULT_SUCCESS;
                } catch (Exception e) {
                    result = UmengDownloadListener.RESULT_FAILED;
                }
                final int endResult = result;
                final String path = file != null && file.exists() ? file.getAbsolutePath() : null;
                onMainThread(new Runnable() {
                    @Override
                    public void run() {
                        UmengDownloadListener listener = downloadListener;
                        if (listener != null) {
                            listener.onDownloadEnd(endResult, path);
                        }
                    }
                });
            }
        }, "UmengUpdateDownload").start();
    }

    private static void onMainThread(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    private static String fileName(String address) throws IOException {
        String path = new URL(address).getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        return name.length() > 0 ? name : "update.apk";
    }

    /** Opens the address with short timeouts; an HTTP status other than 200 is an error. */
    private static URLConnection open(String address) throws IOException {
        URLConnection conn = new URL(address).openConnection();
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        if (conn instanceof HttpURLConnection) {
            HttpURLConnection http = (HttpURLConnection) conn;
            http.setRequestMethod("GET");
            int code = http.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                http.disconnect();
                throw new IOException("HTTP " + code + " from " + address);
            }
        }
        return conn;
    }

    private static void close(URLConnection conn) {
        if (conn instanceof HttpURLConnection) {
            ((HttpURLConnection) conn).disconnect();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(in, out);
        return out.toByteArray();
    }

    /** Copies in to out and closes both. */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            try {
                out.close();
            } finally {
                in.close();
            }
        }
    }

    private static boolean isWifiConnected(Context context) {
        try {
            ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            return info != null && info.isConnected()
                    && info.getType() == ConnectivityManager.TYPE_WIFI;
        } catch (SecurityException e) {
            // No ACCESS_NETWORK_STATE permission: treat as not on Wi-Fi.
            return false;
        }
    }
}
