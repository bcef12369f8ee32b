/*
 * Stand-in for the Weibo SDK 3.x (com.sina.weibo.sdk; no registry serves it): the base of a request
 * to Weibo.
 */
package com.sina.weibo.sdk.api.share;

/**
 * A request to Weibo.
 */
public abstract class BaseRequest {

    /** Tells the answer to this request apart from others. */
    public String transaction;
}
