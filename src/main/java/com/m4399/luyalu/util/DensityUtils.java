package com.m4399.luyalu.util;

import android.content.Context;

/**
 * 屏幕密度转换工具类
 *
 */
public class DensityUtils {

    /**
     * Rounds to the nearest pixel, so 20dp on a 1.5 density screen gives 30px.
     */
    public static int dipToPx(Context context, float dip) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dip * density + 0.5f);
    }

}
