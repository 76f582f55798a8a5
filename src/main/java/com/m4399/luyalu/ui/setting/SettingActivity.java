/*
 * Settings screen. initViews binds the rows, loads the audio switch from preferences, decides
 * whether to show the overlay-permission row, starts a silent update check and attaches helper
 * listeners that write back into fields such as qualityText, newSignIcon and hasUpdate. onClick
 * runs each row's action, and onActivityResult re-evaluates the overlay row when the user returns
 * from a permission screen. Audio and quality cannot be changed while RecorderService.recording is
 * true.
 */
package com.m4399.luyalu.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.m4399.luyalu.R;
import com.m4399.luyalu.service.RecorderService;
import com.m4399.luyalu.ui.base.BaseActivity;
import com.m4399.luyalu.util.AppUtils;
import com.m4399.luyalu.util.PermissionUtils;
import com.m4399.luyalu.util.PrefsUtils;
import com.m4399.luyalu.util.ToastUtil;
import com.m4399.luyalu.widget.PromptDialog;
import com.m4399.luyalu.widget.VideoQualityDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "SettingActivity";

    private RelativeLayout feedbackItem;
    private RelativeLayout helpItem;
    private RelativeLayout updateItem;
    private RelativeLayout alertWindowItem;

    /**
     * Package-visible so UpdateListener can show it when an update is found.
     */
    ImageView newSignIcon;
    private CheckBox audioToggle;
    private RelativeLayout qualityItem;
    /**
     * Also written by QualitySelectionListener after a new choice.
     */
    TextView qualityText;
    /**
     * Built once in initViews and reused, so its showing state can be checked before each show.
     */
    private VideoQualityDialog qualityDialog;

    private TextView versionText;

    /**
     * False until UpdateListener reports status 0, so a tap on the update row before the check
     * returns shows the up-to-date toast.
     */
    boolean hasUpdate;

    @Override
    public void initViews() {
        setContentView(R.layout.m4399_activity_setting);

        feedbackItem = (RelativeLayout) findViewById(R.id.rl_feedback);
        helpItem = (RelativeLayout) findViewById(R.id.rl_use_help);
        updateItem = (RelativeLayout) findViewById(R.id.rl_update);
        alertWindowItem = (RelativeLayout) findViewById(R.id.rl_open_alert_window);
        newSignIcon = (ImageView) findViewById(R.id.iv_new_sign);
        audioToggle = (CheckBox) findViewById(R.id.chkBox_audio_toggle);
        qualityItem = (RelativeLayout) findViewById(R.id.rl_select_video_quality);
        qualityText = (TextView) findViewById(R.id.tv_video_quality);
        versionText = (TextView) findViewById(R.id.tv_version_name);

        // Defaults to true when the preference has never been saved.
        audioToggle.setChecked(PrefsUtils.getDefaultBoolean("record_audio", true));
        versionText.setText(AppUtils.getVersionName());

        // 按ROM类型和系统版本决定是否显示悬浮窗设置入口
        if (!PermissionUtils.isRomTypeA() && !PermissionUtils.isRomTypeB()
                || Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Reached when the ROM is neither type A nor type B, or on KitKat or newer, since &&
            // binds before ||. For example, type A on API 18 skips this and always shows the
            // entry, while type A on API 21 shows it only if the permission can be checked.
            if (PermissionUtils.canCheckAlertWindow()) {
                alertWindowItem.setVisibility(View.VISIBLE);
            }
        } else {
            // ROM types A and B below KitKat always show the entry.
            alertWindowItem.setVisibility(View.VISIBLE);
        }

        // The listener is set before update() so this check's result reaches it; auto popup is off
        // so the check only sets hasUpdate without showing a dialog.
        UmengUpdateAgent.setUpdateListener(new UpdateListener(this));
        UmengUpdateAgent.setUpdateAutoPopup(false);
        UmengUpdateAgent.update(this);
        UmengUpdateAgent.setDownloadListener(new DownloadListener(this));

        feedbackItem.setOnClickListener(this);
        helpItem.setOnClickListener(this);
        updateItem.setOnClickListener(this);
        alertWindowItem.setOnClickListener(this);
        qualityItem.setOnClickListener(this);
        // Attached after setChecked above, so loading the saved value does not fire the listener
        // or log an analytics event.
        audioToggle.setOnCheckedChangeListener(new AudioToggleListener(this));

        qualityDialog = new VideoQualityDialog(this);
        qualityDialog.setListener(new QualitySelectionListener(this));
        qualityText.setText(qualityDialog.getQualityText());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_open_alert_window:
                MobclickAgent.onEvent(this, "setting_open_alert_window_btn_click");
                // On ROMs of neither type, the click only logs the event.
                if (PermissionUtils.isRomTypeA()) {
                    PermissionUtils.openRomTypeASettings(this);
                } else if (PermissionUtils.isRomTypeB()) {
                    PermissionUtils.openRomTypeBSettings(this);
                }
                break;
            case R.id.rl_select_video_quality:
                // Quality cannot change during recording; the isShowing check keeps a second tap
                // from showing the dialog again.
                if (RecorderService.recording) {
                    ToastUtil.showToast("视频录制中，无法修改");
                } else {
                    if (!qualityDialog.isShowing()) {
                        qualityDialog.show();
                    }
                }
                break;
            case R.id.rl_feedback:
                MobclickAgent.onEvent(this, "setting_feedback_click");
                // Feedback goes through an external app. If it is installed and handles the
                // feedback action, that action opens it; if it is installed but does not handle
                // the action, the user is asked to update it; if it is not installed, the user is
                // asked to install it. Both prompts lead to the same download call.
                if (AppUtils.isAppInstalled(this, "com.m4399.youpai")) {
                    Intent intent = new Intent("com.m4399.youpai.intent.action.FEEDBACK");
                    if (AppUtils.isIntentAvailable(this, intent)) {
                        startActivity(intent);
                    } else {
                        // 提示用户更新应用
                        PromptDialog dialog = new PromptDialog(this,
                                getString(R.string.prompt_need_to_update_youpai_to_feedback),
                                getString(R.string.prompt_btn_ignore), getString(R.string.prompt_btn_download));
                        dialog.setCallback(new UpdatePromptListener(this));
                        dialog.show();
                    }
                } else {
                    // 提示用户安装应用
                    PromptDialog dialog = new PromptDialog(this,
                            getString(R.string.prompt_need_to_install_youpai_to_feedback),
                            getString(R.string.prompt_btn_ignore), getString(R.string.prompt_btn_download));
                    dialog.setCallback(new InstallPromptListener(this));
                    dialog.show();
                }
                break;
            case R.id.rl_use_help:
                MobclickAgent.onEvent(this, "setting_use_help_btn_click");
                HelpActivity.start(this, "使用帮助", "http://www.video-app.example/mobile/help.html");
                break;
            case R.id.rl_update:
                MobclickAgent.onEvent(this, "setting_check_update_btn_click");
                // With an update known, auto popup is switched on and the Wi-Fi-only limit lifted,
                // so forceUpdate can present the update prompt on any network.
                if (hasUpdate) {
                    UmengUpdateAgent.setUpdateAutoPopup(true);
                    UmengUpdateAgent.setUpdateOnlyWifi(false);
                    UmengUpdateAgent.forceUpdate(this);
                } else {
                    ToastUtil.showToast("已经是最新版本");
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // PermissionUtils.REQUEST_CODE re-checks the overlay permission on return. The entry stays
        // visible on ROM types A and B until it is granted and is hidden on other ROMs.
        if (requestCode == PermissionUtils.REQUEST_CODE) {
            if (PermissionUtils.isRomTypeA() || PermissionUtils.isRomTypeB()) {
                if (PermissionUtils.isAlertWindowGranted()) {
                    alertWindowItem.setVisibility(View.GONE);
                } else {
                    alertWindowItem.setVisibility(View.VISIBLE);
                }
            } else {
                alertWindowItem.setVisibility(View.GONE);
            }
        }
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }
}
