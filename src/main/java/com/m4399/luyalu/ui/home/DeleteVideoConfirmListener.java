/*
 * Deletes a video once the user confirms the delete dialog opened by VideoLongClickListener, using
 * the row position and row view captured at long-press time.
 */
package com.m4399.luyalu.ui.home;

import android.view.View;

import com.m4399.luyalu.widget.PromptDialog;

class DeleteVideoConfirmListener extends PromptDialog.Callback {
    final VideoLongClickListener parent;
    final int position;
    final View view;

    DeleteVideoConfirmListener(VideoLongClickListener parent, int position, View view) {
        this.parent = parent;
        this.position = position;
        this.view = view;
    }

    @Override
    public void onConfirm() {
        // The id comes from the adapter at the position the long press saw, so the row must still
        // be in place. The view must be a VideoItem for the path and cid casts to work.
        parent.activity.videoManager.delete(parent.activity.videoAdapter.getItemId(position),
                ((VideoItem) view).getVideoPath(),
                ((VideoItem) view).getCid());
    }
}
