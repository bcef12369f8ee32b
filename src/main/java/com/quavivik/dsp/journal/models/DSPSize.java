package com.quavivik.dsp.journal.models;

/**
 * The size of the view an ad event happened in; written into a record as "width*height".
 */
public class DSPSize {

    private final int mWidth;
    private final int mHeight;

    public DSPSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    @Override
    public String toString() {
        return mWidth + "*" + mHeight;
    }
}
