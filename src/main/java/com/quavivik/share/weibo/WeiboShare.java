/*
 * Sends one Weibo multi-message through a static API handle. The message holds a text object with
 * title, text and link joined by single spaces, plus an image object when a local path is given.
 * setWeiboShareAPI must be called before any share, because shareToSinaWeibo uses the stored
 * handle directly.
 */
package com.quavivik.share.weibo;

import android.app.Activity;

import com.quavivik.share.model.ShareModel;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;

/**
 * 分享到新浪微博：正文带标题和链接，有图片时附图
 */
public class WeiboShare {

    private static IWeiboShareAPI sWeiboShareAPI;

    /**
     * 设置已注册的微博接口，分享前必须设置
     */
    public static void setWeiboShareAPI(IWeiboShareAPI weiboShareAPI) {
        sWeiboShareAPI = weiboShareAPI;
    }

    /**
     * 分享到新浪微博，结果由微博以新Intent返回给activity
     */
    public static void shareToSinaWeibo(Activity activity, ShareModel model) {
        WeiboMultiMessage message = new WeiboMultiMessage();
        TextObject text = new TextObject();
        // String concatenation turns a null part into the text "null"; for example, a null title
        // gives "null text url".
        text.text = model.getTitle() + " " + model.getText() + " " + model.getWebUrl();
        message.textObject = text;
        if (model.getImagePath() != null) {
            ImageObject image = new ImageObject();
            image.imagePath = model.getImagePath();
            message.imageObject = image;
        }

        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // The current time in milliseconds is the transaction id, so two requests in the same
        // millisecond get the same id.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = message;
        sWeiboShareAPI.sendRequest(activity, request);
    }
}
