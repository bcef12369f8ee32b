/*
 * Stand-in for the maker's common utility library (not served by any registry): shows toasts.
 */
package com.quavivik.common.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts by string resource or by text.
 */
public class ToastUtils {

    /**
     * Shows the string resource {@code resId} as a short toast.
     */
    public static void show(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows {@code text} as a short toast.
     */
    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
