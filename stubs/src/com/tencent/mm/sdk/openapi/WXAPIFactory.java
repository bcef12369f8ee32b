/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk; no registry serves it).
 * There is no WeChat app here: a sent request is kept for a test, which plays WeChat by starting the
 * entry screen with an answer (SendMessageToWX.Resp.toBundle) in the Intent's extras.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

/**
 * Makes {@link IWXAPI}s.
 */
public class WXAPIFactory {

    private static BaseReq sSentReq;

    /**
     * A handle on WeChat for {@code appId} (may be null for one that only reads answers).
     */
    public static IWXAPI createWXAPI(Context context, final String appId) {
        return new IWXAPI() {

            private String mAppId = appId;

            @Override
            public boolean registerApp(String id) {
                mAppId = id;
                return id != null;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (mAppId == null) {
                    return false;
                }
                sSentReq = req;
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                Bundle extras = intent == null ? null : intent.getExtras();
                if (SendMessageToWX.Resp.typeOf(extras) != SendMessageToWX.COMMAND_TYPE) {
                    return false;
                }
                handler.onResp(new SendMessageToWX.Resp(extras));
                return true;
            }
        };
    }

    /**
     * The request WeChat was last asked to send, or null.
     */
    public static BaseReq getSentReq() {
        return sSentReq;
    }
}
