/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk; no registry serves it):
 * a web page link in a message.
 */
package com.tencent.mm.sdk.modelmsg;

/**
 * A web page, opened from the message.
 */
public class WXWebpageObject implements WXMediaMessage.IMediaObject {

    public String webpageUrl;
}
