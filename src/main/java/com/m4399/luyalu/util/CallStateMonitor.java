package com.m4399.luyalu.util;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Watches the phone's call state and reports when a call interrupts the app and when it is over.
 * It must be created on a thread with a looper (the main thread); callbacks arrive there.
 */
public class CallStateMonitor {

    private static final String TAG = "CallStateMonitor";

    public interface CallStateListener {
        /**
         * A call is ringing or in progress.
         */
        void onInterrupted();

        /**
         * The phone went back to idle after an interruption.
         */
        void onResumed();
    }

    private final TelephonyManager telephonyManager;

    private final PhoneStateListener phoneStateListener;

    private CallStateListener listener;

    /**
     * Set by ringing or off-hook and cleared by idle, so onInterrupted is reported once per call
     * and an idle report with no call before it (such as the initial one) is ignored.
     */
    private boolean interrupted = false;

    /**
     * Starts listening at once.
     */
    public CallStateMonitor(Context context) {
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        phoneStateListener = new CallStateReceiver(this);
        if (telephonyManager != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    public void setListener(CallStateListener listener) {
        this.listener = listener;
    }

    /**
     * Stops listening and drops the listener. Safe to call more than once.
     */
    public void release() {
        if (telephonyManager != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        listener = null;
    }

    void onCallStateChanged(int state) {
        LogUtils.verbose(TAG, "call state:" + state);
        switch (state) {
            case TelephonyManager.CALL_STATE_RINGING:
            case TelephonyManager.CALL_STATE_OFFHOOK:
                // Ringing then off-hook is one interruption.
                if (!interrupted) {
                    interrupted = true;
                    if (listener != null) {
                        listener.onInterrupted();
                    }
                }
                break;
            case TelephonyManager.CALL_STATE_IDLE:
                if (interrupted) {
                    interrupted = false;
                    if (listener != null) {
                        listener.onResumed();
                    }
                }
                break;
        }
    }

    private static class CallStateReceiver extends PhoneStateListener {
        final CallStateMonitor monitor;

        CallStateReceiver(CallStateMonitor monitor) {
            this.monitor = monitor;
        }

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            monitor.onCallStateChanged(state);
        }
    }

}
