/*
 * Stand-in for the SwipeBackLayout library's SwipeBackActivity (not served by any registry):
 * a small working replacement written from the app's calls. While enabled (the default), a
 * horizontal swipe that starts within EDGE_WIDTH_DP of the window's left edge and travels right
 * past a third of the window width finishes the activity. setSwipeBackEnable(false) turns it off.
 * Touch events always go on to super as normal; nothing is drawn or animated.
 */
package me.imid.swipebacklayout.lib.app;

import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;

public class SwipeBackActivity extends FragmentActivity {

    private static final float EDGE_WIDTH_DP = 20f;

    private boolean swipeBackEnabled = true;
    private boolean tracking;
    private float downX;
    private float downY;

    public void setSwipeBackEnable(boolean enable) {
        swipeBackEnabled = enable;
        if (!enable) {
            tracking = false;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (swipeBackEnabled) {
            switch (ev.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    tracking = downX <= edgeWidth();
                    break;
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_UP:
                    if (tracking && isSwipeBack(ev)) {
                        tracking = false;
                        finish();
                    } else if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                        tracking = false;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    tracking = false;
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /** True when the gesture has gone right past the threshold, more sideways than vertically. */
    private boolean isSwipeBack(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        return dx > windowWidth() / 3f && dx > Math.abs(dy);
    }

    private float edgeWidth() {
        return EDGE_WIDTH_DP * getResources().getDisplayMetrics().density;
    }

    private int windowWidth() {
        int width = getWindow().getDecorView().getWidth();
        if (width <= 0) {
            width = getResources().getDisplayMetrics().widthPixels;
        }
        return width;
    }
}
