package com.quavivik.js.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.js.BaseJSModelData;

/**
 * device_startWatchMicVolume: how often and how long to sample the microphone.
 */
public class DeviceStartWatchMicVolumeData implements BaseJSModelData {

    /** stop after this many ms, 0 never */
    @SerializedName("timeout")
    private long mTimeout;

    /** ms between samples */
    @SerializedName("interval")
    private long mInterval;

    public long getTimeout() {
        return mTimeout;
    }

    public long getInterval() {
        return mInterval;
    }
}
