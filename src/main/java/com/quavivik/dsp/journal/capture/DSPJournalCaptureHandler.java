/*
 * Moves captured journal records into the SQLite store; store then triggers an upload, so both run
 * inside this capture call.
 */
package com.quavivik.dsp.journal.capture;

import com.quavivik.basejournal.capture.BaseJournalCaptureHandler;
import com.quavivik.basejournal.task.TaskCounter;
import com.quavivik.dsp.journal.models.DSPJournalInfo;
import com.quavivik.dsp.journal.store.DSPJournalStoreHandler;

import java.io.Serializable;

/**
 * Takes the captured DSP records and hands them to the store handler; anything else is dropped.
 */
public class DSPJournalCaptureHandler extends BaseJournalCaptureHandler {

    private final DSPJournalStoreHandler mStoreHandler;

    public DSPJournalCaptureHandler(TaskCounter counter, DSPJournalStoreHandler storeHandler) {
        super(counter);
        mStoreHandler = storeHandler;
    }

    @Override
    public void capture(Serializable record) {
        // The instanceof test also rejects null, so a null record is ignored rather than passed to
        // the store.
        if (record instanceof DSPJournalInfo) {
            mStoreHandler.store((DSPJournalInfo) record);
        }
    }
}
