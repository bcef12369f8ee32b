/*
 * Robolectric tests of DummyActivity: the screen hands a ShareModel to WeChat, QQ or Weibo, then
 * reports each app's answer to ShareManager's listener, shows a toast and finishes. listen()
 * installs a listener that records "event channel" strings in mHeard, and share() launches the
 * screen from a host activity after clearing mHeard, so the screen's own "start" event is always
 * recorded first. The tests read the request each SDK was last handed through static getters to
 * check the payload, and assertAnswer checks what was heard after the start, the latest toast and
 * that the screen is finishing.
 */
package com.quavivik.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.quavivik.share.model.ShareModel;
import com.quavivik.social.sdk.wx.BaseWXEntryActivity;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.constant.WBConstants;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.quavivik.share.ShareChannel.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DummyActivityTest {

    private static final String URL = "http://127.0.0.1/page";

    /**
     * The fourth argument is null, so no image or other extra goes with the share.
     */
    private final ShareModel mModel = new ShareModel("Title", "Text", URL, null);

    private final List<String> mHeard = new ArrayList<>();

    @Before
    public void listen() {
        // Set before each test on the application-wide ShareManager, so every screen the test
        // starts reports to this listener.
        ShareManager.instance(RuntimeEnvironment.getApplication()).setOnShareListener(new ShareManager.OnShareListener() {
            @Override
            public void onShareStart(ShareModel model, ShareChannel channel) {
                hear("start", model, channel);
            }

            @Override
            public void onShareSuccess(ShareModel model, ShareChannel channel) {
                hear("success", model, channel);
            }

            @Override
            public void onShareFail(ShareModel model, ShareChannel channel) {
                hear("fail", model, channel);
            }

            @Override
            public void onShareCanceled(ShareModel model, ShareChannel channel) {
                hear("cancel", model, channel);
            }
        });
    }

    /**
     * Every callback must carry a model with this test's title, which checks that the screen
     * passes the model it was started with.
     */
    private void hear(String what, ShareModel model, ShareChannel channel) {
        assertEquals(mModel.getTitle(), model.getTitle());
        mHeard.add(what + " " + channel);
    }

    /** Starts the share screen as a host activity does, for a result when requestCode >= 0. */
    private ActivityController<DummyActivity> share(ShareChannel channel, int requestCode) {
        // A real host activity is needed so the start helpers can launch from it and Robolectric
        // can record the intent they produce.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent;
        // A negative requestCode takes the plain start path; otherwise the screen is started for a
        // result and its intent is read from the for-result record.
        if (requestCode < 0) {
            DummyActivity.start(host, mModel, channel);
            intent = shadowOf(host).getNextStartedActivity();
        } else {
            DummyActivity.startForResult(host, mModel, channel, requestCode);
            intent = shadowOf(host).getNextStartedActivityForResult().intent;
            // a new task would cancel the result at once
            assertEquals(0, intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Clearing here drops events left by an earlier screen in the same test, so only the
        // screen built next is heard.
        mHeard.clear();
        // setup() runs create, start and resume, and the share and its "start" event happen during
        // that launch.
        return Robolectric.buildActivity(DummyActivity.class, intent).setup();
    }

    private void assertAnswer(ActivityController<DummyActivity> screen, String heard, int toast) {
        // after the start
        assertEquals(heard == null ? "[]" : "[" + heard + "]", mHeard.subList(1, mHeard.size()).toString());
        assertEquals(RuntimeEnvironment.getApplication().getString(toast), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void shareSendsModelToEachChannel() {
        // Friend shares go to the WeChat session scene and circle shares to the timeline scene,
        // each carrying title, description and the page URL.
        for (ShareChannel channel : new ShareChannel[]{CHANNEL_WX_FRIEND, CHANNEL_WX_CIRCLE}) {
            share(channel, -1);
            SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.getSentReq();
            assertEquals(channel == CHANNEL_WX_FRIEND ? SendMessageToWX.Req.WXSceneSession
                    : SendMessageToWX.Req.WXSceneTimeline, req.scene);
            assertEquals("Title Text " + URL, req.message.title + " " + req.message.description + " "
                    + ((WXWebpageObject) req.message.mediaObject).webpageUrl);
            assertEquals("[start " + channel + "]", mHeard.toString());
        }
        // QQ is started for a result here. The friend channel targets QQ and the zone channel
        // targets QZone, with title, summary and targetUrl taken from the model.
        for (ShareChannel channel : new ShareChannel[]{CHANNEL_QQ_FRIEND, CHANNEL_QQ_ZONE}) {
            share(channel, 1);
            Bundle params = Tencent.getSentParams();
            assertEquals(channel == CHANNEL_QQ_FRIEND ? Tencent.TARGET_QQ : Tencent.TARGET_QZONE, Tencent.getSentTarget());
            assertEquals("Title Text " + URL, params.getString("title") + " " + params.getString("summary") + " "
                    + params.getString("targetUrl"));
            assertEquals("[start " + channel + "]", mHeard.toString());
        }
        // Weibo gets the title, text and URL joined into one text object, and the screen shows the
        // prepare toast while waiting.
        share(CHANNEL_SINA_WEIBO, -1);
        SendMultiMessageToWeiboRequest request = (SendMultiMessageToWeiboRequest) WeiboShareSDK.getSentRequest();
        assertEquals("Title Text " + URL, request.multiMessage.textObject.text);
        assertEquals("[start CHANNEL_SINA_WEIBO]", mHeard.toString());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.msg_share_prepare),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weChatAnswersReachShareManager() {
        // Each row pairs a WeChat errCode with the toast it must show. 0 is a success, -2 a
        // cancel, and -4, -3 and -5 are fails with their own toasts; -1 shows the fail toast but
        // reports nothing, as the null in heard shows.
        int[][] cases = {
                {0, R.string.hjs_errcode_success}, {-2, R.string.hjs_errcode_cancel},
                {-4, R.string.hjs_errcode_deny}, {-3, R.string.msg_share_fail},
                {-5, R.string.msg_share_not_support}, {-1, R.string.msg_share_fail}};
        String[] heard = {"success", "cancel", "fail", "fail", "fail", null};
        for (int i = 0; i < cases.length; i++) {
            ActivityController<DummyActivity> screen = share(CHANNEL_WX_CIRCLE, -1);
            // The entry activity must finish itself after passing the answer on.
            BaseWXEntryActivity entry = answerWeChat(cases[i][0]);
            assertTrue(entry.isFinishing());
            assertAnswer(screen, heard[i] == null ? null : heard[i] + " CHANNEL_WX_CIRCLE", cases[i][1]);
        }
        // the callback is cleared: a later answer reaches nobody
        mHeard.clear();
        // The screen answering the earlier cases is finished, and a further WeChat answer adds no
        // event.
        answerWeChat(0);
        assertEquals("[]", mHeard.toString());
    }

    /**
     * Packs the response into extras with the SDK's own toBundle and launches the WeChat entry
     * activity with them, the way WeChat returns an answer.
     */
    private BaseWXEntryActivity answerWeChat(int errCode) {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = errCode;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseWXEntryActivity.class).putExtras(extras);
        return Robolectric.buildActivity(BaseWXEntryActivity.class, intent).setup().get();
    }

    @Test
    public void qqAnswersReachShareManager() {
        ActivityController<DummyActivity> screen = share(CHANNEL_QQ_FRIEND, 2);
        Tencent.getSentListener().onComplete(null);
        assertAnswer(screen, "success CHANNEL_QQ_FRIEND", R.string.msg_share_success);
        // A QQ success sets RESULT_OK for the host that asked for a result, and an error leaves
        // RESULT_CANCELED.
        assertEquals(Activity.RESULT_OK, shadowOf(screen.get()).getResultCode());
        screen = share(CHANNEL_QQ_ZONE, 2);
        Tencent.getSentListener().onError(new UiError(-6, "error", null));
        assertAnswer(screen, "fail CHANNEL_QQ_ZONE", R.string.msg_share_fail);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen.get()).getResultCode());
        screen = share(CHANNEL_QQ_FRIEND, 2);
        Tencent.getSentListener().onCancel();
        assertAnswer(screen, "cancel CHANNEL_QQ_FRIEND", R.string.msg_share_cancel);
    }

    @Test
    public void weiboAnswersReachShareManager() {
        int[][] cases = {{WBConstants.ErrorCode.ERR_OK, R.string.msg_share_success},
                {WBConstants.ErrorCode.ERR_CANCEL, R.string.msg_share_cancel},
                {WBConstants.ErrorCode.ERR_FAIL, R.string.msg_share_fail}};
        String[] heard = {"success", "cancel", "fail"};
        for (int i = 0; i < cases.length; i++) {
            // Pausing, delivering the answer as a new intent, then resuming mirrors Weibo's
            // return, and the resume must add no success of its own.
            ActivityController<DummyActivity> screen = share(CHANNEL_SINA_WEIBO, -1);
            // Weibo's answer arrives as a new intent between pause and resume: nothing more is reported
            screen.pause().newIntent(new Intent().putExtra(WBConstants.Response.ERRCODE, cases[i][0])).resume();
            assertAnswer(screen, heard[i] + " CHANNEL_SINA_WEIBO", cases[i][1]);
        }
    }

    @Test
    public void returningFromShareAppReportsSuccess() {
        ActivityController<DummyActivity> screen = share(CHANNEL_QQ_ZONE, -1);
        // Right after a QQ Zone share the screen stays open and waits for the app to return.
        assertFalse(screen.get().isFinishing());
        screen.pause();
        // The screen is paused as the share app takes over and the clock runs one second. On
        // resume the screen treats the return as a success and finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen.resume();
        assertEquals("[start CHANNEL_QQ_ZONE, success CHANNEL_QQ_ZONE]", mHeard.toString());
        assertTrue(screen.get().isFinishing());
    }
}
