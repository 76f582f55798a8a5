/*
 * Plays a frame-by-frame loading animation on an image view through a handler that re-posts its
 * own messages. setData gives the handler the drawable resource ids. show starts a MSG_SHOW loop
 * that swaps the image every frameDelay milliseconds, and hide stops the loop and resets the
 * index. Call setData before show, because with no frames the loop never starts.
 */
package com.m4399.luyalu.upgrade.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

public class LoadingAnimView extends ImageView {
    private static final String TAG = "LoadingAnimView";
    private static final int MSG_SHOW = 1;
    private static final int MSG_HIDE = 2;
    private FrameHandler handler;

    public void show() {
        // A frame loop already running is replaced, so two shows don't double its speed.
        handler.removeMessages(MSG_SHOW);
        handler.sendEmptyMessage(MSG_SHOW);
        setVisibility(VISIBLE);
    }

    public void hide() {
        // The view is hidden at once, while pending frames are removed only when the handler runs
        // this message.
        handler.sendEmptyMessage(MSG_HIDE);
        setVisibility(GONE);
    }

    public void setData(int[] data) {
        handler.setFrames(data);
    }

    public LoadingAnimView(Context context) {
        super(context);
        initHandler();
    }

    private void initHandler() {
        handler = new FrameHandler(this);
    }

    public LoadingAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHandler();
    }

    private static final class FrameHandler extends Handler {
        /**
         * Held weakly so queued messages don't keep the view alive. Once the view is collected, no
         * further frame is posted and the loop ends.
         */
        private final WeakReference<ImageView> viewRef;
        private int[] frames;
        /**
         * The index advances before drawing. Starting from 0 with three frames, the images shown
         * are 1, 2, 0, 1, and after hide the count starts again from 0.
         */
        private int frameIndex;
        private int frameDelay = 60;// 帧间隔，毫秒

        public FrameHandler(ImageView v) {
            this.viewRef = new WeakReference<ImageView>(v);
        }

        public void setFrames(int[] frames) {
            this.frames = frames;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SHOW:
                    if (frames != null && frames.length > 0) {
                        ImageView view = viewRef.get();
                        if (view != null) {
                            frameIndex++;
                            if (frameIndex >= frames.length) {
                                frameIndex = 0;
                            }
                            // Both catches include OutOfMemoryError while loading a frame, so one
                            // failed image doesn't stop the loop and the next frame is still
                            // scheduled.
                            try {
                                view.setImageResource(frames[frameIndex]);
                            } catch (Exception e) {
                                e.printStackTrace();
                            } catch (OutOfMemoryError e) {
                                e.printStackTrace();
                            }
                            sendEmptyMessageDelayed(MSG_SHOW, frameDelay);
                        }
                    }
                    break;
                case MSG_HIDE:
                    removeMessages(MSG_SHOW);
                    frameIndex = 0;// 重新开始
                    break;
            }
        }
    }
}
