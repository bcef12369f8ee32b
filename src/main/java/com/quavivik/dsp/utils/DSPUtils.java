/*
 * Static helpers for the DSP ad module that turn an ad's click code and target URL into an action,
 * and that store and reload ad data in preferences. The three public action methods all feed
 * doDSPAction, which opens a WebView or URI, or downloads an APK (directly on Wi-Fi, after a
 * confirm dialog otherwise) and launches the installer when the file is complete. A hosting
 * DSPInnerPageActivity is finished after a page opens, and a DSPSplashView is paused for the
 * dialog and dismissed after it. getValidLocalCachedData reads the "time" and "template" entries
 * written under the same prefix-plus-ID key scheme.
 */
package com.quavivik.dsp.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.quavivik.browser.JSWebViewActivity;
import com.quavivik.browser.util.AppUtil;
import com.quavivik.common.util.DateUtil;
import com.quavivik.common.util.LogUtils;
import com.quavivik.common.util.NetworkUtils;
import com.quavivik.common.util.SecurityUtils;
import com.quavivik.common.util.ToastUtils;
import com.quavivik.common.util.UrlUtils;
import com.quavivik.dsp.R;
import com.quavivik.dsp.api.entity.DSPDefaultEntity;
import com.quavivik.dsp.api.entity.DSPEntity;
import com.quavivik.dsp.views.innerpage.DSPInnerPageActivity;
import com.quavivik.dsp.views.splash.DSPSplashView;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.restvolley.GsonUtils;
import com.quavivik.restvolley.download.RestVolleyDownload;
import com.quavivik.restvolley.image.RestVolleyImageLoader;
import com.squareup.okhttp.Headers;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

public class DSPUtils {

	/**
	 * Only the first 20 of the 32 hex characters of the MD5 string are kept.
	 */
	private static final int REQUEST_ID_LENGTH_LIMIT = 20;

	/**
	 * 添加下载任务，并当下载完成后，弹出安装界面
	 */
	public static void addDownloadTask(final Context context, final String url) {
		final String filePath = DSPConstant.LOCALE_PATH + UrlUtils.getFileName(url);

		// The anonymous listener keeps its own mFileLength, so each download tracks its total size
		// separately.
		RestVolleyDownload.download(context, url, filePath, new RestVolleyDownload.OnDownloadListener() {
			private long mFileLength = 0;

			@Override
			public void onDownloadStart(String downloadUrl) {
				// Reset on start so the next progress callback captures a fresh total.
				mFileLength = 0;
				ToastUtils.show(context, "开始下载");
			}

			@Override
			public void onDownloadSuccess(String downloadUrl, File file, int code, Headers headers) {
				// The installer starts only when the saved file size equals the total from the
				// first progress callback; if no progress callback ran, mFileLength stays 0 and
				// only an empty file would match.
				if (mFileLength == file.length()) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
					// NEW_TASK is needed because the intent is started from the application
					// context, not from an Activity.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					RunTimeManager.instance().getApplicationContext().startActivity(intent);
				}
			}

			@Override
			public void onDownloadFailure(String downloadUrl, Exception e, int code, Headers headers) {
				LogUtils.i(e.getMessage());
			}

			@Override
			public void onDownloadProgress(String downloadUrl, long currentBytes, long totalBytes, File file, int code, Headers headers) {
				// Only the first callback's total is kept; for example, 512 of 2048 bytes logs 25.
				if (mFileLength == 0)
					mFileLength = totalBytes;
				LogUtils.i("progress: " + currentBytes * 100 / totalBytes);
			}
		});
	}

	/**
	 * 比较当前时间和指定的时间相差多少毫秒
	 *
	 * @param date
	 * @return
	 */
	public static long compareDate(String date) {
		// Stays -1 when the string fails to parse; otherwise positive means the given time is
		// still ahead, for example five minutes ahead gives 300000. The pattern has no seconds, so
		// parsing is to the minute.
		long result = -1;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
		Date nowDate = new Date();
		try {
			Date oldDate = sdf.parse(date);
			result = oldDate.getTime() - nowDate.getTime();
		} catch (ParseException e) {
		}

		return result;
	}

	/**
	 * 根据当前时间和之前的时间比较差了几周
	 *
	 * @param time 时间
	 * @return
	 */
	public static int getCurrentWeekOffset(long time) {
		// Subtracts the week of year of the given time from the current week, using the
		// default-locale calendar, so week 10 now against week 8 gives 2; the year itself is not
		// compared.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		int currentWeek = calendar.get(Calendar.WEEK_OF_YEAR);
		calendar.setTime(new Date(time));
		int compareWeek = calendar.get(Calendar.WEEK_OF_YEAR);
		return currentWeek - compareWeek;
	}

	/**
	 * 点击处理，打开页面
	 *
	 * @param context
	 * @param dspEntity    DSP数据
	 * @param dspSplashView 闪屏广告View
	 * @return 是否做了处理
	 */
	public static boolean doDSPTemplateAction(Context context, DSPEntity dspEntity, DSPOptions options, View dspSplashView) {
		// The click code and target URL both come from the entity's data, which must be present.
		return doDSPAction(context, dspEntity.getData().getClick(), dspEntity.getData().getTargetUrl(), options, dspSplashView);
	}

	/**
	 * 默认请求的点击处理
	 *
	 * @param context
	 * @param dspEntity    DSP数据
	 * @param dspSplashView 闪屏广告View
	 * @return 是否做了处理
	 */
	public static boolean doDSPDefaultAction(Context context, DSPDefaultEntity dspEntity, DSPOptions options, View dspSplashView) {
		return doDSPAction(context, dspEntity.getData().getClick(), dspEntity.getData().getTargetUrl(), options, dspSplashView);
	}

	public static boolean doDSPDynamicTemplateAction(Context context , int actionType , String targetUrl){
		// Null options and view mean web actions open with the URL alone, and a download dialog
		// has no splash to pause or dismiss.
		return doDSPAction(context, actionType, targetUrl, null, null);
	}

	/**
	 * Returns true for a web action, for a scheme action even if launching fails, and for a
	 * download when the app is installed, when the download starts on Wi-Fi, or when there is no
	 * network; it returns false for the dialog path, a malformed target, a caught exception, code
	 * 2 and any unknown code.
	 */
	private static boolean doDSPAction(Context context, int actionType, String targetUrl, DSPOptions options, View dspSplashView) {
		boolean result = false;
		if (actionType == DSPConstant.ACTION_TYPE_WEB) { // 1表示跳转WebView加载页
			// Null options open the URL alone; options without browser options pass the individual
			// flags; otherwise jsEvent and the browser options are passed.
			if (options == null) {
				JSWebViewActivity.start(context, targetUrl);
			} else if (options.mWebBrowserOptions == null) {
				JSWebViewActivity.start(context, targetUrl, options.jsEvent,
						options.isActionBarShown, options.isPassBack, options.supportShare,
						options.mWebBrowserListener);
			} else {
				JSWebViewActivity.start(context, targetUrl, options.jsEvent,
						options.mWebBrowserOptions);
			}
			dismissInnerPageActivity(context);
			result = true;
		} else if (actionType == DSPConstant.ACTION_TYPE_SCHEME) {
			try {
				// A failed launch, such as when no app handles the URI, is caught and skips
				// finishing the inner page, but the result is still true.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(targetUrl));
				context.startActivity(intent);
				dismissInnerPageActivity(context);
			} catch (Exception e) {
				e.printStackTrace();
			}
			result = true;
		} else if (actionType == DSPConstant.ACTION_TYPE_DOWNLOAD) { // 3表示直接下载文件

			// The target must be "package|url"; split drops trailing empty strings, so "pkg|"
			// gives one part and nothing happens.
			String urlSplits[] = targetUrl.split("\\|");   // "|"特殊字符需要转义
			if (urlSplits.length == 2) {
				String packageName = urlSplits[0];
				String downloadUrl = urlSplits[1];
				try {
					// An installed package counts as handled without downloading.
					if (AppUtil.isAppInstalled(context, packageName)) {
						// 已安装，不处理
						result = true;
					} else if (NetworkUtils.isNetWorkAvailable(context)) {
						// 10: Wi-Fi，直接下载；否则弹窗确认
						if (NetworkUtils.TYPE_WIFI == NetworkUtils.type(context)) {
							DSPUtils.addDownloadTask(context, downloadUrl);
							result = true;
						} else {
							// The result stays false here; the user's choice in the dialog decides
							// what happens next.
							DSPUtils.showDialog(context, downloadUrl, dspSplashView);
						}
					} else {
						result = true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	private static void showDialog(final Context context, final String url, final View dspSplashView) {
		// 停止倒计时动画
		if (dspSplashView instanceof DSPSplashView) {
			((DSPSplashView) dspSplashView).pauseTimer();
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(context.getResources().getString(R.string.splash_dialog_msg_download));
		builder.setPositiveButton(context.getResources().getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				DSPUtils.addDownloadTask(context, url);
				DSPUtils.cancelSplash(dspSplashView);
			}
		});
		builder.setNegativeButton(context.getResources().getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				DSPUtils.cancelSplash(dspSplashView);
			}
		});
		// Back and outside touches cannot close the dialog, so the paused splash is dismissed only
		// through one of the two buttons.
		builder.setCancelable(false);
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	/**
	 * Does nothing for null or any view that is not a DSPSplashView.
	 */
	private static void cancelSplash(View dspSplashView) {
		if (dspSplashView instanceof DSPSplashView) {
			((DSPSplashView) dspSplashView).dismissSplash();
		}
	}

	private static void dismissInnerPageActivity(Context context) {
		if (context instanceof DSPInnerPageActivity) {
			((DSPInnerPageActivity) context).finish();
		}
	}

	/**
	 * 离线保存数据至Pref
	 *
	 * @param dspID  广告位ID(dspID)
	 * @param prefix Pref键值前缀
	 * @param data   广告实体数据
	 */
	public static void setLocalDSPData(String dspID, String prefix, String data) {
		// The key is prefix plus ID with no separator, matching what getLocalDSPData and
		// getValidLocalCachedData read.
		PreferencesUtil.putString(prefix + dspID, data);
	}

	/**
	 * 获取离线数据缓存
	 *
	 * @param dspID  广告位ID(dspID)
	 * @param prefix Pref键值前缀
	 * @param clazz  类型
	 * @param <T>
	 * @return
	 */
	public static <T> T getLocalDSPData(String dspID, String prefix, Class<T> clazz) {
		// A missing or empty entry returns null without calling Gson.
		String cacheData = PreferencesUtil.getString(prefix + dspID, "");
		return !TextUtils.isEmpty(cacheData) ? GsonUtils.optFromJsonString(cacheData, clazz) : null;
	}

	/**
	 * 获取当天保存且图片已缓存的离线数据缓存
	 *
	 * @param dspID 广告位ID(dspID)
	 * @return 有效的缓存
	 */
	public static DSPEntity getValidLocalCachedData(Context context, String dspID) {
		// time 判断是否在同一天内
		long timeMillis = 0l;
		try {
			// A missing or non-numeric stored time leaves timeMillis at 0, the epoch, so the
			// same-day check below fails.
			timeMillis = Long.parseLong(PreferencesUtil.getString(DSPConstant.PREFERENCES_PREFIX_TIME + dspID, ""));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		Date time = new Date(timeMillis);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(time);
		int oldDay = calendar.get(Calendar.DAY_OF_YEAR);
		int oldYear = calendar.get(Calendar.YEAR);
		calendar.setTime(new Date());
		int nowDay = calendar.get(Calendar.DAY_OF_YEAR);
		// Both day of year and year must match, so day 45 of last year against day 45 of this year
		// is rejected.
		if (oldDay == nowDay && oldYear == calendar.get(Calendar.YEAR)) {
			DSPEntity localTemplateData = DSPUtils.getLocalDSPData(dspID, DSPConstant.PREFERENCES_PREFIX_TEMPLATE, DSPEntity.class);
			// Only the first image's URL is checked against the image cache; the entry is returned
			// only if that image is already cached.
			if (localTemplateData != null && localTemplateData.getData() != null && localTemplateData.getData().getImgList() != null && localTemplateData.getData().getImgList().size() > 0) {
				String imgUrl = localTemplateData.getData().getImgList().get(0).getUrl();
				if (RestVolleyImageLoader.instance(context).isCached(imgUrl)) {
					return localTemplateData;
				}
			}
		}
		return null;
	}

	/**
	 * 生成一个请求id，长度为20，组成为 MD5(UUID.randomUUID()).substring(0,20) 0-9 和 a-f，前20位
	 *
	 * @return
	 */
	public static String generateRequestId() {
		return SecurityUtils.MD5.get32MD5String(UUID.randomUUID().toString()).substring(0, REQUEST_ID_LENGTH_LIMIT);
	}

	/**
	 * 获取当前时间戳，单位为毫秒
	 *
	 * @return
	 */
	public static long getTimeStampInMills() {
		return System.currentTimeMillis();
	}

	/**
	 * 转化为日期
	 *
	 * @param timeInMills
	 * @return
	 */
	public static String getDateTime(long timeInMills) {
		return DateUtil.formatDateLongToString(timeInMills);
	}
}
