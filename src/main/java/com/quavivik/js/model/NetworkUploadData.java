package com.quavivik.js.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.js.BaseJSModelData;

/**
 * network_upload: a local file and where to upload it.
 */
public class NetworkUploadData implements BaseJSModelData {

    /** local resource URI or file path */
    @SerializedName("url")
    private String mUrl;

    /** upload address, the upload server when empty */
    @SerializedName("inputUrl")
    private String mInputUrl;

    public String getUrl() {
        return mUrl;
    }

    public String getInputUrl() {
        return mInputUrl;
    }
}
