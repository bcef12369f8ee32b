/*
 * Shows one image ad inside a RelativeLayout and records show and click events for it. init
 * inflates the banner layout, plays an optional bounce, shows the configured default bitmap, then
 * asks the API for template data. On success the first image URL is loaded; on failure a valid
 * local cache is used, or failing that a default template whose image is already cached. Each path
 * stores a DSPJournalInfo in mJournalInfo and installs a click handler that reuses it. Options
 * must be set before init, because init reads the animation flag and default image only once.
 */
package com.quavivik.dsp.views.image;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quavivik.dsp.R;
import com.quavivik.dsp.api.DSPAPI;
import com.quavivik.dsp.api.entity.DSPDefaultEntity;
import com.quavivik.dsp.api.entity.DSPEntity;
import com.quavivik.dsp.journal.DSPJournalCapture;
import com.quavivik.dsp.journal.models.DSPJournalInfo;
import com.quavivik.dsp.journal.models.DSPSize;
import com.quavivik.dsp.utils.DSPUtils;
import com.quavivik.dsp.utils.PreferencesUtil;
import com.quavivik.dsp.views.impl.DSPImpl;
import com.quavivik.restvolley.image.RestVolleyImageLoader;
import com.quavivik.restvolley.webapi.RestVolleyCallback;

import java.util.List;
import java.util.Map;

public class DSPImageTypeView extends RelativeLayout implements DSPImpl {

    /**
     * Default options until setOptions replaces them; click handlers read this field when a click
     * happens, not when they are installed.
     */
    private DSPImageTypeOptions mOptions = new DSPImageTypeOptions();

    private ImageView mImageView;

    private String mDspId;

    /**
     * Last measured size from onSizeChanged, attached to the show event; both stay 0 if the ad
     * loads before the first layout.
     */
    private int mViewSizeWidth;
    private int mViewSizeHeight;

    /**
     * Shared between the load paths, which each overwrite it, and the click handlers, which log
     * it.
     */
    private DSPJournalInfo mJournalInfo;

    public DSPImageTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(String dspID) {
        this.mDspId = dspID;

        initViews();

        handleAnimation();

        // No result of this call is used here, since the callback is null.
        DSPAPI.getDefaultADData(getContext(),dspID,null);

        Bitmap defaultImage = mOptions.getDefaultImage();
        if (defaultImage != null) {
            mImageView.setImageBitmap(defaultImage);
            Log.d("xys", "init: 加载打底广告");
        }

        // The default bitmap set above stays visible until a fetched or fallback image replaces
        // it.
        getTemplateData(dspID);
    }

    private void handleAnimation() {
        boolean hasAnim = mOptions.isHasAnimWhenViewAppear();
        if (hasAnim) {
            // Moves the view up 40 pixels and back to 0 over 900 ms, starting 500 ms after init,
            // with the bounce easing applied across the whole motion.
            ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationY", 0, -40, 0);
            animator.setInterpolator(new BounceInterpolator());
            animator.setDuration(900);
            animator.setStartDelay(500);
            animator.start();
        }
    }

    private void getTemplateData(final String dspID) {

        // The fixed size string is sent unchanged with every request; the callback then picks one
        // of three sources for the image.
        DSPAPI.getTemplateData(getContext(), dspID, "400*300", new RestVolleyCallback<DSPEntity>() {
            @Override
            public void onSuccess(int statusCode, DSPEntity data, Map<String, String> headers, boolean notModified, long networkTimeMs, String message) {
                final DSPEntity.DataBean dataBean = data != null ? data.getData() : null;
                if (dataBean != null) {

                    // Stays empty when the image list is empty, yet a click handler is still
                    // installed below when click is not -1, and that handler stores the empty URL.
                    String finalUrl = "";

                    List<DSPEntity.DataBean.ImgListBean> imgList = dataBean.getImgList();
                    if (imgList != null && imgList.size() > 0) {
                        finalUrl = imgList.get(0).getUrl();

                        RestVolleyImageLoader.instance(getContext()).displayImage(finalUrl, mImageView);

                        Log.d("xys", "onSuccess: 策略成功 加载策略成功");

                        if(mOptions!=null && mOptions.getImageTypeCallback() != null){
                            mOptions.getImageTypeCallback().onShow(dataBean.getTargetUrl());
                        }

                        // Only the first image's URL and resource id are used, whatever the list
                        // length.
                        onShowEvent(dataBean, dspID, imgList.get(0).getResourceID());
                    }

                    // A click value of -1 installs no handler here, so any handler set by an
                    // earlier load stays in place.
                    if (dataBean.getClick() != -1) {
                        setClickEvent(data, finalUrl, dspID);
                    }

                }
            }

            @Override
            public void onFail(int statusCode, DSPEntity data, Map<String, String> headers, boolean notModified, long networkTimeMs, String message) {
                // Fallback order: a valid local cache entry first, then the default template; if
                // neither applies, the view keeps whatever it already shows.
                DSPEntity validLocalCachedData = DSPUtils.getValidLocalCachedData(getContext(), dspID);
                if (null == validLocalCachedData) {
                    final DSPDefaultEntity localDSPData = DSPUtils.getLocalDSPData(dspID, "default_template", DSPDefaultEntity.class);
                    if (localDSPData != null && localDSPData.getData() != null) {
                        String finalUrl = localDSPData.getData().getUrl();
                        // The default image is shown only if the loader already has it cached, so
                        // this path starts no fresh download.
                        if (RestVolleyImageLoader.instance(getContext()).isCached(finalUrl)) {
                            ObjectAnimator fadeOutAnimator = ObjectAnimator.ofInt(mImageView, "alpha", 255, 0);
                            fadeOutAnimator.setDuration(800);
                            fadeOutAnimator.start();
                            RestVolleyImageLoader.instance(getContext()).displayImage(finalUrl, mImageView);
                            ObjectAnimator fadeInAnimator = ObjectAnimator.ofInt(mImageView, "alpha", 0, 255);
                            fadeInAnimator.setDuration(800);
                            fadeInAnimator.start();

                            Log.d("xys", "onFail: 策略失败 加载Default");
                            // Marks the journal entry as default and passes -1 as the aType.
                            mJournalInfo = new DSPJournalInfo.Builder(getContext(), localDSPData.getData().getSId(),
                                    localDSPData.getData().getRequestID(), true, -1).build();

                            if (localDSPData.getData().getClick() != -1) {
                                setDefaultClickEvent(localDSPData, localDSPData.getData().getUrl(), dspID);
                            }
                        }
                    }
                } else {

                    // Reads the first cached image; the cache entry is expected to hold at least
                    // one.
                    String finalUrl = validLocalCachedData.getData().getImgList().get(0).getUrl();

                    ObjectAnimator fadeOutAnimator = ObjectAnimator.ofInt(mImageView, "alpha", 255, 0);
                    fadeOutAnimator.setDuration(800);
                    fadeOutAnimator.start();

                    RestVolleyImageLoader.instance(getContext()).displayImage(finalUrl, mImageView);
                    ObjectAnimator fadeInAnimator = ObjectAnimator.ofInt(mImageView, "alpha", 0, 255);
                    fadeInAnimator.setDuration(800);
                    fadeInAnimator.start();

                    Log.d("xys", "onFail: 策略失败 加载缓存");
                    DSPEntity.DataBean cached = validLocalCachedData.getData();
                    mJournalInfo = new DSPJournalInfo.Builder(getContext(), cached.getSid(), cached.getReqID(),
                            cached.isIsDefault(), cached.getAType()).build();

                    // Unlike the success path, this path installs the handler without checking the
                    // click field.
                    setClickEvent(validLocalCachedData, validLocalCachedData.getData().getImgList().get(0).getUrl(), dspID);
                }
            }
        });

    }

    /**
     * The request id comes from preferences under "request" plus the dsp id, defaulting to an
     * empty string; the ad fields are filled only from the first ad info entry.
     */
    private void onShowEvent(DSPEntity.DataBean dataBean, String dspID, int resourceId) {
        DSPJournalInfo.Builder jBuilder = new DSPJournalInfo.Builder(getContext(), dataBean.getSid(), PreferencesUtil.getString("request" + dspID, ""), dataBean.isIsDefault(), dataBean.getAType());
        if (dataBean.getAdInfoList().size() > 0 && dataBean.getAdInfoList().get(0) != null) {
            jBuilder.setCAID(dataBean.getAdInfoList().get(0).getActivityId())
                    .setCost(dataBean.getAdInfoList().get(0).getCost())
                    .setSTID(dataBean.getAdInfoList().get(0).getStrategyId())
                    .setCID(dataBean.getAdInfoList().get(0).getCreativeId())
                    .setStrategyType(dataBean.getAdInfoList().get(0).getStrategyType())
                    .setResourceId(resourceId)
                    .setSize(new DSPSize(mViewSizeWidth, mViewSizeHeight));
        }
        // The stored info is reused by click logging. Fallback paths build their own from the
        // cached or default data.
        mJournalInfo = jBuilder.build();
        // The show is logged only on the success path; the fallback paths build journal info but
        // log no show.
        DSPJournalCapture.instance().onShowEvent(getContext(), mJournalInfo);
    }

    /**
     * Installs a click handler, replacing any earlier one. When the options do not claim the
     * click, the view runs the template action, logs the click with mJournalInfo and saves the
     * shown URL under "bulb_image_url" plus the dsp id. The listener, if set, is called in either
     * case.
     */
    private void setClickEvent(final DSPEntity data, final String finalUrl, final String dspID) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mOptions.dealWithClickingEvent) {
                    DSPUtils.doDSPTemplateAction(getContext(), data, mOptions, DSPImageTypeView.this);

                    DSPJournalCapture.instance().onClickEvent(getContext(), mJournalInfo);

                    PreferencesUtil.putString("bulb_image_url" + dspID, finalUrl);
                }

                if (mOptions.getImageTypeClickListener() != null) {

                    String url = "";

                    if (data != null && data.getData() != null) {
                        if (!TextUtils.isEmpty(data.getData().getTargetUrl())) {
                            url = data.getData().getTargetUrl();
                        }
                    }

                    mOptions.getImageTypeClickListener().onClick(url);
                }

            }
        });
    }

    /**
     * Same flow as setClickEvent, but for default-template data, which goes through the default
     * action instead of the template action.
     */
    private void setDefaultClickEvent(final DSPDefaultEntity data, final String finalUrl, final String dspID) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mOptions.dealWithClickingEvent) {
                    DSPUtils.doDSPDefaultAction(getContext(), data, mOptions, DSPImageTypeView.this);

                    DSPJournalCapture.instance().onClickEvent(getContext(), mJournalInfo);

                    PreferencesUtil.putString("bulb_image_url" + dspID, finalUrl);
                }

                if (mOptions.getImageTypeClickListener() != null) {

                    String url = "";

                    if (data != null && data.getData() != null) {
                        if (!TextUtils.isEmpty(data.getData().getTargetUrl())) {
                            url = data.getData().getTargetUrl();
                        }
                    }

                    mOptions.getImageTypeClickListener().onClick(url);
                }


            }
        });
    }

    private void initViews() {
        // Inflates with this view as the parent, so the banner layout becomes this view's child
        // and the image view can be found right after.
        LayoutInflater.from(getContext()).inflate(R.layout.dsp_layout_single_banner, this);
        mImageView = (ImageView) findViewById(R.id.singleBannerImageView);
    }

    /**
     * Replaces the whole options object; call it before init so the animation and default image
     * take effect.
     */
    public void setOptions(DSPImageTypeOptions options) {
        this.mOptions = options;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.mViewSizeWidth = w;
        this.mViewSizeHeight = h;
    }

    @Override
    public void reloadData() {
        if (!TextUtils.isEmpty(mDspId)) {
            getTemplateData(mDspId);
        }
    }
}
