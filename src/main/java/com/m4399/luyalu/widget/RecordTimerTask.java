/*
 * Runs once a second on the Timer's own thread. Each run adds 1000 ms to recordTime and sends
 * message 0 so the handler redraws the label.
 */
package com.m4399.luyalu.widget;

import java.util.TimerTask;

class RecordTimerTask extends TimerTask {
    final RecordController controller;

    RecordTimerTask(RecordController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.recordTime += 1000;
        controller.handler.sendEmptyMessage(0);
    }
}
