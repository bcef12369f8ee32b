/*
 * Shows an ad slot by filling a downloaded layout template with creative data and adding the built
 * view as this frame's only child. Setting an id asks for a layout pass. The first measure after
 * that takes the width and calls show. show first renders a copy saved in preferences during the
 * current week, then asks the server. The template API answer gives a template URL and an ad list,
 * and two requests then run side by side: one for the template text and one for the creative
 * content. Two finished flags gate the final render, and stale answers are dropped by comparing
 * the id or the captured entity.
 */
package com.quavivik.dsp.templates;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.internal.LinkedTreeMap;
import com.quavivik.basejournal.models.ExtJsonData;
import com.quavivik.common.preference.PreferenceHelper;
import com.quavivik.common.util.LogUtils;
import com.quavivik.dsp.DSPCommonData;
import com.quavivik.dsp.DSPLog;
import com.quavivik.dsp.DSPSDK;
import com.quavivik.dsp.api.DSPAPI;
import com.quavivik.dsp.api.entity.DSPCreateContentAdInfo;
import com.quavivik.dsp.api.entity.DSPCreativeContentEntity;
import com.quavivik.dsp.api.entity.DSPCreativeContentParamEntity;
import com.quavivik.dsp.api.entity.DSPEntity;
import com.quavivik.dsp.api.entity.VisitID;
import com.quavivik.dsp.journal.DSPJournalCapture;
import com.quavivik.dsp.journal.models.DSPJournalInfo;
import com.quavivik.dsp.journal.models.DSPSize;
import com.quavivik.dsp.templates.utils.TemplatesUtils;
import com.quavivik.dsp.utils.DSPUtils;
import com.quavivik.dsp.utils.PreferencesUtil;
import com.quavivik.dsp.views.impl.DSPImpl;
import com.quavivik.restvolley.GsonUtils;
import com.quavivik.restvolley.webapi.RestVolleyCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * 模板渲染组件
 */
public class TemplateView extends FrameLayout implements DSPImpl {

    /**
     * 组件本身设置的的width值在attrs[0]中
     */
    public static final int LAYOUT_WIDTH_INDEX = 0;

    /**
     * 组件本身设置的的height值在attrs[1]中
     */
    public static final int LAYOUT_HEIGHT_INDEX = 1;

    /**
     * Unit suffixes recognised in the raw layout_width and layout_height strings; any other
     * non-empty string is read as plain pixels.
     */
    public static final String UNIT_DP = "dp";

    public static final String UNIT_DIP = "dip";

    public static final String UNIT_PX = "px";

    public static final String UNIT_SP = "sp";

    /**
     * 广告位ID
     */
    private String mAdId;

    /**
     * 服务端RawData缓存key值
     */
    public static final String KEY_DATA = "data";

    /**
     * DSPEntity
     */
    private DSPEntity mDspEntity;

    /**
     * 模板内容
     */
    private String mTemplateContent;

    /**
     * 创意内容
     */
    private DSPCreativeContentEntity mCreativeContentEntity;

    /**
     * 用户设置组件宽高数据绑定
     */
    private MeasureSize mMeasureSize = new MeasureSize(0, 0);

    /**
     * 用来计算onMeasure调用渲染UI
     */
    private int mRenderIndex = 0;

    /**
     * 模板内容url
     */
    private String mTemplateCodeUrl;

    /**
     * 模板内容请求是否结束true/false
     */
    private boolean mIsRequestTemplateFinished;

    /**
     * 创意内容请求是否结束true/false
     */
    private boolean mIsRequestCreativeContentFinished;

    /**
     * 渲染结果回调函数体
     */
    private OnLoadListener mOnLoadListener;

    /**
     * cache是否渲染成功
     */
    private boolean mIsCacheSuccess;

    /**
     * 广告位点击回调函数
     */
    private OnDSPClickListener mOnDSPClickListener;

    /**
     * 广告位刷新监听器
     */
    private OnTemplateRefreshListener mRefreshListener;


    public TemplateView(@NonNull Context context) {
        this(context, null);
    }

    public TemplateView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads the raw layout_width and layout_height strings from the XML attributes so that a size
     * with a unit suffix can be turned into the initial MeasureSize. LAYOUT_WIDTH_INDEX and
     * LAYOUT_HEIGHT_INDEX match the order of the attributes array.
     */
    public TemplateView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final int[] attributes = {android.R.attr.layout_width
                , android.R.attr.layout_height};
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, attributes);
        final String width = typedArray.getString(LAYOUT_WIDTH_INDEX);
        final String height = typedArray.getString(LAYOUT_HEIGHT_INDEX);
        // The TypedArray goes back to the pool once both strings are copied out, so it must not be
        // read after this.
        typedArray.recycle();
        mMeasureSize = getInitialSize(width, height);
        LogUtils.i("init: width:" + width + ",height:" + height);
    }

    private MeasureSize getInitialSize(String width, String height) {
        return new MeasureSize(handleSize2Px(width), handleSize2Px(height));
    }

    /**
     * Picks the conversion by suffix. For example, "12dp" has "dp" removed and "12" handed to
     * dp2px, while both "30px" and "30" reach toInt as "30". A null or empty value gives 0.
     */
    private int handleSize2Px(String value) {
        int size = 0;
        if (!TextUtils.isEmpty(value)) {
            if (value.endsWith(UNIT_DIP)) {
                size = TemplatesUtils.dp2px(getContext(), TemplatesUtils.removeTheEndString(value, UNIT_DIP));
            } else if (value.endsWith(UNIT_DP)) {
                size = TemplatesUtils.dp2px(getContext(), TemplatesUtils.removeTheEndString(value, UNIT_DP));
            } else if (value.endsWith(UNIT_SP)) {
                size = TemplatesUtils.sp2px(getContext(), TemplatesUtils.removeTheEndString(value, UNIT_SP));
            } else if (value.endsWith(UNIT_PX)) {
                size = TemplatesUtils.toInt(TemplatesUtils.removeTheEndString(value, UNIT_PX));
            } else { //默认为px
                size = TemplatesUtils.toInt(value);
            }
        }
        return size;
    }

    /**
     * Loading starts only on the first measure after construction or after setDspId resets
     * mRenderIndex; later layout passes do not reload. The width comes from the parent's measure
     * spec, while the height stays the one parsed from XML.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int layoutWidth = MeasureSpec.getSize(widthMeasureSpec);

        if (mRenderIndex < 1) {
            mMeasureSize.setWidth(layoutWidth);
            mMeasureSize.setHeight(mMeasureSize.getHeight());
            // show runs inside the measure pass, so a cached template can be added as a child
            // here. Before any setDspId, mAdId is null and show is still called with it.
            show(mAdId);
            mRenderIndex++;
        }
    }

    /**
     * 设置adId属性值--->前提条件与原来不一样
     *
     * @param adId 广告位ID
     */
    public void setDspId(String adId, OnLoadListener listener) {
        // An id equal to the current one changes nothing, not even the listener. A new id clears
        // the render counter and the cache flag, and requestLayout makes the next measure pass
        // call show.
        if (!TextUtils.equals(adId, mAdId)) {
            mAdId = adId;
            mRenderIndex = 0;
            mIsCacheSuccess = false;
            mOnLoadListener = listener;
            requestLayout();
        }
    }

    /**
     * see :{@link #setDspId(String, OnLoadListener)}
     *
     * @param adId 广告位ID
     */
    public void setDspId(String adId) {
        setDspId(adId, null);
    }

    public String getDSPId() {
        return mAdId;
    }

    /**
     * 本周内的缓存先渲染，然后请求服务端数据
     *
     * @param adId 广告位ID
     */
    private void show(String adId) {
        LogUtils.i("show:" + adId);
        // Clears entity, template and creative fields before the cache lookup, so values from the
        // previous id are not reused.
        resetStatus();
        boolean isHasCache = false;
        //模板API
        String templateAPI = PreferenceHelper.instance(getContext()).getString("dynamic_template" + adId, "");
        //创意内容
        String creativeContent = PreferenceHelper.instance(getContext()).getString("creative_content" + adId, "");
        //模板内容
        String templateCode = null;
        // Cached template code is stored under its URL, so it can be found only after the cached
        // template API answer is parsed.
        if (!TextUtils.isEmpty(templateAPI)) {
            mDspEntity = GsonUtils.optFromJsonString(templateAPI, DSPEntity.class);
            if (mDspEntity != null) {
                final String url = mDspEntity.getData().getTemplateCode();
                templateCode = PreferenceHelper.instance(getContext()).getString(url, "");
            }
        }
        // The cache counts only when all three stored strings are non-empty and the time written
        // by save falls in the current week (offset 0).
        if (!TextUtils.isEmpty(templateAPI) && !TextUtils.isEmpty(creativeContent)
                && !TextUtils.isEmpty(templateCode)) {
            final long templateAPITime = PreferenceHelper.instance(getContext()).getLong("template_api_time" + adId, 0);
            final int week = DSPUtils.getCurrentWeekOffset(templateAPITime);
            isHasCache = week < 1; //早于本周请求的数据不再使用，直接请求服务接口
        }
        if (isHasCache) {
            // A successful cache render is remembered, so a later server failure still reports
            // success.
            mIsCacheSuccess = render(templateCode, creativeContent, true);
        }

        // The server is asked every time, even after a cache render; a server render replaces the
        // cached view.
        requestTemplateAPI(adId);
    }

    /**
     * 请求模板接口,成功后直接进行后续接口请求
     */
    private void requestTemplateAPI(final String adId) {
        // Both gates are cleared before each round, so renderServerData waits for the template and
        // creative answers of this round.
        mIsRequestTemplateFinished = false;
        mIsRequestCreativeContentFinished = false;
        DSPAPI.getTemplateData(getContext(), adId, DSPCommonData.getResolution().toString(), new RestVolleyCallback<DSPEntity>() {
            @Override
            public void onSuccess(int statusCode, DSPEntity dspEntity, Map<String, String> header, boolean notModified, long contentLength, String source) {
                // An answer for an id that setDspId has since replaced is dropped.
                if (!TextUtils.equals(adId, mAdId)) {
                    return;
                }
                // An answer without data counts as a failure, which reports success only if the
                // cache rendered.
                if (dspEntity == null || dspEntity.getData() == null) {
                    handleRequestServerFailCallback();
                } else {
                    DSPLog.i("request getTemplateData success" + dspEntity.toString());
                    handleSuccessTemplateData(dspEntity, adId);
                }
            }

            @Override
            public void onFail(int statusCode, DSPEntity dspEntity, Map<String, String> header, boolean notModified, long contentLength, String source) {
                if (!TextUtils.equals(adId, mAdId)) {
                    return;
                }
                DSPLog.e("request getTemplateData fail" + statusCode + source);
                handleRequestServerFailCallback();
            }
        });

    }

    /**
     * The entity is stored before any request starts, since both requests capture mDspEntity to
     * spot stale answers and save writes it. An empty template URL ends the round as a failure
     * without starting either request.
     */
    private void handleSuccessTemplateData(DSPEntity dspEntity, final String adId) {
        mDspEntity = dspEntity;
        final String templateUrl = dspEntity.getData().getTemplateCode();
        if (!TextUtils.isEmpty(templateUrl)) {
            requestTemplateData(templateUrl);
            //创意内容
            DSPCreativeContentParamEntity creativeParam = generateCreativeContentParam(dspEntity, adId);
            requestCreativeContent(creativeParam);
        } else {
            handleRequestServerFailCallback();
        }
    }

    /**
     * Reports the round's outcome when the server path cannot render: success if the cached view
     * is on screen, otherwise failure. Nothing is reported when no listener is set.
     */
    private void handleRequestServerFailCallback() {
        if (mOnLoadListener != null) {
            if (mIsCacheSuccess) {
                mOnLoadListener.onSuccess();
            } else {
                mOnLoadListener.onFail();
            }
        }
    }

    @NonNull
    private DSPCreativeContentParamEntity generateCreativeContentParam(DSPEntity data, String adId) {
        final List<DSPEntity.DataBean.ADInfo> adInfos = data.getData().getAdInfoList();
        DSPCreativeContentParamEntity creativeParam = new DSPCreativeContentParamEntity();
        creativeParam.setAdId(adId);
        VisitID visitID = new VisitID();
        visitID.setDeviceId(DSPCommonData.getDeviceId(getContext()));
        if (DSPSDK.getUserId() != 0) {
            visitID.setHJUserId(String.valueOf(DSPSDK.getUserId()));
        }
        creativeParam.setVisitId(visitID);

        List<DSPCreateContentAdInfo> createContentAdInfos = new ArrayList<>();
        for (int i = 0; i < adInfos.size(); i++) {
            DSPCreateContentAdInfo creativeContentAdInfo = new DSPCreateContentAdInfo();
            final DSPEntity.DataBean.ADInfo adInfo = adInfos.get(i);
            creativeContentAdInfo.setCost(adInfo.getCost());
            creativeContentAdInfo.setActivityId(adInfo.getActivityId());
            creativeContentAdInfo.setCreativeId(adInfo.getCreativeId());
            creativeContentAdInfo.setCreativeSettingId(adInfo.getCreativeSettingId());
            creativeContentAdInfo.setStrategyId(adInfo.getStrategyId());
            creativeContentAdInfo.setStrategyType(adInfo.getStrategyType());
            createContentAdInfos.add(creativeContentAdInfo);
        }
        creativeParam.setAdInfos(createContentAdInfos);
        return creativeParam;
    }

    /**
     * 请求创意内容
     */
    private void requestCreativeContent(DSPCreativeContentParamEntity param) {
        // show() and each template API answer replace mDspEntity; an answer of an older round is
        // dropped.
        final DSPEntity entity = mDspEntity;
        DSPAPI.getCreativeContent(getContext(), param, new RestVolleyCallback<DSPCreativeContentEntity>() {
            @Override
            public void onSuccess(int statusCode, DSPCreativeContentEntity creativeContentEntity, Map<String, String> header, boolean notModified, long contentLength, String source) {
                if (entity != mDspEntity) {
                    return;
                }
                // The gate is set on every outcome so the render step can still run and report. An
                // answer with no data does not set mCreativeContentEntity.
                mIsRequestCreativeContentFinished = true;
                if (creativeContentEntity != null && creativeContentEntity.getData() != null) {
                    DSPLog.i("request creativeContent success:" + GsonUtils.optToJsonString(creativeContentEntity));
                    handleSuccessCreativeContent(creativeContentEntity);
                } else {
                    renderServerData();
                }

            }

            @Override
            public void onFail(int statusCode, DSPCreativeContentEntity creativeContentEntity, Map<String, String> header, boolean notModified, long contentLength, String source) {
                if (entity != mDspEntity) {
                    return;
                }
                mIsRequestCreativeContentFinished = true;
                DSPLog.e("request creative content fail" + statusCode + source);
                renderServerData();
            }
        });
    }

    /**
     * save is tried here and again when the template text arrives. It writes only once both are
     * present, so whichever answer comes second persists the round.
     */
    private void handleSuccessCreativeContent(DSPCreativeContentEntity creativeContentEntity) {
        mCreativeContentEntity = creativeContentEntity;
        save();
        renderServerData();
    }

    /**
     * 请求模板内容
     *
     * @param templateUrl 模板内容url
     */
    private void requestTemplateData(final String templateUrl) {
        // The URL is kept for save, which stores the template text under it.
        mTemplateCodeUrl = templateUrl;
        mTemplateContent = PreferenceHelper.instance(getContext()).getString(mTemplateCodeUrl, "");
        // A template already saved under this URL is reused without a network call. The gate is
        // set at once, and renderServerData returns until the creative content is also in.
        if (!TextUtils.isEmpty(mTemplateContent)) {
            mIsRequestTemplateFinished = true;
            save();
            renderServerData();
        } else {
            final DSPEntity entity = mDspEntity;
            DSPAPI.getTemplateCodeByUrl(getContext(), templateUrl, new RestVolleyCallback<String>() {
                @Override
                public void onSuccess(int statusCode, String templateContent, Map<String, String> header, boolean notModified, long contentLength, String source) {
                    if (entity != mDspEntity) {
                        return;
                    }
                    mIsRequestTemplateFinished = true;
                    // An empty body leaves mTemplateContent empty, as read above, so the render
                    // step reports failure.
                    if (!TextUtils.isEmpty(templateContent)) {
                        DSPLog.i("request showTemplateData success" + templateContent);
                        mTemplateContent = templateContent;
                        save();
                    }
                    renderServerData();
                }

                @Override
                public void onFail(int statusCode, String templateContent, Map<String, String> header, boolean notModified, long contentLength, String source) {
                    if (entity != mDspEntity) {
                        return;
                    }
                    mIsRequestTemplateFinished = true;
                    DSPLog.e("request showTemplateData fail" + statusCode + source);
                    renderServerData();
                }
            });
        }
    }

    /**
     * 服务端请求数据保存
     */
    private void save() {
        //保存之前的必须是模板内容和创意内容成功
        if (!TextUtils.isEmpty(mTemplateContent) && mCreativeContentEntity != null) {
            // These four keys are the ones show reads: the template API JSON and the creative JSON
            // per ad id, the template text under its URL, and the current time for the week check.
            PreferenceHelper.instance(getContext()).putString("dynamic_template" + mAdId, GsonUtils.optToJsonString(mDspEntity));
            PreferenceHelper.instance(getContext()).putString("creative_content" + mAdId, GsonUtils.optToJsonString(mCreativeContentEntity));
            PreferenceHelper.instance(getContext()).putString(mTemplateCodeUrl, mTemplateContent);
            PreferenceHelper.instance(getContext()).putLong("template_api_time" + mAdId, System.currentTimeMillis());
        }
    }

    /**
     * 服务端渲染数据
     */
    private void renderServerData() {
        // Runs only after both answers of the round are in; earlier calls, such as the one after
        // the first of the two answers, do nothing.
        if (mIsRequestTemplateFinished && mIsRequestCreativeContentFinished) {
            if (mCreativeContentEntity == null || TextUtils.isEmpty(mTemplateContent)) {
                handleRequestServerFailCallback();
            } else {
                // The creative entity is turned back into JSON so server data and cached data go
                // through the same render path.
                final boolean isRenderSuccess = render(mTemplateContent, GsonUtils.optToJsonString(mCreativeContentEntity), false);
                //如果服务数据渲染成功回调成功函数
                if (isRenderSuccess) {
                    if (mOnLoadListener != null) {
                        mOnLoadListener.onSuccess();
                    }
                } else {
                    //如果服务数据渲染失败cache是否有，有成功回调cache没有回调失败
                    if (mIsCacheSuccess) {
                        if (mOnLoadListener != null) {
                            mOnLoadListener.onSuccess();
                        }
                    } else {
                        if (mOnLoadListener != null) {
                            mOnLoadListener.onFail();
                        }
                    }
                }
            }

        }
    }

    /**
     * 服务端数据填充模板
     *
     * @param templateContent 模板内容
     * @param jsonData        服务端数据(cache or api)
     * @return true/false--》成功/失败
     */
    private boolean render(String templateContent, final String jsonData, boolean isCache) {
        LogUtils.i("render, isCached:" + isCache);
        TemplateData data;
        try {
            //进行模板内容是否为空判断
            if (TextUtils.isEmpty(templateContent) || TextUtils.isEmpty(jsonData)) {
                return false;
            }

            final LayoutNode layoutNode = TemplateParser.parseLayoutNode(templateContent);
            data = TemplateParser.parseTemplateData(jsonData);
            if (data != null) {
                // The parsed data must hold a list of maps under "data". A value that is not a
                // List throws ClassCastException, which is caught below, and the render fails.
                List<LinkedTreeMap> list = (List<LinkedTreeMap>) data.get(KEY_DATA);
                final View view = TemplateParser.render(getContext(), layoutNode, list, mDspEntity, mMeasureSize, mOnDSPClickListener, isCache, mRefreshListener);
                if (view != null) {
                    // The previous view, cached or from the server, is removed only once a new one
                    // is built, so a failed render leaves the old content on screen.
                    removeAllViews();
                    addView(view);
                    onShowEvent(list, view, isCache);
                    return true;
                }
            }
        } catch (Exception e) {
            // Any exception from parsing or rendering becomes a false result instead of escaping
            // from the view.
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 自动埋点
     */
    @SuppressWarnings("unchecked")
    private void onShowEvent(List<LinkedTreeMap> list, View view, boolean isCache) {
        List<DSPCreativeContentEntity.DSPCreativeContentData.DSPActivityElement> elements = new ArrayList<>();
        // Each non-null entry's "g0" map is written to JSON and read back as an activity element;
        // null entries are skipped.
        for (LinkedTreeMap entry : list) {
            if (entry != null) {
                LinkedTreeMap map = (LinkedTreeMap) entry.get("g0");
                DSPCreativeContentEntity.DSPCreativeContentData.DSPActivityElement element = GsonUtils.optFromJsonString(GsonUtils.optToJsonString(map),
                        DSPCreativeContentEntity.DSPCreativeContentData.DSPActivityElement.class);
                elements.add(element);
            }
        }
        // No event is recorded when the entity has no data or no element was found, for example
        // with an empty list.
        if (mDspEntity != null && mDspEntity.getData() != null && elements.size() > 0) {
            // The entity's sid, not mAdId, is used as the ad id and as the key suffix for the
            // stored request value.
            final String adId = String.valueOf(mDspEntity.getData().getSid());
            DSPJournalInfo.Builder builder = new DSPJournalInfo.Builder(getContext(),
                    mDspEntity.getData().getSid(), PreferencesUtil.getString("request" + adId, ""),
                    mDspEntity.getData().isIsDefault(), mDspEntity.getData().getAType());
            // Negative sizes are reported as 0.
            builder.setSize(new DSPSize(mMeasureSize.getWidth() < 0 ? 0 : mMeasureSize.getWidth(),
                    mMeasureSize.getHeight() < 0 ? 0 : mMeasureSize.getHeight()));
            List<DSPJournalInfo.BIADInfo> biadInfoList = new ArrayList<>();
            for (int i = 0; i < elements.size(); i++) {
                DSPJournalInfo.BIADInfo biadInfo = new DSPJournalInfo.BIADInfo();
                DSPCreativeContentEntity.DSPCreativeContentData.DSPActivityElement element = elements.get(i);
                biadInfo.setCAID(element.getCAID());
                biadInfo.setSTID(element.getSTID());
                biadInfo.setResourceId(element.getResourceId());
                biadInfo.setCID(element.getCID());
                biadInfo.setCost(element.getCost());
                biadInfo.setStrategyType(element.getStrategyType());
                biadInfo.setContentId(element.getContentId());
                biadInfo.setOrder(element.getOrder());
                biadInfo.setTemplateId(element.getCreativeTemplateId());
                biadInfoList.add(biadInfo);
            }
            builder.setBIADInfoList(biadInfoList);
            ExtJsonData extJsonData = new ExtJsonData();
            // The cache flag tells cache renders apart from server renders in the event.
            extJsonData.put("cache", isCache);
            builder.setExtJsonData(extJsonData);
            DSPJournalCapture.instance().onShowEvent(getContext(), builder.build());
        }
    }

    /**
     * 重置数据
     */
    private void resetStatus() {
        // The finished flags and mIsCacheSuccess are left alone here; requestTemplateAPI and
        // setDspId reset them.
        mDspEntity = null;
        mTemplateContent = null;
        mCreativeContentEntity = null;
        mTemplateCodeUrl = "";
        // mTemplateContent ends as an empty string, which the isEmpty checks treat like null.
        mTemplateContent = "";
    }

    /**
     * 模板数据重新加载
     */
    @Override
    public void reloadData() {
        // Reuses the listener currently set.
        reloadData(mOnLoadListener);
    }

    /**
     * 模板数据重新加载
     *
     * @param listener 加载数据回调监听器
     */
    public void reloadData(OnLoadListener listener) {
        // Does nothing without an id, and replaces the listener even with null. Unlike show, it
        // neither clears state nor renders the cache, so the cache flag from the last show still
        // decides what a failure reports.
        if (!TextUtils.isEmpty(mAdId)) {
            mOnLoadListener = listener;
            requestTemplateAPI(mAdId);
        }
    }

    /**
     * onSuccess means the server data or, failing that, the cached copy is on screen; onFail means
     * neither rendered. A cache render alone never calls this listener.
     */
    public interface OnLoadListener {
        void onSuccess();

        void onFail();
    }

    /**
     * Handed to TemplateParser.render with each render.
     */
    public interface OnTemplateRefreshListener {
        void onRefresh();
    }

    /**
     * Handed to TemplateParser.render together with the tag and URL handling the parser sets up.
     */
    public interface OnDSPClickListener {
        void onClick(int tag, String url);
    }

    public OnTemplateRefreshListener getRefreshListener() {
        return mRefreshListener;
    }

    /**
     * The value set when render runs is the one handed to TemplateParser.render.
     */
    public void setRefreshListener(OnTemplateRefreshListener refreshListener) {
        mRefreshListener = refreshListener;
    }

    public OnDSPClickListener getOnDSPClickListener() {
        return mOnDSPClickListener;
    }

    /**
     * The value set when render runs is the one handed to TemplateParser.render, so setting it
     * after a render does not reach a view built before that render.
     */
    public void setOnDSPClickListener(OnDSPClickListener onDSPClickListener) {
        mOnDSPClickListener = onDSPClickListener;
    }
}
