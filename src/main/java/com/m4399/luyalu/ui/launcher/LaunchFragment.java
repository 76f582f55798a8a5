/*
 * Launch screen that decides whether to fetch remote config and then opens the home activity.
 * requestConfig either sends a GET answered by ConfigResponseHandler or, with no network or a
 * fetch within six hours, posts MSG_LAUNCH_TIMEOUT after one second. Either way LaunchHandler
 * receives that message and calls goHome, which starts home and finishes the host activity.
 */
package com.m4399.luyalu.ui.launcher;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.loopj.android.http.AsyncHttpClient;
import com.m4399.luyalu.R;
import com.m4399.luyalu.ui.base.BaseFragment;
import com.m4399.luyalu.ui.home.HomeActivity;
import com.m4399.luyalu.url.AppUrls;
import com.m4399.luyalu.util.LogUtils;
import com.m4399.luyalu.util.NetworkUtils;
import com.m4399.luyalu.util.PrefsUtils;

import java.lang.ref.WeakReference;

public class LaunchFragment extends BaseFragment {

    private static final String TAG = "LaunchFragment";

    /**
     * Opens home; sent here and by ConfigResponseHandler.
     */
    static final int MSG_LAUNCH_TIMEOUT = 0x123;

    /**
     * Created with the fragment, so it uses the looper of the thread that constructs it; delayed
     * messages from both request paths land here.
     */
    Handler handler = new LaunchHandler(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.m4399_fragment_launch, container, false);
    }

    public void goHome() {
        // The message can arrive after the fragment has detached, when getActivity returns null;
        // home is then not opened.
        if (getActivity() == null) {
            LogUtils.info(TAG, "start home activity error");
        } else {
            HomeActivity.start(getActivity());
            getActivity().finish();
        }
    }

    @Override
    public void initViews() {
        LogUtils.verbose(TAG, "GET config:" + AppUrls.getConfigUrl());

        requestConfig();
    }

    private void requestConfig() {
        long lastRequestTime = PrefsUtils.getDefaultLong("last_time_launch_request", 0L);
        long timeDifference = System.currentTimeMillis() - lastRequestTime;

        // 1000 * 60 * 60 * 6 is 21,600,000 ms, six hours: a request three hours ago falls under it
        // and skips the fetch, while a stored time of the default 0 makes the difference huge, so
        // the first launch fetches.
        if (NetworkUtils.isNetworkConnected(getActivity())
                && timeDifference > 1000 * 60 * 60 * 6) {
            long startTime = System.currentTimeMillis();
            AsyncHttpClient httpClient = new AsyncHttpClient();
            // A 4 second timeout bounds how long launch can wait before a failure callback
            // schedules home.
            httpClient.setTimeout(4 * 1000);
            httpClient.get(AppUrls.getConfigUrl(), new ConfigResponseHandler(this, startTime));
        } else {
            LogUtils.verbose(TAG, "no connection or already get result. timeDifference:" + timeDifference);
            handler.sendEmptyMessageDelayed(MSG_LAUNCH_TIMEOUT, 1000);
        }
    }

    /**
     * Returns what is left of a one-second minimum since startTime: 300 ms elapsed gives 700, 1500
     * ms elapsed gives 0.
     */
    final long getRemainingDelay(long startTime) {
        long elapsed = System.currentTimeMillis() - startTime;
        return elapsed > 1000 ? 0 : 1000 - elapsed;
    }

    private static class LaunchHandler extends Handler {

        /**
         * Weak, so a pending delayed message does not keep the fragment alive; if it has been
         * collected, the message is ignored.
         */
        private final WeakReference<LaunchFragment> fragmentReference;

        public LaunchHandler(LaunchFragment fragment) {
            fragmentReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LAUNCH_TIMEOUT:
                    if (fragmentReference != null && fragmentReference.get() != null) {
                        fragmentReference.get().goHome();
                    }
                    break;
            }
        }
    }

}
