/*
 * Asks the system for screen-capture consent on Lollipop and later, then hands the result to
 * RecorderService and closes.
 */
package com.m4399.luyalu.ui.home;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Build;

import com.m4399.luyalu.service.RecorderService;
import com.m4399.luyalu.ui.base.BaseActivity;
import com.m4399.luyalu.util.ToastUtil;

public class MediaProjectionActivity extends BaseActivity {
    private MediaProjectionManager projectionManager;

    @Override
    protected void handleIntent(Intent intent) {
        // Fetched here and used in initViews, which relies on this having run first.
        projectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void initViews() {
        try {
            // If no activity can handle the consent intent, a toast explains that recording is
            // unsupported and the screen closes.
            startActivityForResult(projectionManager.createScreenCaptureIntent(), 1);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            ToastUtil.showToast("录丫录无法获取屏权限，当前系统不支持录屏！");
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code and data are forwarded whatever the user chose, so a refusal also
        // reaches the service, which must check the code. The request code is not checked.
        Intent intent = new Intent(this, RecorderService.class);
        intent.putExtra(RecorderService.EXTRA_RESULT_CODE, resultCode);
        intent.putExtra(RecorderService.EXTRA_DATA, data);
        startService(intent);
        finish();
    }
}
