/*
 * Handles the publish button on a video row, handing the recording to the com.m4399.youpai app.
 * Each click logs an analytics event and then goes through three checks in order. If the app is
 * missing, a dialog offers a download. If no activity handles the upload action, a dialog offers
 * an update. If the video file is gone, a toast is shown. Only when all three pass is the upload
 * activity started with the video's metadata as extras.
 */
package com.m4399.luyalu.video;

import android.content.Context;
import android.content.Intent;

import com.m4399.luyalu.R;
import com.m4399.luyalu.ui.home.VideoItem;
import com.m4399.luyalu.util.AppUtils;
import com.m4399.luyalu.util.ToastUtil;
import com.m4399.luyalu.widget.PromptDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

class YoupaiPublishListener implements VideoItem.OnPublishClickListener{
    final VideoAdapter adapter;
    final Context context;

    YoupaiPublishListener(VideoAdapter adapter, Context context) {
        this.adapter = adapter;
        this.context = context;
    }


    @Override
    public void onPublishClick(VideoItem video) {
        MobclickAgent.onEvent(adapter.context, "main_publish_to_youpai_click");

        // Returns after showing the dialog; confirming it runs YoupaiInstallListener, which starts
        // the download.
        if(!AppUtils.isAppInstalled(adapter.context, "com.m4399.youpai")){
            PromptDialog dialog = new PromptDialog(adapter.context,context.getString(R.string.prompt_need_to_install_youpai), context.getString(R.string.prompt_btn_ignore), context.getString(R.string.prompt_btn_download));
            dialog.setCallback(new YoupaiInstallListener(this));
            dialog.show();
            return;
        }
        Intent intent = new Intent("com.m4399.youpai.intent.action.UPLOAD_1");
        // The row's cid, not its _id, goes out as videoId, narrowed to int.
        intent.putExtra("videoId", (int) video.getCid());
        intent.putExtra("videoName", video.getVideoName());
        intent.putExtra("videoPath", video.getVideoPath());
        intent.putExtra("duration", video.getDuration());
        intent.putExtra("videoSize", video.getSize());
        intent.putExtra("channel", "luyalu");

        // an installed version without the upload action needs an update
        if(!AppUtils.isIntentAvailable(adapter.context, intent)){
            PromptDialog dialog = new PromptDialog(adapter.context, context.getString(R.string.prompt_need_to_update_youpai), context.getString(R.string.prompt_btn_ignore), context.getString(R.string.prompt_btn_download));
            dialog.setCallback(new YoupaiUpdateListener(this));
            dialog.show();
        }else{

            // Checked only after the intent resolves, so a missing file is reported only when the
            // app is installed and current.
            if(!new File(video.getVideoPath()).exists()){
                ToastUtil.showToast("找不到文件，文件可能被移动或者删除！");
            }
            else
                context.startActivity(intent);
        }
    }
}
