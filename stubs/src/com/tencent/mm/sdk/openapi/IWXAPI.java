/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk; no registry serves it):
 * the app's handle on WeChat.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Registers the app, sends requests to WeChat and reads WeChat's answers.
 */
public interface IWXAPI {

    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);

    /**
     * Hands the answer carried by {@code intent} to {@code handler}; false when it carries none.
     */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
