/*
 * Stand-in for the Weibo SDK 3.x (com.sina.weibo.sdk; no registry serves it): a message of text and
 * picture.
 */
package com.sina.weibo.sdk.api;

/**
 * A Weibo message.
 */
public class WeiboMultiMessage {

    public TextObject textObject;

    public ImageObject imageObject;
}
