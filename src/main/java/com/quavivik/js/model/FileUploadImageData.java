package com.quavivik.js.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.js.BaseJSModelData;

/**
 * file_uploadImage: a chosen image's local URI, where to upload it and the callbacks for the outcome.
 */
public class FileUploadImageData implements BaseJSModelData {

    /** the image's local resource URI */
    @SerializedName("url")
    private String mUri;

    /** upload address, the upload server when empty */
    @SerializedName("inputUrl")
    private String mURL;

    /** called with the URL */
    @SerializedName("success")
    private String mSuccessCallback;

    /** called on failure */
    @SerializedName("failure")
    private String mFailCallback;

    public String getUri() {
        return mUri;
    }

    public String getURL() {
        return mURL;
    }

    public String getSuccessCallback() {
        return mSuccessCallback;
    }

    public String getFailCallback() {
        return mFailCallback;
    }
}
