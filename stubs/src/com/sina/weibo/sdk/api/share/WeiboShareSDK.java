/*
 * Stand-in for the Weibo SDK 3.x (com.sina.weibo.sdk; no registry serves it). There is no Weibo
 * app here: a sent request is kept for a test, which plays Weibo by handing the asking screen a new
 * Intent with the answer in WBConstants.Response extras.
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sina.weibo.sdk.constant.WBConstants;

/**
 * Makes {@link IWeiboShareAPI}s.
 */
public class WeiboShareSDK {

    private static BaseRequest sSentRequest;

    /**
     * A handle on Weibo for the app key {@code appKey}.
     */
    public static IWeiboShareAPI createWeiboAPI(Context context, final String appKey) {
        return new IWeiboShareAPI() {

            private boolean mRegistered;

            @Override
            public boolean registerApp() {
                mRegistered = !TextUtils.isEmpty(appKey);
                return mRegistered;
            }

            @Override
            public boolean sendRequest(Activity activity, BaseRequest request) {
                if (!mRegistered) {
                    return false;
                }
                sSentRequest = request;
                return true;
            }

            @Override
            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
                if (intent == null || !intent.hasExtra(WBConstants.Response.ERRCODE)) {
                    return false;
                }
                BaseResponse response = new BaseResponse();
                response.errCode = intent.getIntExtra(WBConstants.Response.ERRCODE,
                        WBConstants.ErrorCode.ERR_FAIL);
                response.errMsg = intent.getStringExtra(WBConstants.Response.ERRMSG);
                handler.onResponse(response);
                return true;
            }
        };
    }

    /**
     * The request Weibo was last asked to send, or null.
     */
    public static BaseRequest getSentRequest() {
        return sSentRequest;
    }
}
