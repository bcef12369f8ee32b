/*
 * Saves a key and value sent from JavaScript into preferences through PreferenceHelper, then
 * answers the callback with success.
 */
package com.quavivik.js.processor;

import android.content.Context;

import com.quavivik.framework.preference.PreferenceHelper;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.model.StorageSetData;

public class StorageSetDataProcessor implements BaseDataProcessor {
    @Override
    public void process(Context context, BaseJSModelData data, String callback, JSCallback jsCallback) {
        StorageSetData storageSetData = (StorageSetData) data;
        // The value may be any object; it is stored as its toString() text, so a number or JSON
        // object comes back from storage as a string.
        String value = storageSetData.getValue().toString();
        PreferenceHelper.putString(storageSetData.getKey(), value);
        String dataToJS = JSONUtil.getInstance()
                .addStatus(JSEvent.STATUS_SUCCESS)
                .addMessage("success")
                .build();
        JSEvent.callJSMethod(jsCallback, callback, dataToJS);
    }
}
