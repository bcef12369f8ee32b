package com.quavivik.js.model;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.quavivik.js.BaseJSModelData;

/**
 * Page's JSON of event_emit: {"eventName":"...","params":{...}}.
 */
public class EventEmitResult implements BaseJSModelData {

    @SerializedName("eventName")
    private String mEventName;

    @SerializedName("params")
    private JsonElement mParams;

    /**
     * @return the event's name
     */
    public String getEventName() {
        return mEventName;
    }

    /**
     * @return any JSON value for the handlers; may be null
     */
    public JsonElement getParams() {
        return mParams;
    }
}
