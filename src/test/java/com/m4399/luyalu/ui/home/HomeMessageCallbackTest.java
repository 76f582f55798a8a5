package com.m4399.luyalu.ui.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.widget.TextView;

import com.m4399.luyalu.R;
import com.m4399.luyalu.TestHosts;
import com.m4399.luyalu.ui.setting.HelpActivity;
import com.m4399.luyalu.widget.PromptDialog;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Checks that on API 17, where recording needs root, HomeActivity shows a PromptDialog asking for
 * root some time after setup, and that its confirm button opens HelpActivity on the root how-to
 * page. SDK_INT is forced by reflection and restored in tearDown together with the EventBus
 * default instance.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeMessageCallbackTest {
    private final int sdk = Build.VERSION.SDK_INT;
    private ActivityController<HomeActivity> home;

    @After
    public void tearDown() {
        home.destroy();
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void withoutRootHomeOffersTheRootHelpPage() throws Exception {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 17);
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        // The prompt appears after setup returns, so the test polls until the latest dialog is a
        // PromptDialog.
        TestHosts.idleUntil("root prompt", () -> ShadowDialog.getLatestDialog() instanceof PromptDialog);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("录屏需要获取手机ROOT权限", text(prompt, R.id.tv_content));
        assertEquals("如何ROOT", text(prompt, R.id.btn_confirm));
        prompt.findViewById(R.id.btn_confirm).performClick();

        Intent next = shadowOf(home.get()).getNextStartedActivity();
        // Builds HelpActivity from the intent home started, so that intent's extras decide the
        // title shown.
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, next).setup().get();
        assertEquals("如何ROOT", ((TextView) help.findViewById(R.id.tv_title)).getText().toString());
    }
}
