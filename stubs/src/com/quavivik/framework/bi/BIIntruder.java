/*
 * Stand-in for the maker's analytics SDK (not served by any registry): records each event as one
 * JSON line in the app's files dir, where the host app can read it.
 */
package com.quavivik.framework.bi;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Map;

/**
 * The analytics entry.
 */
public class BIIntruder {

    /** The file, in the app's files dir, that holds one JSON line per event. */
    public static final String EVENT_FILE = "bi_events.log";

    private static final BIIntruder sInstance = new BIIntruder();

    public static BIIntruder instance() {
        return sInstance;
    }

    /**
     * Records the event {@code eventId} of type {@code typeId} with its data.
     */
    public void onEvent(Context context, Map<String, String> data, String typeId, String eventId) {
        record(context, "type", typeId, eventId, data);
    }

    /**
     * Records the event {@code eventKey} with its data.
     */
    public void onEvent(Context context, String eventKey, Map<String, String> data) {
        record(context, "key", eventKey, eventKey, data);
    }

    private synchronized void record(Context context, String kindName, String kind, String eventId, Map<String, String> data) {
        try {
            JSONObject line = new JSONObject();
            line.put(kindName, kind);
            line.put("event", eventId);
            line.put("data", data == null ? new JSONObject() : new JSONObject(data));
            line.put("time", System.currentTimeMillis());
            FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), EVENT_FILE), true);
            try {
                out.write((line.toString() + "\n").getBytes(Charset.forName("UTF-8")));
            } finally {
                out.close();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }
}
