/*
 * Checks PromptDialog's texts, its button taps with and without a callback, and hiding of its
 * cancel side, each on a fresh plain Activity. show asserts that the dialog Robolectric saw shown
 * last is that same PromptDialog and that it is showing. calls records callback order as a string.
 */
package com.m4399.luyalu.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.m4399.luyalu.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PromptDialogTest {

    private Activity activity;
    /**
     * JUnit makes a new test instance per method, so the log starts empty in each test.
     */
    private final StringBuilder calls = new StringBuilder();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void withoutCallbackTapsLeaveItOpen() {
        // The arguments are content, cancel text and confirm text, as the three asserts below pin
        // them.
        Dialog dialog = show(new PromptDialog(activity, "内容", "忽略", "下载"));
        assertEquals("内容", text(dialog, R.id.tv_content));
        assertEquals("忽略", text(dialog, R.id.btn_cancel));
        assertEquals("下载", text(dialog, R.id.btn_confirm));
        // Without a callback, neither tap dismisses the dialog.
        dialog.findViewById(R.id.btn_confirm).performClick();
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void callbackGetsTheTappedButtonAndDismisses() {
        // A separate dialog per button, since a tap dismisses the dialog it was made on.
        Dialog confirm = show(withCallback(new PromptDialog(activity, "内容")));
        confirm.findViewById(R.id.btn_confirm).performClick();
        assertFalse(confirm.isShowing());
        Dialog cancel = show(withCallback(new PromptDialog(activity, "内容")));
        cancel.findViewById(R.id.btn_cancel).performClick();
        assertFalse(cancel.isShowing());
        // Each tap calls its own method once, in tap order; the trailing space comes from the
        // appended strings.
        assertEquals("confirm cancel ", calls.toString());
    }

    @Test
    public void hiddenButtonsKeepOnlyConfirm() {
        PromptDialog prompt = new PromptDialog(activity, "内容");
        // Hides the cancel button and its divider but leaves confirm visible.
        prompt.setButtonsHidden(true);
        Dialog dialog = show(prompt);
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_cancel).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.divider).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btn_confirm).getVisibility());
    }

    private PromptDialog withCallback(PromptDialog dialog) {
        dialog.setCallback(new PromptDialog.Callback() {
            @Override
            public void onConfirm() {
                calls.append("confirm ");
            }

            @Override
            public void onCancel() {
                calls.append("cancel ");
            }
        });
        return dialog;
    }

    private static Dialog show(PromptDialog dialog) {
        dialog.show();
        Dialog shown = ShadowDialog.getLatestDialog();
        // Reference equality, so a dialog built by some other code would fail here.
        assertTrue(shown == dialog && shown.isShowing());
        return shown;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
