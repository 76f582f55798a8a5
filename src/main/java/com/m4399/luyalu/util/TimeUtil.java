package com.m4399.luyalu.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化工具类
 *
 */
public class TimeUtil {

    /**
     * Date and time in the default time zone, e.g. "2016-05-24 16:59".
     */
    public static String formatDate(long ms) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        return format.format(new Date(ms));
    }

    /**
     * "mm:ss", or "HH:mm:ss" from one hour on. Partial seconds are dropped and a negative value
     * counts as 0, so 0 gives "00:00" and 3725000 gives "01:02:05".
     */
    public static String formatDuration(long ms) {
        long totalSeconds = ms > 0 ? ms / 1000 : 0;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

}
