/*
 * Caches device, screen, network and app facts in static fields for the ad requests, reading each
 * from DeviceUtils, DisplayUtils, NetworkUtils or android.os.Build on first use. Most getters keep
 * the first non-null value for the life of the process. The network type is read again on every
 * call, and the location is reused for five seconds only. A null result is stored as null, so the
 * next call looks the value up again.
 */
package com.quavivik.dsp;

import android.content.Context;
import android.graphics.Point;
import android.location.Location;
import android.os.Build;

import com.quavivik.common.util.DeviceUtils;
import com.quavivik.common.util.DisplayUtils;
import com.quavivik.common.util.NetworkUtils;
import com.quavivik.dsp.journal.models.DSPNetwork;
import com.quavivik.dsp.journal.models.DSPResolution;

public class DSPCommonData {

    /**
     * 设备唯一标识
     */
    private static String mDeviceId = null;

    /**
     * 当前设备分辨率
     */
    private static DSPResolution mResolution = null;

    /**
     * 设备品牌
     */
    private static String mBrand = null;

    /**
     * 设备型号
     */
    private static String mModel = null;

    /**
     * 网络类型
     */
    private static DSPNetwork mNetwork = null;

    /**
     * 运营商
     */
    private static String mCarrier = null;
    /**
     * MAC地址
     */
    private static String mWifiMac = null;

    /**
     * IMEI 地址
     */
    private static String mIMEI = null;

    /**
     * App版本 versionName.versionCode
     */
    private static String mAppVersion = null;

    /***
     * 位置变更信息
     */

    private static Location mLocation = null;

    /**
     * Android release string, filled once by getOSVersion.
     */
    private static String mOSVersion = null;

    /**
     * Wall-clock millis of the last location lookup. It is only compared while mLocation is
     * non-null.
     */
    private static long mLastLocationUpdateTimeInMills = 0;

    /**
     * 地理位置信息缓存配置,5秒刷新一次
     */
    private static final long LOCATION_UPDATE_INTERVAL = 5 * 1000;


    /**
     * 获取设备唯一标识
     */
    public static String getDeviceId(Context context) {
        // If DeviceUtils returns null, null is stored and the next call queries again. The other
        // cached getters in this class work the same way.
        if (mDeviceId != null)
            return mDeviceId;
        else {
            mDeviceId = DeviceUtils.getDeviceID(context);
            return mDeviceId;
        }
    }

    /**
     * 获取设备分辨率
     */
    public static DSPResolution getResolution() {
        if (mResolution != null) {
            return mResolution;
        } else {
            // Read once only, so a later rotation or screen change does not alter the cached
            // resolution.
            Point point = DisplayUtils.getScreenSize();
            mResolution = new DSPResolution(point.x, point.y);
            return mResolution;
        }
    }


    /**
     * 获取设备品牌
     */
    public static String getBrand() {
        if (mBrand != null) {
            return mBrand;
        } else {
            mBrand = Build.BRAND;
            return mBrand;
        }
    }

    /**
     * 获取设备型号
     */
    public static String getModel() {
        if (mModel != null)
            return mModel;
        else {
            mModel = Build.MODEL;
            return mModel;
        }
    }


    /**
     * 返回网络类型 4g 3g等，每次重新获取
     */
    public static DSPNetwork getNetWork(Context context) {
        // There is no cache check because the connection type can change between requests; the
        // field only keeps the last value read.
        mNetwork = DSPNetwork.value(NetworkUtils.type(context));
        return mNetwork;
    }

    /**
     * 获取运营商
     */
    public static String getCarrier(Context context) {
        if (mCarrier != null) {
            return mCarrier;
        } else {
            // The carrier string is whatever DeviceUtils.getMCCMNC returns, cached after the first
            // non-null result.
            mCarrier = DeviceUtils.getMCCMNC(context);
            return mCarrier;
        }
    }

    /**
     * 获取wifi mac
     */
    public static String getWifiMac(Context context) {
        if (mWifiMac != null) {
            return mWifiMac;
        } else {
            mWifiMac = DeviceUtils.getWifiMac(context);
            return mWifiMac;
        }
    }

    /**
     * 获取IMEI
     */
    public static String getIMEI(Context context) {
        if (mIMEI != null) {
            return mIMEI;
        } else {
            mIMEI = DeviceUtils.getIMEI(context);
            return mIMEI;
        }
    }

    /**
     * 获取App版本
     */
    public static String getAppVersion(Context context) {
        if (mAppVersion != null) {
            return mAppVersion;
        } else {
            // The version name and code are joined with a dot; for example, name "2.1" and code 15
            // give "2.1.15".
            mAppVersion = DeviceUtils.getVersionName(context) + "." + DeviceUtils.getVersionCode(context);
            return mAppVersion;
        }
    }

    /**
     * 获取当前位置
     */
    public static Location getLocation(Context context) {

        // Example: a lookup at t=10000 ms is reused by a call at 14999 (a gap of 4999, which is
        // under 5000), while a call at 15000 fetches again. A null location is never reused.
        if (mLocation != null && (System.currentTimeMillis() - mLastLocationUpdateTimeInMills) < LOCATION_UPDATE_INTERVAL) {
            return mLocation;
        } else {
            mLocation = DeviceUtils.getLocation(context);
            // The stamp is taken after the lookup returns, so the five-second window starts from
            // then.
            mLastLocationUpdateTimeInMills = System.currentTimeMillis();
            return mLocation;
        }
    }

    public static String getOSVersion() {
        if (mOSVersion != null) {
            return mOSVersion;
        } else {
            mOSVersion = Build.VERSION.RELEASE;
            return mOSVersion;
        }
    }

    public static String getPlatform() {
        // Fixed platform tag, sent as "bs" and "platform" in DSPAPI requests.
        return "and";
    }
}
