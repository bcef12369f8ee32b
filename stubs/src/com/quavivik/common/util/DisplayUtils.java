/*
 * Stand-in for the maker's common utility library (not served by any registry): display size.
 */
package com.quavivik.common.util;

import android.graphics.Point;
import android.util.DisplayMetrics;

import com.quavivik.framework.app.RunTimeManager;

/**
 * Display facts of the runtime's application context.
 */
public class DisplayUtils {

    /**
     * The display size in pixels (x: width, y: height).
     */
    public static Point getScreenSize() {
        DisplayMetrics metrics = RunTimeManager.instance().getApplicationContext().getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }
}
