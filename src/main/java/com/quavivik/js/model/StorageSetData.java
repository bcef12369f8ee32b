package com.quavivik.js.model;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.quavivik.js.BaseJSModelData;

/**
 * Page's JSON of storage_set: {"key":"...","value":...}; the value may be any JSON value.
 */
public class StorageSetData implements BaseJSModelData {

    @SerializedName("key")
    private String mKey;

    @SerializedName("value")
    private JsonElement mValue;

    /**
     * @return the key
     */
    public String getKey() {
        return mKey;
    }

    /**
     * @return the value as stored: a string as it is, another JSON value as JSON text, empty when
     * the page gave none
     */
    public Object getValue() {
        if (mValue == null || mValue.isJsonNull()) {
            return "";
        }
        return mValue.isJsonPrimitive() && mValue.getAsJsonPrimitive().isString() ? mValue.getAsString() : mValue.toString();
    }
}
