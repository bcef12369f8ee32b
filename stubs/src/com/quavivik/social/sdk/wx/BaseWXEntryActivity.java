/*
 * Stand-in for the maker's social library (com.quavivik.social.sdk; no registry serves it): the
 * screen WeChat returns to, which hands send-message requests and answers to one static callback.
 */
package com.quavivik.social.sdk.wx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat's entry screen: reads what WeChat hands over and closes.
 */
public class BaseWXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static OnSendMessageToWXCallback sOnSendMessageToWXCallback;

    private IWXAPI mWXAPI;

    /**
     * Sets the callback that receives send-message requests and answers; null clears it.
     */
    public static void setOnSendMessageToWXCallback(OnSendMessageToWXCallback callback) {
        sOnSendMessageToWXCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWXAPI = WXAPIFactory.createWXAPI(this, null);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        if (!mWXAPI.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        if (sOnSendMessageToWXCallback != null && req instanceof SendMessageToWX.Req) {
            sOnSendMessageToWXCallback.onWXReq(this, (SendMessageToWX.Req) req);
        }
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (sOnSendMessageToWXCallback != null && resp instanceof SendMessageToWX.Resp) {
            sOnSendMessageToWXCallback.onWXResp(this, (SendMessageToWX.Resp) resp);
        }
        finish();
    }

    /**
     * Receives what WeChat hands over about sent messages.
     */
    public interface OnSendMessageToWXCallback {

        void onWXReq(Context context, SendMessageToWX.Req req);

        void onWXResp(Context context, SendMessageToWX.Resp resp);
    }
}
