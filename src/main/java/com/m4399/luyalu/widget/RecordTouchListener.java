/*
 * Lets the record icon be both tapped and dragged. Down and move events are forwarded to
 * RecordController.onTouchEvent, which moves the window. The listener only tracks whether the
 * finger went past the touch slop.
 */
package com.m4399.luyalu.widget;

import android.view.MotionEvent;
import android.view.View;

class RecordTouchListener implements View.OnTouchListener {
    final RecordController controller;
    float  downX;
    float  downY;
    boolean moved;
    float deltaX;
    float deltaY;

    RecordTouchListener(RecordController controller) {
        this.controller = controller;
        downX = 0;
        downY = 0;
        moved = false;
        deltaX = 0;
        deltaY = 0;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean result = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                downX = event.getX();
                downY = event.getY();
                controller.onTouchEvent(event);
                break;
            case MotionEvent.ACTION_MOVE:
                deltaX = event.getX() - downX;
                deltaY = event.getY() - downY;
                if (!moved) {
                    // Either axis is enough to count as a drag. With a slop of 8 px, for example,
                    // a 5 px wobble still counts as a tap. Once moved is set, it stays set until
                    // the next down.
                    if (Math.abs(deltaX) > controller.touchSlop || Math.abs(deltaY) > controller.touchSlop) {
                        moved = true;
                    }
                }
                controller.onTouchEvent(event);
                result = true;
                break;
            case MotionEvent.ACTION_UP:
                // Consuming the release after a drag stops the click. After a tap, returning false
                // lets the view's own handling fire onClick.
                if (moved) {
                    result = true;
                } else {
                    result = false;
                }
                break;
            default:
                result = true;
                break;
        }
        return result;
    }
}
