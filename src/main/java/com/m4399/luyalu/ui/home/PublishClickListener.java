/*
 * Forwards a publish-button click to the item's OnPublishClickListener, passing the row it belongs
 * to.
 */
package com.m4399.luyalu.ui.home;

import android.view.View;

import com.m4399.luyalu.ui.base.SingleClickListener;

class PublishClickListener extends SingleClickListener {
    final VideoItem item;
    final VideoItem.OnPublishClickListener listener;

    PublishClickListener(VideoItem item, VideoItem.OnPublishClickListener listener) {
        this.item = item;
        this.listener = listener;
    }

    @Override
    protected void onSingleClick(View view) {
        // A null listener makes the click do nothing.
        if (listener != null)
            listener.onPublishClick(item);
    }
}
