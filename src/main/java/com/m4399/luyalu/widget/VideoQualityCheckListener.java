/*
 * Reacts to a new choice in the quality dialog's radio group. It maps the checked button to a
 * level from 1 to 4 and its label, and saves the level under the preference key the dialog reads
 * at start. It then tells the dialog's listener, logs the label as an analytics parameter and
 * closes the dialog.
 */
package com.m4399.luyalu.widget;

import android.widget.RadioGroup;

import com.m4399.luyalu.R;
import com.m4399.luyalu.util.PrefsUtils;
import com.umeng.analytics.MobclickAgent;

class VideoQualityCheckListener implements RadioGroup.OnCheckedChangeListener {
    final VideoQualityDialog dialog;

    VideoQualityCheckListener(VideoQualityDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_quality_level_1:
                dialog.quality = 1;
                dialog.qualityText = dialog.getContext().getString(R.string.video_quality_level_1);
                break;
            case R.id.rb_quality_level_2:
                dialog.quality = 2;
                dialog.qualityText = dialog.getContext().getString(R.string.video_quality_level_2);
                break;
            case R.id.rb_quality_level_3:
                dialog.quality = 3;
                dialog.qualityText = dialog.getContext().getString(R.string.video_quality_level_3);
                break;
            case R.id.rb_quality_level_4:
                dialog.quality = 4;
                dialog.qualityText = dialog.getContext().getString(R.string.video_quality_level_4);
                break;
        }
        // For an id outside the four buttons, the switch sets nothing, so the level and label
        // already on the dialog are saved and reported again.
        PrefsUtils.putDefaultInt("record_video_quality", dialog.quality);

        dialog.notifyQualityChanged(dialog.qualityText);

        dialog.analyticsParams.put("video_quality", dialog.qualityText);
        MobclickAgent.onEvent(dialog.getContext(), "setting_video_quality", dialog.analyticsParams);

        dialog.dismiss();
    }
}
