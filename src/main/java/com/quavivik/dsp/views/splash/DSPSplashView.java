/*
 * Custom splash layout that shows a server-chosen ad image while a countdown runs, and ends itself
 * through its listener when the countdown finishes or the user skips. setDSPSplashOptions must
 * come before init, because init's view setup reads the options. init then sends a prefetch
 * request and a template request, guarded by a timeout timer. A timely template reply whose image
 * is cached, or a failed reply with a valid local cache entry, cancels that timer and goes to
 * configImageView. That method displays the bitmap, starts a countdown from the ad's own duration
 * and logs a show event, and the timer, pause and restart methods share mCountDownTimer,
 * mRemainingTime and isTimerPaused.
 */
package com.quavivik.dsp.views.splash;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.quavivik.common.util.LogUtils;
import com.quavivik.dsp.DSPCommonData;
import com.quavivik.dsp.R;
import com.quavivik.dsp.api.DSPAPI;
import com.quavivik.dsp.api.entity.DSPEntity;
import com.quavivik.dsp.journal.DSPJournalCapture;
import com.quavivik.dsp.journal.models.DSPJournalInfo;
import com.quavivik.dsp.journal.models.DSPResolution;
import com.quavivik.dsp.journal.models.DSPSize;
import com.quavivik.dsp.templates.utils.TemplatesUtils;
import com.quavivik.dsp.utils.DSPConstant;
import com.quavivik.dsp.utils.DSPUtils;
import com.quavivik.dsp.utils.PreferencesUtil;
import com.quavivik.restvolley.image.ImageLoaderCompat;
import com.quavivik.restvolley.image.RestVolleyImageLoader;
import com.quavivik.restvolley.webapi.RestVolleyCallback;

import java.util.ArrayList;
import java.util.Map;

public class DSPSplashView extends RelativeLayout implements View.OnClickListener {

    private static final String TAG = DSPSplashView.class.getSimpleName();
    private ImageView mIvSplash;
    private Button mBtnSkip;
    private RelativeLayout mLogoLayout;//logo加载title的总layout
    private RelativeLayout mSplashLayout;

    private int mDefaultSplashViewResId = -1;//默认SplashViewResId
    private int mDefaultSplashColor = 0;//默认SplashViewColor

    private DSPSplashOptions mDSPSplashOptions;
    private CountDownTimer mCountDownTimer;
    /**
     * Current template data, read by click handling.
     */
    private DSPEntity mCurrentData;//当前的DSPEntity数据

    /**
     * Updated on each tick; restartTimer resumes from it.
     */
    private long mRemainingTime = 0;//记录倒计时剩余的毫秒数
    private boolean isTimerPaused;//记录计时器是否被暂停



    /**
     * Field initializers run after super, so getResources already has the context here.
     */
    private String mSkipText = getResources().getString(R.string.btn_skip);
    private DSPResolution mScreenSize = DSPCommonData.getResolution();

    private int mDefaultTvTimerTextColor; //默认TvTimer字体填充色
    private int mDefaultTvTimerBgColor; //默认TvTimer字体背景色
    private int mDefaultBtnSkipBgColor;  //默认按钮填充色
    private int mDefaultBtnSkipTextColor;  //默认按钮字体填充色

    private long mRequestTime;//网络请求获取DSP开始的时间

    /**
     * Options start as an empty instance with no listener until setDSPSplashOptions replaces them.
     */
    public DSPSplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDSPSplashOptions = new DSPSplashOptions();
        if (attrs != null) {
            // Values are copied out of the SplashAttrs styleable before the typed array is
            // recycled.
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.SplashAttrs);
            mDefaultSplashViewResId = typedArray.getResourceId(R.styleable.SplashAttrs_splash_default, -1);
            mDefaultSplashColor = typedArray.getColor(R.styleable.SplashAttrs_splash_default_bg_color, 0);
            mDefaultTvTimerTextColor = typedArray.getColor(R.styleable.SplashAttrs_splash_default_bg_color, -1);
            mDefaultTvTimerBgColor = typedArray.getColor(R.styleable.SplashAttrs_splash_default_bg_color, -1);
            mDefaultBtnSkipBgColor = typedArray.getColor(R.styleable.SplashAttrs_splash_default_btn_solid_color, -1);
            mDefaultBtnSkipTextColor = typedArray.getColor(R.styleable.SplashAttrs_splash_default_btn_text_color, -1);
            typedArray.recycle();
        }
    }

    public DSPSplashView(Context context) {
        this(context, null);
    }

    /**
     * initView must run first, because initViewData's callbacks use the views it looks up.
     */
    public void init(String dspID) {
        //填充默认View
        initView();
        cacheNewSplashData(dspID);
        initViewData(dspID);
    }

    private void initView() {
        // Inflates into this view itself, so the layout's children are attached here.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dsp_layout_splash_view, this  );
        mSplashLayout = (RelativeLayout) view.findViewById(R.id.rl_splash_layout);
        mLogoLayout = (RelativeLayout) view.findViewById(R.id.rl_splash_logo_layout);
        mIvSplash = (ImageView) view.findViewById(R.id.iv_splash_image);
        ImageView ivLogo = (ImageView) view.findViewById(R.id.iv_splash_logo);
        mBtnSkip = (Button) view.findViewById(R.id.btn_splash_skip);
        mBtnSkip.setOnClickListener(this);
        int defaultSplashViewResId = mDSPSplashOptions.getDefaultSplashViewResId();

        if (defaultSplashViewResId != -1) {
            mIvSplash.setImageResource(defaultSplashViewResId);
            mIvSplash.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        if (!mDSPSplashOptions.isCoverShow()) {
            mLogoLayout.setVisibility(GONE);
        }

        if (mDSPSplashOptions.getLogoResID() != 0) {
            ivLogo.setImageResource(mDSPSplashOptions.getLogoResID());
        }

        if (mDSPSplashOptions.getDefaultBtnSkipTextColor() != -1) {
            mBtnSkip.setTextColor(mDSPSplashOptions.getDefaultBtnSkipTextColor());
        }
    }

    private void initViewData(final String dspID) {
        // The start time is kept in a field so both callbacks can compute how much of the timeout
        // is left.
        mRequestTime = System.currentTimeMillis();
        final long timeout = DSPConstant.TIMEOUT;
        // This guard timer dismisses the splash if no callback cancels it before the timeout ends.
        startTimer(timeout, 1000);
        // The request carries the screen resolution string from DSPCommonData.
        DSPAPI.getTemplateData(getContext(), dspID, mScreenSize.toString(), new RestVolleyCallback<DSPEntity>(){

            @Override
            public void onSuccess(int statusCode, DSPEntity data, Map<String, String> headers, boolean notModified, long networkTimeMs, String message) {
                Log.d("jdoe", "请求成功");
                long  elapsedTime = System.currentTimeMillis() - mRequestTime;
                // E.g. with a timeout of 3000 ms and a reply after 1200 ms, timeLeft is 1800. A
                // reply after 3000 ms or more gives 0 or less and takes the late branch.
                long timeLeft = timeout - elapsedTime;

                if (timeLeft > 0){
                    Log.d("jdoe", "请求成功 未超时：" + networkTimeMs);

                    //因为onSuccess回调的时候，timer还没有被destroy。所以先结束掉本次timer
                    cancelTimer();

                    // mCurrentData is set even for incomplete data, before the checks below.
                    mCurrentData = data;
                    // Only the first image entry is used, so it and its url must be present.
                    if (data == null || data.getData() == null || data.getData().getImgList() == null || data.getData().getImgList().size() == 0
                            || data.getData().getImgList().get(0) == null || data.getData().getImgList().get(0).getUrl() == null) {//如果data不完整
                        // The listener is called without a null check, so one must be set in the
                        // options before init.
                        mDSPSplashOptions.getSplashViewListener().onLoadFail();
                        return;
                    }
                    DSPEntity.DataBean dspData = data.getData();
                    String url = dspData.getImgList().get(0).getUrl();
                    Log.d("jdoe", "请求URL " + url);
                    Log.d("jdoe", "CType " + dspData.getCType());
                    // Only an image already in the loader's cache is shown on this launch.
                    if (RestVolleyImageLoader.instance(getContext()).isCached(url)) {
                        Log.d("jdoe", "请求成功 未超时 缓存存在");
                        mDSPSplashOptions.getSplashViewListener().onLoadSuccess();
                        configImageView(dspData);
                    } else {
                        Log.d("jdoe", "请求成功 未超时 缓存不存在");
                        mDSPSplashOptions.getSplashViewListener().onLoadFail();

                        //如果没有成功获取到图片，且没有超时，则重新开始倒计时
                        startTimer(timeLeft, mDSPSplashOptions.getTimerIntervalCount());

                    }
                }else {
                    // The guard timer is not cancelled in this branch, so its onFinish still
                    // decides the dismissal.
                    Log.d("jdoe", "请求成功 超时");
                    //如果已经超时，调用错误的回调
                    mDSPSplashOptions.getSplashViewListener().onLoadFail();
                }
            }

            @Override
            public void onFail(int statusCode, DSPEntity data, Map<String, String> headers, boolean notModified, long networkTimeMs, String message) {
                Log.d("jdoe", "请求失败");
                // onLoadFail is reported before the cache fallback, even when that fallback then
                // shows an image.
                mDSPSplashOptions.getSplashViewListener().onLoadFail();
                // Within the 2 s window, falls back to a locally cached entry. If there is none,
                // the 2 s timer keeps running and dismisses the splash; after it, nothing is shown.
                if (timeout - (System.currentTimeMillis() - mRequestTime) > 0) {
                    loadValidLocalCacheImage(dspID);
                }
            }
        });
    }

    /**
     * Acts only on a non-null bitmap. A load error dismisses the splash, as the callers have
     * cancelled the timer that would end it.
     */
    private void configImageView(final DSPEntity.DataBean dspData) {
        RestVolleyImageLoader.instance(getContext()).loadImage(dspData.getImgList().get(0).getUrl(),
                new ImageLoaderCompat.ImageListener() {
                    @Override
                    public void onResponse(ImageLoaderCompat.ImageContainer response, boolean isImmediate) {
                        if (response.getBitmap() != null) {

                            // The skip button becomes visible only once a bitmap has loaded, and
                            // only if the options ask for it.
                            if (mDSPSplashOptions.isSkipButtonShow()) {
                                mBtnSkip.setVisibility(VISIBLE);
                            }
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            // Other CType values keep the full-size params with no margin and the
                            // current scale type.
                            if (dspData.getCType() == DSPConstant.SPLASH_TYPE_FULL) {
                                mIvSplash.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                layoutParams.bottomMargin = 0;
                            } else if (dspData.getCType() == DSPConstant.SPLASH_TYPE_CENTER) {
                                mIvSplash.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                                //如果logo控件显示，需要设置bottomMargin
                                if (mLogoLayout.getVisibility() == VISIBLE) {
                                    layoutParams.bottomMargin = (int) getResources().getDimension(R.dimen.dimen_128dp);
                                } else {
                                    layoutParams.bottomMargin = 0;
                                }
                            }
                            mIvSplash.setLayoutParams(layoutParams);
                            String fillColor = dspData.getColor();

                            // A color that TemplatesUtils.parseColor rejects leaves the layout's
                            // current background.
                            try {
                                mSplashLayout.setBackgroundDrawable(new ColorDrawable(TemplatesUtils.parseColor(fillColor)));
                            } catch (Exception e) {

                            }
                            // Ad clicks are accepted only from here on, once a bitmap is showing.
                            mSplashLayout.setOnClickListener(DSPSplashView.this);


                            ObjectAnimator.ofInt(mIvSplash, "alpha", 255, 0).setDuration(800).start();
                            mIvSplash.setImageBitmap(response.getBitmap());
                            ObjectAnimator.ofInt(mIvSplash, "alpha", 0, 255).setDuration(800).start();

                            // The ad's duration is in seconds: a value of 5 starts a 5000 ms
                            // countdown and labels the button with mSkipText followed by 5. Later
                            // ticks overwrite the number.
                            int remainTime = dspData.getTime();
                            startTimer(remainTime * 1000, mDSPSplashOptions.getTimerIntervalCount());
                            mBtnSkip.setText(mSkipText + " " + remainTime);

                            // Looks up a value saved in preferences under the key "request" plus
                            // the sid.
                            DSPJournalInfo.Builder builder = new DSPJournalInfo.Builder(getContext(),
                                    dspData.getSid(), PreferencesUtil.getString("request" + dspData.getSid(), ""), false, dspData.getAType());
                            // Campaign fields and the screen size are added from the first ad info
                            // entry, but only when that entry is present.
                            if ((dspData.getAdInfoList().size() > 0 ) && (dspData.getAdInfoList().get(0) != null )  ) {
                                builder.setCAID(dspData.getAdInfoList().get(0).getActivityId())
                                        .setCost(dspData.getAdInfoList().get(0).getCost())
                                        .setSTID(dspData.getAdInfoList().get(0).getStrategyId())
                                        .setCID(dspData.getAdInfoList().get(0).getCreativeId())
                                        .setStrategyType(dspData.getAdInfoList().get(0).getStrategyType())
                                        .setSize(new DSPSize(mScreenSize.getWidth(), mScreenSize.getHeight()));
                            }
                            if(dspData.getImgList() != null && dspData.getImgList().size() > 0 && dspData.getImgList().get(0) != null) {
                                builder.setResourceId(dspData.getImgList().get(0).getResourceID());
                            }
                            // Kept for the skip and click events, which reuse this show event's
                            // info.
                            mDspJournalEventInfo = builder.build();
                            DSPJournalCapture.instance().onShowEvent(getContext(), mDspJournalEventInfo);
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dismissSplash();
                    }
                });
    }

    /**
     * A valid cached entry replaces mCurrentData and cancels the guard timer, since
     * configImageView starts its own countdown.
     */
    private void loadValidLocalCacheImage(String dspID) {
        DSPEntity dspEntity = DSPUtils.getValidLocalCachedData(getContext(), dspID);
        if (dspEntity != null) {
            mCurrentData = dspEntity;
            cancelTimer();
            configImageView(dspEntity.getData());
        }

    }

    /**
     * Only notifies the listener; timers and views are left to the caller.
     */
    public void dismissSplash() {
        if (mDSPSplashOptions.getSplashViewListener() != null) {
            mDSPSplashOptions.getSplashViewListener().onDismiss();
        }
    }

    //预先请求并缓存新的splash数据
    private void cacheNewSplashData(String dspID) {
        // Sent with a null callback, so its result is not handled here.
        DSPAPI.getDSPSplashData(getContext(), dspID, null);
    }

    private DSPJournalInfo mDspJournalEventInfo;

    @Override
    public void onClick(View v) {
        // The skip event gets a single BIAD entry with an empty cost. If no image was shown, the
        // info passed is null.
        if (v.getId() == R.id.btn_splash_skip) {
            dismissSplash();
            cancelTimer();
            if (mDspJournalEventInfo != null) {
                ArrayList<DSPJournalInfo.BIADInfo> biadInfos = new ArrayList<>();
                DSPJournalInfo.BIADInfo info = new DSPJournalInfo.BIADInfo();
                info.setCost("");
                biadInfos.add(info);
                mDspJournalEventInfo.setBIADInfoList(biadInfos);
            }
            DSPJournalCapture.instance().onSkipEvent(getContext(), mDspJournalEventInfo);
        } else if (v.getId() == R.id.rl_splash_layout) {
            // When the options' flag is false, the view runs the template action itself. When it
            // is true, only the listener and the journal hear of the click.
            if (!mDSPSplashOptions.dealWithClickingEvent && mCurrentData != null) {
                boolean handled = DSPUtils.doDSPTemplateAction(getContext(), mCurrentData, mDSPSplashOptions,this);

                if (mCurrentData.getData().getClick() != DSPConstant.ACTION_TYPE_NONE && handled){
                    LogUtils.i(TAG, "splash clicked");
                }
            }
            if (mDSPSplashOptions.getSplashViewListener() != null) {
                // mCurrentData is non-null here, because this listener is attached only after one
                // of the load paths has set it.
                mDSPSplashOptions.getSplashViewListener().onClick(mCurrentData.getData());
            }
            // Clicks on ads whose click type is ACTION_TYPE_NONE are not journaled.
            if (mCurrentData.getData().getClick() != DSPConstant.ACTION_TYPE_NONE)
            DSPJournalCapture.instance().onClickEvent(getContext(), mDspJournalEventInfo);
        }
    }

    public RelativeLayout getLogoLayout() {
        return mLogoLayout;
    }

    /**
     * Replaces the reference only: the inflated logo layout stays in the view tree, and
     * configImageView's visibility check uses this new reference.
     */
    public void setLogoLayout(RelativeLayout logoLayout) {
        this.mLogoLayout = logoLayout;
    }

    /**
     * A null argument falls back to empty options, which have no listener.
     */
    public void setDSPSplashOptions(DSPSplashOptions splashOptions) {
        this.mDSPSplashOptions = splashOptions;
        if (mDSPSplashOptions == null) {
            mDSPSplashOptions = new DSPSplashOptions();
        }
    }

    /**
     * Callers cancel the previous timer first, because only the newest one is kept in
     * mCountDownTimer and cancelTimer can stop only that one.
     */
    private void startTimer(long millisInFuture, long countDownInterval) {

        mCountDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {

            @Override
            public void onTick(long millisUntilFinished) {
                mRemainingTime = millisUntilFinished;
                // Whole seconds are truncated: 4970 ms left shows 4.
                mBtnSkip.setText(mSkipText + " " + (int) (millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // A paused timer must not dismiss the splash if its finish still arrives.
                if (!isTimerPaused) {
                    dismissSplash();
                }
            }
        };

        mCountDownTimer.start();
    }

    /**
     * Resumes from the last tick's remaining time: paused at 3200 ms, it restarts for 3200 ms.
     * Before any tick mRemainingTime is 0, so the new timer finishes at once and dismisses the
     * splash.
     */
    public void restartTimer() {
        isTimerPaused = false;
        startTimer(mRemainingTime, mDSPSplashOptions.getTimerIntervalCount());
    }

    /**
     * Does nothing before the first timer has been created.
     */
    public void cancelTimer() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    public void pauseTimer() {
        isTimerPaused = true;
        cancelTimer();
    }

    public boolean isTimerPaused() {
        return isTimerPaused;
    }

    /**
     * The view calls these from its load callbacks, dismissSplash and the ad click handler.
     */
    public interface SplashViewListener {
        /**
         * 从服务器获取到了splash数据，并且数据已经加载成功
         */
        void onLoadSuccess();

        /**
         * 从服务器获取splash数据失败，或者服务器获取到了数据，并且缓存中的图片不一致
         * 或者服务器获取到了数据，并且缓存中的图片加载失败
         */
        void onLoadFail();

        /**
         * 结束页面
         */
        void onDismiss();

        /**
         * 点击广告的接口
         */
        void onClick(DSPEntity.DataBean data);
    }
}
