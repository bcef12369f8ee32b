/*
 * Shares a web-page message to a WeChat chat or to the Moments timeline. The two public methods
 * differ only in the scene they pass to share. Each call creates an IWXAPI for the app id from
 * SocialSDK, registers it, and sends a request with title, description, page URL and an optional
 * JPEG thumbnail. This class returns nothing about the result.
 */
package com.quavivik.share.wx;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.quavivik.share.model.ShareModel;
import com.quavivik.social.sdk.SocialSDK;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

/**
 * 以网页消息分享到微信好友和朋友圈，结果经微信回调页（BaseWXEntryActivity）返回
 */
public class WXShare {

    /** 微信缩略图边长（像素） */
    private static final int THUMB_SIZE = 150;

    /**
     * 分享到微信好友
     */
    public static void shareToWXFriends(Activity activity, ShareModel model) {
        share(activity, model, SendMessageToWX.Req.WXSceneSession);
    }

    /**
     * 分享到微信朋友圈
     */
    public static void shareToWXCircle(Activity activity, ShareModel model) {
        share(activity, model, SendMessageToWX.Req.WXSceneTimeline);
    }

    private static void share(Activity activity, ShareModel model, int scene) {
        String appId = SocialSDK.getWXAppId(activity);
        IWXAPI api = WXAPIFactory.createWXAPI(activity, appId);
        // The API is created and registered afresh on every share, before sendReq, so no API
        // object is kept between calls.
        api.registerApp(appId);

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = model.getWebUrl();
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = model.getTitle();
        message.description = model.getText();
        // A null thumbnail leaves the message with no image; the title, description and link still
        // go out.
        message.thumbData = thumb(model.getImagePath());

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction joins the fixed prefix "webpage" with the current milliseconds.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        req.scene = scene;
        api.sendReq(req);
    }

    /**
     * Returns null when there is no path or BitmapFactory cannot decode the file, and returns JPEG
     * bytes at quality 85 otherwise.
     */
    private static byte[] thumb(String imagePath) {
        Bitmap bitmap = imagePath == null ? null : BitmapFactory.decodeFile(imagePath);
        if (bitmap == null) {
            return null;
        }
        // The image is scaled to exactly 150x150 whatever its aspect ratio, so a 300x600 image is
        // squashed and not cropped.
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        thumb.compress(Bitmap.CompressFormat.JPEG, 85, out);
        return out.toByteArray();
    }
}
