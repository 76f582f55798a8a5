/*
 * Shows a dialog for picking a recording quality level from 1 to 4. On construction it loads the
 * layout and reads the saved level. It then checks the matching radio button and sets the label.
 * Only after that does it attach the change listener, which writes the level and label fields
 * back. Callers read the label and may register a callback fired on each new choice.
 */
package com.m4399.luyalu.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.RadioGroup;

import com.m4399.luyalu.R;
import com.m4399.luyalu.util.PrefsUtils;

import java.util.HashMap;
import java.util.Map;

public class VideoQualityDialog extends Dialog {
    private static final String QUALITY_KEY = "video_quality";

    private RadioGroup qualityGroup;
    int quality;
    String qualityText;
    /**
     * Reused across choices; the check listener overwrites its single video_quality entry before
     * each analytics event.
     */
    Map<String, String> analyticsParams;

    /**
     * 清晰度切换回调
     */
    public interface OnQualityChangedListener {
        void onQualityChanged(String quality);
    }

    private OnQualityChangedListener listener;

    public VideoQualityDialog(Context context) {
        this(context, R.style.PromptDialog);
    }

    public VideoQualityDialog(Context context, int theme) {
        super(context, theme);
        initView(context);
    }

    protected VideoQualityDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }

    private void initView(Context context) {
        setContentView(R.layout.m4399_widget_video_quality_dialog);

        qualityGroup = (RadioGroup) findViewById(R.id.rg_video_quality);

        analyticsParams = new HashMap<>();
        // Level 2 is used when nothing is saved. A stored value outside 1 to 4 matches no case,
        // leaving the group unchecked and qualityText null.
        quality = PrefsUtils.getDefaultInt("record_video_quality", 2);
        switch (quality) {
            case 1:
                qualityGroup.check(R.id.rb_quality_level_1);
                qualityText = context.getString(R.string.video_quality_level_1);
                break;
            case 2:
                qualityGroup.check(R.id.rb_quality_level_2);
                qualityText = context.getString(R.string.video_quality_level_2);
                break;
            case 3:
                qualityGroup.check(R.id.rb_quality_level_3);
                qualityText = context.getString(R.string.video_quality_level_3);
                break;
            case 4:
                qualityGroup.check(R.id.rb_quality_level_4);
                qualityText = context.getString(R.string.video_quality_level_4);
                break;
        }

        // Attached after the initial check so that restoring the saved choice does not save,
        // notify, log and dismiss as if the user had picked it.
        qualityGroup.setOnCheckedChangeListener(new VideoQualityCheckListener(this));
    }

    public String getQualityText() {
        return qualityText;
    }

    /**
     * Does nothing until setListener has been given a non-null listener.
     */
    void notifyQualityChanged(String quality) {
        if (listener != null) {
            listener.onQualityChanged(quality);
        }
    }

    public void setListener(OnQualityChangedListener listener) {
        this.listener = listener;
    }
}
