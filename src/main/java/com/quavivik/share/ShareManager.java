/*
 * Process-wide dispatcher that passes share start, success, failure and cancel, each with its
 * model and channel, to the single listener the host app registers. The one instance is created
 * lazily inside a synchronized method, and the Context argument is not read. Each event method
 * does nothing while no listener is set. Setting a listener replaces the previous one, so at most
 * one host component hears the events.
 */
package com.quavivik.share;

import android.content.Context;

import com.quavivik.share.model.ShareModel;

/**
 * 分享结果的分发者：把分享的开始、成功、失败和取消交给宿主App注册的监听
 */
public class ShareManager {

    private static ShareManager sInstance;

    private OnShareListener mOnShareListener;

    private ShareManager() {
    }

    /**
     * 唯一实例
     */
    public static synchronized ShareManager instance(Context context) {
        // The check and the creation run under the class lock, so concurrent first calls still get
        // the same instance.
        if (sInstance == null) {
            sInstance = new ShareManager();
        }
        return sInstance;
    }

    /**
     * 设置分享监听，null表示不再监听
     */
    public void setOnShareListener(OnShareListener listener) {
        mOnShareListener = listener;
    }

    /** 分享开始 */
    public void onShareStart(ShareModel model, ShareChannel channel) {
        if (mOnShareListener != null) {
            mOnShareListener.onShareStart(model, channel);
        }
    }

    /** 分享成功 */
    public void onShareSuccess(ShareModel model, ShareChannel channel) {
        if (mOnShareListener != null) {
            mOnShareListener.onShareSuccess(model, channel);
        }
    }

    /** 分享失败 */
    public void onShareFail(ShareModel model, ShareChannel channel) {
        if (mOnShareListener != null) {
            mOnShareListener.onShareFail(model, channel);
        }
    }

    /** 分享取消 */
    public void onShareCanceled(ShareModel model, ShareChannel channel) {
        if (mOnShareListener != null) {
            mOnShareListener.onShareCanceled(model, channel);
        }
    }

    /**
     * 分享监听
     */
    public interface OnShareListener {

        void onShareStart(ShareModel model, ShareChannel channel);

        void onShareSuccess(ShareModel model, ShareChannel channel);

        void onShareFail(ShareModel model, ShareChannel channel);

        void onShareCanceled(ShareModel model, ShareChannel channel);
    }
}
