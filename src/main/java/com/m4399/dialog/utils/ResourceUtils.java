package com.m4399.dialog.utils;

import android.content.Context;

/**
 * 资源辅助类
 */

public class ResourceUtils {
    /**
     * 获取资源id
     *
     * @param context 上下文
     * @param name    资源名称
     * @param type    资源类型
     * @return 资源id
     */
    public static int getIdentifier(Context context, String name, String type) {
        // Returns 0 without a context or resources. That is the same value getIdentifier gives for
        // a name it cannot find.
        if (context == null || context.getResources() == null) return 0;
        String packageName = context.getPackageName();
        return context.getResources().getIdentifier(name, type, packageName);
    }
}
