package com.quavivik.js.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.js.BaseJSModelData;

/**
 * file_previewImage: the image to show full screen, {@code {"url":{"thumb":"...","image":"..."}}}.
 */
public class FilePreviewImageData implements BaseJSModelData {

    @SerializedName("url")
    private Url mUrl;

    public Url getUrl() {
        return mUrl;
    }

    /**
     * The image's small and full-size addresses (http(s) URLs or local resource URIs).
     */
    public static class Url {

        @SerializedName("thumb")
        private String mThumb;

        @SerializedName("image")
        private String mImage;

        public String getThumb() {
            return mThumb;
        }

        public String getImage() {
            return mImage;
        }
    }
}
