/*
 * Stand-in for the Weibo SDK 3.x (com.sina.weibo.sdk; no registry serves it): receives Weibo's
 * answer.
 */
package com.sina.weibo.sdk.api.share;

/**
 * Handlers of what Weibo hands back.
 */
public interface IWeiboHandler {

    /**
     * Receives Weibo's answer.
     */
    interface Response {

        void onResponse(BaseResponse response);
    }
}
