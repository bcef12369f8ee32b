/*
 * Stand-in for the maker's image selector library (not served by any registry): makes a smaller
 * JPEG copy of an image for upload.
 */
package com.quavivik.imageselector.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.quavivik.framework.app.RunTimeManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Image compression.
 */
public class CompressImageUtil {

    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;

    /**
     * Writes a JPEG copy of the image at {@code path}, scaled down so that no side exceeds 1280
     * pixels, into the cache dir.
     *
     * @return the copy's path, or null when the file can't be read as an image
     */
    public static String compressFile(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        File out = new File(RunTimeManager.instance().getApplicationContext().getCacheDir(),
                "compressed_" + System.currentTimeMillis() + "_" + new File(path).getName() + ".jpg");
        try {
            FileOutputStream stream = new FileOutputStream(out);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream);
            } finally {
                stream.close();
            }
            return out.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }
}
