/*
 * Shows a floating bulb image whose picture, red dot and click action come from a template fetched
 * by id. Callers set options and then call init(dspId), which inflates the children, optionally
 * bounces the view, shows the default bitmap and requests the template using the size recorded by
 * onSizeChanged. On success the first image is displayed and a show event is logged. The red dot
 * appears if that URL differs from the last clicked URL kept in preferences. On failure the view
 * falls back to a valid cached template, or to a stored default template if the image loader
 * already holds its image. Each path can install a click listener that runs the template action,
 * logs the click and records the URL.
 */
package com.quavivik.dsp.views.bulb;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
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

/**
 * 悬浮小灯泡
 */
public class DSPSmallBulbView extends RelativeLayout implements DSPImpl{

    /**
     * Starts as an empty options object so init works without setDSPSmallBulbOptions. To affect
     * the red-point image, the animation or the default bitmap, a replacement must be set before
     * init.
     */
    private DSPSmallBulbOptions mDSPSmallBulbOptions = new DSPSmallBulbOptions();

    private int mRedPointHeight;
    private int mRedPointWidth;
    private int mBulbWidth;
    private int mBulbHeight;

    /**
     * Left and bottom margins are never read from attributes and stay 0. Top and right come from
     * the constructor.
     */
    private int mRedPointMarginLeft;
    private int mRedPointMarginTop;
    private int mRedPointMarginRight;
    private int mRedPointMarginBottom;

    /**
     * Updated by onSizeChanged and sent as width*height with each template request. Both are 0
     * until the first layout pass.
     */
    private int mViewSizeWidth;
    private int mViewSizeHeight;
    private ImageView mRedPoint;
    private ImageView mBulbIcon;

    /**
     * Stored by init so reloadData can repeat the request. It is null before init.
     */
    private String mDspId;

    /**
     * 视图展示捕获信息
     */
    private DSPJournalInfo mDspJournalEventInfo;

    public DSPSmallBulbView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without attributes every size and margin stays 0. The fallbacks are raw pixel counts, so
        // an unset top margin gives 20 px.
        if (attrs != null){
            TypedArray smallBulbAttrs = getContext().obtainStyledAttributes(attrs, R.styleable.SmallBulbAttrs);
            mBulbHeight = smallBulbAttrs.getDimensionPixelSize(R.styleable.SmallBulbAttrs_small_bulb_height, 88);
            mBulbWidth = smallBulbAttrs.getDimensionPixelSize(R.styleable.SmallBulbAttrs_small_bulb_width, 88);
            mRedPointMarginTop = smallBulbAttrs.getDimensionPixelSize(R.styleable.SmallBulbAttrs_small_bulb_red_point_margin_top, 20);
            mRedPointMarginRight = smallBulbAttrs.getDimensionPixelSize(R.styleable.SmallBulbAttrs_small_bulb_red_point_margin_right, 20);
            smallBulbAttrs.recycle();
        }
    }

    /**
     * Call this after the options are set, because it reads the red-point image, animation flag
     * and default bitmap from them.
     */
    public void init(String dspId){
        mDspId = dspId;
        initViews();
        if (mDSPSmallBulbOptions.getRedPointImage() != null) {
            mRedPoint.setImageBitmap(mDSPSmallBulbOptions.getRedPointImage());
        }

        if (mDSPSmallBulbOptions.isHasAnimWhenBulbAppear()){
            // Moves the whole view 40 px up and back, with the bounce interpolator making it
            // settle with rebounds. It runs for 900 ms, starting 500 ms after init.
            ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(this, "translationY", 0, -40, 0);
            translationYAnimator.setInterpolator(new BounceInterpolator());
            translationYAnimator.setDuration(900);
            translationYAnimator.setStartDelay(500);
            translationYAnimator.start();
        }
        DSPAPI.getDefaultADData(getContext(), dspId, null);
        // Shown at once so the bulb has an image while the template request is running. A later
        // success or fallback replaces it.
        Bitmap image = mDSPSmallBulbOptions.getDefaultBulbImage();
        if (image != null) {
            mBulbIcon.setImageBitmap(image);
            Log.d("xys", "init: 加载打底广告");
        }
        getTemplateData(dspId);
    }



    private void getTemplateData(final String dspId){
        // The size string comes from the last recorded size, so a 176 by 88 view sends "176*88".
        // Before layout it is "0*0".
        DSPAPI.getTemplateData(getContext(), dspId, mViewSizeWidth + "*" + mViewSizeHeight, new RestVolleyCallback<DSPEntity>(){

            @Override
            public void onSuccess(int statusCode, final DSPEntity data, Map<String, String> headers, boolean notModified, long networkTimeMs, String message) {
                // A null body or a missing data bean leaves the bulb, red dot and click listener
                // unchanged.
                final DSPEntity.DataBean bean = data != null ? data.getData() : null;
                if (bean != null) {
                    String finalUrl = "";
                    final List<DSPEntity.DataBean.ImgListBean> imgList = bean.getImgList();
                    // Only the first image is used. If the list is empty, finalUrl stays empty and
                    // the image, red dot and show event are not updated, but the click listener
                    // below may still be installed.
                    if (imgList != null && imgList.size() > 0){
                        finalUrl = imgList.get(0).getUrl();

                        // Both alpha animators start at once on the icon, 255 to 0 and 0 to 255,
                        // each lasting 800 ms. The image request is made between them.
                        ObjectAnimator.ofInt(mBulbIcon, "alpha", 255, 0).setDuration(800).start();
                        RestVolleyImageLoader.instance(getContext()).displayImage(finalUrl, mBulbIcon);
                        ObjectAnimator.ofInt(mBulbIcon, "alpha", 0, 255).setDuration(800).start();

                        Log.d("xys", "onSuccess: 策略成功 加载策略成功");
                        //设置红点 展示逻辑
                        updateRedPointStatus(isRedPointShown(finalUrl, dspId));

                        // The request id is read from preferences under "request" plus the dsp id,
                        // for example "request42" for id 42. It is an empty string when nothing is
                        // stored.
                        DSPJournalInfo.Builder journalInfoBuilder = new DSPJournalInfo.Builder(getContext(), bean.getSid(), PreferencesUtil.getString("request"+dspId, ""), bean.isIsDefault(), bean.getAType());
                        // Ad fields and the first image's resource id are added only when the
                        // first ad entry exists.
                        if (bean.getAdInfoList().size() > 0 && bean.getAdInfoList().get(0) != null) {
                            journalInfoBuilder.setCAID(bean.getAdInfoList().get(0).getActivityId())
                                    .setCost(bean.getAdInfoList().get(0).getCost())
                                    .setSTID(bean.getAdInfoList().get(0).getStrategyId())
                                    .setCID(bean.getAdInfoList().get(0).getCreativeId())
                                    .setStrategyType(bean.getAdInfoList().get(0).getStrategyType())
                                    .setResourceId(imgList.get(0).getResourceID())
                                    .setSize(new DSPSize(mViewSizeWidth, mViewSizeHeight));
                        }
                        mDspJournalEventInfo = journalInfoBuilder.build();

                        // The show event is logged only on this success path. The onFail paths
                        // build journal info but log no show.
                        DSPJournalCapture.instance().onShowEvent(getContext(), mDspJournalEventInfo);

                    }

                    //设置灯泡点击事件

                    if (bean.getClick() != -1) {
                        // A click value of -1 leaves any earlier click listener in place.
                        setBulbClickEvent(data, finalUrl, dspId);
                    }
                }

            }

            @Override
            public void onFail(int statusCode, DSPEntity data, Map<String, String> headers, boolean notModified, long networkTimeMs, String message) {
                // Fallback order is a still-valid cached template first, then a stored default
                // template. If neither applies, nothing changes.
                DSPEntity validLocalCachedData = DSPUtils.getValidLocalCachedData(getContext(), dspId);
                if (validLocalCachedData == null){
                    DSPDefaultEntity localDSPData = DSPUtils.getLocalDSPData(dspId, "default_template", DSPDefaultEntity.class);
                    if (localDSPData != null && localDSPData.getData() != null){
                        final String url = localDSPData.getData().getUrl();
                        // The default image is shown only if the image loader already has it
                        // cached. Otherwise the bulb keeps its current image and no click listener
                        // is set.
                        if (RestVolleyImageLoader.instance(getContext()).isCached(url)) {

                            ObjectAnimator.ofInt(mBulbIcon, "alpha", 255, 0).setDuration(800).start();
                            RestVolleyImageLoader.instance(getContext()).displayImage(url, mBulbIcon);
                            ObjectAnimator.ofInt(mBulbIcon, "alpha", 0, 255).setDuration(800).start();

                            Log.d("xys", "onFail: 策略失败 加载Default");
                            // Journal info for the default template is marked as default, with
                            // type -1 and no ad fields. The red dot is not updated on this path.
                            mDspJournalEventInfo = new DSPJournalInfo.Builder(getContext(), localDSPData.getData().getSId(),
                                    localDSPData.getData().getRequestID(), true, -1).build();
                            if (localDSPData.getData().getClick() != -1) {
                                setDefaultBulbClickEvent(localDSPData, localDSPData.getData().getUrl(), dspId);
                            }
                        }
                    }
                } else {
                    // Uses the first cached image's URL, so the red dot and the stored click URL
                    // follow the same rules as the success path.
                    final String finalUrl = validLocalCachedData.getData().getImgList().get(0).getUrl();

                    //设置下红点的显示
                    updateRedPointStatus(isRedPointShown(finalUrl, dspId));

                    ObjectAnimator.ofInt(mBulbIcon, "alpha", 255, 0).setDuration(800).start();
                    RestVolleyImageLoader.instance(getContext()).displayImage(finalUrl, mBulbIcon);
                    ObjectAnimator.ofInt(mBulbIcon, "alpha", 0, 255).setDuration(800).start();

                    Log.d("xys", "onFail: 策略失败 加载缓存");
                    DSPEntity.DataBean cached = validLocalCachedData.getData();
                    mDspJournalEventInfo = new DSPJournalInfo.Builder(getContext(), cached.getSid(), cached.getReqID(),
                            cached.isIsDefault(), cached.getAType()).build();
                    // Unlike the other two paths, this one installs the click listener without
                    // checking the click flag.
                    setBulbClickEvent(validLocalCachedData, validLocalCachedData.getData().getImgList().get(0).getUrl(), dspId);
                }
            }
        });
    }


    /**
     * Replaces any earlier listener on this view. When the options' dealWithClickingEvent flag is
     * false, the view runs the template action, logs a click with the current journal info, hides
     * the dot and saves the URL, so isRedPointShown returns false for that URL afterwards. The
     * options listener is called in both cases.
     */
    private void setBulbClickEvent(final DSPEntity data, final String finalUrl, final String dspId) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!mDSPSmallBulbOptions.dealWithClickingEvent) {
                        //做默认跳转动作即可
                        DSPUtils.doDSPTemplateAction(getContext(), data, mDSPSmallBulbOptions, DSPSmallBulbView.this);
                        DSPJournalCapture.instance().onClickEvent(getContext(), mDspJournalEventInfo);

                        //隐藏红点并记录已点击的图片地址
                        updateRedPointStatus(false);
                        PreferencesUtil.putString("bulb_image_url"+dspId, finalUrl);
                    }
                    if (mDSPSmallBulbOptions.getSmallBulbViewListener() != null) {
                        mDSPSmallBulbOptions.getSmallBulbViewListener().onClick();
                    }
                }
            });
    }

    /**
     * Same click flow as setBulbClickEvent, except that it runs the default-template action with
     * the DSPDefaultEntity data.
     */
    private void setDefaultBulbClickEvent(final DSPDefaultEntity data, final String finalUrl, final String dspId) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mDSPSmallBulbOptions.dealWithClickingEvent) {
                    //做默认跳转动作即可
                    DSPUtils.doDSPDefaultAction(getContext(), data, mDSPSmallBulbOptions, DSPSmallBulbView.this);
                    DSPJournalCapture.instance().onClickEvent(getContext(), mDspJournalEventInfo);

                    //隐藏红点并记录已点击的图片地址
                    updateRedPointStatus(false);
                    PreferencesUtil.putString("bulb_image_url"+dspId, finalUrl);
                }
                if (mDSPSmallBulbOptions.getSmallBulbViewListener() != null) {
                    mDSPSmallBulbOptions.getSmallBulbViewListener().onClick();
                }
            }
        });
    }



    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.dsp_layout_bulbs, this);
        mBulbIcon = (ImageView) findViewById(R.id.activity_gift);
        mRedPoint = (ImageView) findViewById(R.id.red_point);
        //根据属性设置红点边距
        LayoutParams redPointLP = (LayoutParams) mRedPoint.getLayoutParams();
        // Margins are applied after inflation because they come from this view's attributes, not
        // from the layout. requestLayout makes the change take effect.
        redPointLP.setMargins(mRedPointMarginLeft, mRedPointMarginTop, mRedPointMarginRight, mRedPointMarginBottom);
        mRedPoint.requestLayout();

        // The dot starts hidden until a template result decides otherwise.
        updateRedPointStatus(false);
    }

    public void updateRedPointStatus(boolean visible){
        // The dot shows only when the option allows it and the caller asks for it. An enabled
        // option with visible false gives GONE, which removes the dot from layout.
        mRedPoint.setVisibility(mDSPSmallBulbOptions.isEnableRedPoint() && visible ? VISIBLE : GONE);
    }

    /**
     * 图片地址不为空且与上次点击时记录的地址不同时显示红点
     */
    private boolean isRedPointShown(String url, String dspId){
        // Example: with URL A stored under "bulb_image_url" plus the id, URL B shows the dot and
        // URL A hides it. An empty URL never shows it.
        return !TextUtils.isEmpty(url) && !TextUtils.equals(PreferencesUtil.getString("bulb_image_url"+dspId, ""), url);
    }

    /**
     * Clicks and dot visibility use the new options at once. The image and animation settings only
     * take effect if init has not run yet.
     */
    public void setDSPSmallBulbOptions(DSPSmallBulbOptions options) {
        this.mDSPSmallBulbOptions = options;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The size is recorded only for the next template request. A size change does not start a
        // request by itself.
        mViewSizeWidth = w;
        mViewSizeHeight = h;
    }

    @Override
    public void reloadData() {
        // Does nothing before init has stored an id. Otherwise it repeats the template fetch,
        // which can replace the image, the dot and the click listener.
        if (!TextUtils.isEmpty(mDspId)) {
            getTemplateData(mDspId);
        }
    }

    /**
     * Notified on each click, after the default handling when that runs.
     */
    public interface SmallBulbViewListener{
        void onClick();
    }

}
