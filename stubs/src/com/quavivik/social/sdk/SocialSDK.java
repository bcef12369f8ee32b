/*
 * Stand-in for the maker's social library (com.quavivik.social.sdk; no registry serves it): the share
 * apps' keys, read from the host app's manifest meta-data.
 */
package com.quavivik.social.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * The app's keys for Weibo, WeChat and QQ.
 */
public class SocialSDK {

    /** Meta-data holding the Weibo app key. */
    public static final String META_WEIBO_KEY = "WEIBO_APP_KEY";

    /** Meta-data holding the WeChat app id. */
    public static final String META_WX_APP_ID = "WX_APP_ID";

    /** Meta-data holding the QQ app id. */
    public static final String META_QQ_APP_ID = "QQ_APP_ID";

    /**
     * The app's Weibo key, or null when the manifest has none.
     */
    public static String getWeiboKey(Context context) {
        return getMetaData(context, META_WEIBO_KEY);
    }

    /**
     * The app's WeChat app id, or null when the manifest has none.
     */
    public static String getWXAppId(Context context) {
        return getMetaData(context, META_WX_APP_ID);
    }

    /**
     * The app's QQ app id, or null when the manifest has none.
     */
    public static String getQQAppId(Context context) {
        return getMetaData(context, META_QQ_APP_ID);
    }

    private static String getMetaData(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            // aapt stores an all-digit key as a number
            Object value = info.metaData == null ? null : info.metaData.get(name);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
