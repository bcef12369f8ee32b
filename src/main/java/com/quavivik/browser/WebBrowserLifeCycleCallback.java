package com.quavivik.browser;

import android.app.Activity;

/**
 * Lifecycle of the browser screen, for the host app.
 */
public interface WebBrowserLifeCycleCallback {
	void onCreate(Activity activity);

	void onResume(Activity activity);

	void onPause(Activity activity);

	void onDestroy(Activity activity);
}
