/*
 * Checks the title and an optional colour string, then applies both to the Activity the bridge
 * runs in. The colour is parsed before the title is set, so a bad colour fails the whole call and
 * leaves the title unchanged.
 */
package com.quavivik.js.processor;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.model.NavigatorTitle;

/**
 * navigator_setTitle: sets the screen's title and, when given, its colour.
 */
public class NavigatorTitleProcessor implements BaseDataProcessor {
    @Override
    public void process(Context context, BaseJSModelData data, String callback, JSCallback jsCallback) {
        NavigatorTitle title = (NavigatorTitle) data;
        // An empty string passes and sets an empty title; only null fails.
        if (title.getTitle() == null || !(context instanceof Activity)) {
            JSAnswer.fail(jsCallback, callback, "navigator_setTitle: no title or no screen");
            return;
        }
        Activity activity = (Activity) context;
        if (!TextUtils.isEmpty(title.getTitleColour())) {
            try {
                activity.setTitleColor(parseColor(title.getTitleColour()));
            } catch (IllegalArgumentException e) {
                JSAnswer.fail(jsCallback, callback, "navigator_setTitle: bad titleColour " + title.getTitleColour());
                return;
            }
        }
        activity.setTitle(title.getTitle());
        JSAnswer.success(jsCallback, callback);
    }

    /**
     * Parses #RGB as CSS does (each digit doubled), else as {@link Color#parseColor}.
     */
    private static int parseColor(String colour) {
        // #f0a becomes #ff00aa; strings of any other length, or without a leading #, go to
        // Color.parseColor unchanged.
        if (colour.length() == 4 && colour.charAt(0) == '#') {
            char[] c = colour.toCharArray();
            colour = new String(new char[]{'#', c[1], c[1], c[2], c[2], c[3], c[3]});
        }
        return Color.parseColor(colour);
    }
}
