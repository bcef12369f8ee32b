package com.quavivik.dsp.journal.upload;

/**
 * How many stored records go to the collector in one request.
 */
public class DSPUploadPolicy {

    public static final DSPUploadPolicy DEFAULT = new DSPUploadPolicy(50);

    private final int mBatchSize;

    private DSPUploadPolicy(int batchSize) {
        mBatchSize = batchSize;
    }

    /**
     * The most records in one request.
     */
    public int getBatchSize() {
        return mBatchSize;
    }
}
