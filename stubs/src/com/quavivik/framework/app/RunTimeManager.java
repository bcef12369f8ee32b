/*
 * Stand-in for the maker's framework library (not served by any registry): the runtime the host
 * app sets up once.
 */
package com.quavivik.framework.app;

import android.content.Context;

import com.quavivik.framework.env.HJEnvironment;

/**
 * The host app's application context, server environment and user agent.
 */
public class RunTimeManager {

    private static final RunTimeManager sInstance = new RunTimeManager();

    private Context mApplicationContext;
    private HJEnvironment mEnvironment = HJEnvironment.ENV_RELEASE;
    private String mUserAgent;

    private RunTimeManager() {
    }

    public static RunTimeManager instance() {
        return sInstance;
    }

    /**
     * Called once by the host app, before the SDK is used.
     */
    public void init(Context context, HJEnvironment environment, String userAgent) {
        mApplicationContext = context.getApplicationContext();
        mEnvironment = environment;
        mUserAgent = userAgent;
    }

    public boolean isRuntimeInited() {
        return mApplicationContext != null;
    }

    public Context getApplicationContext() {
        return mApplicationContext;
    }

    public HJEnvironment getEnvironment() {
        return mEnvironment;
    }

    public String getUserAgent() {
        return mUserAgent;
    }
}
