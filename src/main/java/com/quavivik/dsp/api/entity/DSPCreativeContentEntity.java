package com.quavivik.dsp.api.entity;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quavivik.restvolley.webapi.RestVolleyModel;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * The creative content of a template ad slot: one entry per creative, each with the values the
 * template binds ("element") and its journal fields ("g0").
 */
@Keep
public class DSPCreativeContentEntity extends RestVolleyModel implements Serializable {

    private static final int STATUS_OK = 0;
    @SerializedName("data")
    private List<DSPCreativeContentData> data;
    @SerializedName("status")
    private int status;
    @SerializedName("message")
    private String message;

    public List<DSPCreativeContentData> getData() {
        return data;
    }

    /**
     * One creative. The keys match what TemplateParser reads from each data entry.
     */
    public static class DSPCreativeContentData implements Serializable {
        @SerializedName("g0")
        private DSPActivityElement activityElement;
        @SerializedName("element")
        private Map<String, Object> element;

        /**
         * The journal fields of one creative. Keys are those of DSPDataKey, so they are logged
         * under the same names.
         */
        public static class DSPActivityElement implements Serializable {
            @SerializedName("d0")
            private long caid;
            @SerializedName("d1")
            private long stid;
            @SerializedName("d2")
            private long cid;
            @SerializedName("d10")
            private int resourceId;
            @SerializedName("dq")
            private String cost;
            @SerializedName("dz")
            private int strategyType;
            @SerializedName("g2")
            private long contentId;
            @SerializedName("g3")
            private int order;
            @SerializedName("g4")
            private long creativeTemplateId;

            public long getCAID() {
                return caid;
            }

            public long getSTID() {
                return stid;
            }

            public long getCID() {
                return cid;
            }

            public int getResourceId() {
                return resourceId;
            }

            public String getCost() {
                return cost;
            }

            public int getStrategyType() {
                return strategyType;
            }

            public long getContentId() {
                return contentId;
            }

            public int getOrder() {
                return order;
            }

            public long getCreativeTemplateId() {
                return creativeTemplateId;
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
