package com.quavivik.js.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.js.BaseJSModelData;

/**
 * file_startPlay: the audio to play (or resume when paused).
 */
public class FileStartPlayData implements BaseJSModelData {

    /** http(s) URL of the audio */
    @SerializedName("url")
    private String mUrl;

    public String getUrl() {
        return mUrl;
    }
}
