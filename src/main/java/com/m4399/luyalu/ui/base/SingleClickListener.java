/*
 * Drops any click that comes within a second of the previous one and passes the rest to
 * onSingleClick.
 */
package com.m4399.luyalu.ui.base;

import android.view.View;

public abstract class SingleClickListener implements View.OnClickListener {

    protected abstract void onSingleClick(View v);

    private long mLastClickTime;

    private static final long MIN_INTERVAL = 1000;

    @Override
    public void onClick(View v) {
        long lastClickTime = mLastClickTime;
        // The time is updated even for dropped clicks, so fast tapping keeps extending the block;
        // the first click passes because the stored time starts at 0.
        mLastClickTime = System.currentTimeMillis();
        if (mLastClickTime - lastClickTime >= MIN_INTERVAL) {
            onSingleClick(v);
        }


    }
}
