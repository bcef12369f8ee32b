/*
 * Stand-in for the Weibo SDK 3.x (com.sina.weibo.sdk; no registry serves it): Weibo's answer.
 */
package com.sina.weibo.sdk.api.share;

/**
 * Weibo's answer to a request.
 */
public class BaseResponse {

    /** One of WBConstants.ErrorCode. */
    public int errCode;

    public String errMsg;
}
