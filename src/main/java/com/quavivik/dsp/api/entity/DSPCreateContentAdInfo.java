package com.quavivik.dsp.api.entity;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * One ad of a creative content request, copied from the template API's ad info (same keys).
 */
@Keep
public class DSPCreateContentAdInfo {
    @SerializedName("d0")
    private long activityId;
    @SerializedName("d1")
    private long strategyId;
    @SerializedName("d2")
    private long creativeId;
    @SerializedName("dq")
    private String cost;
    @SerializedName("dy")
    private long creativeSettingId;
    @SerializedName("dz")
    private int strategyType;

    public void setActivityId(long activityId) {
        this.activityId = activityId;
    }

    public void setStrategyId(long strategyId) {
        this.strategyId = strategyId;
    }

    public void setCreativeId(long creativeId) {
        this.creativeId = creativeId;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public void setCreativeSettingId(long creativeSettingId) {
        this.creativeSettingId = creativeSettingId;
    }

    public void setStrategyType(int strategyType) {
        this.strategyType = strategyType;
    }
}
