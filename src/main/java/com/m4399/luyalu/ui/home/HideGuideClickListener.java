/*
 * Hides the first-start setting guide overlay in HomeActivity when the user taps it.
 */
package com.m4399.luyalu.ui.home;

import android.view.View;

class HideGuideClickListener implements View.OnClickListener {
    final HomeActivity activity;

    HideGuideClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.settingGuideLayout.setVisibility(View.GONE);
    }
}
