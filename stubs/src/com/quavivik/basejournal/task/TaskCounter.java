/*
 * Stand-in for the maker's journal library (not served by any registry): counts the journal work
 * still pending across the service's handlers.
 */
package com.quavivik.basejournal.task;

/**
 * Counts pending tasks; tells its listener each time the count drops back to zero.
 */
public class TaskCounter {

    /**
     * Told when no task is pending any more.
     */
    public interface OnIdleListener {
        void onIdle();
    }

    private final OnIdleListener mListener;
    private int mCount;

    public TaskCounter(OnIdleListener listener) {
        mListener = listener;
    }

    /**
     * One more task is pending.
     */
    public synchronized void begin() {
        mCount++;
    }

    /**
     * A pending task is done; the listener hears when none is left.
     */
    public void end() {
        boolean idle;
        synchronized (this) {
            idle = --mCount <= 0;
            if (idle) {
                mCount = 0;
            }
        }
        if (idle && mListener != null) {
            mListener.onIdle();
        }
    }
}
