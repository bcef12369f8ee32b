/*
 * Stand-in for the Weibo SDK 3.x (com.sina.weibo.sdk; no registry serves it): the picture of a
 * message.
 */
package com.sina.weibo.sdk.api;

/**
 * Picture of a Weibo message, as a local file.
 */
public class ImageObject {

    public String imagePath;
}
