package com.quavivik.js.model;

/**
 * One line of the bridge's debug information.
 */
public class HJWebViewLog {

    private String mMessage;
    private HJLogType mType;
    private int mLevel;

    public HJWebViewLog(String message, HJLogType type, int level) {
        mMessage = message;
        mType = type;
        mLevel = level;
    }

    /**
     * @return the logged text
     */
    public String getMessage() {
        return mMessage;
    }

    @Override
    public String toString() {
        return mType + "(" + mLevel + "): " + mMessage;
    }
}
