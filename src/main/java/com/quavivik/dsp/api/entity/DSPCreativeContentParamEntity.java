package com.quavivik.dsp.api.entity;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The body of a creative content request: the ad slot, the visitor and the ads the template API
 * chose.
 */
@Keep
public class DSPCreativeContentParamEntity {
    @SerializedName("b2")
    private String adId;
    @SerializedName("visitId")
    private VisitID visitId;
    @SerializedName("g0")
    private List<DSPCreateContentAdInfo> adInfos;

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setVisitId(VisitID visitId) {
        this.visitId = visitId;
    }

    public void setAdInfos(List<DSPCreateContentAdInfo> adInfos) {
        this.adInfos = adInfos;
    }
}
