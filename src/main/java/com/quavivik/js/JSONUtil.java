package com.quavivik.js;

import com.google.gson.JsonElement;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Builds the answers JSEvent sends to a page: {@code {"status":0,"msg":"success","data":{...}}}.
 * Status and message default to {@link JSEvent#STATUS_SUCCESS} and {@link JSEvent#SUCCESS};
 * "data" is present only when set.
 */
public class JSONUtil {

    private int mStatus = JSEvent.STATUS_SUCCESS;
    private String mMessage = JSEvent.SUCCESS;
    private Object mData;

    private JSONUtil() {
    }

    /**
     * @return a fresh builder
     */
    public static JSONUtil getInstance() {
        return new JSONUtil();
    }

    /**
     * @param status one of JSEvent's STATUS_* values
     * @return this builder
     */
    public JSONUtil addStatus(int status) {
        mStatus = status;
        return this;
    }

    /**
     * @param message the answer's "msg"
     * @return this builder
     */
    public JSONUtil addMessage(String message) {
        mMessage = message;
        return this;
    }

    /**
     * Puts one field into the "data" object.
     *
     * @param key   field name
     * @param value a string, number, boolean, map, collection, array, org.json or Gson JSON value
     * @return this builder
     */
    public JSONUtil addExtraData(String key, Object value) {
        if (!(mData instanceof JSONObject)) {
            mData = new JSONObject();
        }
        try {
            ((JSONObject) mData).put(key, toJSONValue(value));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    /**
     * Sets the whole "data" value (an object, array, string or number).
     *
     * @param data the value, as {@link #addExtraData} takes it
     * @return this builder
     */
    public JSONUtil addData(Object data) {
        mData = toJSONValue(data);
        return this;
    }

    /**
     * @return the answer as JSON text
     */
    public String build() {
        JSONObject json = new JSONObject();
        try {
            json.put("status", mStatus);
            json.put("msg", mMessage);
            if (mData != null) {
                json.put("data", mData);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return json.toString();
    }

    private static Object toJSONValue(Object value) {
        if (value == null) {
            return JSONObject.NULL;
        }
        if (value instanceof JsonElement) {
            try {
                return new JSONTokener(value.toString()).nextValue();
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
        }
        return JSONObject.wrap(value);
    }
}
