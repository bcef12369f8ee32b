/*
 * Stand-in for the maker's journal library (not served by any registry): the free-form extra part
 * of a journal record.
 */
package com.quavivik.basejournal.models;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.LinkedHashMap;

/**
 * Named values of a record's extra part; it travels with the record, so it is Serializable.
 */
public class ExtJsonData implements Serializable {

    private final LinkedHashMap<String, Object> mValues = new LinkedHashMap<>();

    /**
     * Sets {@code key} to {@code value} (a String, number or boolean); no checked exception.
     */
    public ExtJsonData put(String key, Object value) {
        mValues.put(key, value);
        return this;
    }

    /**
     * The values as a JSON object.
     */
    public JSONObject toJSONObject() {
        return new JSONObject(mValues);
    }

    @Override
    public String toString() {
        return toJSONObject().toString();
    }
}
