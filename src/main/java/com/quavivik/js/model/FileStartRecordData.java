package com.quavivik.js.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.js.BaseJSModelData;

/**
 * file_startRecord: the recording file and its quality.
 */
public class FileStartRecordData implements BaseJSModelData {

    /** file name, a fresh name when empty */
    @SerializedName("name")
    private String mName;

    /** directory, the audio cache when empty */
    @SerializedName("path")
    private String mPath;

    /** 0 low (speech), more for music quality */
    @SerializedName("quality")
    private int mQuality;

    public String getName() {
        return mName;
    }

    public String getPath() {
        return mPath;
    }

    public int getQuality() {
        return mQuality;
    }
}
