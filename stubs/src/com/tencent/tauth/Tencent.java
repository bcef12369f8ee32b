/*
 * Stand-in for the QQ open SDK (com.tencent.tauth; no registry serves it).
 * There is no QQ app here: a share is kept, with its listener, for a test, which plays QQ by calling
 * that listener.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * The app's handle on QQ.
 */
public class Tencent {

    /** Target of {@link #shareToQQ}. */
    public static final String TARGET_QQ = "QQ";

    /** Target of {@link #shareToQzone}. */
    public static final String TARGET_QZONE = "Qzone";

    private static String sSentTarget;

    private static Bundle sSentParams;

    private static IUiListener sSentListener;

    private Tencent() {
    }

    /**
     * A handle for {@code appId}, null without one.
     */
    public static Tencent createInstance(String appId, Context context) {
        return appId == null ? null : new Tencent();
    }

    /**
     * Shares {@code params} to a QQ chat; QQ answers through {@code listener}.
     */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        keep(TARGET_QQ, params, listener);
    }

    /**
     * Shares {@code params} to QZone; QQ answers through {@code listener}.
     */
    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        keep(TARGET_QZONE, params, listener);
    }

    private static void keep(String target, Bundle params, IUiListener listener) {
        sSentTarget = target;
        sSentParams = params;
        sSentListener = listener;
    }

    /** {@link #TARGET_QQ} or {@link #TARGET_QZONE}: where the last share went. */
    public static String getSentTarget() {
        return sSentTarget;
    }

    /** What the last share sent. */
    public static Bundle getSentParams() {
        return sSentParams;
    }

    /** The listener QQ answers the last share through. */
    public static IUiListener getSentListener() {
        return sSentListener;
    }
}
