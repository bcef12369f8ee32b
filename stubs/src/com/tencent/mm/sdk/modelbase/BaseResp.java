/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk; no registry serves it):
 * the base of WeChat's answer, which reaches the app's entry screen in the extras of an Intent.
 */
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

/**
 * WeChat's answer to a request.
 */
public abstract class BaseResp {

    private static final String KEY_TYPE = "_wxapi_command_type";

    private static final String KEY_ERRCODE = "_wxapi_baseresp_errcode";

    private static final String KEY_ERRSTR = "_wxapi_baseresp_errstr";

    private static final String KEY_TRANSACTION = "_wxapi_baseresp_transaction";

    /**
     * Result codes of {@link #errCode}.
     */
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }

    /** One of {@link ErrCode}, or another code WeChat sent. */
    public int errCode;

    public String errStr;

    public String transaction;

    /**
     * The command this answers.
     */
    public abstract int getType();

    /**
     * Writes this answer into {@code bundle}, as WeChat puts it into the Intent for the entry screen.
     */
    public void toBundle(Bundle bundle) {
        bundle.putInt(KEY_TYPE, getType());
        bundle.putInt(KEY_ERRCODE, errCode);
        bundle.putString(KEY_ERRSTR, errStr);
        bundle.putString(KEY_TRANSACTION, transaction);
    }

    /**
     * Reads an answer written by {@link #toBundle(Bundle)}.
     */
    public void fromBundle(Bundle bundle) {
        errCode = bundle.getInt(KEY_ERRCODE);
        errStr = bundle.getString(KEY_ERRSTR);
        transaction = bundle.getString(KEY_TRANSACTION);
    }

    /**
     * The command type an Intent's extras carry, 0 when none.
     */
    public static int typeOf(Bundle bundle) {
        return bundle == null ? 0 : bundle.getInt(KEY_TYPE);
    }
}
