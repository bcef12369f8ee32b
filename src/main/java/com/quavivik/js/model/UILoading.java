package com.quavivik.js.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.js.BaseJSModelData;

/**
 * Page's JSON of ui_loading: {"text":"...","type":0} shows the loading overlay ("message" may stand
 * for "text"), {"type":1} hides it.
 */
public class UILoading implements BaseJSModelData {

    public static final int TYPE_SHOW = 0;
    public static final int TYPE_HIDE = 1;

    @SerializedName(value = "text", alternate = {"message"})
    private String mText;

    @SerializedName("type")
    private int mType = TYPE_SHOW;

    /**
     * @return the overlay's text; may be null
     */
    public String getText() {
        return mText;
    }

    /**
     * @return {@link #TYPE_SHOW} or {@link #TYPE_HIDE}
     */
    public int getType() {
        return mType;
    }
}
