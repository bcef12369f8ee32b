/*
 * Holds the shared constants of the DSP module: splash and click-action type codes, request
 * parameter keys, cache timing and the preference-key prefixes that DSPUtils joins with an ad slot
 * ID to store offline data.
 */
package com.quavivik.dsp.utils;

import com.quavivik.common.storage.HJStorageHelper;
import com.quavivik.framework.app.RunTimeManager;

public class DSPConstant {

	public static final int SPLASH_TYPE_CENTER = 1;
	public static final int SPLASH_TYPE_FULL = 2;

	public static final String PROJECT_DSP = "project_dsp";

	public static final String SLASH = "/";

	/**
	 * This is evaluated once, when the class is first loaded, so RunTimeManager must already hold
	 * an application context by then; the path ends in a slash, so DSPUtils appends a bare file
	 * name to it.
	 */
	public static final String LOCALE_PATH = HJStorageHelper.getExternalAppCachePath(RunTimeManager.instance().getApplicationContext()) + "/dsp" + SLASH;

	public static final int TIMEOUT = 2000;

	public static final int CACHE_TIMEOUT = 24 * 60 * 60 * 1000; // 缓存时间1天（毫秒为单位）

	public static final String KEY_IS_CACHE_DATA = "cache"; // 是否为本地缓存数据的key

	/**
	 * These codes are compared against the click value of an ad in DSPUtils.doDSPAction; value 4
	 * opens the target URL as a URI with ACTION_VIEW, and 2 falls through with nothing done.
	 */
	public static final int ACTION_TYPE_WEB = 1;
	public static final int ACTION_TYPE_NONE = 2;
	public static final int ACTION_TYPE_DOWNLOAD = 3;
	public static final int ACTION_TYPE_SCHEME = 4;
	/**
	 * 和服务器约定：返回字段action = 1时，表示跳转WebView加载页；
	 * action = 2时，表示不跳转；action = 3时，表示直接下载文件.
	 */

	// api params
	public static final String PARAM_DEFAULTAD_SID = "sId";
	public static final String PARAM_DEFAULTAD_PLATFROM = "platform";
	public static final String PARAM_DEFAULTAD_RESOLUTION = "resolution";

	// common params 通用参数
	public static final String PARAM_APPKEY = "bf";
	/**
	 * Each common parameter key is a short code; code refers to the constant name, so changing a
	 * value changes the key for every user of that constant.
	 */
	public static final String PARAM_VERSION = "bn";
	public static final String PARAM_SID = "b2";
	public static final String PARAM_DID = "b1";
	public static final String PARAM_RESOLUTION = "be";
	public static final String PARAM_HJID = "b4";
	public static final String PARAM_REQID = "b3";
	public static final String PARAM_LONGITUDE = "bo";
	public static final String PARAM_LATITUDE = "bp";
	public static final String PARAM_CHANNEL = "bq";
	public static final String PARAM_TIMESTAMP = "bt";
	public static final String PARAM_OS = "br";
	public static final String PARAM_PLATFORM = "bs";

	public static final String PARAM_MODEL = "bh";
	public static final String PARAM_BRAND = "bg";
	public static final String PARAM_NETWORK = "bi";
	public static final String PARAM_CARRIER = "bj";
	public static final String PARAM_SIZE = "bw";
	public static final String PARAM_IMEI = "bm";
	public static final String PARAM_MAC = "bl";

	// 缓存用
	public static final String PREFERENCES_PREFIX_TIME = "time";
	/**
	 * Each prefix is concatenated with an ad slot ID, with no separator, to form a preference key
	 * in DSPUtils, for example "template" plus "42" gives "template42".
	 */
	public static final String PREFERENCES_PREFIX_REQUEST = "request";
	public static final String PREFERENCES_PREFIX_UPDATE = "update";
	public static final String PREFERENCES_PREFIX_BULB_IMAGE_URL = "bulb_image_url";
	public static final String PREFERENCES_PREFIX_DEFAULT_TEMPLATE = "default_template";
	public static final String PREFERENCES_PREFIX_TEMPLATE = "template";
	public static final String PREFERENCES_PREFIX_DYNAMIC_TEMPLATE = "dynamic_template";
	public static final String PREFERENCES_PREFIX_TEMPLATE_API_TIME = "template_api_time";
	public static final String PREFERENCES_PREFIX_CREATIVE_CONTENT = "creative_content";
}
