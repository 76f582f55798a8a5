/*
 * Saves the record-audio switch and reports the change to analytics. While a recording is in
 * progress, the change is refused with a toast and the box is flipped back, so the shown state
 * again matches the unchanged preference.
 */
package com.m4399.luyalu.ui.setting;

import android.widget.CompoundButton;

import com.m4399.luyalu.service.RecorderService;
import com.m4399.luyalu.util.PrefsUtils;
import com.m4399.luyalu.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

class AudioToggleListener implements CompoundButton.OnCheckedChangeListener {

    final SettingActivity activity;

    AudioToggleListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {
        if (RecorderService.recording) {
            ToastUtil.showToast("视频录制中，无法修改");
            buttonView.setChecked(!isChecked);
        } else {
            PrefsUtils.putDefaultBoolean("record_audio", isChecked);
            Map<String, String> map = new HashMap<>();
            if (isChecked) {
                // The event map records the new state under record_audio as 开 or 关, meaning on or
                // off.
                map.put("record_audio", "开");
            } else {
                map.put("record_audio", "关");
            }
            MobclickAgent.onEvent(activity, "setting_video_record_audio", map);
        }
    }
}
