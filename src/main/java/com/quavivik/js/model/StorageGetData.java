package com.quavivik.js.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.js.BaseJSModelData;

/**
 * Page's JSON of storage_get: {"key":"..."}.
 */
public class StorageGetData implements BaseJSModelData {

    @SerializedName("key")
    private String mKey;

    /**
     * @return the key
     */
    public String getKey() {
        return mKey;
    }
}
