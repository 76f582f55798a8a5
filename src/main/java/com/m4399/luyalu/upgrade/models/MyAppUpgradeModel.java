/*
 * Upgrade model that adds an optional intro text to the parent's parsing and replaces the parsed
 * app name with a fixed one.
 */
package com.m4399.luyalu.upgrade.models;

import com.m4399.framework.utils.JsonUtils;
import com.m4399.upgrade.models.AppUpgradeModel;

import org.json.JSONObject;

public class MyAppUpgradeModel extends AppUpgradeModel {
    private String intro;// 版本更新的相关信息

    public MyAppUpgradeModel(String jsonStr) {
        super(jsonStr);
    }

    @Override
    public void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        // intro stays null when the JSON has no such field.
        if (jsonObject.has("intro")) {
            this.intro = JsonUtils.getString("intro", jsonObject);
        }
        appName = "录丫录";
    }

    public String getIntro() {
        return intro;
    }
}
