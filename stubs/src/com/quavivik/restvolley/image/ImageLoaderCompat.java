/*
 * Stand-in for the maker's "RestVolley" HTTP library (not served by any registry): the listener
 * and result types of its image loader, shaped like Volley's ImageLoader ones.
 */
package com.quavivik.restvolley.image;

import android.graphics.Bitmap;

import com.android.volley.VolleyError;

/**
 * Holds the image loader's listener and result types.
 */
public class ImageLoaderCompat {

    /**
     * Told, on the main thread, how an image load went.
     */
    public interface ImageListener {

        /**
         * Called with the image; {@code isImmediate} is true when called during the load call
         * itself, where a bitmap not yet fetched is null.
         */
        void onResponse(ImageContainer response, boolean isImmediate);

        /**
         * Called when the image could not be fetched or decoded.
         */
        void onErrorResponse(VolleyError error);
    }

    /**
     * A loaded (or not yet loaded) image and the URL it was asked for.
     */
    public static class ImageContainer {

        private final Bitmap mBitmap;
        private final String mRequestUri;

        /**
         * @param bitmap the image, or null while it is being fetched
         */
        public ImageContainer(Bitmap bitmap, String requestUri) {
            mBitmap = bitmap;
            mRequestUri = requestUri;
        }

        /**
         * Returns the image, or null while it is being fetched.
         */
        public Bitmap getBitmap() {
            return mBitmap;
        }

        /**
         * Returns the URL the image was asked for.
         */
        public String getRequestUri() {
            return mRequestUri;
        }

        @Override
        public String toString() {
            return "ImageContainer{" + mRequestUri + ", " + mBitmap + "}";
        }
    }
}
