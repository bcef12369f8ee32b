/*
 * Sends the ad server's POST requests for splash creatives, default ads, templates and creative
 * content through RestVolley, plus a plain GET for template code. The host is chosen from
 * DSPSDK.getEnvironment. Request fields come from DSPSDK and DSPCommonData under short keys, for
 * example "b2" for dspID and "b3" for a freshly generated request id. On success, splash and
 * default responses start image downloads into RestVolleyImageLoader's disk cache, and template
 * and default data are stored locally through DSPUtils.setLocalDSPData. Every wrapper then
 * forwards the result to the caller's callback. Preference keys "request", "request"+id,
 * "update"+id and "time"+id keep request ids and update times.
 */
package com.quavivik.dsp.api;

import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.quavivik.common.util.DeviceUtils;
import com.quavivik.common.util.LogUtils;
import com.quavivik.common.util.NumberUtils;
import com.quavivik.dsp.DSPCommonData;
import com.quavivik.dsp.DSPSDK;
import com.quavivik.dsp.api.entity.DSPCreativeContentEntity;
import com.quavivik.dsp.api.entity.DSPCreativeContentParamEntity;
import com.quavivik.dsp.api.entity.DSPDefaultEntity;
import com.quavivik.dsp.api.entity.DSPEntity;
import com.quavivik.dsp.api.entity.DSPSplashDownloadEntity;
import com.quavivik.dsp.journal.DSPJournalCapture;
import com.quavivik.dsp.journal.models.DSPJournalInfo;
import com.quavivik.dsp.utils.DSPUtils;
import com.quavivik.dsp.utils.PreferencesUtil;
import com.quavivik.restvolley.GsonUtils;
import com.quavivik.restvolley.image.ImageLoaderCompat;
import com.quavivik.restvolley.image.RestVolleyImageLoader;
import com.quavivik.restvolley.webapi.RestVolleyCallback;
import com.quavivik.restvolley.webapi.request.GetRequest;
import com.quavivik.restvolley.webapi.request.PostRequest;

import java.util.List;
import java.util.Map;

@SuppressWarnings("unused")
public class DSPAPI {

    public static final String ALPHA_HOST = "http://alpha-host.example/";
    public static final String BETA_HOST = "http://beta-host.example";
    public static final String RELEASE_HOST = "https://release-host.example/";

    public static final String DSP_TEMPLATE_API = "/v2/appTemplate";
    public static final String DSP_SPLASH_API = "/v2/fullScreenCreativeList/";
    public static final String DSP_CREATIVE_CONTENT_API = "/v2/creativeContent";
    public static final String DSP_DEFAULT_AD_API = "/v2/defaultCreativeList/";

    /**
     * Every environment other than alpha or beta, release included, maps to RELEASE_HOST.
     */
    private static String getHost() {
        switch (DSPSDK.getEnvironment()) {
            case ENV_ALPHA:
                return ALPHA_HOST;
            case ENV_BETA:
                return BETA_HOST;
            default:
                return RELEASE_HOST;
        }
    }

    /**
     * 获取开屏广告数据并预缓存图片
     */
    public static void getDSPSplashData(final Context context, final String dspID, final RestVolleyCallback<DSPSplashDownloadEntity> customCallback) {
        // Generated before sending, so the request event, the "b3" field and the response event
        // all carry the same id.
        final String reqId = DSPUtils.generateRequestId();
        // The plain key "request" is overwritten by every splash call whatever the dspID, unlike
        // the per-id key used by getTemplateData.
        PreferencesUtil.putString("request", reqId);
        // The request event is logged before the request is sent.
        DSPJournalCapture.instance().onReqEvent(context, new DSPJournalInfo.Builder(context, NumberUtils.toLong(dspID), reqId, true, -1)
                .putExtJsonData("type", "request").build());

        PostRequest postRequest =
                new PostRequest(context)
                        .url(getHost(), DSP_SPLASH_API)
                        .addHeader("Content-Type", "application/json")
                        .addHeader("Content-Encoding", "gzip")
                        .addHeader("Accept-Encoding", "gzip")
                        .addParams("b2", dspID)
                        .addParams("b3", reqId)
                        .addParams("be", DSPCommonData.getResolution().toString())
                        .addParams("bf", DSPSDK.getAppKey());

        // Both callbacks call the caller's callback before logging the response event, so an
        // exception thrown by the caller skips that event.
        postRequest.execute(DSPSplashDownloadEntity.class, new RestVolleyCallback<DSPSplashDownloadEntity>() {
            @Override
            public void onSuccess(int statusCode, final DSPSplashDownloadEntity dspEntity, Map<String, String> headers, boolean isFromExpiredCache, long cacheTime, String originalResponseString) {

                // A null entity or null data skips image caching but still reaches the caller's
                // onSuccess.
                DSPSplashDownloadEntity.DataBean dataEntity = dspEntity != null ? dspEntity.getData() : null;
                if(dataEntity != null) {
                    List<DSPSplashDownloadEntity.DataBean.cListBean> downloadEntityList = dataEntity.getCList();
                    if (downloadEntityList != null) {
                        for (final DSPSplashDownloadEntity.DataBean.cListBean cListBean : downloadEntityList) {
                            // Each creative URL is loaded only to fill the disk cache. The bitmap
                            // is not handed to the caller, and the caller's callback below does
                            // not wait for these loads.
                            RestVolleyImageLoader.instance(context).loadImage(cListBean.getUrl(), new ImageLoaderCompat.ImageListener() {

                                @Override
                                public void onResponse(ImageLoaderCompat.ImageContainer response, boolean isImmediate) {
                                    // Responses without a bitmap are ignored; only a loaded image
                                    // logs its URL and disk-cache path.
                                    if (response.getBitmap() != null) {
                                        String localPath = RestVolleyImageLoader.instance(context).getDiskCachePath(cListBean.getUrl());
                                        LogUtils.i("adkit:DSP", response.getRequestUri() + ":=>" + localPath);
                                    }
                                }

                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    LogUtils.i("adkit:DSP", "ERROR::" + error.toString());
                                }
                            });
                            Log.d("dspdebug", "Cache Url " + cListBean.getUrl());
                        }
                    }
                }

                // The caller is told of every success, possibly with a null entity or null data.
                if (customCallback != null) {
                    customCallback.onSuccess(statusCode, dspEntity, headers, isFromExpiredCache, cacheTime, originalResponseString);
                }
                // The status code goes into the journal as text; for example, 200 becomes "200".
                String status = NumberUtils.toString(statusCode);
                //记录DSP数据
                DSPJournalCapture.instance().onReqEvent(context, new DSPJournalInfo.Builder(context, NumberUtils.toLong(dspID)
                        , reqId, true, -1)
                        .putExtJsonData("type", "response")
                        .putExtJsonData("status", status)
                        .build());
            }

            @Override
            public void onFail(int statusCode, DSPSplashDownloadEntity data, Map<String, String> headers, boolean isFromExpiredCache, long cacheTime, String originalResponseString) {

                if (customCallback != null) {
                    customCallback.onFail(statusCode, data, headers, isFromExpiredCache, cacheTime, originalResponseString);
                }

                String status = "";
                // getException comes from RestVolleyCallback. A TimeoutError is logged as
                // "timeout" instead of a status code, so the journal tells timeouts apart from
                // HTTP failures.
                if (getException() instanceof TimeoutError) {
                    status = "timeout";
                } else {
                    status = NumberUtils.toString(statusCode);
                }

                //记录DSP数据
                DSPJournalCapture.instance().onReqEvent(context, new DSPJournalInfo.Builder(context, NumberUtils.toLong(dspID)
                        , reqId, true, -1)
                        .putExtJsonData("type", "response")
                        .putExtJsonData("status", status)
                        .build());
            }
        });
    }

    /**
     * 获取默认的广告
     */
    public static void getDefaultADData(final Context context, final String dspID, final RestVolleyCallback<DSPDefaultEntity> customCallback) {
        // 0 stands for "no stored update time".
        long lastUpdateTime = 0;
        try {
            // The key is "update" plus dspID, so dspID "12" reads "update12". The success path
            // writes this key using the sId returned in the response.
            String timeStamp = PreferencesUtil.getString("update" + dspID, "");
            if (!TextUtils.isEmpty(timeStamp)) {
                lastUpdateTime = Long.parseLong(timeStamp);
            }
        } catch (NumberFormatException e) {
            // A stored value that is not a number ends the call here with no request and no
            // callback.
            e.printStackTrace();
            return;
        }
        //超过一周，需要更新
        boolean needUpdate = DSPUtils.getCurrentWeekOffset(lastUpdateTime) > 1;
        if (!needUpdate) {
            return;
        }
        PostRequest postRequest =
                new PostRequest(context)
                        .url(getHost(), DSP_DEFAULT_AD_API)
                        .addHeader("Content-Encoding", "gzip")
                        .addHeader("Accept-Encoding", "gzip")
                        .addParams("platform", DSPCommonData.getPlatform())
                        .addParams("resolution", DSPCommonData.getResolution().toString())
                        .addParams("sId", dspID);

        postRequest.execute(DSPDefaultEntity.class, new RestVolleyCallback<DSPDefaultEntity>() {
            @Override
            public void onSuccess(int statusCode, final DSPDefaultEntity dspEntity, Map<String, String> headers, boolean isFromExpiredCache, long cacheTime, String originalResponseString) {
                try {
                    DSPDefaultEntity.DataBean defaultAdData = dspEntity != null ? dspEntity.getData() : null;
                    if (defaultAdData != null) {
                        // A fresh request id is put into the data before it is serialised, so the
                        // stored default ad carries its own id.
                        String requestId = DSPUtils.generateRequestId();
                        defaultAdData.setRequestID(requestId);
                        String dataJsonStr = GsonUtils.toJsonString(dspEntity);
                        // Stored under the server's sId as "default_template", kept apart from the
                        // "template" entry that getTemplateData writes for an id.
                        DSPUtils.setLocalDSPData(String.valueOf(defaultAdData.getSId()), "default_template", dataJsonStr);
                        Log.d("dspdebug", "onSuccess: Default ad downloaded" + dataJsonStr);
                        // The views fall back to the default ad only once its image is cached.
                        RestVolleyImageLoader.instance(context).loadImage(defaultAdData.getUrl(), new ImageLoaderCompat.ImageListener() {
                            @Override
                            public void onResponse(ImageLoaderCompat.ImageContainer response, boolean isImmediate) {
                                if (response.getBitmap() != null) {
                                    Log.d("dspdebug", "Default ad image cached " + response.getRequestUri());
                                }
                            }

                            @Override
                            public void onErrorResponse(VolleyError error) {
                                LogUtils.i("adkit:DSP", "ERROR::" + error.toString());
                            }
                        });
                        // The current millis are saved as soon as data arrives, without waiting
                        // for the image load, and this drives the week check above on later calls.
                        PreferencesUtil.putString("update" + defaultAdData.getSId(), System.currentTimeMillis() + "");
                    }

                    if (customCallback != null) {
                        customCallback.onSuccess(statusCode, dspEntity, headers, isFromExpiredCache, cacheTime, originalResponseString);
                    }
                } catch (Exception e) {
                    // An exception thrown while storing or loading also skips the caller's
                    // onSuccess. One thrown by the caller's own onSuccess is caught here too.
                    e.printStackTrace();
                }
            }


            @Override
            public void onFail(int statusCode, final DSPDefaultEntity body, Map<String, String> headers, boolean isFromExpiredCache, long cacheTime, String originalResponseString) {

                Log.d("dspdebug", "onFail: default");
                if (customCallback != null) {
                    customCallback.onFail(statusCode, body, headers, isFromExpiredCache, cacheTime, originalResponseString);
                }
            }
        });
    }

    /**
     * 获取模板数据
     */
    public static void getTemplateData(final Context context, final String dspID, final String viewSize, final RestVolleyCallback<DSPEntity> customCallback) {

        // Keyed by dspID, so each id keeps the id of its latest template request.
        String reqId = DSPUtils.generateRequestId();
        PreferencesUtil.putString("request" + dspID, reqId);

        PostRequest postRequest = new PostRequest(context);
        postRequest.url(getHost(), DSP_TEMPLATE_API)
                .addHeader("Content-Type", "application/json")
                .addHeader("Content-Encoding", "gzip")
                .addHeader("Accept-Encoding", "gzip")
                .addParams("b1", DSPCommonData.getDeviceId(context))
                .addParams("b2", dspID)
                .addParams("b3", reqId)
                .addParams("b4", DSPSDK.getUserId())
                .addParams("be", DSPCommonData.getResolution().toString())
                .addParams("bf", DSPSDK.getAppKey())
                .addParams("bg", DSPCommonData.getBrand())
                .addParams("bh", DSPCommonData.getModel())
                .addParams("bi", DSPCommonData.getNetWork(context).getName())
                .addParams("bj", DeviceUtils.getMCCMNC(context))
                .addParams("bl", DSPCommonData.getWifiMac(context))
                .addParams("bm", DSPCommonData.getIMEI(context))
                .addParams("bn", DSPCommonData.getAppVersion(context));

        // Calls within five seconds reuse the same fix. With no location, "bo" and "bp" are left
        // out of the request.
        Location location = DSPCommonData.getLocation(context);
        if (location != null) {
            postRequest.addParams("bo", location.getLongitude())
                    .addParams("bp", location.getLatitude());
        }
        // "br" reads Build.VERSION.RELEASE directly, the same value DSPCommonData.getOSVersion
        // caches.
        postRequest.addParams("bq", DSPSDK.getChannel())
                .addParams("br", Build.VERSION.RELEASE)
                .addParams("bs", DSPCommonData.getPlatform())
                .addParams("bt", DSPUtils.getTimeStampInMills())
                .addParams("bw", viewSize);


        postRequest.execute(DSPEntity.class, new RestVolleyCallback<DSPEntity>() {
            @Override
            public void onSuccess(int statusCode, final DSPEntity dspEntity, Map<String, String> headers, boolean isFromExpiredCache, long cacheTime, String originalResponseString) {
                // Only a response that has data is stored and timestamped. An empty one still
                // reaches the callback but leaves the earlier stored template in place.
                if (dspEntity != null && dspEntity.getData() != null) {
                    String dataJsonStr = GsonUtils.toJsonString(dspEntity);
                    DSPUtils.setLocalDSPData(dspID, "template", dataJsonStr);
                    // "time" plus dspID keeps the millis of the last template response that had
                    // data.
                    PreferencesUtil.putString("time" + dspID, String.valueOf(System.currentTimeMillis()));
                }
                if (customCallback != null) {
                    customCallback.onSuccess(statusCode, dspEntity, headers, isFromExpiredCache, cacheTime, originalResponseString);
                }
            }

            @Override
            public void onFail(int statusCode, DSPEntity data, Map<String, String> headers, boolean isFromExpiredCache, long cacheTime, String originalResponseString) {
                if (customCallback != null) {
                    customCallback.onFail(statusCode, data, headers, isFromExpiredCache, cacheTime, originalResponseString);
                }
            }
        });
    }

    /**
     * 获取创意内容的数据
     */
    public static void getCreativeContent(Context context, DSPCreativeContentParamEntity creativeContentParamEntity, RestVolleyCallback<DSPCreativeContentEntity> callback) {
        // The param entity is serialised whole into the body; no device or SDK fields are added
        // here.
        PostRequest postRequest = new PostRequest(context);
        postRequest.url(getHost(), DSP_CREATIVE_CONTENT_API)
                .addHeader("Content-Type", "application/json")
                .addHeader("Content-Encoding", "gzip")
                .addHeader("Accept-Encoding", "gzip")
                .setBody(GsonUtils.optToJsonString(creativeContentParamEntity));
        // The caller's callback is passed straight through, with no local storing or journal
        // events.
        postRequest.execute(DSPCreativeContentEntity.class, callback);
    }

    /**
     * Requests the given URL as is, with no host prefix or extra headers, and hands the response
     * string to the callback.
     */
    public static void getTemplateCodeByUrl(Context context, String url, RestVolleyCallback<String> callback) {
        GetRequest getRequest = new GetRequest(context);
        getRequest.url(url);
        getRequest.execute(callback);
    }
}
