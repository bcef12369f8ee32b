package com.quavivik.dsp.journal.models;

/**
 * The screen resolution; its text form "width*height" is what requests and records carry.
 */
public class DSPResolution {

    private final int mWidth;
    private final int mHeight;

    public DSPResolution(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    /**
     * Width in pixels.
     */
    public int getWidth() {
        return mWidth;
    }

    /**
     * Height in pixels.
     */
    public int getHeight() {
        return mHeight;
    }

    @Override
    public String toString() {
        return mWidth + "*" + mHeight;
    }
}
