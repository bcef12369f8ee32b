/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk; no registry serves it):
 * the message a share sends.
 */
package com.tencent.mm.sdk.modelmsg;

/**
 * A titled message with a media object and a thumbnail.
 */
public class WXMediaMessage {

    /**
     * What the message holds (a web page, ...).
     */
    public interface IMediaObject {
    }

    public String title;

    public String description;

    /** JPEG bytes of the thumbnail, or null. */
    public byte[] thumbData;

    public IMediaObject mediaObject;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
