/*
 * Dialog base that refuses to show while it is already showing or while its Activity is finishing,
 * and that offers a blocking showDialog. A Normal priority dialog shows at once. Any other
 * priority goes to ShowQueuePool, whose ShowQueueTask later calls execShow. showDialog spins a
 * nested Looper.loop; dismiss posts to DialogHandler, which throws DismissSignal out of that loop,
 * and showDialog then returns mDialogResult as subclasses set it.
 */
package com.m4399.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.StyleRes;
import android.view.ContextThemeWrapper;

/**
 *
 * 基础弹窗
 *
 */
public abstract class BaseDialog extends Dialog implements IQueueShow{
    private DialogHandler mHandler;
    protected DialogResult mDialogResult;

    public BaseDialog(Context context){
        this(context, 0);
    }

    public BaseDialog(Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    protected BaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void show() {
        if(checkIsAllowShow()){
            if(getPriority()== Priority.Normal){
                super.show();
            }else{
                ShowQueuePool.getInstance().execute(new ShowQueueTask(this));
            }
        }
    }

    /**
     * The Context may wrap the Activity in a ContextThemeWrapper, so one layer is unwrapped before
     * isFinishing is checked.
     */
    private boolean checkIsAllowShow() {
        if(isShowing()) return false;
        Context context = getContext();
        if(context instanceof ContextThemeWrapper){
            context = ((ContextThemeWrapper)context).getBaseContext();
        }
        if(context instanceof Activity){
            if(((Activity)context).isFinishing()){
                return false;
            }
        }
        return true;
    }

    private boolean checkIsAllowDismiss(){
        return isShowing();
    }

    @Override
    public void dismiss() {
        // Dismiss only acts if the dialog is showing, also while its Activity is finishing.
        // Otherwise it does nothing.
        if(checkIsAllowDismiss()) {
            super.dismiss();
            if (mHandler != null) {
                // Handled on the handler's thread, where it throws DismissSignal to end
                // showDialog's nested loop.
                Message m = mHandler.obtainMessage();
                mHandler.sendMessage(m);
            }
            mHandler = null;
        }
    }


    public DialogResult showDialog(){
        // A dialog that show would not display is never dismissed, so nothing would end the loop.
        if (!checkIsAllowShow()) return mDialogResult;
        // The no-argument Handler binds to the calling thread's Looper, so showDialog must run on
        // a thread that has one.
        if (mHandler == null) mHandler = new DialogHandler();
        show();
        try {
            Looper.loop();
        } catch(DismissSignal e) {

        }
        return mDialogResult;
    }

    @Override
    public final boolean execShow() {
        boolean isAllowShow = checkIsAllowShow();
        if(isAllowShow){
            super.show();
        }
        return isAllowShow;
    }

    @Override
    public Priority getPriority() {
        return Priority.Normal;
    }

    private static class DialogHandler extends Handler {
        public DialogHandler(){
            super();
        }

        @Override
        public void handleMessage(Message m) {
            throw new DismissSignal();
        }
    }

    private static class DismissSignal extends RuntimeException {
    }
}
