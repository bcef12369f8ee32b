package com.quavivik.js;

import android.content.Context;

/**
 * A model that handles the page's call itself (used by JSEvent's three-argument runJSEvent).
 */
public interface IJSEventStrategy {

    /**
     * @param context  the registered context of the JS event
     * @param self     the model parsed from the page's JSON (this object)
     * @param callback the page's callback name
     */
    void handleBusiness(Context context, IJSEventStrategy self, String callback);
}
