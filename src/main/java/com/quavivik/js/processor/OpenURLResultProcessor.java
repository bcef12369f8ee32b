/*
 * Routes the page's url by scheme: http and https open in a new JSWebViewActivity, and anything
 * else goes to the system through ACTION_VIEW. Once a screen has been started, the url itself is
 * answered back as data.
 */
package com.quavivik.js.processor;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.quavivik.browser.JSWebViewActivity;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.model.OpenURLResult;

/**
 * navigator_openURL: opens an http(s) URL in a new browser screen, another scheme with the system
 * (ACTION_VIEW), and answers the URL.
 */
public class OpenURLResultProcessor implements BaseDataProcessor {
    @Override
    public void process(Context context, BaseJSModelData data, String callback, JSCallback jsCallback) {
        String url = ((OpenURLResult) data).getUrl();
        if (TextUtils.isEmpty(url)) {
            JSAnswer.fail(jsCallback, callback, "navigator_openURL: no url");
            return;
        }
        String scheme = Uri.parse(url).getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            JSWebViewActivity.start(context, url);
        } else {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                // No installed app handles the URI, e.g. a custom scheme nothing registers; the
                // return skips the answer below.
                JSAnswer.fail(jsCallback, callback, "navigator_openURL: nothing opens " + url);
                return;
            }
        }
        JSEvent.callJSMethod(jsCallback, callback, JSONUtil.getInstance().addData(url).build());
    }
}
