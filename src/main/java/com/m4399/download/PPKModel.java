/*
 * Chooses one package entry from a ppk_list JSON array according to the stored GPU type setting,
 * and keeps that entry's url, md5 and size. parse fills the fields; the getters and support() only
 * read them, so they hold their initial empty values until parse has run. isEmpty always reports
 * false and clear leaves every field as it is.
 */
package com.m4399.download;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.m4399.framework.config.ConfigManager;
import com.m4399.framework.config.SysConfigKey;
import com.m4399.framework.model.JsonModel;
import com.m4399.framework.utils.JsonUtils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

public class PPKModel extends JsonModel implements Serializable {

    /**
     * GPU是否支持
     */
    private boolean mIsGpuSuport;

    /**
     * ppk 远程地址
     */
    private String mDownloadUrl = "";

    /**
     * ppk md5
     */
    private String mDownloadMD5 = "";

    /**
     * ppk 大小
     */
    private long mDownloadSize = 0;

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public void parse(JSONObject jsonObject) {
        // Support is assumed at first and is turned off only when neither the GPU-type entry nor a
        // type 0 entry has a url.
        mIsGpuSuport = true;
        // Keyed by the type as a string, so a later entry with the same type overwrites an earlier
        // one.
        ArrayMap<String, JSONObject> orderPackage = new ArrayMap<>();
        JSONObject defaultPPk = null;
        JSONArray array = JsonUtils.getJSONArray("ppk_list", jsonObject);
        for (int index = 0; index < array.length(); index++) {
            JSONObject opkObject = JsonUtils.getJSONObject(index, array);
            int type = JsonUtils.getInt("type", opkObject);
            // A type 0 entry with a non-empty url becomes the fallback, and if several qualify the
            // last one wins.
            if (type == 0 && !TextUtils.isEmpty(JsonUtils.getString("url", opkObject))) {
                defaultPPk = opkObject;
            }
            orderPackage.put(String.valueOf(type), opkObject);
        }
        // Looks up the entry whose type equals the stored GPU_TYPE value. For example, a GPU_TYPE
        // of 2 selects the entry stored under key "2".
        JSONObject opkObject = orderPackage.get(String.valueOf((Integer) ConfigManager.getValue(SysConfigKey.GPU_TYPE)));
        // If the matched entry has no url, the type 0 fallback is used instead, and that fallback
        // may be null.
        if (TextUtils.isEmpty(JsonUtils.getString("url", opkObject))) {
            opkObject = defaultPPk;
        }
        // When there is no usable entry, support() reports false and the url, md5 and size fields
        // keep their previous values.
        if (opkObject == null) {
            mIsGpuSuport = false;
            for (String key : orderPackage.keySet()) {
                opkObject = orderPackage.get(key);
                if (!TextUtils.isEmpty(JsonUtils.getString("url", opkObject))) break;
            }
        } else {
            // Only this branch writes the download fields.
            mDownloadUrl = JsonUtils.getString("url", opkObject);
            mDownloadMD5 = JsonUtils.getString("md5_file", opkObject);
            mDownloadSize = JsonUtils.getLong("size", opkObject);
        }
    }

    @Override
    public void clear() {

    }

    public String getDownloadUrl() {
        return mDownloadUrl;
    }

    public String getDownloadMd5() {
        return mDownloadMD5;
    }

    public long getDownloadSize() {
        return mDownloadSize;
    }

    public boolean support() {
        return mIsGpuSuport;
    }


}
