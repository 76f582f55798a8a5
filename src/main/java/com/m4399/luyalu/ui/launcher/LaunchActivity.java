/*
 * Entry activity that routes the user: when the recorder service is already running it skips the
 * launch screens and opens home at once, otherwise it shows GuideFragment on first launch and
 * LaunchFragment on later launches.
 */
package com.m4399.luyalu.ui.launcher;

import com.m4399.luyalu.R;
import com.m4399.luyalu.service.RecorderService;
import com.m4399.luyalu.ui.base.BaseActivity;
import com.m4399.luyalu.ui.home.HomeActivity;
import com.m4399.luyalu.util.AppUtils;

public class LaunchActivity extends BaseActivity {

    @Override
    public void initViews() {
        setContentView(R.layout.m4399_activity_launch);
        setTitleBarVisible(false);

        if (RecorderService.serviceRunning) {
            HomeActivity.start(this);
            finish();
        } else {
            if (AppUtils.isFirstLaunch()) {
                replaceContent(new GuideFragment());
            } else {
                replaceContent(new LaunchFragment());
            }
        }
    }
}
