/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk; no registry serves it):
 * sending a message to a chat or to the timeline, and WeChat's answer.
 */
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Send-message command.
 */
public final class SendMessageToWX {

    /** Command type of this message pair. */
    public static final int COMMAND_TYPE = 2;

    private SendMessageToWX() {
    }

    /**
     * Asks WeChat to send {@link #message} to {@link #scene}.
     */
    public static class Req extends BaseReq {

        /** A friend's chat. */
        public static final int WXSceneSession = 0;

        /** The timeline (moments). */
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;

        public int scene;
    }

    /**
     * WeChat's answer to a {@link Req}.
     */
    public static class Resp extends BaseResp {

        public Resp() {
        }

        /**
         * Reads the answer from an Intent's extras.
         */
        public Resp(Bundle bundle) {
            fromBundle(bundle);
        }

        @Override
        public int getType() {
            return COMMAND_TYPE;
        }
    }
}
