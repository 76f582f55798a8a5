/*
 * Declares framework-wide settings as ConfigKey constants, each with a preference key, a
 * ConfigValueType and a default. Several defaults are computed while the enum class initialises.
 * HTTP_ENVIRONMENT and SETTING_LEAKCANARY_TOGGLE read
 * BaseApplication.getInstance().getStartupConfig(), and the device entries call DeviceInfo.
 * Because of this, the first use of any constant must come after BaseApplication.onCreate has set
 * the instance; otherwise the call on a null instance makes class initialisation fail. Once
 * computed, these defaults stay fixed for the life of the process.
 */
package com.m4399.framework.config;

import com.m4399.framework.BaseApplication;
import com.m4399.framework.utils.DeviceInfo;

/**
 * 框架中的配置
 */
public enum SysConfigKey implements ConfigKey {
    /**
     * 设置存储路径，优先存储在internal 还是 external
     */
    STORAGE_PRIORITY("pref.key.storage.priority", ConfigValueType.Integer, 0),

    /**
     * 设置http环境
     */
    HTTP_ENVIRONMENT("pref.key.http.environment", ConfigValueType.String,
            BaseApplication.getInstance().getStartupConfig().getHttpEnvironment()),

    /**
     * 是否开启内存泄露监控
     */
    SETTING_LEAKCANARY_TOGGLE("prfe.serting.setting_leakcanary_toggle", ConfigValueType.Boolean,
            BaseApplication.getInstance().getStartupConfig().isLeakCanaryEnabled()),

    /**
     * 全局https
     */
    SETTING_HTTPS_TOGGLE("prfe.serting.setting_https_toggle", ConfigValueType.Boolean, false),

    /**
     * 设备名称
     */
    DEVICE_NAME("pref.device.name", ConfigValueType.String, DeviceInfo.getDeviceName()),
    /**
     * Like the neighbouring device entries, its default comes from DeviceInfo.getUniqueId() at the
     * time the class initialises.
     */
    UNIQUEID("pref.uniqueid", ConfigValueType.String, DeviceInfo.getUniqueId()),
    /**
     * 设备 --> MAC 地址
     */
    MAC_ADDRESS("pref.mac", ConfigValueType.String, DeviceInfo.getMacAddress()),
    /**
     * 设备 --> 设备ID
     */
    ANDROID_ID("pref.android_id", ConfigValueType.String, DeviceInfo.getAndroidId()),
    /**
     * 设备标识
     */
    APP_UDID("pref.app.udid", ConfigValueType.String, ""),

    /**
     * 是否为预览模式
     */
    IS_PREVIEW_MODE("pref.key.http.preview_model", ConfigValueType.Boolean, false),
    /**
     * http引发的错误
     */
    HTTP_ERROR_HEADER("pref.key.http.error.header", ConfigValueType.String, ""),
    /**
     * http请求的配置
     */
    HTTP_THRESHOLD_CONFIG("pref.key.http.threshold.config", ConfigValueType.String, ""),
    /**
     * 模拟器判断结果
     */
    DEVICE_IS_EMULATOR("pref.device.is.emulator", ConfigValueType.String, ""),
    /**
     * 是否上报错误日志
     */
    IS_REPORT_ERROR_LOG("prfe.my.report.error.log", ConfigValueType.Boolean, true),


    /**
     * GPU 版本
     */
    GPU_VERSION("pref.gpu.version", ConfigValueType.Integer, 0),
    /**
     * GPU 类型
     */
    GPU_TYPE("pref.gpu.type", ConfigValueType.Integer, 0),
    /**
     * 打开app流量
     */
    TRAFFIC_OPEN_APP("pref.traffic.open.app", ConfigValueType.Long, 0L),
    /**
     * 加载推荐流量
     */
    TRAFFIC_LOAD_RECOMMEND("pref.traffic.load.recommend", ConfigValueType.Long, 0L),
    /**
     * 点击按钮码开流量
     */
    TRAFFIC_BTN_START("pref.traffic.btn.start", ConfigValueType.Long, 0L),
    /**
     * 点击按钮码关闭流量
     */
    TRAFFIC_BTN_STOP("pref.traffic.btn.stop", ConfigValueType.Long, 0L),


    /**
     * The four auth entries are String-typed and use a constant default rather than a computed
     * one.
     */
    AUTH_LOGIN_TOKEN("pref.auth.login.token", ConfigValueType.String, ""),
    AUTH_LOGIN_CODE("pref.auth.login.code", ConfigValueType.String, ""),
    AUTH_USER_ID("pref.auth.user.id", ConfigValueType.String, ""),
    AUTH_PAUTH("pref.auth.user.pauth", ConfigValueType.String, ""),

    /**
     * 推送-是否开启个推
     */
    IS_OPEN_PUSH_GETUI("pref.push.open.getui", ConfigValueType.Boolean, true),
    /**
     * 推送-是否开启小米推送
     */
    IS_OPEN_PUSH_XIAOMI("pref.push.open.xiaomi", ConfigValueType.Boolean, true),
    /**
     * 推送-是否开启四三九九推送
     */
    IS_OPEN_PUSH_4399("pref.push.open.m4399", ConfigValueType.Boolean, true),

    /**
     * These follow the same pattern: String values with a constant default.
     */
    GETUI_PUSH_ID("pref.getui.pushid", ConfigValueType.String, ""),
    XIAOMI_PUSH_ID("pref.xiaomi.pushid", ConfigValueType.String, ""),
    GETUI_BIND_PUSH_UID("pref.getui.bind_pushid_uid", ConfigValueType.String, ""),
    /**
     * 是否仅用wifi加载图片
     */
    IS_WIFI_LOAD_IMAGE("pref.wifi.load.image", ConfigValueType.Boolean, false),
    /**
     * The lone semicolon ends the constant list, which lets every constant above keep its trailing
     * comma.
     */
    ;
    private String key;
    private ConfigValueType valueType;
    /**
     * The boxed default has to match valueType. GPU_TYPE uses Integer 0 because PPKModel casts its
     * value to Integer, and the TRAFFIC_ entries use Long 0L to match ConfigValueType.Long.
     */
    private Object defaultValue;

    /**
     * Runs once for each constant in declaration order while the class initialises, so a default
     * that throws stops the whole enum from loading.
     */
    SysConfigKey(String key, ConfigValueType valueType, Object defaultValue) {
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
        // Changing a key string here would make the setting be looked up under a different name.
        return key;
    }

    @Override
    public Object getDefaultValue() {
        return defaultValue;
    }
}
