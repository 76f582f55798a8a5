/*
 * Two-button dialog whose content area holds its own title and an EditText, and which reports the
 * typed text on a right-button click. Construction applies the two-button theme and adds the edit
 * layout through setDialogContent. showContent fills in the title, the initial text and the hint.
 * It then shows through DialogWithButtons.show with empty title and content, so the parent's own
 * text views stay hidden. Its onClick replaces the parent's, so the parent listeners and
 * mDialogResult go unused, and every click that reaches it dismisses.
 */
package com.m4399.dialog;

import android.content.Context;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.m4399.dialog.theme.DialogTwoButtonTheme;

public class DialogWithEditText extends DialogWithButtons implements View.OnClickListener {

    private OnDialogOneEditTextClickListener mClickListener;
    private EditText mEditText;
    private TextView mDialogTitleView;

    /**
     * Base for callers that only need the right-button text; a left click does nothing.
     */
    public static abstract class DialogOneEditTextClickListenerImpl implements OnDialogOneEditTextClickListener{

        @Override
        public void onLeftBtnClick() {
            //do nothing
        }

    }

    public static interface OnDialogOneEditTextClickListener {
        void onLeftBtnClick();
        void onRightBtnClick(String text);
    }

    public void setClickListener(OnDialogOneEditTextClickListener listener) {
        mClickListener = listener;
    }

    public DialogWithEditText(Context context) {
        this(context, DialogTwoButtonTheme.Horizontal_Default);
    }

    public DialogWithEditText(Context context, DialogTwoButtonTheme theme) {
        super(context, R.style.Theme_Dialog);
        initView(theme);
    }

    private void initView(DialogTwoButtonTheme theme) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View editText = inflater.inflate(R.layout.m4399_view_dialog_one_edittext, null);
        // This title view belongs to the edit layout and is separate from the parent's
        // mDialogTitle.
        mDialogTitleView = (TextView) editText.findViewById(R.id.tv_dialog_title);
        mEditText = (EditText) editText.findViewById(R.id.et_dialog);

        setDialogTwoButtomTheme(theme);
        setButtonsNum(2);
        setDialogContent(editText);
    }

    @Override
    public void onClick(View view) {
        // The close button, or any other view routed here, reaches only the dismiss below.
        if (view == mLeftButton) {
            if (mClickListener != null)
                mClickListener.onLeftBtnClick();
        } else if (view == mRightButton && mClickListener != null) {
            mClickListener.onRightBtnClick(mEditText.getText().toString());
        }
        dismiss();
    }

    public void setEditTextMaxLength(int maxTextLength) {
        // Replaces any existing filters on the EditText with this single length limit.
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxTextLength)});
    }


    public void showContent(String title, String hint) {
        showContent(title, "", hint, getContext().getString(R.string.cancel), getContext().getString(R.string.confirm));
    }

    public void showContent(String title, String content, String hint) {
        showContent(title, content, hint, getContext().getString(R.string.cancel), getContext().getString(R.string.confirm));
    }

    public void showContent(String title, String content, String edittextHint, String leftText, String rightText){
        mDialogTitleView.setText(title);
        mEditText.setText(content);
        // Puts the cursor after the initial text, e.g. at index 5 for "hello".
        mEditText.setSelection(mEditText.getText().length());
        mEditText.setHint(edittextHint);
        super.show("", "", leftText, rightText);
    }

}
