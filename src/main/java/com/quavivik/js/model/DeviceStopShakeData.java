package com.quavivik.js.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.js.BaseJSModelData;

/**
 * device_stopShake: the watch to stop.
 */
public class DeviceStopShakeData implements BaseJSModelData {

    /** the callback the watch was started with, empty for all */
    @SerializedName("jsCallback")
    private String mJsCallback;

    public String getJsCallback() {
        return mJsCallback;
    }
}
