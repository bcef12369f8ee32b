/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk; no registry serves it):
 * the base of a request the app sends to WeChat.
 */
package com.tencent.mm.sdk.modelbase;

/**
 * A request to WeChat.
 */
public abstract class BaseReq {

    /** Tells the answer to this request apart from others. */
    public String transaction;
}
