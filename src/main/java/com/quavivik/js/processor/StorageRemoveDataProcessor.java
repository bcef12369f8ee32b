/*
 * Removes one key from PreferenceHelper and answers success; no check is made that the key existed
 * first.
 */
package com.quavivik.js.processor;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.framework.preference.PreferenceHelper;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.model.StorageRemoveData;

/**
 * storage_remove: removes the key from the page's store.
 */
public class StorageRemoveDataProcessor implements BaseDataProcessor {
    @Override
    public void process(Context context, BaseJSModelData data, String callback, JSCallback jsCallback) {
        String key = ((StorageRemoveData) data).getKey();
        // Empty keys fail here, so remove is only reached with a non-empty key.
        if (TextUtils.isEmpty(key)) {
            JSAnswer.fail(jsCallback, callback, "storage_remove: no key");
            return;
        }
        PreferenceHelper.remove(key);
        JSAnswer.success(jsCallback, callback);
    }
}
