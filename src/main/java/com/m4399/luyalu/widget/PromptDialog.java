/*
 * Confirmation dialog with a title, a message, a cancel button and a confirm button, plus a title
 * icon picked at random. Text given to a constructor is applied to the inflated layout in
 * onCreate, so setButtonsHidden must be called before the first show. A button click reaches the
 * Callback and then closes the dialog.
 */
package com.m4399.luyalu.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.m4399.luyalu.R;

import java.util.Random;

public class PromptDialog extends Dialog implements View.OnClickListener{
    /**
     * The title icon is chosen from these four each time onCreate runs, so two dialogs of the same
     * kind can show different icons.
     */
    private static final int[]         ICONS         = new int[] {
            R.mipmap.m4399_png_dialog_title_icon1,
            R.mipmap.m4399_png_dialog_title_icon2,
            R.mipmap.m4399_png_dialog_title_icon3,
            R.mipmap.m4399_png_dialog_title_icon4 };
    private String                     title;
    private String                     content;
    private String                     cancelText;
    private String                     confirmText;
    private Context                    context;
    private Button                     cancelButton;
    private Button                     confirmButton;
    private TextView                   titleText;
    private TextView                   contentText;
    private ImageView                  titleIcon;
    private View                       divider;
    private boolean                    buttonsHidden = false;
    private Callback                   callback;

    /**
     * Uses the default dialog theme rather than R.style.PromptDialog and sets no text, so every
     * label keeps its layout default.
     */
    public PromptDialog(Context context) {
        super(context);
        this.context = context;
    }

    public PromptDialog(Context context, String title, String content, String cancelText, String confirmText) {
        super(context, R.style.PromptDialog);
        this.context = context;
        this.title = title;
        this.content = content;
        this.cancelText = cancelText;
        this.confirmText = confirmText;
    }

    /**
     * Omitted texts are passed as null, which initViews treats the same as empty: the layout's
     * default text stays.
     */
    public PromptDialog(Context context, String content) {
        this(context, null, content, null, null);
    }

    public PromptDialog(Context context, String title, String content) {
        this(context, title, content, null, null);
    }

    public PromptDialog(Context context, String content, String cancelText, String confirmText) {
        this(context, null, content, cancelText, confirmText);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    /**
     * Called once from onCreate, which runs on the first show. Fields changed after that are not
     * applied to the views.
     */
    private void initViews() {
        setContentView(LayoutInflater.from(context).inflate(R.layout.m4399_widget_prompt_dialog, null));
        titleText = (TextView) findViewById(R.id.tv_title);
        contentText = (TextView) findViewById(R.id.tv_content);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        titleIcon = (ImageView)findViewById(R.id.title_icon);
        divider = findViewById(R.id.divider);

        Random random = new Random();
        // nextInt(4) returns 0 to 3, so every value is a valid index into ICONS.
        int i = random.nextInt(ICONS.length);
        titleIcon.setImageResource(ICONS[i]);

        // A null or empty value leaves the layout's own text in place instead of blanking it.
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
        if (!TextUtils.isEmpty(content)) {
            contentText.setText(content);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            cancelButton.setText(cancelText);
        }
        if (!TextUtils.isEmpty(confirmText)) {
            confirmButton.setText(confirmText);
        }

        // Hiding the divider along with cancel leaves confirm as the only button, with no
        // separator beside it.
        if (buttonsHidden) {
            cancelButton.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // With no callback set, a click does nothing and the dialog stays open. With a callback,
        // either button notifies it first and then dismisses.
        if(callback != null) {
            switch (view.getId()) {
                case R.id.btn_cancel:
                    callback.onCancel();
                    break;
                case R.id.btn_confirm:
                    callback.onConfirm();
                    break;
            }
            dismiss();
        }
    }

    /**
     * Read only in initViews, so it has an effect only if called before the dialog is first shown.
     */
    public void setButtonsHidden(boolean buttonsHidden){
        this.buttonsHidden = buttonsHidden;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Only onConfirm has to be implemented; onCancel and onDismiss default to doing nothing.
     */
    public static abstract class Callback{
        public abstract void onConfirm();
        public void onCancel(){}
        public void onDismiss(){}
    }
}
