/*
 * Holds the SDK's process-wide settings in static fields that the request and journal code read:
 * app key, channel, user agent, user id, application context and a debug flag. init must run
 * first, because it stores the context and starts DSPJournalService. setUserId hands that stored
 * context to the same service, so calling it before init passes null. Until their setters run, the
 * getters return null, 0 or false.
 */
package com.quavivik.dsp;

import android.app.Application;
import android.content.Context;
import android.os.Process;

import com.quavivik.common.anotation.Must;
import com.quavivik.dsp.journal.DSPJournalService;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.framework.env.HJEnvironment;

@SuppressWarnings("unused")
public class DSPSDK {

    private static final String TAG = "DSPSDK";

    private static String mAppKey;
    private static String mChannel;

    private static long mUserId;

    private static String mUserAgent;

    private static Context mApplicationContext;

    private static boolean mIsDebuggable = false;

    /**
     * 配置初始化全局变量
     *
     * @param app       Application上下文
     * @param appKey    分配的AppKey
     * @param channel   渠道
     * @param userAgent userAgent
     */

    @Must
    public static void init(Application app, String appKey, String channel, String userAgent) {
        // Only the Application is checked. A null appKey, channel or userAgent is stored and
        // passed on as it is.
        if (app == null) {
            throw new IllegalArgumentException("Application should not be null");
        }
        mAppKey = appKey;
        mChannel = channel;
        mUserAgent = userAgent;
        //记录上下文
        mApplicationContext = app;

        //开启数据捕获服务
        DSPJournalService.init(mApplicationContext, mAppKey, mChannel, mUserAgent);

        // Logs the process id, thread id and uid of the thread that called init.
        DSPLog.i(TAG, "process:" + Process.myPid() + "," + Process.myTid() + "," + Process.myUid());
    }

    /**
     * 获取应用程序上下文
     */
    public static Context getApplicationContext() {
        return mApplicationContext;
    }

    /**
     * 获取当前渠道
     */
    public static String getChannel() {
        return mChannel;
    }

    /**
     * 获取当前应用的APPKey
     */
    public static String getAppKey() {
        return mAppKey;
    }

    public static long getUserId() {
        return mUserId;
    }

    public static HJEnvironment getEnvironment() {
        // Until the runtime is initialised this returns the release environment, so DSPAPI.getHost
        // picks the release host.
        return RunTimeManager.instance().isRuntimeInited() ? RunTimeManager.instance().getEnvironment() : HJEnvironment.ENV_RELEASE;
    }

    /**
     * 设置当前用户ID
     *
     * @param userId 用户ID
     */
    @Must
    public static void setUserId(long userId) {
        // The id is stored before the journal service is told, so getUserId already returns it
        // during that call.
        mUserId = userId;
        //设置了UserId之后更新上下文id信息
        DSPJournalService.updateUserId(mApplicationContext, userId);
    }

    /**
     * 获取UserAgent
     */
    public static String getUserAgent() {
        return mUserAgent;
    }

    /**
     * 设置是否是调试模式
     */
    public static void setIsDebuggable(boolean isDebuggable) {
        // Only stores the flag, which isDebuggable reads back.
        mIsDebuggable = isDebuggable;
    }

    /**
     * 获取调试模式
     */
    public static boolean isDebuggable(){
        return mIsDebuggable;
    }
}
