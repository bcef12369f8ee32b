/*
 * Stand-in for the maker's journal library (not served by any registry): the first handler of a
 * journal service, which takes each captured record.
 */
package com.quavivik.basejournal.capture;

import com.quavivik.basejournal.task.TaskCounter;

import java.io.Serializable;

/**
 * Takes a captured record and hands it to the next handler. Called off the main thread.
 */
public abstract class BaseJournalCaptureHandler {

    protected final TaskCounter mTaskCounter;

    protected BaseJournalCaptureHandler(TaskCounter counter) {
        mTaskCounter = counter;
    }

    /**
     * Takes one record (the capture intent's extra; may be null or of another type).
     */
    public abstract void capture(Serializable record);
}
