package com.quavivik.js.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.js.BaseJSModelData;

import java.util.List;

/**
 * Page's JSON of ui_confirm: {"title":"...","message":"...","button":["OK","Cancel"]}.
 */
public class UIConfirm implements BaseJSModelData {

    @SerializedName("title")
    private String mTitle;

    @SerializedName("message")
    private String mMessage;

    @SerializedName("button")
    private List<String> mButtons;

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
     * @return the buttons' texts (positive, negative, neutral); null for OK and Cancel
     */
    public List<String> getButtons() {
        return mButtons;
    }
}
