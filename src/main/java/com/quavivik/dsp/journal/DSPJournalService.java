/*
 * Runs journal collection as an Android service that other code drives through intents. The static
 * methods check their arguments, pack them into an explicit Intent with one of four actions and
 * call startService. Capture intents are routed by the action and extra key this class reports to
 * the base service; the capture handler passes records to the store handler, which passes them to
 * the upload handler. The other three actions update static settings that outlive any one service
 * instance, and these settings are pushed into the upload handler after each such intent. The
 * store handler is ended when the service is destroyed.
 */
package com.quavivik.dsp.journal;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.quavivik.basejournal.BaseJournalService;
import com.quavivik.basejournal.capture.BaseJournalCaptureHandler;
import com.quavivik.basejournal.task.TaskCounter;
import com.quavivik.dsp.DSPLog;
import com.quavivik.dsp.journal.capture.DSPJournalCaptureHandler;
import com.quavivik.dsp.journal.models.DSPJournalInfo;
import com.quavivik.dsp.journal.store.DSPJournalStoreHandler;
import com.quavivik.dsp.journal.store.DSPStorePolicy;
import com.quavivik.dsp.journal.upload.DSPJournalUploadHandler;
import com.quavivik.dsp.journal.upload.DSPUploadPolicy;

public final class DSPJournalService extends BaseJournalService {
    private static final String TAG = "quavivik:DSPJournalService";

    public static final String ACTION_INIT = "com.quavivik.dsp.journal.init";
    public static final String ACTION_CAPTURE_DATA = "com.quavivik.dsp.journal.capture_data";
    public static final String ACTION_UPDATE_CONFIG = "com.quavivik.dsp.journal.update_config";
    public static final String ACTION_UPDATE_USERID = "com.quavivik.dsp.journal.update_userid";

    public static final String EXTRA_APPKEY = "extra_appkey";
    public static final String EXTRA_CHANNEL = "extra_channel";
    public static final String EXTRA_USER_AGENT = "extra_user_agent";
    public static final String EXTRA_USERID = "extra_userid";
    public static final String EXTRA_DSP_JOURNAL_DATA = "extra_dsp_journal_event_info";

    /**
     * Static, so the values last for the life of the process. A service instance re-created after
     * onDestroy reads the earlier init and config values into its new upload handler.
     */
    private static String mAppKey;
    private static String mChannel;
    private static String mUserAgent;
    /**
     * Set by ACTION_UPDATE_USERID and used in this class only in log lines; no handler here
     * receives it.
     */
    private static long mUserId;

    private DSPJournalUploadHandler mDSPJournalUploadHandler;
    private DSPJournalStoreHandler mDSPJournalStoreHandler;
    private DSPJournalCaptureHandler mDSPJournalCaptureHandler;

    /**
     * Does nothing for a null context or an empty app key. Any Throwable from startService is
     * printed and dropped, so callers never see it; this includes the IllegalStateException that
     * Android 8 and later raise when a background app starts a service. The other static methods
     * follow the same pattern.
     */
    public static void init(Context context, String appKey, String channel, String userAgent) {
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(appKey)) {
            return;
        }

        try {
            context.startService(new Intent(context, DSPJournalService.class)
                    .setAction(ACTION_INIT)
                    .putExtra(EXTRA_APPKEY, appKey)
                    .putExtra(EXTRA_CHANNEL, channel)
                    .putExtra(EXTRA_USER_AGENT, userAgent));
        } catch (Throwable thr) {
            thr.printStackTrace();
        }
    }

    public static void captureJournalData(Context context, DSPJournalInfo dataParam) {
        if (context == null) {
            return;
        }
        if (dataParam == null) {
            return;
        }

        try {
            context.startService(new Intent(context, DSPJournalService.class)
                    .setAction(ACTION_CAPTURE_DATA)
                    .putExtra(EXTRA_DSP_JOURNAL_DATA, dataParam));
        } catch (Throwable thr) {
            thr.printStackTrace();
        }
    }

    /**
     * No value check here: a null channel or user agent is sent as is and replaces the stored
     * value.
     */
    public static void updateConfig(Context context, String channel, String userAgent) {
        if (context == null) {
            return;
        }

        try {
            context.startService(new Intent(context, DSPJournalService.class)
                    .setAction(ACTION_UPDATE_CONFIG)
                    .putExtra(EXTRA_CHANNEL, channel)
                    .putExtra(EXTRA_USER_AGENT, userAgent));
        } catch (Throwable thr) {
            thr.printStackTrace();
        }
    }

    /**
     * A user id of 0 cannot be told apart from the default read when the extra is missing.
     */
    public static void updateUserId(Context context, long userId) {
        if (context == null) {
            return;
        }

        try {
            context.startService(new Intent(context, DSPJournalService.class)
                    .setAction(ACTION_UPDATE_USERID)
                    .putExtra(EXTRA_USERID, userId));
        } catch (Throwable thr) {
            thr.printStackTrace();
        }
    }

    @Override
    protected void onCreated() {
        DSPLog.i(TAG, "onCreated:::" + mAppKey + ":" + mChannel + ":" + mUserId + ":" + mChannel);
    }

    @Override
    protected BaseJournalCaptureHandler onCreateJournalCaptureHandler(TaskCounter counter) {
        // Handlers are built against the data flow: capture hands records to store, and store
        // hands them to upload. Each one needs the next, so upload comes first. The upload handler
        // gets the app key and user agent as they are at this moment; init and config intents
        // hand it their later values.
        mDSPJournalUploadHandler = new DSPJournalUploadHandler(getApplicationContext(), counter,
                DSPUploadPolicy.DEFAULT, null);
        mDSPJournalUploadHandler.setAppKey(mAppKey).setUserAgent(mUserAgent);

        mDSPJournalStoreHandler = new DSPJournalStoreHandler(getApplicationContext(), counter,
                DSPStorePolicy.COUNT_UPPER_LIMIT_10000,
                mDSPJournalUploadHandler);
        mDSPJournalCaptureHandler = new DSPJournalCaptureHandler(counter, mDSPJournalStoreHandler);
        return mDSPJournalCaptureHandler;
    }

    @Override
    protected String onCreateJournalCaptureAction() {
        return ACTION_CAPTURE_DATA;
    }

    @Override
    protected String onCreateJournalCaptureDataExtraKey() {
        return EXTRA_DSP_JOURNAL_DATA;
    }

    @Override
    protected void onHandleOtherIntent(Intent intent, int startId) {
        // Comparing constant.equals(action) keeps a null action from throwing; an unmatched action
        // changes no setting but still reaches the push below.
        String action = intent.getAction();
        if (ACTION_INIT.equals(action)) {
            mAppKey = intent.getStringExtra(EXTRA_APPKEY);
            mChannel = intent.getStringExtra(EXTRA_CHANNEL);
            mUserAgent = intent.getStringExtra(EXTRA_USER_AGENT);
        } else if (ACTION_UPDATE_CONFIG.equals(action)) {
            mChannel = intent.getStringExtra(EXTRA_CHANNEL);
            mUserAgent = intent.getStringExtra(EXTRA_USER_AGENT);
        } else if (ACTION_UPDATE_USERID.equals(action)) {
            mUserId = intent.getLongExtra(EXTRA_USERID, 0);
        }
        // Needs onCreateJournalCaptureHandler to have run first, since that is where
        // mDSPJournalUploadHandler is assigned.
        mDSPJournalUploadHandler.setAppKey(mAppKey).setUserAgent(mUserAgent);

        DSPLog.i(TAG, "onHandlerIntent:::" + mAppKey + ":" + mChannel + ":" + mUserId + ":" + mChannel);
    }

    @Override
    public void onDestroy() {
        // Ends the store handler before super.onDestroy() runs; relies on
        // onCreateJournalCaptureHandler having created it.
        mDSPJournalStoreHandler.endWork();
        super.onDestroy();
    }
}
