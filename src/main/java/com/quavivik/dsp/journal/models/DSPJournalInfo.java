package com.quavivik.dsp.journal.models;

import android.content.Context;
import android.location.Location;

import com.quavivik.basejournal.models.ExtJsonData;
import com.quavivik.common.util.DateUtil;
import com.quavivik.dsp.DSPCommonData;
import com.quavivik.dsp.DSPSDK;
import com.quavivik.dsp.journal.DSPDataKey;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One journal record: the ad's fields and the app's and device's common fields, under
 * {@link DSPDataKey}'s keys. It travels to the journal service as an intent extra.
 */
public class DSPJournalInfo implements Serializable {

    /**
     * The clicked element's sign; DSPDataKey has no key for it, so it takes the free "f3".
     */
    private static final String KEY_CLICK_SIGN = "f3";
    /**
     * The click's target URL, under DSPEntity's wire key for it.
     */
    private static final String KEY_TARGET_URL = "dh";

    private final HashMap<String, Object> mValues;
    private final ExtJsonData mExtJsonData;
    private ArrayList<BIADInfo> mBIADInfoList;

    private DSPJournalInfo(HashMap<String, Object> values, ExtJsonData extJsonData, ArrayList<BIADInfo> biadInfoList) {
        mValues = values;
        mExtJsonData = extJsonData;
        mBIADInfoList = biadInfoList;
    }

    /**
     * Replaces the record's per-ad entries (written under {@link DSPDataKey#KEY_ACTIVITY}).
     */
    public void setBIADInfoList(ArrayList<BIADInfo> biadInfoList) {
        mBIADInfoList = biadInfoList;
    }

    /**
     * A copy of this record marked with {@code eventId} under {@link DSPDataKey#KEY_EVENT_ID};
     * this record stays as it is.
     */
    public DSPJournalInfo withEvent(String eventId) {
        HashMap<String, Object> values = new HashMap<>(mValues);
        values.put(DSPDataKey.KEY_EVENT_ID, eventId);
        return new DSPJournalInfo(values, mExtJsonData,
                mBIADInfoList == null ? null : new ArrayList<>(mBIADInfoList));
    }

    /**
     * The record as JSON.
     */
    public JSONObject toJSONObject() throws JSONException {
        JSONObject json = new JSONObject(mValues);
        if (mBIADInfoList != null) {
            JSONArray array = new JSONArray();
            for (BIADInfo info : mBIADInfoList) {
                array.put(info == null ? JSONObject.NULL : new JSONObject(info.mValues));
            }
            json.put(DSPDataKey.KEY_ACTIVITY, array);
        }
        if (mExtJsonData != null) {
            json.put(DSPDataKey.KEY_EXTJSON, mExtJsonData.toJSONObject());
        }
        return json;
    }

    /**
     * The fields of one ad among those an event covers.
     */
    public static class BIADInfo implements Serializable {

        private final HashMap<String, Object> mValues = new HashMap<>();

        public void setCAID(long caid) {
            mValues.put(DSPDataKey.KEY_CAID, caid);
        }

        public void setSTID(long stid) {
            mValues.put(DSPDataKey.KEY_STID, stid);
        }

        public void setCID(long cid) {
            mValues.put(DSPDataKey.KEY_CID, cid);
        }

        public void setResourceId(int resourceId) {
            mValues.put(DSPDataKey.KEY_RESOURCE_ID, resourceId);
        }

        public void setCost(String cost) {
            mValues.put(DSPDataKey.KEY_COST, cost);
        }

        public void setStrategyType(int strategyType) {
            mValues.put(DSPDataKey.KEY_STRATEGY_TYPE, strategyType);
        }

        public void setContentId(long contentId) {
            mValues.put(DSPDataKey.KEY_CONTENT_ID, contentId);
        }

        public void setOrder(int order) {
            mValues.put(DSPDataKey.KEY_ORDER, order);
        }

        public void setTemplateId(long templateId) {
            mValues.put(DSPDataKey.KEY_TEMPLATE_ID, templateId);
        }
    }

    /**
     * Builds a record; {@link #build()} adds the common fields of the app and the device.
     */
    public static class Builder {

        private final Context mContext;
        private final HashMap<String, Object> mValues = new HashMap<>();
        private ExtJsonData mExtJsonData;
        private ArrayList<BIADInfo> mBIADInfoList;

        /**
         * @param sid       the ad space id
         * @param requestId the id of the ad request the event belongs to
         * @param isDefault whether the ad is a default one
         * @param aType     the ad type, -1 when none
         */
        public Builder(Context context, long sid, String requestId, boolean isDefault, int aType) {
            mContext = context;
            mValues.put(DSPDataKey.KEY_SID, sid);
            mValues.put(DSPDataKey.KEY_REQID, requestId);
            mValues.put(DSPDataKey.KEY_IS_DEFAULT, isDefault);
            mValues.put(DSPDataKey.KEY_ATYPE, aType);
        }

        public Builder setCAID(long caid) {
            return put(DSPDataKey.KEY_CAID, caid);
        }

        public Builder setSTID(long stid) {
            return put(DSPDataKey.KEY_STID, stid);
        }

        public Builder setCID(long cid) {
            return put(DSPDataKey.KEY_CID, cid);
        }

        public Builder setResourceId(int resourceId) {
            return put(DSPDataKey.KEY_RESOURCE_ID, resourceId);
        }

        public Builder setCost(String cost) {
            return put(DSPDataKey.KEY_COST, cost);
        }

        public Builder setStrategyType(int strategyType) {
            return put(DSPDataKey.KEY_STRATEGY_TYPE, strategyType);
        }

        public Builder setContentId(long contentId) {
            return put(DSPDataKey.KEY_CONTENT_ID, contentId);
        }

        public Builder setOrder(int order) {
            return put(DSPDataKey.KEY_ORDER, order);
        }

        public Builder setTemplateId(long templateId) {
            return put(DSPDataKey.KEY_TEMPLATE_ID, templateId);
        }

        /**
         * The view's size, written as "width*height".
         */
        public Builder setSize(DSPSize size) {
            return put(DSPDataKey.KEY_SIZE, size == null ? null : size.toString());
        }

        public Builder setClickSign(String clickSign) {
            return put(KEY_CLICK_SIGN, clickSign);
        }

        public Builder setTargetUrl(String targetUrl) {
            return put(KEY_TARGET_URL, targetUrl);
        }

        /**
         * Adds one value to the record's extra part.
         */
        public Builder putExtJsonData(String key, String value) {
            if (mExtJsonData == null) {
                mExtJsonData = new ExtJsonData();
            }
            mExtJsonData.put(key, value);
            return this;
        }

        /**
         * Replaces the record's extra part.
         */
        public Builder setExtJsonData(ExtJsonData extJsonData) {
            mExtJsonData = extJsonData;
            return this;
        }

        public Builder setBIADInfoList(List<BIADInfo> biadInfoList) {
            mBIADInfoList = biadInfoList == null ? null : new ArrayList<>(biadInfoList);
            return this;
        }

        /**
         * The record, with the common fields taken from DSPSDK and DSPCommonData now.
         */
        public DSPJournalInfo build() {
            long now = System.currentTimeMillis();
            put(DSPDataKey.KEY_APPKEY, DSPSDK.getAppKey());
            put(DSPDataKey.KEY_CHANNEL, DSPSDK.getChannel());
            put(DSPDataKey.KEY_HJID, DSPSDK.getUserId());
            put(DSPDataKey.KEY_USER_AGENT, DSPSDK.getUserAgent());
            put(DSPDataKey.KEY_DID, DSPCommonData.getDeviceId(mContext));
            put(DSPDataKey.KEY_IMEI, DSPCommonData.getIMEI(mContext));
            put(DSPDataKey.KEY_WIFI_MAC, DSPCommonData.getWifiMac(mContext));
            put(DSPDataKey.KEY_MODEL, DSPCommonData.getModel());
            put(DSPDataKey.KEY_BRAND, DSPCommonData.getBrand());
            put(DSPDataKey.KEY_OS_VERSION, DSPCommonData.getOSVersion());
            put(DSPDataKey.KEY_PLATFORM, DSPCommonData.getPlatform());
            put(DSPDataKey.KEY_APP_VERSION, DSPCommonData.getAppVersion(mContext));
            Location location = DSPCommonData.getLocation(mContext);
            if (location != null) {
                put(DSPDataKey.KEY_LATITUDE, location.getLatitude());
                put(DSPDataKey.KEY_LONGITUDE, location.getLongitude());
            }
            put(DSPDataKey.KEY_NETWORK, DSPCommonData.getNetWork(mContext).getName());
            put(DSPDataKey.KEY_CARRIER, DSPCommonData.getCarrier(mContext));
            put(DSPDataKey.KEY_RESOLUTION, DSPCommonData.getResolution().toString());
            put(DSPDataKey.KEY_TIMESTAMP, now);
            put(DSPDataKey.KEY_DATETIME, DateUtil.formatDateLongToString(now));
            return new DSPJournalInfo(new HashMap<>(mValues), mExtJsonData, mBIADInfoList);
        }

        private Builder put(String key, Object value) {
            mValues.put(key, value);
            return this;
        }
    }
}
