/*
 * Bottom-anchored dialog that lists tappable option rows, with dividers between groups and an
 * optional title. Each call to show rebuilds the rows from the given IOptionModel list and gives
 * each row its option's id. onClick passes the tapped row's id to the OnOptionItemClickListener
 * and does not dismiss the dialog. The class extends BaseDialog directly, so CommonBaseDialog's
 * width sizing does not apply.
 */
package com.m4399.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.m4399.dialog.utils.DensityUtils;
import com.m4399.dialog.utils.ResourceUtils;
import com.m4399.dialog.utils.TextViewUtils;

import java.util.ArrayList;

public class DialogWithOptions extends BaseDialog implements View.OnClickListener {
    private LinearLayout mLLOpions;
    protected TextView mTvTitle;
    private OnOptionItemClickListener mListener;

    public interface OnOptionItemClickListener {
        void onItemClick(int id);
    }

    public void setOnOptionItemClickListener(OnOptionItemClickListener listener){
        mListener = listener;
    }

    public DialogWithOptions(Context context) {
        super(context, R.style.Theme_Dialog);
        initView();
    }

    public void show(String title, ArrayList<IOptionModel> options) {
        // A null list returns without showing; an empty list shows with no rows.
        if(options==null){
            return;
        }

        if(!TextUtils.isEmpty(title)){
            mTvTitle.setVisibility(View.VISIBLE);
            TextViewUtils.setViewHtmlText(mTvTitle, title);
        }else{
            mTvTitle.setVisibility(View.GONE);
        }

        // Rows from an earlier show are removed so repeated calls don't pile up.
        mLLOpions.removeAllViews();
        for(int i = 0; i<options.size(); i++){
            IOptionModel option = options.get(i);
            int paddingV = DensityUtils.dip2px(getContext(), 13);
            // A divider goes before each option whose group id differs from the previous one.
            // Groups [1,1,2,1] get dividers before the third and fourth rows, so unsorted input
            // can split a group.
            if(i!=0 && option.getGroupId() != options.get(i-1).getGroupId()){
                View oneLine = new View(getContext());
                oneLine.setBackgroundColor(getContext().getResources().getColor(R.color.hui_ececec));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                params.setMargins(0, paddingV, 0, paddingV);
                mLLOpions.addView(oneLine, params);
            }
            LayoutInflater inflater = LayoutInflater.from(getContext());
            View optionView = inflater.inflate(R.layout.m4399_view_dialog_option_item, null);
            // onClick recovers the tapped option from this view id, so options that share an id
            // report the same value.
            optionView.setId(option.getId());
            optionView.setOnClickListener(this);
            ImageView iv = (ImageView) optionView.findViewById(R.id.iv_logo);
            TextView tv = (TextView) optionView.findViewById(R.id.tv_content);
            TextViewUtils.setViewHtmlText(tv, option.getText());
            iv.setImageResource(option.getLogoId());
            mLLOpions.addView(optionView);
        }
        super.show();
    }

    @Override
    public void onClick(View v) {
        if(mListener != null){
            // Only the listener sees the id; with no listener a tap does nothing.
            mListener.onItemClick(v.getId());
        }
    }

    private void initView(){
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View rootView = inflater.inflate(R.layout.m4399_view_dialog_with_options, null);
        mTvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        mLLOpions = (LinearLayout) rootView.findViewById(R.id.ll_options);
        rootView.setMinimumWidth(10000);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        lp.y = -1000;
        // Gravity BOTTOM anchors the window to the bottom of the screen; the attributes are
        // applied through onWindowAttributesChanged.
        lp.gravity = Gravity.BOTTOM;
        this.onWindowAttributesChanged(lp);
        // The animation style is looked up by name at runtime rather than through R.
        window.setWindowAnimations(ResourceUtils.getIdentifier(getContext(), "Social_Share_Dialog_Animations", "style"));
        // Unlike CommonBaseDialog, this dialog is cancelled by a touch outside it.
        setCanceledOnTouchOutside(true);
        setContentView(rootView);
    }

    /**
     * Each option supplies the row's view id, an image resource for iv_logo, its text and a group
     * used to place dividers.
     */
    public interface IOptionModel{
        int getId();
        int getLogoId();
        String getText();
        int getGroupId();
    }

    public static class OptionModel implements IOptionModel{

        int mId;
        int mLogoId;
        String mText;
        int mGroupId;

        /**
         * Arguments come in the order groupId, id, logoId, text, which differs from the getter
         * order.
         */
        public OptionModel(int groupId, int id, int logoId, String text) {
            mGroupId = groupId;
            mId = id;
            mLogoId = logoId;
            mText = text;
        }

        @Override
        public int getGroupId() {
            return mGroupId;
        }

        @Override
        public int getId() {
            return mId;
        }

        @Override
        public int getLogoId() {
            return mLogoId;
        }

        @Override
        public String getText() {
            return mText;
        }
    }
}
