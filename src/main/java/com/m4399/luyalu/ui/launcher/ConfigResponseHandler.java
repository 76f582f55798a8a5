/*
 * Handles the launch screen's config request. A response with code 100 stores each key/value pair
 * of result.config into default preferences. Whatever the outcome, it then schedules the
 * fragment's launch message so home opens about one second after the request began. Only onSuccess
 * records the request time that throttles the next request; both failure callbacks just schedule
 * the message, so the next launch tries again.
 */
package com.m4399.luyalu.ui.launcher;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.m4399.luyalu.url.AppUrls;
import com.m4399.luyalu.util.LogUtils;
import com.m4399.luyalu.util.PrefsUtils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ConfigResponseHandler extends JsonHttpResponseHandler {

    /**
     * The fragment whose handler gets the launch message; startTime is when the request was sent
     * and feeds getRemainingDelay.
     */
    final LaunchFragment fragment;
    final long startTime;

    ConfigResponseHandler(LaunchFragment fragment, long startTime) {
        this.fragment = fragment;
        this.startTime = startTime;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);

        LogUtils.verbose("LaunchFragment", AppUrls.getConfigUrl() + "===" + response.toString());

        try {
            int status = response.getInt("code");

            // Any other code stores nothing but still reaches the finally block.
            if (status == 100) {
                JSONArray configArray = response.getJSONObject("result").getJSONArray("config");
                for (int i = 0; i < configArray.length(); i++) {
                    JSONObject config = configArray.getJSONObject(i);
                    // A missing key or value throws JSONException and stops the loop; pairs
                    // already written stay saved.
                    PrefsUtils.putDefaultString(config.getString("key"), config.getString("value"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Runs even after a parse error or a non-100 code, so launch always proceeds and the
            // six-hour throttle restarts from now.
            fragment.handler.sendEmptyMessageDelayed(LaunchFragment.MSG_LAUNCH_TIMEOUT, fragment.getRemainingDelay(startTime));
            PrefsUtils.putDefaultLong("last_time_launch_request", System.currentTimeMillis());
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        fragment.handler.sendEmptyMessageDelayed(LaunchFragment.MSG_LAUNCH_TIMEOUT, fragment.getRemainingDelay(startTime));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        fragment.handler.sendEmptyMessageDelayed(LaunchFragment.MSG_LAUNCH_TIMEOUT, fragment.getRemainingDelay(startTime));
    }
}
