/*
 * Runs an invisible, touch-through activity that starts one share to WeChat, QQ or Weibo and
 * reports the outcome to ShareManager. start and startForResult put the channel and model into the
 * intent. onCreate sets up the Weibo API and passes that intent to onNewIntent, which either
 * starts the share or, when the extras are missing, treats the intent as a Weibo reply. The
 * outcome arrives through the QQ listener, the WeChat callback, onResponse, or a later onResume,
 * and these paths report to ShareManager and finish the activity.
 */
package com.quavivik.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.quavivik.common.util.ToastUtils;
import com.quavivik.share.model.ShareModel;
import com.quavivik.share.qq.QQShare;
import com.quavivik.share.weibo.WeiboShare;
import com.quavivik.share.wx.WXShare;
import com.quavivik.social.sdk.SocialSDK;
import com.quavivik.social.sdk.wx.BaseWXEntryActivity;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.constant.WBConstants;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * 无界面的Activity，用于唤起第三方分享组件，并接收分享结果通知ShareManager
 */
public class DummyActivity extends FragmentActivity implements IWeiboHandler.Response {

    /**
     * Read back with getSerializableExtra and cast to ShareChannel; the model key below is read
     * the same way and cast to ShareModel.
     */
    public  static final String EXTRA_KEY_SHARE_CHANNEL = "bundle_key_share_channel";
    
    public static final String EXTRA_KEY_SHARE_MODEL = "bundle_key_share_model";
    
    /**
     * Set only when an intent carries both extras; a later intent without them leaves these as
     * they were.
     */
    private ShareChannel mShareChannel;
    
    private ShareModel mShareModel;
    
    private IWeiboShareAPI mWeiboShareAPI;
    
    private long resumeTime = 0;
    
    private long pauseTime = 0;
    
    /**
     * QQ results: complete reports success and sets RESULT_OK, while error and cancel report fail
     * or cancel. Each case shows a toast and finishes.
     */
    private IUiListener mQQShareListener = new IUiListener() {
        
        @Override
        public void onComplete(Object response) {
            ShareManager.instance(DummyActivity.this).onShareSuccess(mShareModel, mShareChannel);
            setResult(RESULT_OK);
            
            ToastUtils.show(DummyActivity.this, R.string.msg_share_success);
            finish();
        }
        
        @Override
        public void onError(UiError uiError) {
            ShareManager.instance(DummyActivity.this).onShareFail(mShareModel, mShareChannel);
            
            ToastUtils.show(DummyActivity.this, R.string.msg_share_fail);
            finish();
        }
        
        @Override
        public void onCancel() {
            ShareManager.instance(DummyActivity.this).onShareCanceled(mShareModel, mShareChannel);
            
            ToastUtils.show(DummyActivity.this, R.string.msg_share_cancel);
            finish();
        }
    };
    
    /**
     * WeChat answers arrive through a static callback on BaseWXEntryActivity, which share
     * registers before sending.
     */
    private BaseWXEntryActivity.OnSendMessageToWXCallback mOnSendMessageToWXCallback = new BaseWXEntryActivity.OnSendMessageToWXCallback() {
        
        @Override
        public void onWXReq(Context context, SendMessageToWX.Req req) {
            // A request coming from WeChat closes the activity without reporting anything to
            // ShareManager.
            finish();
        }
        
        @Override
        public void onWXResp(Context context, SendMessageToWX.Resp resp) {
            // Every case below overwrites this starting value with its own message.
            int errResId = R.string.msg_share_success;
            
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    errResId = R.string.hjs_errcode_success;
                    ShareManager.instance(DummyActivity.this).onShareSuccess(mShareModel, mShareChannel);
                    setResult(RESULT_OK);
                    break;
                
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    errResId = R.string.hjs_errcode_cancel;
                    ShareManager.instance(DummyActivity.this).onShareCanceled(mShareModel, mShareChannel);
                    break;
                
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    errResId = R.string.hjs_errcode_deny;
                    ShareManager.instance(DummyActivity.this).onShareFail(mShareModel, mShareChannel);
                    break;
                
                case -3:
                    // 出错,分享失败
                    errResId = R.string.msg_share_fail;
                    ShareManager.instance(DummyActivity.this).onShareFail(mShareModel, mShareChannel);
                    break;
                
                case -5:
                    // 不支持错误
                    errResId = R.string.msg_share_not_support;
                    ShareManager.instance(DummyActivity.this).onShareFail(mShareModel, mShareChannel);
                    break;
                
                // Other codes show the fail message but do not tell ShareManager anything.
                default:
                    errResId = R.string.msg_share_fail;
                    break;
            }
            
            // Cleared so the static slot no longer holds this activity's callback once the answer
            // is handled.
            BaseWXEntryActivity.setOnSendMessageToWXCallback(null);
            
            // Uses the context handed in by the callback rather than this activity.
            Toast.makeText(context, errResId, Toast.LENGTH_LONG).show();
            
            finish();
        }
    };
    
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // No title, and no touch input: touches pass to whatever lies beneath while the share
        // runs.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        // The Weibo API is built and registered on every create and handed to WeiboShare before
        // share can run.
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(getApplicationContext(),
                SocialSDK.getWeiboKey(this));
        mWeiboShareAPI.registerApp();
        WeiboShare.setWeiboShareAPI(mWeiboShareAPI);
        
        // The launch intent goes through the same path as any later intent.
        onNewIntent(getIntent());
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeTime = System.currentTimeMillis();
        // The first resume has pauseTime 0 and is skipped. A later resume is reported as success
        // unless the other app's answer has already been reported and closed this activity.
        if (pauseTime > 0) {
            if (!isFinishing()) {
                ShareManager.instance(this).onShareSuccess(mShareModel, mShareChannel);
                setResult(RESULT_OK);
                finish();
            }
        }
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // Example: launch resumes with pauseTime 0. The share app opens and onPause stores a time.
        // Coming back resumes with pauseTime above 0, so the share counts as success unless a
        // callback already finished the activity.
        pauseTime = System.currentTimeMillis();
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        
        ShareChannel shareChannel = null;
        ShareModel shareModel = null;

        // A null intent leaves both values null and falls through to the Weibo branch.
        if (intent != null) {
            shareChannel = (ShareChannel) intent.getSerializableExtra(EXTRA_KEY_SHARE_CHANNEL);
            shareModel =  (ShareModel) intent.getSerializableExtra(EXTRA_KEY_SHARE_MODEL);
        }
        
        // 没有分享参数时，视为新浪微博客户端的回调
        if (shareModel != null && shareChannel != null) {
            mShareModel = shareModel;
            mShareChannel = shareChannel;
            share(mShareChannel, mShareModel);
        } else {
            // The Weibo SDK reads its reply from the intent and calls onResponse on this activity.
            mWeiboShareAPI.handleWeiboResponse(intent, this);
        }
    }
    
    /**
     * The start event is reported with mShareModel, which onNewIntent has just set to this same
     * model.
     */
    private void share(ShareChannel shareChannel, ShareModel model) {
        if (shareChannel == null || model == null) {
            finish();
        }
        
        ToastUtils.show(this, getString(R.string.msg_share_prepare));

        ShareManager.instance(this).onShareStart(mShareModel, shareChannel);

        switch (shareChannel) {
            // Both WeChat channels register the callback before sending, since the answer comes
            // back through BaseWXEntryActivity.
            case CHANNEL_WX_FRIEND:
                BaseWXEntryActivity.setOnSendMessageToWXCallback(mOnSendMessageToWXCallback);
                WXShare.shareToWXFriends(this, model);
                break;
            
            case CHANNEL_WX_CIRCLE:
                BaseWXEntryActivity.setOnSendMessageToWXCallback(mOnSendMessageToWXCallback);
                WXShare.shareToWXCircle(this, model);
                break;
            
            // Both QQ channels report their result through mQQShareListener.
            case CHANNEL_QQ_ZONE:
                QQShare.shareToQZone(this, model, mQQShareListener);
                break;
            
            case CHANNEL_QQ_FRIEND:
                QQShare.shareToQQ(this, model, mQQShareListener);
                break;
            
            // Weibo's answer returns as a new intent without share extras and is handled in
            // onNewIntent.
            case CHANNEL_SINA_WEIBO:
                WeiboShare.shareToSinaWeibo(this, model);
                break;
            
            // An unknown channel closes at once, after only the start event has been reported.
            default:
                finish();
                break;
        }
    }
    
    /**
     * NEW_TASK lets a context that is not an activity start this; no result comes back to the
     * caller.
     */
    public static void start(Context context, ShareModel model, ShareChannel shareChannel) {
        Intent intent = new Intent(context, DummyActivity.class);
        intent.putExtra(EXTRA_KEY_SHARE_CHANNEL, shareChannel);
        intent.putExtra(EXTRA_KEY_SHARE_MODEL, model);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startForResult(Activity activity, ShareModel model, ShareChannel shareChannel, int requestCode) {
        Intent intent = new Intent(activity, DummyActivity.class);
        intent.putExtra(EXTRA_KEY_SHARE_CHANNEL, shareChannel);
        intent.putExtra(EXTRA_KEY_SHARE_MODEL, model);
        // No NEW_TASK here: a new task would cancel the result at once.
        activity.startActivityForResult(intent, requestCode);
    }
    
    /**
     * The channel is always reported as Sina Weibo, whatever mShareChannel holds.
     */
    @Override
    public void onResponse(BaseResponse baseResponse) {
        int errResId = 0;
        
        switch (baseResponse.errCode) {
            case WBConstants.ErrorCode.ERR_OK:
                errResId = R.string.msg_share_success;
                ShareManager.instance(DummyActivity.this).onShareSuccess(mShareModel, ShareChannel.CHANNEL_SINA_WEIBO);
                setResult(RESULT_OK);
                break;
            
            case WBConstants.ErrorCode.ERR_CANCEL:
                errResId = R.string.msg_share_cancel;
                ShareManager.instance(DummyActivity.this).onShareCanceled(mShareModel, ShareChannel.CHANNEL_SINA_WEIBO);
                break;
            
            case WBConstants.ErrorCode.ERR_FAIL:
                errResId = R.string.msg_share_fail;
                ShareManager.instance(DummyActivity.this).onShareFail(mShareModel, ShareChannel.CHANNEL_SINA_WEIBO);
                break;
        }
        
        ToastUtils.show(this, errResId);

        finish();
    }
    
    @Override
    public void finish() {
        // Every finish call, including those from the result callbacks, passes through here.
        super.finish();
        
        // 关闭Activity时不启动动画
        overridePendingTransition(0, 0);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
}
