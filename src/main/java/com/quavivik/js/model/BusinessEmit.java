package com.quavivik.js.model;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.quavivik.js.BaseJSModelData;

/**
 * Page's JSON of bussiness_emit: {"name":"...","params":{...}}.
 */
public class BusinessEmit implements BaseJSModelData {

    @SerializedName("name")
    private String mName;

    @SerializedName("params")
    private JsonElement mParams;

    /**
     * @return the business name
     */
    public String getName() {
        return mName;
    }

    /**
     * @return the business payload; may be null
     */
    public JsonElement getParams() {
        return mParams;
    }
}
