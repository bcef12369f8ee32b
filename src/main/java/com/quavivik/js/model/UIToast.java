package com.quavivik.js.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.js.BaseJSModelData;

/**
 * Page's JSON of ui_toast: {"message":"...","className":"error"}.
 */
public class UIToast implements BaseJSModelData {

    @SerializedName("message")
    private String mMessage;

    /**
     * @return the toast's text
     */
    public String getMessage() {
        return mMessage;
    }
}
