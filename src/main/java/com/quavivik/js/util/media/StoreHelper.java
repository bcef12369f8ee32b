package com.quavivik.js.util.media;

import android.content.Context;

import java.io.File;

/**
 * Where the bridge keeps audio: played files and recordings.
 */
public class StoreHelper {

    private static final String AUDIO_DIR = "js_audio";

    /**
     * @return the audio cache dir on external storage (the internal cache when there is none),
     * created when missing
     */
    public static File getExternalAudioCacheDir(Context context) {
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        File dir = new File(base, AUDIO_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
