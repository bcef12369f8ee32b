package com.quavivik.dsp.journal;

import android.content.Context;

import com.quavivik.dsp.journal.models.DSPJournalInfo;

/**
 * Where the ad views and DSPAPI report their events: each is marked with its kind under
 * {@link DSPDataKey#KEY_EVENT_ID} and handed to {@link DSPJournalService}. A null record is dropped.
 */
public class DSPJournalCapture {

    public static final String EVENT_REQUEST = "request";
    public static final String EVENT_SHOW = "show";
    public static final String EVENT_CLICK = "click";
    public static final String EVENT_SKIP = "skip";

    private static final DSPJournalCapture sInstance = new DSPJournalCapture();

    private DSPJournalCapture() {
    }

    public static DSPJournalCapture instance() {
        return sInstance;
    }

    /**
     * An ad request was sent or answered.
     */
    public void onReqEvent(Context context, DSPJournalInfo info) {
        capture(context, info, EVENT_REQUEST);
    }

    /**
     * An ad was shown.
     */
    public void onShowEvent(Context context, DSPJournalInfo info) {
        capture(context, info, EVENT_SHOW);
    }

    /**
     * An ad was clicked.
     */
    public void onClickEvent(Context context, DSPJournalInfo info) {
        capture(context, info, EVENT_CLICK);
    }

    /**
     * An ad was skipped.
     */
    public void onSkipEvent(Context context, DSPJournalInfo info) {
        capture(context, info, EVENT_SKIP);
    }

    private void capture(Context context, DSPJournalInfo info, String event) {
        if (info != null) {
            // a marked copy: the views reuse one record for show, skip and click
            DSPJournalService.captureJournalData(context, info.withEvent(event));
        }
    }
}
