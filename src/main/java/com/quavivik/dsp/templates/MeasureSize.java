package com.quavivik.dsp.templates;

/**
 * A width and height in px. Either may also be a layout constant such as WRAP_CONTENT.
 */
public class MeasureSize {

    private int mWidth;
    private int mHeight;

    public MeasureSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public int getWidth() {
        return mWidth;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    public int getHeight() {
        return mHeight;
    }

    public void setHeight(int height) {
        mHeight = height;
    }
}
