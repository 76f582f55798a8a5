package com.m4399.luyalu.util;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.m4399.luyalu.LYLApplication;

/**
 * Float window permission on the two ROM families that have a switch of their own: type A
 * (Xiaomi, "显示悬浮窗" in the app's settings) and type B (Huawei, "悬浮窗" in 权限管理).
 */
public class PermissionUtils {

    private static final String TAG = "PermissionUtils";

    /**
     * AppOpsManager.OP_SYSTEM_ALERT_WINDOW, a hidden constant.
     */
    private static final int OP_SYSTEM_ALERT_WINDOW = 24;

    /**
     * SettingActivity re-checks the permission when this request code returns.
     */
    public static final int REQUEST_CODE = 1;

    /**
     * Read on every call, so a changed Build.MANUFACTURER is seen at once.
     */
    public static boolean isRomTypeA() {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isRomTypeB() {
        return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean needsPermissionCheck() {
        return isRomTypeA() || isRomTypeB();
    }

    /**
     * The app-ops check exists from KitKat on.
     */
    public static boolean canCheckAlertWindow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * Asks app-ops whether this app may show system alert windows. Below KitKat there is no such
     * check, so it counts as granted. A failed call (including the SecurityException checkOp
     * throws for an errored op) counts as not granted.
     */
    public static boolean isAlertWindowGranted() {
        if (!canCheckAlertWindow()) {
            return true;
        }
        Context context = LYLApplication.getAppContext();
        Object manager = context.getSystemService(Context.APP_OPS_SERVICE);
        if (manager == null) {
            return false;
        }
        Object result = ReflectUtils.invokeMethod(manager, "checkOp",
                new Class[]{int.class, int.class, String.class},
                OP_SYSTEM_ALERT_WINDOW, context.getApplicationInfo().uid, context.getPackageName());
        LogUtils.verbose(TAG, "checkOp result:" + result);
        return result instanceof Integer && (Integer) result == AppOpsManager.MODE_ALLOWED;
    }

    public static boolean isOverlayPermissionNeeded() {
        return isRomTypeA() && !isAlertWindowGranted();
    }

    public static boolean isFloatWindowPermissionNeeded() {
        return isRomTypeB() && !isAlertWindowGranted();
    }

    public static void requestOverlayPermission(Activity activity) {
        openRomTypeASettings(activity);
    }

    public static void requestFloatWindowPermission(Activity activity) {
        openRomTypeBSettings(activity);
    }

    /**
     * Opens type A's permission editor for this app.
     */
    public static void openRomTypeASettings(Activity activity) {
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        intent.putExtra("extra_pkgname", activity.getPackageName());
        startSettings(activity, intent);
    }

    /**
     * Opens type B's float window manager.
     */
    public static void openRomTypeBSettings(Activity activity) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.huawei.systemmanager",
                "com.huawei.systemmanager.addviewmonitor.AddViewMonitorActivity"));
        startSettings(activity, intent);
    }

    /**
     * Starts the screen for REQUEST_CODE, or the app's details screen when it does not resolve.
     */
    private static void startSettings(Activity activity, Intent intent) {
        if (activity.getPackageManager().resolveActivity(intent, 0) == null) {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + activity.getPackageName()));
        }
        try {
            activity.startActivityForResult(intent, REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            LogUtils.info(TAG, "no settings screen to open");
        }
    }

}
