package com.quavivik.js.model;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.quavivik.js.BaseJSModelData;

/**
 * Page's JSON of navigator_setAction: {"name":"addInterest","params":["ok","ok2"]}.
 */
public class NavigatorActionData implements BaseJSModelData {

    @SerializedName("name")
    private String mName;

    @SerializedName("params")
    private JsonElement mParams;

    /**
     * @return the action's name, shown on the action bar
     */
    public String getName() {
        return mName;
    }

    /**
     * @return any JSON value handed back on a tap; may be null
     */
    public JsonElement getParams() {
        return mParams;
    }
}
