/*
 * Stand-in for the QQ open SDK (com.tencent.tauth; no registry serves it):
 * the error QQ reports.
 */
package com.tencent.tauth;

/**
 * An error from QQ.
 */
public class UiError {

    public int errorCode;

    public String errorMessage;

    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
