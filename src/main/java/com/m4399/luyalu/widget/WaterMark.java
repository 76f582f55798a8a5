/*
 * Watermark image shown as a non-focusable overlay window in the top-right corner. show adds it
 * and sets the 20 dp inset, hide removes it, and the attached flag records which state it is in.
 */
package com.m4399.luyalu.widget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;

import com.m4399.luyalu.LYLApplication;
import com.m4399.luyalu.R;
import com.m4399.luyalu.util.DensityUtils;

public class WaterMark extends ImageView{
    private WindowManager      windowManager;
    private WindowManager.LayoutParams     layoutParams;
    private boolean                        attached        = false;

    public WaterMark(Context context) {
        super(context);
        initWindowParams();
        initImage();
    }

    private void initWindowParams() {
        windowManager = (WindowManager) getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        // TYPE_TOAST is used on every API level here, unlike the SDK check in the other overlays.
        layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.format = PixelFormat.RGBA_8888;
        // Right and top gravity make x an offset from the right edge, so the same 20 dp value
        // insets the image from the right and from the top.
        layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    private void initImage(){
        this.setImageResource(R.mipmap.m4399_png_watermark);
    }

    public void show() {
        windowManager.addView(this, layoutParams);
        attached = true;
        updatePosition();
    }

    public void updatePosition(){
        // Skipped while detached, because updateViewLayout throws for a view that has not been
        // added.
        if(attached){
            // dp are converted to px, so at a density of 2.0 the inset is 40 px.
            layoutParams.x = DensityUtils.dipToPx(LYLApplication.getAppContext(),20.0F);
            layoutParams.y = DensityUtils.dipToPx(LYLApplication.getAppContext(),20.0F);
            windowManager.updateViewLayout(this, layoutParams);
        }
    }

    public void hide(){
        // Must follow show, since removeView throws for a view that is not attached.
        windowManager.removeView(this);
        attached = false;
    }
}
