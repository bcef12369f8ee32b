package com.quavivik.dsp.api.entity;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quavivik.restvolley.webapi.RestVolleyModel;

import java.io.Serializable;

/**
 * The default creative of an ad slot, answered by the default ad API and cached per slot.
 */
@Keep
public class DSPDefaultEntity extends RestVolleyModel implements Serializable {

    private static final int STATUS_OK = 0;
    @SerializedName("data")
    private DataBean data;
    @SerializedName("status")
    private int status;
    @SerializedName("message")
    private String message;

    public DataBean getData() {
        return data;
    }

    /**
     * One default creative: its image, click action and target. The slot id and request id use
     * the journal keys of DSPDataKey (b2, b3).
     */
    public static class DataBean implements Serializable {
        @SerializedName("b2")
        private int sId;
        @SerializedName("b3")
        private String requestID;
        @SerializedName("d9")
        private String url;
        @SerializedName("dg")
        private int click;
        @SerializedName("dh")
        private String targetUrl;

        public int getSId() {
            return sId;
        }

        public String getUrl() {
            return url;
        }

        public int getClick() {
            return click;
        }

        public String getTargetUrl() {
            return targetUrl;
        }

        public String getRequestID() {
            return requestID;
        }

        public void setRequestID(String requestID) {
            this.requestID = requestID;
        }
    }

    /**
     * The code is taken from "status"; 0 means success.
     */
    @Override
    public int getCode() {
        return status;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public int successCode() {
        return STATUS_OK;
    }

    @Override
    public void setCode(int code) {
        this.status = code;
    }

    @Override
    public void setMessage(String message) {
        this.message = message;
    }
}
