/*
 * Stand-in for the Weibo SDK 3.x (com.sina.weibo.sdk; no registry serves it): answer codes and the
 * extras that carry them.
 */
package com.sina.weibo.sdk.constant;

/**
 * Weibo constants.
 */
public final class WBConstants {

    private WBConstants() {
    }

    /**
     * Result codes of an answer.
     */
    public interface ErrorCode {
        int ERR_OK = 0;
        int ERR_CANCEL = 1;
        int ERR_FAIL = 2;
    }

    /**
     * Extras of the Intent that carries an answer.
     */
    public interface Response {
        String ERRCODE = "_weibo_resp_errcode";
        String ERRMSG = "_weibo_resp_errstr";
    }
}
