package com.quavivik.dsp.api.entity;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quavivik.restvolley.webapi.RestVolleyModel;

import java.io.Serializable;
import java.util.List;

/**
 * The splash images of an ad slot, answered by the splash API so they can be cached ahead of
 * display.
 */
@Keep
public class DSPSplashDownloadEntity extends RestVolleyModel implements Serializable {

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

    public static class DataBean implements Serializable {
        @SerializedName("cList")
        private List<cListBean> cList;

        public List<cListBean> getCList() {
            return cList;
        }

        /**
         * One image to cache.
         */
        public static class cListBean implements Serializable {
            @SerializedName("url")
            private String url;

            public String getUrl() {
                return url;
            }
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
