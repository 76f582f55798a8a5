/*
 * Handles a long press on a video row: it logs an analytics event and opens a delete confirmation
 * whose callback deletes that row's video.
 */
package com.m4399.luyalu.ui.home;

import android.view.View;
import android.widget.AdapterView;

import com.m4399.luyalu.widget.PromptDialog;
import com.umeng.analytics.MobclickAgent;

class VideoLongClickListener implements AdapterView.OnItemLongClickListener {
    final HomeActivity activity;

    VideoLongClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        MobclickAgent.onEvent(activity, "main_video_list_item_long_click");
        PromptDialog dialog = new PromptDialog(activity, "确定删除该视频吗?");
        // The position and view are captured now, so the confirm acts on this row even though it
        // runs later.
        dialog.setCallback(new DeleteVideoConfirmListener(this, position, view));
        dialog.show();
        // Returning true consumes the long press, so no ordinary item click follows it.
        return true;
    }
}
