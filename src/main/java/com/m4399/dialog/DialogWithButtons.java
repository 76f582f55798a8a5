/*
 * Dialog with a title and message area and either one button or two side-by-side buttons. It can
 * block through showDialog, which returns a DialogResult, or return at once through show. Each
 * show and showDialog overload turns string resources into text and ends in setContent, which
 * picks the visible text views, and then in BaseDialog.showDialog or CommonBaseDialog.show.
 * onClick sets mDialogResult from a default or the registered listener and then dismisses, which
 * ends any showDialog wait. Listener and theme setters also switch the visible button group
 * through setButtonsNum, so the last one called decides it.
 */
package com.m4399.dialog;

import android.content.Context;
import android.support.annotation.StringRes;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.m4399.dialog.theme.DialogOneButtonTheme;
import com.m4399.dialog.theme.DialogTwoButtonTheme;
import com.m4399.dialog.utils.DensityUtils;

public class DialogWithButtons extends CommonBaseDialog implements View.OnClickListener {

    protected LinearLayout mDialogContentTop;
    protected ImageButton mBtnClose;
    protected Button mBtnOne;
    protected Button mLeftButton;
    protected Button mRightButton;
    protected LinearLayout mLayoutTwoButton;
    protected TextView mDialogTitle;
    protected TextView mDialogContent;
    protected TextView mDialogMsg;
    protected View buttonSplitView;

    /**
     * Both listeners can be set at once; onClick picks one by which button was clicked, not by
     * which group is visible.
     */
    protected OnDialogTwoHorizontalBtnsClickListener mOnDialogTwoHorizontalBtnsClickListener;
    protected OnDialogOneButtonClickListener mOnDialogOneButtonClickListener;

    /**
     * 按钮点击事件
     * */
    public static interface OnDialogTwoHorizontalBtnsClickListener{
        /**
         * 左侧按钮点击事件
         * @return 弹窗返回按钮状态
         * */
        DialogResult onLeftBtnClick();

        /**
         * 右侧按钮点击事件
         * @return 弹窗返回按钮状态
         * */
        DialogResult onRightBtnClick();
    }

    /**
     * 只有唯一一个按钮时，按钮点击事件
     * */
    public static interface OnDialogOneButtonClickListener {
        /**
         * 按钮点击事件
         * @return 弹窗返回按钮状态
         * */
        DialogResult onButtonClick();
    }

    /**
     * 设置两个按钮时，按钮点击事件
     * @param onClickListener 按钮事件监听器
     * */
    public void setOnDialogTwoHorizontalBtnsClickListener(OnDialogTwoHorizontalBtnsClickListener onClickListener){
        mOnDialogTwoHorizontalBtnsClickListener = onClickListener;
        // Shows the two-button group as a side effect; a later one-button setter or
        // setButtonsNum(1) switches it back.
        setButtonsNum(2);
    }

    /**
     * 设置只有一个按钮时，按钮点击事件
     * @param onClickListener 按钮点击事件监听器
     * */
    public void setOnDialogOneButtonClickListener(OnDialogOneButtonClickListener onClickListener){
        mOnDialogOneButtonClickListener = onClickListener;
        // Shows the single-button group as a side effect.
        setButtonsNum(1);
    }

    public DialogWithButtons(Context context) {
        super(context, R.style.Theme_Dialog);
        initView();
    }

    public DialogWithButtons(Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    /**
     * Runs after CommonBaseDialog's constructor has built mDialogParent, so setContentView here
     * appends this layout into it.
     */
    private void initView(){
        LayoutInflater inflater = LayoutInflater.from(getContext());

        View view = inflater.inflate(R.layout.m4399_view_dialog_with_buttons, null);
        mDialogContentTop = (LinearLayout) view.findViewById(R.id.ll_dialog_content_top);
        mBtnClose = (ImageButton) view.findViewById(R.id.btn_close);
        buttonSplitView = view.findViewById(R.id.v_split_button);
        mBtnOne = (Button) view.findViewById(R.id.btn_one);
        mLayoutTwoButton = (LinearLayout) view.findViewById(R.id.ll_two_buttons);
        mLeftButton = (Button) view.findViewById(R.id.btn_dialog_horizontal_left);
        mRightButton = (Button) view.findViewById(R.id.btn_dialog_horizontal_right);
        mBtnClose.setOnClickListener(this);
        mBtnOne.setOnClickListener(this);
        mLeftButton.setOnClickListener(this);
        // All four buttons route to onClick, which subclasses may replace, as DialogWithEditText
        // does.
        mRightButton.setOnClickListener(this);

        mDialogTitle = (TextView) view.findViewById(R.id.tv_dialog_title);
        mDialogMsg = (TextView) view.findViewById(R.id.tv_dialog_msg);
        mDialogContent = (TextView) view.findViewById(R.id.tv_dialog_content);

        setContentView(view);
    }

    public void setDialogContent(View view){
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The view goes after the existing children of mDialogContentTop, at full width, with a 20
        // dp gap above it.
        params.setMargins(0, DensityUtils.dip2px(getContext(), 20), 0, 0);
        mDialogContentTop.addView(view, params);
    }

    /**
     * 去掉标题部分，在内容顶部直接嵌入内容
     * */
    public void setContentWithoutTitle(View view) {
        // GONE rather than INVISIBLE, so the close button takes no space.
        mBtnClose.setVisibility(View.GONE);
        mDialogContentTop.setPadding(0, 0, 0, 0);//去掉mDialogContentTop的预留padding
        // Clears every child of mDialogContentTop, both the views from the layout and any added
        // through setDialogContent, before the given view goes in.
        mDialogContentTop.removeAllViews();
        mDialogContentTop.addView(view, 0);
    }

    /**
     * 设置是否显示关闭按钮
     * @param isShowBtnClose 是否显示按钮
     * 有时需要设置为不显示，但是占位保证显示效果
     * */
    public void setIsShowBtnClose(boolean isShowBtnClose){
        mBtnClose.setVisibility(isShowBtnClose ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 支持只有一个按钮类型对话框和两个按钮对话框
     * 支持None,OK,Cancel
     * */
    @Override
    public void onClick(View v) {
        // Close clears mDialogResult, so showDialog returns null.
        if(v == mBtnClose){
            mDialogResult = null;
            dismiss();
        }else if(v == mBtnOne){
            // The single button defaults to Cancel; the listener's return value, which may be
            // null, replaces it.
            mDialogResult = DialogResult.Cancel;
            if(mOnDialogOneButtonClickListener!=null)
                mDialogResult = mOnDialogOneButtonClickListener.onButtonClick();
            dismiss();
        }else if(v == mLeftButton){
            // The left button defaults to Cancel unless the listener returns another value.
            mDialogResult = DialogResult.Cancel;
            if(mOnDialogTwoHorizontalBtnsClickListener!=null)
                mDialogResult = mOnDialogTwoHorizontalBtnsClickListener.onLeftBtnClick();
            dismiss();
        }else if(v == mRightButton){
            // The right button defaults to OK; the listener's return value replaces it.
            mDialogResult = DialogResult.OK;
            if(mOnDialogTwoHorizontalBtnsClickListener!=null)
                mDialogResult = mOnDialogTwoHorizontalBtnsClickListener.onRightBtnClick();
            // When this returns false, the dialog stays open and a waiting showDialog keeps
            // looping until something else dismisses it.
            if(isCloseDialogWhenRightBtnClick()){
                dismiss();
            }
        }
    }

    /**
     * Hook read on each right-button click; returning false skips dismiss.
     */
    protected boolean isCloseDialogWhenRightBtnClick(){
        return true;
    }

    /**
     * 单个按钮颜色样式
     * @param theme 样式名称
     * */
    public void setDialogOneButtomTheme(DialogOneButtonTheme theme){
        // The theme supplies color resource ids, which are resolved here; this also switches to
        // the single-button group.
        mBtnOne.setTextColor(getContext().getResources().getColor(theme.getOneBtnTextColor()));
        setButtonsNum(1);
    }

    /**
     * 两个按钮颜色样式
     * @param theme 样式名称
     * */
    public void setDialogTwoButtomTheme(DialogTwoButtonTheme theme) {
        mLeftButton.setTextColor(getContext().getResources().getColor(theme.getLeftBtnTextColor()));
        mRightButton.setTextColor(getContext().getResources().getColor(theme.getRightBtnTextColor()));
        setButtonsNum(2);
    }


    //-----------------接下来是内容部分显示关联函数-----------------------//

    public DialogResult showDialog(String title){
        // Title-only overloads use the cancel and confirm strings for the left and right buttons.
        return showDialog(title, "", getContext().getString(R.string.cancel), getContext().getString(R.string.confirm));
    }

    public void show(String title){
        show(title, "", getContext().getString(R.string.cancel), getContext().getString(R.string.confirm));
    }

    public DialogResult showDialog(@StringRes int title){
        // Content 0 means no content, so setContent shows the title alone in mDialogContent.
        return showDialog(title, 0, R.string.cancel, R.string.confirm);
    }

    public void show(@StringRes int title){
        show(title, 0, R.string.cancel, R.string.confirm);
    }

    public DialogResult showDialog(String title, String content){
        return showDialog(title, content, getContext().getString(R.string.cancel), getContext().getString(R.string.confirm));
    }

    public void show(String title, String content) {
        show(title, content, getContext().getString(R.string.cancel), getContext().getString(R.string.confirm));
    }

    public DialogResult showDialog(@StringRes int title, @StringRes int content){
        return showDialog(title, content, R.string.cancel, R.string.confirm);
    }

    public void show(@StringRes int title, @StringRes int content){
        show(title, content, R.string.cancel, R.string.confirm);
    }

    public DialogResult showDialog(@StringRes int title, @StringRes int content, @StringRes int leftText){
        // Three-argument overloads pass 0 or "" for the right button, which leaves its text empty.
        return showDialog(title, content, leftText, 0);
    }

    public void show(String title, String content, String leftText){
        show(title, content, leftText, "");
    }

    public void show(@StringRes int title, @StringRes int content, @StringRes int leftText){
        show(title, content, leftText, 0);
    }

    public DialogResult showDialog(String title, String content, String leftText){
        return showDialog(title, content, leftText, "");
    }

    public DialogResult showDialog(@StringRes int title, @StringRes int content,
                                   @StringRes int leftText, @StringRes int rightText){
        // Any id not above 0 becomes an empty string, e.g. showDialog(title, 0, R.string.cancel,
        // 0) gives "" for the content and for the right text.
        String mTitle = title > 0 ? getContext().getString(title) : "";
        String mContent = content > 0 ? getContext().getString(content) : "";
        String mLeftText = leftText > 0 ? getContext().getString(leftText) : "";
        String mRightText = rightText > 0 ? getContext().getString(rightText) : "";
        return showDialog(mTitle, mContent, mLeftText, mRightText);
    }

    public void show(@StringRes int title, @StringRes int content,
                                   @StringRes int leftText, @StringRes int rightText){
        // Resolves ids the same way as the blocking overload but ends in the non-blocking show.
        String mTitle = title > 0 ? getContext().getString(title) : "";
        String mContent = content > 0 ? getContext().getString(content) : "";
        String mLeftText = leftText > 0 ? getContext().getString(leftText) : "";
        String mRightText = rightText > 0 ? getContext().getString(rightText) : "";
        show(mTitle, mContent, mLeftText, mRightText);
    }

    public DialogResult showDialog(String title, String content, String leftText, String rightText){
        setContent(title, content, leftText, rightText);
        // Blocks in BaseDialog's nested loop until the dialog is dismissed, then returns
        // mDialogResult.
        return super.showDialog();
    }

    public void show(String title, String content, String leftText, String rightText){
        setContent(title, content, leftText, rightText);
        // Returns at once; the outcome of a click is seen only through the listeners or
        // mDialogResult.
        super.show();
    }

    /**
     * Picks the text views by which inputs are empty. With both set, it shows the title and the
     * message. With both empty, it hides all three views. With exactly one set, it shows that one
     * in mDialogContent. Text is parsed as HTML, so "<b>x</b>" renders bold.
     */
    private void setContent(String title, String content, String leftText, String rightText) {
        if(!TextUtils.isEmpty(title) && !TextUtils.isEmpty(content)){
            mDialogTitle.setVisibility(View.VISIBLE);
            mDialogMsg.setVisibility(View.VISIBLE);
            mDialogContent.setVisibility(View.GONE);
            mDialogTitle.setText(Html.fromHtml(title));
            mDialogMsg.setText(Html.fromHtml(content));
        }else if(TextUtils.isEmpty(title) && TextUtils.isEmpty(content)){
            mDialogTitle.setVisibility(View.GONE);
            mDialogMsg.setVisibility(View.GONE);
            mDialogContent.setVisibility(View.GONE);
        }else{
            mDialogTitle.setVisibility(View.GONE);
            mDialogMsg.setVisibility(View.GONE);
            mDialogContent.setVisibility(View.VISIBLE);
            String tmp = TextUtils.isEmpty(title) ? content : title;
            mDialogContent.setText(Html.fromHtml(tmp));
        }
        // The left text goes to both the single button and the left button, since only one group
        // is visible at a time.
        mBtnOne.setText(leftText);
        mLeftButton.setText(leftText);
        mRightButton.setText(rightText);
    }

    /**
     * 对话框下部分按钮的数量
     * 1: 一个按钮, 其他: 两个按钮
     * */
    protected void setButtonsNum(final int btnType) {
        // Only 1 selects the single button; 0, 2 or any other value selects the pair.
        if(btnType == 1){
            mBtnOne.setVisibility(View.VISIBLE);
            mLayoutTwoButton.setVisibility(View.GONE);
        }else{
            mBtnOne.setVisibility(View.GONE);
            mLayoutTwoButton.setVisibility(View.VISIBLE);
        }
    }

}
