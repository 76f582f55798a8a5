/*
 * Starts HelpActivity through its static start helper from a plain activity, then launches it with
 * the captured intent. It checks that the title and URL passed in reach the title bar and the web
 * view, and that the back button is shown and finishes the screen.
 */
package com.m4399.luyalu.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.m4399.luyalu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    @Test
    public void showsTitleAndPageAndBackFinishes() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        HelpActivity.start(caller, "使用帮助", "http://help.example/page.html");
        // The helper only queues the intent; the help screen is built separately from it below.
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), intent.getComponent().getClassName());

        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
        View bar = help.findViewById(R.id.title_bar);
        assertEquals("使用帮助", ((TextView) bar.findViewById(R.id.tv_title)).getText().toString());
        View back = bar.findViewById(R.id.btn_back);
        assertEquals(View.VISIBLE, back.getVisibility());
        assertEquals("http://help.example/page.html",
                shadowOf((WebView) help.findViewById(R.id.web_view)).getLastLoadedUrl());

        back.performClick();
        assertTrue(help.isFinishing());
    }
}
