/*
 * Close-button listener that removes its RootTipWindow from the screen through dismiss.
 */
package com.m4399.luyalu.widget;

import android.view.View;

class RootTipCloseListener implements View.OnClickListener {
    final RootTipWindow window;

    RootTipCloseListener(RootTipWindow window) {
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        window.dismiss();
    }
}
