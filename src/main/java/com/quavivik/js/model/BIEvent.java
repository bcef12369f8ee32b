package com.quavivik.js.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.js.BaseJSModelData;

import java.util.HashMap;

/**
 * Page's JSON of bi_onEvent: {"typeId":"1100","eventId":"...","data":{"k":"v"},"page":"..."};
 * "name" may stand for "eventId", and "page" joins the data.
 */
public class BIEvent implements BaseJSModelData {

    @SerializedName("typeId")
    private String mTypeID;

    @SerializedName(value = "eventId", alternate = {"name"})
    private String mEventID;

    @SerializedName("data")
    private HashMap<String, String> mData;

    @SerializedName("page")
    private String mPage;

    /**
     * @return the event's type id; empty or null for the common click type
     */
    public String getTypeID() {
        return mTypeID;
    }

    /**
     * @return the event's id
     */
    public String getEventID() {
        return mEventID;
    }

    /**
     * @return the event's data, with "page" when the page gave it
     */
    public HashMap<String, String> getData() {
        HashMap<String, String> data = mData == null ? new HashMap<String, String>() : new HashMap<>(mData);
        if (mPage != null) {
            data.put("page", mPage);
        }
        return data;
    }
}
