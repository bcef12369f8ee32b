/*
 * Gson-mapped response envelope holding a trace id, a status code, start and end timestamps and a
 * message. Its string fields start out as empty strings instead of null.
 */
package com.quavivik.js.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.framework.api.model.BaseAPIModel;

public class BaseRequestData extends BaseAPIModel {

    private static final long serialVersionUID = 9158665957446768147L;

    @SerializedName("traceid")
    private String mTraceId = "";

    /**
     * The JSON "status" value is what the overridden getCode and setCode from BaseAPIModel read
     * and write.
     */
    @SerializedName("status")
    private int mCode;

    @SerializedName("startTimestamp")
    private String mStartTimeStamp = "";

    @SerializedName("endTimestamp")
    private String mEndTimeStamp = "";

    @SerializedName("message")
    private String mMessage = "";

    public String getTraceId() {
        return mTraceId;
    }

    public String getStartTimeStamp() {
        return mStartTimeStamp;
    }

    public String getEndTimeStamp() {
        return mEndTimeStamp;
    }

    @Override
    public int getCode() {
        return mCode;
    }

    public void setTraceId(String id) {
        mTraceId = id;
    }

    public void setStartTimeStamp(String time) {
        mStartTimeStamp = time;
    }

    public void setEndTimeStamp(String time) {
        mEndTimeStamp = time;
    }

    @Override
    public void setCode(int code) {
        mCode = code;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        this.mMessage = message;
    }
}
