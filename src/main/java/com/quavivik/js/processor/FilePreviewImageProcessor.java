/*
 * Picks the image to show from the page's url object, preferring image over thumb, and opens
 * JSImagePreviewActivity with it. Success is answered as soon as the screen is started, not when
 * it is closed.
 */
package com.quavivik.js.processor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSImagePreviewActivity;
import com.quavivik.js.model.FilePreviewImageData;

/**
 * file_previewImage: shows the full-size image (the thumb when there is none) full screen.
 */
public class FilePreviewImageProcessor implements BaseDataProcessor {

    @Override
    public void process(Context context, BaseJSModelData data, String callback, JSCallback jsCallback) {
        FilePreviewImageData.Url url = ((FilePreviewImageData) data).getUrl();
        // A missing url object gives null, so it ends in the same failure as two empty fields.
        String image = url == null ? null : TextUtils.isEmpty(url.getImage()) ? url.getThumb() : url.getImage();
        if (TextUtils.isEmpty(image)) {
            JSAnswer.fail(jsCallback, callback, "url.image or url.thumb is needed.");
            return;
        }
        Intent intent = new Intent(context, JSImagePreviewActivity.class).putExtra(JSImagePreviewActivity.EXTRA_URL, image);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, otherwise Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        JSAnswer.success(jsCallback, callback);
    }
}
