/*
 * Declares the download module's settings as ConfigKey constants. Each one carries a preference
 * key string, the ConfigValueType of its stored value, and the default used when nothing is
 * stored. The three getters return exactly what the constructor was given.
 */
package com.m4399.download;

import com.m4399.framework.config.ConfigKey;
import com.m4399.framework.config.ConfigValueType;

/**
 * 下载模块所用到的配置
 */
public enum DownloadConfigKey implements ConfigKey {
    /**
     * 是否开启wifi下载
     */
    IS_WIFI_DOWNLOAD("pref.wifi.download", ConfigValueType.Boolean, true),

    /**
     * 设置安装文件包安装位置
     */
    ROOT_INSTALL_LOCATION_INDEX("pref.install.location.index", ConfigValueType.Integer, 2),

    /**
     * 安装完成后删除安装文件
     */
    IS_PACKAGE_AUTOCLEAR("pref.package.autoclear", ConfigValueType.Boolean, true),

    /**
     * 是否开启ROOT权限安装
     */
    IS_OPEN_ROOT_INSTALL("prfe.settings.install.slient", ConfigValueType.Boolean, false);

    private String key;
    private ConfigValueType valueType;
    /**
     * The default is boxed so that it can hold any value type, and it has to match valueType. For
     * example, IS_WIFI_DOWNLOAD uses Boolean true and ROOT_INSTALL_LOCATION_INDEX uses Integer 2.
     */
    private Object defaultValue;

    DownloadConfigKey(String key, ConfigValueType valueType, Object defaultValue) {
        this.key = key;
        this.valueType = valueType;
        this.defaultValue = defaultValue;
    }

    @Override
    public ConfigValueType getValueType() {
        return valueType;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public Object getDefaultValue() {
        return defaultValue;
    }
}
