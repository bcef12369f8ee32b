/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk; no registry serves it):
 * receives what WeChat hands the app's entry screen.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Requests and answers from WeChat.
 */
public interface IWXAPIEventHandler {

    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
