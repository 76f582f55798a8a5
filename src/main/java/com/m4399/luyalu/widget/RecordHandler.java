/*
 * Handler for RecordTimerTask's message 0. On the looper of the thread that built the controller,
 * it writes the formatted recordTime into timeText.
 */
package com.m4399.luyalu.widget;

import android.os.Handler;
import android.os.Message;

import com.m4399.luyalu.util.TimeUtil;

class RecordHandler extends Handler {
    final RecordController controller;

    RecordHandler(RecordController controller) {
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                controller.timeText.setText(TimeUtil.formatDuration(controller.recordTime));
                break;
        }
    }
}
