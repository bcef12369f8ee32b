/*
 * Stand-in for the Weibo SDK 3.x (com.sina.weibo.sdk; no registry serves it): the text of a
 * message.
 */
package com.sina.weibo.sdk.api;

/**
 * Text of a Weibo message.
 */
public class TextObject {

    public String text;
}
