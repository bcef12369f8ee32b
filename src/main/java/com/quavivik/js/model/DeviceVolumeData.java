package com.quavivik.js.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.js.BaseJSModelData;

/**
 * device_volume: the music volume to set, none to only read it.
 */
public class DeviceVolumeData implements BaseJSModelData {

    /** the new level, 0 to the stream's maximum */
    @SerializedName("volume")
    private Integer mVolume;

    public Integer getVolume() {
        return mVolume;
    }
}
