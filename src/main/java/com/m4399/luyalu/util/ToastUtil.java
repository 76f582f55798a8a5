package com.m4399.luyalu.util;

import android.content.Context;
import android.widget.Toast;

import com.m4399.luyalu.LYLApplication;

/**
 * Shows one toast at a time on the application context: a new toast cancels the one before it.
 * Call it on the main thread.
 */
public class ToastUtil {

    /**
     * The toast shown last, kept so that it can be cancelled.
     */
    private static Toast toast;

    public static void showToast(String message) {
        showToast(message, Toast.LENGTH_SHORT, -1);
    }

    /**
     * A gravity of -1 keeps the toast's default position.
     */
    public static void showToast(String message, int duration, int gravity) {
        Context context = LYLApplication.getAppContext();
        // Nothing can be shown before the Application has been created.
        if (context == null) {
            return;
        }
        cancelToast();
        toast = Toast.makeText(context, message, duration);
        if (gravity != -1) {
            toast.setGravity(gravity, 0, 0);
        }
        toast.show();
    }

    /**
     * Cancels the toast that is showing, if any.
     */
    public static void cancelToast() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
