package com.quavivik.js.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.js.BaseJSModelData;

/**
 * Page's JSON of navigator_openURL: {"url":"http://..."}.
 */
public class OpenURLResult implements BaseJSModelData {

    @SerializedName("url")
    private String mUrl;

    /**
     * @return the URL to open
     */
    public String getUrl() {
        return mUrl;
    }
}
