package com.quavivik.js.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.js.BaseJSModelData;

/**
 * file_pausePlay: the audio to pause.
 */
public class FilePausePlayData implements BaseJSModelData {

    /** URL of the playing audio, empty for whatever plays */
    @SerializedName("url")
    private String mUrl;

    public String getUrl() {
        return mUrl;
    }
}
