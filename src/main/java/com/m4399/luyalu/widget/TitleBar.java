/*
 * Title bar inflated from XML that reads the title, showBackButton and showSettingButton
 * attributes, then applies them to its child views. Both constructors take an AttributeSet, read
 * attributes first and then inflate. The back button finishes the hosting Activity through
 * TitleBarBackListener.
 */
package com.m4399.luyalu.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.m4399.luyalu.R;

/**
 * Titlebar 自定义view 可以指定显示或隐藏返回按钮、设置按钮等
 */
public class TitleBar extends RelativeLayout {
    private TextView    mTitleText;
    private String      mTitle;
    private ImageButton mBackButton;
    private ImageButton mSettingButton;
    private boolean     mShowBackButton;
    private boolean     mShowSettingButtion;
    private View        view;
    Context             mContext;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initAttributeValue(attrs);
        initView();
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initAttributeValue(attrs);
        initView();
    }

    private void initAttributeValue(AttributeSet attrs) {
        // Both flags default to false when the attribute is absent. The values are copied into
        // fields because the array is recycled right after.
        TypedArray array = mContext.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        mTitle = array.getString(R.styleable.TitleBar_title);
        mShowBackButton = array.getBoolean(R.styleable.TitleBar_showBackButton, false);
        mShowSettingButtion = array.getBoolean(R.styleable.TitleBar_showSettingButton, false);
        array.recycle();
    }

    private void initView() {
        final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as the root attaches the layout and returns this, so view is the bar
        // itself.
        view = inflater.inflate(R.layout.m4399_widget_titlebar, this);
        mTitleText = (TextView) view.findViewById(R.id.tv_title);
        mBackButton = (ImageButton) view.findViewById(R.id.btn_back);
        mSettingButton = (ImageButton) view.findViewById(R.id.btn_setting);
        if (mTitleText != null && !TextUtils.isEmpty(mTitle)) {
            setTitle(mTitle);
        }
        // The buttons are only ever made visible here, never hidden.
        if (mBackButton != null && mShowBackButton) {
            mBackButton.setVisibility(View.VISIBLE);
        }
        if (mSettingButton != null && mShowSettingButtion) {
            mSettingButton.setVisibility(View.VISIBLE);
        }
        if (mBackButton != null) {
            mBackButton.setOnClickListener(new TitleBarBackListener(this));
        }
        if (mSettingButton != null) {
            mSettingButton.setOnClickListener(new SettingButtonClickListener(this));
        }
    }

    public void setTitle(String title) {
        mTitleText.setText(title);
    }

    @Override
    public void setBackgroundColor(int color) {
        // Also paints the inner rl_title child, which would otherwise keep its own background over
        // this one.
        super.setBackgroundColor(color);
        view.findViewById(R.id.rl_title).setBackgroundColor(color);
    }
}
