package com.quavivik.dsp.api.entity;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Who asks for creative content: the device id and, when logged in, the user id.
 */
@Keep
public class VisitID {
    @SerializedName("b1")
    private String deviceId;
    @SerializedName("b4")
    private String hjUserId;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setHJUserId(String hjUserId) {
        this.hjUserId = hjUserId;
    }
}
