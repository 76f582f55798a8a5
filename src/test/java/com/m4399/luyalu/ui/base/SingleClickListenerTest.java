package com.m4399.luyalu.ui.base;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Checks that SingleClickListener passes the first click and drops a second one within one second;
 * after 1100 ms, past that window, a third click counts again, so clicks goes 1, 1, 2.
 */
@RunWith(RobolectricTestRunner.class)
public class SingleClickListenerTest {

    private int clicks;

    @Test
    public void dropsATapWithinOneSecond() throws InterruptedException {
        Button button = new Button(RuntimeEnvironment.getApplication());
        button.setOnClickListener(new SingleClickListener() {
            @Override
            protected void onSingleClick(View v) {
                clicks++;
            }
        });
        button.performClick();
        button.performClick();
        assertEquals(1, clicks);
        Thread.sleep(1100);
        button.performClick();
        assertEquals(2, clicks);
    }
}
