/*
 * Collects device and app facts in one pass and answers the page with them as a single JSON object
 * built with JSONUtil. Screen size comes from the display metrics of the context's resources, in
 * pixels, and the network type comes from the code NetworkUtils.type returns.
 */
package com.quavivik.js.processor;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.quavivik.common.util.DeviceUtils;
import com.quavivik.common.util.NetworkUtils;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;

/**
 * device_info: answers platform, OS version, model, brand, app version, device id, screen size in
 * pixels and network type ("none", "wifi", "2g" to "5g").
 */
public class DeviceInfoProcessor implements BaseDataProcessor {
    @Override
    public void process(Context context, BaseJSModelData data, String callback, JSCallback jsCallback) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int network = NetworkUtils.type(context);
        // Codes other than none and wifi are written as the number followed by g, so a code of 4
        // becomes "4g".
        String networkType = network == NetworkUtils.TYPE_NONE ? "none"
                : network == NetworkUtils.TYPE_WIFI ? "wifi" : network + "g";
        // Sent through the three-argument callJSMethod, without the keep flag that
        // DeviceWatch.answer passes, so the page gets one reply.
        JSEvent.callJSMethod(jsCallback, callback, JSONUtil.getInstance()
                .addExtraData("platform", "android")
                .addExtraData("osVersion", Build.VERSION.RELEASE)
                .addExtraData("model", Build.MODEL)
                .addExtraData("brand", Build.BRAND)
                .addExtraData("appVersion", DeviceUtils.getVersionName(context))
                .addExtraData("deviceId", DeviceUtils.getDeviceID(context))
                .addExtraData("screenWidth", metrics.widthPixels)
                .addExtraData("screenHeight", metrics.heightPixels)
                .addExtraData("networkType", networkType)
                .build());
    }
}
