package com.quavivik.js.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.js.BaseJSModelData;

/**
 * Page's JSON of navigator_setTitle: {"title":"...","titleColour":"#666"}.
 */
public class NavigatorTitle implements BaseJSModelData {

    @SerializedName("title")
    private String mTitle;

    @SerializedName("titleColour")
    private String mTitleColour;

    /**
     * @return the title to show
     */
    public String getTitle() {
        return mTitle;
    }

    /**
     * @return the title's colour, #RGB, #RRGGBB or #AARRGGBB; may be null
     */
    public String getTitleColour() {
        return mTitleColour;
    }
}
