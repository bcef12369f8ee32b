package com.quavivik.js.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.js.BaseJSModelData;

/**
 * device_startShake: how long to watch and how far apart shakes count.
 */
public class DeviceStartShakeData implements BaseJSModelData {

    /** stop after this many ms, 0 never */
    @SerializedName("timeout")
    private long mTimeout;

    /** ms at least between two shakes */
    @SerializedName("interval")
    private long mInterval;

    public long getTimeout() {
        return mTimeout;
    }

    public long getInterval() {
        return mInterval;
    }
}
