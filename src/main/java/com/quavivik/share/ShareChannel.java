package com.quavivik.share;

/**
 * 分享渠道
 */
public enum ShareChannel {

    /** 微信好友 */
    CHANNEL_WX_FRIEND,

    /** 微信朋友圈 */
    CHANNEL_WX_CIRCLE,

    /** QQ空间 */
    CHANNEL_QQ_ZONE,

    /** QQ好友 */
    CHANNEL_QQ_FRIEND,

    /** 新浪微博 */
    CHANNEL_SINA_WEIBO
}
