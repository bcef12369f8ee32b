/*
 * Sends a share to QQ chat or to Qzone through a Tencent instance created from the app id that
 * SocialSDK returns for the activity. buildParams puts the image-and-text type, title, summary and
 * target URL into a Bundle for both targets. The two methods differ only in how the image is
 * added: QQ takes one local path, while Qzone takes a list of paths. The result comes back through
 * the caller's IUiListener.
 */
package com.quavivik.share.qq;

import android.app.Activity;
import android.os.Bundle;

import com.quavivik.share.model.ShareModel;
import com.quavivik.social.sdk.SocialSDK;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

/**
 * 分享到QQ好友和QQ空间
 */
public class QQShare {

    private static final String KEY_TYPE = "req_type";

    private static final String KEY_TITLE = "title";

    private static final String KEY_SUMMARY = "summary";

    private static final String KEY_TARGET_URL = "targetUrl";

    private static final String KEY_IMAGE_URL = "imageUrl";

    private static final String KEY_IMAGE_LOCAL_URL = "imageLocalUrl";

    /** 图文分享，QQ好友和QQ空间同值 */
    private static final int TYPE_IMAGE_TEXT = 1;

    /**
     * 分享到QQ好友，结果回调listener
     */
    public static void shareToQQ(Activity activity, ShareModel model, IUiListener listener) {
        Bundle params = buildParams(model);
        // With no image path the key is left out entirely, so QQ shares only text and link.
        if (model.getImagePath() != null) {
            params.putString(KEY_IMAGE_LOCAL_URL, model.getImagePath());
        }
        Tencent.createInstance(SocialSDK.getQQAppId(activity), activity).shareToQQ(activity, params, listener);
    }

    /**
     * 分享到QQ空间，结果回调listener
     */
    public static void shareToQZone(Activity activity, ShareModel model, IUiListener listener) {
        Bundle params = buildParams(model);
        // Qzone always receives the image-list key; with no image path the list is simply empty.
        ArrayList<String> images = new ArrayList<>();
        if (model.getImagePath() != null) {
            images.add(model.getImagePath());
        }
        params.putStringArrayList(KEY_IMAGE_URL, images);
        Tencent.createInstance(SocialSDK.getQQAppId(activity), activity).shareToQzone(activity, params, listener);
    }

    private static Bundle buildParams(ShareModel model) {
        Bundle params = new Bundle();
        params.putInt(KEY_TYPE, TYPE_IMAGE_TEXT);
        params.putString(KEY_TITLE, model.getTitle());
        params.putString(KEY_SUMMARY, model.getText());
        params.putString(KEY_TARGET_URL, model.getWebUrl());
        return params;
    }
}
