package com.quavivik.js.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.js.BaseJSModelData;

/**
 * Page's JSON of ui_alert: {"title":"...","message":"...","button":"OK"}.
 */
public class UIAlert implements BaseJSModelData {

    @SerializedName("title")
    private String mTitle;

    @SerializedName("message")
    private String mMessage;

    @SerializedName("button")
    private String mButton;

    /**
     * @return the dialog's title; may be null
     */
    public String getTitle() {
        return mTitle;
    }

    /**
     * @return the dialog's message
     */
    public String getMessage() {
        return mMessage;
    }

    /**
     * @return the button's text; null for the system's OK
     */
    public String getButton() {
        return mButton;
    }
}
