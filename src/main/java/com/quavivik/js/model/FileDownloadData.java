package com.quavivik.js.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.js.BaseJSModelData;

/**
 * file_download: what to download and where to.
 */
public class FileDownloadData implements BaseJSModelData {

    /** the file's URL */
    @SerializedName("url")
    private String mUrl;

    /** directory, the app's download dir when empty */
    @SerializedName("path")
    private String mPath;

    /** file name, the URL's last segment when empty */
    @SerializedName("name")
    private String mName;

    public String getUrl() {
        return mUrl;
    }

    public String getPath() {
        return mPath;
    }

    public String getName() {
        return mName;
    }
}
