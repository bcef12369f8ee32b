/*
 * Stand-in for the maker's common library (not served by any registry): storage paths.
 */
package com.quavivik.common.storage;

import android.content.Context;

import java.io.File;

/**
 * Where the app keeps its files.
 */
public class HJStorageHelper {

    /**
     * The app's external cache directory, or its internal one when there is no external storage;
     * ends with a separator.
     */
    public static String getExternalAppCachePath(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getAbsolutePath() + File.separator;
    }
}
