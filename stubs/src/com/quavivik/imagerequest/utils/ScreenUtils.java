/*
 * Stand-in for the maker's image request library (not served by any registry): unit conversions.
 */
package com.quavivik.imagerequest.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * Converts dp and sp to pixels with the context's display metrics.
 */
public class ScreenUtils {

    public static int dp2px(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    public static int sp2px(Context context, int sp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics()));
    }
}
