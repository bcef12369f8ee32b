/*
 * Drains the SQLite journal store over HTTP: upload repeatedly loads the oldest batch from
 * DSPJournalStoreHandler, wraps it with the app key and user agent, and posts it through a
 * blocking helper. Rows are deleted only after the post is accepted, and only then, when a next
 * handler was given, is each record's JSON text passed to it. A failed or interrupted request
 * leaves the batch to be resent by the next upload call. The task counter stays open for the whole
 * drain.
 */
package com.quavivik.dsp.journal.upload;

import android.content.Context;

import com.quavivik.basejournal.capture.BaseJournalCaptureHandler;
import com.quavivik.basejournal.task.TaskCounter;
import com.quavivik.dsp.DSPLog;
import com.quavivik.dsp.DSPSDK;
import com.quavivik.dsp.journal.DSPDataKey;
import com.quavivik.dsp.journal.store.DSPJournalStoreHandler;
import com.quavivik.restvolley.webapi.RestVolleyCallback;
import com.quavivik.restvolley.webapi.request.PostRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * Sends stored records to the journal collector in batches, with the app key and user agent. A sent
 * batch leaves the store; after a failure the records stay there for the next try.
 */
public class DSPJournalUploadHandler {

    private static final String TAG = "DSPJournalUpload";

    public static final String ALPHA_HOST = "http://alpha-journal.example";
    public static final String BETA_HOST = "http://beta-journal.example";
    public static final String RELEASE_HOST = "https://journal.example";
    public static final String JOURNAL_API = "/v2/journal";

    private final Context mContext;
    private final TaskCounter mTaskCounter;
    private final DSPUploadPolicy mPolicy;
    /**
     * Gets each sent record as its stored JSON string, not as a DSPJournalInfo.
     */
    private final BaseJournalCaptureHandler mNext;
    private String mAppKey;
    private String mUserAgent;

    /**
     * @param next takes each sent record on, when given
     */
    public DSPJournalUploadHandler(Context context, TaskCounter counter, DSPUploadPolicy policy,
                                   BaseJournalCaptureHandler next) {
        mContext = context;
        mTaskCounter = counter;
        mPolicy = policy;
        mNext = next;
    }

    public DSPJournalUploadHandler setAppKey(String appKey) {
        mAppKey = appKey;
        return this;
    }

    public DSPJournalUploadHandler setUserAgent(String userAgent) {
        mUserAgent = userAgent;
        return this;
    }

    /**
     * The collector's host for the SDK's environment (alpha and beta have their own).
     */
    private static String getHost() {
        // Any environment other than alpha and beta, including one added later, falls through to
        // the release host.
        switch (DSPSDK.getEnvironment()) {
            case ENV_ALPHA:
                return ALPHA_HOST;
            case ENV_BETA:
                return BETA_HOST;
            default:
                return RELEASE_HOST;
        }
    }

    /**
     * Sends the store's records, oldest first, a batch per request, until the store is empty or a
     * request fails.
     */
    public void upload(DSPJournalStoreHandler store) {
        // Paired with end in the finally block, so the counter is released on success, on a failed
        // post and on a JSON error.
        mTaskCounter.begin();
        try {
            Map<Long, String> batch;
            // Each pass reloads from the store, so records inserted during the upload are picked
            // up; an empty store ends the loop at once.
            while (!(batch = store.load(mPolicy.getBatchSize())).isEmpty()) {
                JSONArray records = new JSONArray();
                // load orders by _id, so after the loop this holds the batch's newest id; for ids
                // 101..150 it is 150.
                long lastId = 0;
                for (Map.Entry<Long, String> entry : batch.entrySet()) {
                    records.put(new JSONObject(entry.getValue()));
                    lastId = entry.getKey();
                }
                // An unset app key or user agent is a null value, which org.json's put removes, so
                // the key is left out of the body.
                JSONObject body = new JSONObject()
                        .put(DSPDataKey.KEY_APPKEY, mAppKey)
                        .put(DSPDataKey.KEY_USER_AGENT, mUserAgent)
                        .put(DSPDataKey.KEY_LOG, records);
                // A failed or interrupted post stops the whole drain without deleting, so the
                // batch stays stored for a later call.
                if (!post(body.toString())) {
                    return;
                }
                // Deleting by the highest id covers the whole batch: it holds the oldest rows, and
                // newer inserts get larger ids.
                store.removeUpTo(lastId);
                if (mNext != null) {
                    for (String record : batch.values()) {
                        mNext.capture(record);
                    }
                }
            }
        } catch (JSONException e) {
            // A stored record that no longer parses stops the upload here, and the rows stay in
            // the store.
            DSPLog.e(TAG, "upload: " + e);
        } finally {
            mTaskCounter.end();
        }
    }

    /**
     * Posts one batch through RestVolley and waits for its answer (delivered on the main thread).
     */
    private boolean post(String body) {
        // The callbacks can only write to a final holder, so the flag sits in a one-element array.
        final boolean[] accepted = new boolean[1];
        final CountDownLatch answered = new CountDownLatch(1);
        new PostRequest(mContext)
                .url(getHost(), JOURNAL_API)
                .addHeader("Content-Type", "application/json")
                .addHeader("Content-Encoding", "gzip")
                .setBody(body)
                .execute(String.class, new RestVolleyCallback<String>() {
                    @Override
                    public void onSuccess(int statusCode, String data, Map<String, String> headers, boolean notModified, long networkTimeMs, String message) {
                        accepted[0] = true;
                        answered.countDown();
                    }

                    @Override
                    public void onFail(int statusCode, String data, Map<String, String> headers, boolean notModified, long networkTimeMs, String message) {
                        DSPLog.e(TAG, "upload failed: " + statusCode + " " + message);
                        answered.countDown();
                    }
                });
        try {
            // Blocks the calling thread until one of the callbacks counts the latch down.
            answered.await();
        } catch (InterruptedException e) {
            // Restores the interrupt flag; accepted is then still false unless success already
            // arrived, so the batch counts as not sent.
            Thread.currentThread().interrupt();
        }
        return accepted[0];
    }
}
