package com.quavivik.js.processor;

import android.content.Context;

import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.model.DeviceStopShakeData;

/**
 * device_stopShake: stops the shake watch started with the given callback (all when
 * none is given); status -1 when none ran.
 */
public class DeviceStopShakeDataProcessor implements BaseDataProcessor {

    @Override
    public void process(Context context, BaseJSModelData data, String callback, JSCallback jsCallback) {
        boolean stopped = DeviceWatch.stop(DeviceStartShakeDataProcessor.WATCHES,
                ((DeviceStopShakeData) data).getJsCallback());
        if (stopped) {
            JSAnswer.success(jsCallback, callback);
        } else {
            JSAnswer.fail(jsCallback, callback, "no such watch.");
        }
    }
}
