package com.m4399.luyalu.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.m4399.luyalu.LYLApplication;

import java.util.List;

/**
 * 应用信息工具类
 *
 */
public class AppUtils {

    /**
     * Default-prefs key set once the first launch has been seen.
     */
    private static final String KEY_LAUNCHED = "app_launched";

    /**
     * True only on the first call ever: the launch is recorded at once, so every later call
     * returns false.
     */
    public static boolean isFirstLaunch() {
        if (PrefsUtils.getDefaultBoolean(KEY_LAUNCHED, false)) {
            return false;
        }
        PrefsUtils.putDefaultBoolean(KEY_LAUNCHED, true);
        return true;
    }

    /**
     * The manifest's versionName, or "" when it cannot be read.
     */
    public static String getVersionName() {
        Context context = LYLApplication.getAppContext();
        try {
            String versionName = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Whether some activity can handle the intent, so that startActivity will not throw.
     */
    public static boolean isIntentAvailable(Context context, Intent intent) {
        List<ResolveInfo> list = context.getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list != null && !list.isEmpty();
    }

}
