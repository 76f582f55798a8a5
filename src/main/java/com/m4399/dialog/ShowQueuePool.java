/*
 * Process-wide single-thread executor that runs ShowQueueTask objects one after another, so queued
 * dialogs appear one at a time. Its work deque puts High-priority tasks at the front and all
 * others at the back.
 */
package com.m4399.dialog;

import android.os.Build;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ShowQueuePool extends ThreadPoolExecutor {
    private static ShowQueuePool mInstance;

    private ShowQueuePool() {
        // There is at most one worker; when 1000 tasks are already waiting, CallerRunsPolicy runs
        // the new task on the thread that called execute.
        super(1, 1, 1L, TimeUnit.MILLISECONDS,
                new LinkedBlockingDeque<Runnable>(1000) {
                    @Override
                    public boolean offer(Runnable e) {
                        // Every task offered must be a ShowQueueTask, or this cast throws.
                        ShowQueueTask task = (ShowQueueTask) e;
                        if (task != null
                                && task.getShowQueue().getPriority() == Priority.High) {
                            return super.offerFirst(e);
                        }
                        return super.offer(e);
                    }
                }, new ThreadPoolExecutor.CallerRunsPolicy());
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            allowCoreThreadTimeOut(true);
        }
    }

    public static ShowQueuePool getInstance() {
        synchronized (ShowQueuePool.class) {
            if (mInstance == null) {
                mInstance = new ShowQueuePool();
            }
            return mInstance;
        }
    }
}
