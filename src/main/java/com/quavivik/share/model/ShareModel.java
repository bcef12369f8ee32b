/*
 * Immutable, serializable share payload: title, text, web link and an optional local image path.
 * It is built once and read by the per-channel share classes. Only the image path is documented as
 * nullable, and all four values are stored as given, without checks.
 */
package com.quavivik.share.model;

import java.io.Serializable;

/**
 * 分享内容：标题、正文、网页链接和图片
 */
public class ShareModel implements Serializable {

    /**
     * A fixed serial version keeps serialized models readable as long as the fields stay the same.
     */
    private static final long serialVersionUID = 1L;

    private final String mTitle;

    private final String mText;

    private final String mWebUrl;

    private final String mImagePath;

    /**
     * @param title     标题
     * @param text      正文
     * @param webUrl    分享的网页链接
     * @param imagePath 本地图片文件路径（微信缩略图、微博配图、QQ图片），可为null
     */
    public ShareModel(String title, String text, String webUrl, String imagePath) {
        mTitle = title;
        mText = text;
        mWebUrl = webUrl;
        mImagePath = imagePath;
    }

    /** 标题 */
    public String getTitle() {
        return mTitle;
    }

    /** 正文 */
    public String getText() {
        return mText;
    }

    /** 网页链接 */
    public String getWebUrl() {
        return mWebUrl;
    }

    /** 本地图片文件路径，可为null */
    public String getImagePath() {
        return mImagePath;
    }
}
