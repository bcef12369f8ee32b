/*
 * Stand-in for the QQ open SDK (com.tencent.tauth; no registry serves it):
 * the listener QQ answers a share through.
 */
package com.tencent.tauth;

/**
 * QQ's answer to a share.
 */
public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
