/*
 * Opens the tapped video in VideoPlayerActivity, but only while HomeActivity is resumed and the
 * file still exists on disk.
 */
package com.m4399.luyalu.ui.home;

import android.view.View;
import android.widget.AdapterView;

import com.m4399.luyalu.ui.player.VideoPlayerActivity;
import com.m4399.luyalu.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

class VideoItemClickListener implements AdapterView.OnItemClickListener {
    final HomeActivity activity;

    VideoItemClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps that arrive while the activity is not resumed are ignored.
        if (activity.resumed) {
            MobclickAgent.onEvent(activity, "main_video_list_item_click");
            String path = ((VideoItem) view).getVideoPath();
            File file = new File(path);
            // The file may have been moved or deleted outside the app since the list was loaded;
            // in that case a toast is shown instead.
            if (file.exists()) {
                VideoPlayerActivity.start(activity, path);
            } else {
                ToastUtil.showToast("找不到文件，文件可能被移动或者删除！");
            }
        }
    }
}
