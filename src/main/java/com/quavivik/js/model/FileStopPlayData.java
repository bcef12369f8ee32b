package com.quavivik.js.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.js.BaseJSModelData;

/**
 * file_stopPlay: stops whatever plays.
 */
public class FileStopPlayData implements BaseJSModelData {

    /** URL of the playing audio */
    @SerializedName("url")
    private String mUrl;

    public String getUrl() {
        return mUrl;
    }
}
