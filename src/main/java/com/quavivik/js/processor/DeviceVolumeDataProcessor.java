/*
 * Reads the music stream's volume, and sets it first when the page gives one. A given volume
 * outside 0 to the stream maximum gets a failure answer and nothing changes. Otherwise it is
 * applied with no flags, so no system volume UI is shown, and the answer reports the level read
 * back afterwards.
 */
package com.quavivik.js.processor;

import android.content.Context;
import android.media.AudioManager;

import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.model.DeviceVolumeData;

/**
 * device_volume: sets the music volume when asked and answers the level,
 * {@code {"volume":7,"max":15}}.
 */
public class DeviceVolumeDataProcessor implements BaseDataProcessor {

    @Override
    public void process(Context context, BaseJSModelData data, String callback, JSCallback jsCallback) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        Integer volume = ((DeviceVolumeData) data).getVolume();
        // A null volume only reads the level. With a maximum of 15, 7 is set and answered as 7,
        // while 16 or -1 fails.
        if (volume != null && (volume < 0 || volume > max)) {
            JSAnswer.fail(jsCallback, callback, "volume must be 0 to " + max + ".");
            return;
        }
        if (volume != null) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        }
        JSEvent.callJSMethod(jsCallback, callback, JSONUtil.getInstance()
                .addExtraData("volume", audioManager.getStreamVolume(AudioManager.STREAM_MUSIC))
                .addExtraData("max", max).build());
    }
}
