/*
 * Runs on ShowQueuePool's worker. It has the creating thread show a queued dialog, then holds the
 * worker until that dialog closes, so the next dialog waits. The Handler binds to the Looper of
 * the thread that constructs the task and runs execShow there.
 */
package com.m4399.dialog;

import android.os.Handler;
import android.os.Message;

public class ShowQueueTask implements Runnable {
    private IQueueShow mShowQueue;
    private volatile boolean isAllowShow = true;

    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            isAllowShow = mShowQueue.execShow();
        }
    };

    public ShowQueueTask(IQueueShow showQueue) {
        this.mShowQueue = showQueue;
    }

    public IQueueShow getShowQueue() {
        return mShowQueue;
    }

    @Override
    public void run() {
        if (mShowQueue == null || mShowQueue.getPriority() == Priority.Normal) {
            return;
        }
        mHandler.sendEmptyMessage(0);
        try {
            // Polls every 300 ms until the dialog shows or execShow refuses it, then every 1000 ms
            // until it is dismissed.
            while (!mShowQueue.isShowing() && isAllowShow) {
                Thread.sleep(300);
            }
            while (mShowQueue.isShowing()) {
                Thread.sleep(1000);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
