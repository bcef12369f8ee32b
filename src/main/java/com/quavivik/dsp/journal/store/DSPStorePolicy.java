package com.quavivik.dsp.journal.store;

/**
 * How many records the store keeps; past that the oldest go first.
 */
public class DSPStorePolicy {

    public static final DSPStorePolicy COUNT_UPPER_LIMIT_10000 = new DSPStorePolicy(10000);

    private final int mMaxCount;

    private DSPStorePolicy(int maxCount) {
        mMaxCount = maxCount;
    }

    /**
     * The most records kept.
     */
    public int getMaxCount() {
        return mMaxCount;
    }
}
