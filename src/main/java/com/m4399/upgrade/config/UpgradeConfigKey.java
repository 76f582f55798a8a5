/*
 * Config keys for upgrade reminders. Each pairs a stored preference key with its value type and
 * default, which are read through the ConfigKey interface.
 */
package com.m4399.upgrade.config;

import com.m4399.framework.config.ConfigKey;
import com.m4399.framework.config.ConfigValueType;

/**
 * App升级使用的key，只是做一个简单的使用
 *
 */
public enum UpgradeConfigKey implements ConfigKey {

    NEW_PLUGIN_VERSION_CODE("pref.plugin.current.version.code", ConfigValueType.Integer, 0),
    NO_REMIND_UPGRADE_VERSION("pref.no.remind.plugin.upgrade.version", ConfigValueType.Integer, 0),
    /**
     * 0L makes the default box as Long to match ConfigValueType.Long; a plain 0 would box as
     * Integer.
     */
    NO_REMIND_TODAY_UPGRADE("pref.no.remind.plugin.today.upgrade", ConfigValueType.Long, 0L),
    ;
    /**
     * 存储使用的key
     */
    private String key;
    /**
     * 取值方式
     */
    private ConfigValueType valueType;
    /**
     * 默认值
     */
    private Object defaultValue;

    UpgradeConfigKey(String key,ConfigValueType valueType,Object defaultValue){
        this.key = key;
        this.valueType = valueType;
        this.defaultValue = defaultValue;
    }

    /**
     * Scans the constants linearly for the matching storage string. It returns null for an unknown
     * key, and also for null, since equals(null) is false.
     */
    public static UpgradeConfigKey keyOf(String key) {
        for (UpgradeConfigKey constantKey : UpgradeConfigKey.values()) {
            if (constantKey.key.equals(key)) {
                return constantKey;
            }
        }
        return null;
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
