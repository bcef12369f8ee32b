/*
 * Reads one key from PreferenceHelper and answers it back together with its stored string, or null
 * when none is stored, so the page can match the answer to the key it asked for.
 */
package com.quavivik.js.processor;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.framework.preference.PreferenceHelper;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.model.StorageGetData;

/**
 * storage_get: answers {"key":k,"value":v} from the page's store (value null when none is stored).
 */
public class StorageGetDataProcessor implements BaseDataProcessor {
    @Override
    public void process(Context context, BaseJSModelData data, String callback, JSCallback jsCallback) {
        String key = ((StorageGetData) data).getKey();
        // Empty keys fail here, so no lookup is made for them.
        if (TextUtils.isEmpty(key)) {
            JSAnswer.fail(jsCallback, callback, "storage_get: no key");
            return;
        }
        JSEvent.callJSMethod(jsCallback, callback, JSONUtil.getInstance()
                .addExtraData("key", key)
                .addExtraData("value", PreferenceHelper.getString(key, null))
                .build());
    }
}
