/*
 * Run from the service's onDestroy, this clears the static recording flag only after the native
 * stop call returns.
 */
package com.m4399.luyalu.service;

import com.m4399.luyalu.core.ScreenRecorderJNI;

// Stops the native recorder on a background thread
class RecorderStopThread extends Thread {

    final RecorderService service;

    RecorderStopThread(RecorderService recorderService) {
        this.service = recorderService;
    }

    @Override
    public void run() {
        super.run();
        ScreenRecorderJNI.stop();
        RecorderService.recording = false;
    }
}
