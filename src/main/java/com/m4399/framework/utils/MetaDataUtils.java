/*
 * Reads typed values from the application's manifest meta-data. The first call fetches the
 * ApplicationInfo with the meta-data flag and keeps it in a static field, so later calls reuse it.
 * Any failure during lookup or reading makes the result null.
 */
package com.m4399.framework.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.m4399.framework.BaseApplication;

/**
 * 获取MetaData帮助类
 *
 */
public class MetaDataUtils {

    /**
     * Picks which Bundle getter reads the key, and so the boxed type of the returned object.
     */
    public static enum MetaDataType{
        BOOLEAN,
        INTEGER,
        STRING,
        LONG,
        FLOAT
    }
    /**
     * Set on the first successful lookup; nothing in this class resets it.
     */
    private static ApplicationInfo applicationInfo;

    /**
     * For a missing key the Bundle getters give false, 0 or null. If the package has no meta-data,
     * the NullPointerException is caught and null is returned.
     */
    public static Object getMetaData(String metaKey,MetaDataType dataType){
        Object metaData = null;
        try {
            if(applicationInfo==null){
                applicationInfo = BaseApplication.getInstance().getPackageManager()
                        .getApplicationInfo(BaseApplication.getInstance().getPackageName(), PackageManager.GET_META_DATA);
            }

            switch (dataType){
                case BOOLEAN:
                    metaData = applicationInfo.metaData.getBoolean(metaKey);
                    break;
                case INTEGER:
                    metaData = applicationInfo.metaData.getInt(metaKey);
                    break;
                case LONG:
                    metaData = applicationInfo.metaData.getLong(metaKey);
                    break;
                case STRING:
                    metaData = applicationInfo.metaData.getString(metaKey);
                    break;
                case FLOAT:
                    metaData = applicationInfo.metaData.getFloat(metaKey);
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return metaData;
    }
}
