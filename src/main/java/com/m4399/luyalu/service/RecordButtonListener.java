/*
 * Turns the floating controller's start and stop clicks into recorder calls on the owning service.
 * A start click builds a timestamped file name and a full output path, stores both on the service
 * for later saving, and starts the recorder. A stop click hides the watermark and stops the
 * recorder.
 */
package com.m4399.luyalu.service;

import android.view.Gravity;
import android.widget.Toast;

import com.m4399.luyalu.util.StorageUtil;
import com.m4399.luyalu.util.ToastUtil;
import com.m4399.luyalu.widget.RecordController;

import java.text.SimpleDateFormat;
import java.util.Date;

class RecordButtonListener implements RecordController.RecordListener {


    final RecorderService service;

    RecordButtonListener(RecorderService recorderService) {
        this.service = recorderService;
    }

    @Override
    public void onStartRecord() {
        // While the recorder already reports recording, a start click only shows a wait message
        // and changes nothing.
        if (service.recorder.isRecording()) {
            ToastUtil.showToast("录屏服务启动中，请稍后...");
        } else {
            long currentTimeMillis = System.currentTimeMillis();
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss");
            service.videoName = "LYL_" + format.format(new Date(currentTimeMillis)) + ".mp4";
            String rootPath = StorageUtil.getVideoPath();
            // With no storage path, nothing starts and the service's outputPath keeps its previous
            // value.
            if (rootPath != null) {
                service.outputPath = rootPath + service.videoName;
                service.recorder.start(service.outputPath);
            } else {
                ToastUtil.showToast("存储卡有误，无法录制视频！");
            }

        }
    }

    @Override
    public void onStopRecord() {
        ToastUtil.showToast("视频正在处理中...", Toast.LENGTH_LONG, Gravity.CENTER);
        service.waterMark.hide();
        service.recorder.stop();
    }
}
