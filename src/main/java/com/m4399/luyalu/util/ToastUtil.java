package com.m4399.luyalu.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.m4399.luyalu.LYLApplication;

/**
 * Shows one toast at a time on the application context: a new toast cancels the one before it.
 */
public class ToastUtil {

    /**
     * The toast shown last, kept so that it can be cancelled.
     */
    private static Toast toast;

    private static Handler mainHandler;

    public static void showToast(String message) {
        show(message, Toast.LENGTH_SHORT, -1);
    }

    public static void showToast(String message, int duration, int gravity) {
        show(message, duration, gravity);
    }

    /**
     * Cancels the toast that is showing, if any.
     */
    public static void cancelToast() {
        if (isMainThread()) {
            cancelCurrent();
        } else {
            getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    cancelCurrent();
                }
            });
        }
    }

    /**
     * A gravity of -1 keeps the toast's default position. Calls from a worker thread are posted to
     * the main thread, since a toast needs a looper.
     */
    private static void show(final String message, final int duration, final int gravity) {
        if (isMainThread()) {
            showNow(message, duration, gravity);
        } else {
            getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    showNow(message, duration, gravity);
                }
            });
        }
    }

    private static void showNow(String message, int duration, int gravity) {
        Context context = LYLApplication.getAppContext();
        // Nothing can be shown before the Application has been created.
        if (context == null) {
            return;
        }
        cancelCurrent();
        toast = Toast.makeText(context, message, duration);
        if (gravity != -1) {
            toast.setGravity(gravity, 0, 0);
        }
        toast.show();
    }

    private static void cancelCurrent() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    private static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    private static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }
}
