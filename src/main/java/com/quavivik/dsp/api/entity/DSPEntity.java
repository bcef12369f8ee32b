/*
 * Models one response envelope whose data object describes an ad. The envelope holds a status
 * code, a message and that data object, which carries layout and playback settings plus three
 * lists: ad records, image entries and text entries. Gson fills every field by reflection through
 * the short keys in @SerializedName, so Java field and getter names play no part in parsing. The
 * envelope also meets the RestVolleyModel contract: it reports status as its code and 0 as the
 * success code. DSPEntity and each nested class implement Serializable, so a parsed response can
 * go through Java serialization.
 */
package com.quavivik.dsp.api.entity;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quavivik.restvolley.webapi.RestVolleyModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Keep
public class DSPEntity extends RestVolleyModel implements Serializable {

    /**
     * Success value returned by successCode().
     */
    private static final int STATUS_OK = 0;
    @SerializedName("data")
    private DataBean data = new DataBean();
    @SerializedName("status")
    private int status;
    @SerializedName("message")
    private String message;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Writing status here is what changes the value getCode() returns.
     */
    public void setStatus(int status) {
        this.status = status;
    }


    public static class DataBean implements Serializable {
        @SerializedName("dx")
        private String templateCode;
        @SerializedName("e0")
        private String adType;
        /**
         * The keys b2, b3, d3 and d4 in this class are the same strings as DSPDataKey.KEY_SID,
         * KEY_REQID, KEY_IS_DEFAULT and KEY_ATYPE, so the response and the journal keys share
         * these names.
         */
        @SerializedName("b2")
        private int sid;
        @SerializedName("b3")
        private String reqID;
        @SerializedName("g0")
        private ArrayList<ADInfo> adInfoList = new ArrayList<>();
        @SerializedName("d3")
        private boolean isDefault;
        @SerializedName("d4")
        private int aType;
        @SerializedName("d5")
        private int height;
        @SerializedName("d6")
        private int width;
        @SerializedName("dg")
        private int click;
        @SerializedName("dh")
        private String targetUrl;
        @SerializedName("di")
        private int playPos;
        @SerializedName("dj")
        private int playMode;
        @SerializedName("dk")
        private int stopMode;
        @SerializedName("dl")
        private int stopPos;
        @SerializedName("dm")
        private int closePos;
        @SerializedName("dn")
        private int cType;
        @SerializedName("dv")
        private int time;
        @SerializedName("dp")
        private String color;
        @SerializedName("d7")
        private List<ImgListBean> imgList = new ArrayList<>();
        @SerializedName("da")
        private List<TextListBean> textList = new ArrayList<>();

        public String getTemplateCode() {
            return templateCode;
        }

        public void setTemplateCode(String templateCode) {
            this.templateCode = templateCode;
        }

        public String getAdType() {
            return adType;
        }

        public void setAdType(String adType) {
            this.adType = adType;
        }

        public int getSid() {
            return sid;
        }

        public void setSid(int sid) {
            this.sid = sid;
        }

        public String getReqID() {
            return reqID;
        }

        public void setReqID(String reqID) {
            this.reqID = reqID;
        }

        /**
         * Returns the list held by the bean, not a copy, so changes made through it show up in
         * this DataBean.
         */
        public ArrayList<ADInfo> getAdInfoList() {
            return adInfoList;
        }

        public void setAdInfoList(ArrayList<ADInfo> adInfoList) {
            this.adInfoList = adInfoList;
        }

        public boolean isIsDefault() {
            return isDefault;
        }

        public void setIsDefault(boolean isDefault) {
            this.isDefault = isDefault;
        }

        public int getAType() {
            return aType;
        }

        public void setAType(int aType) {
            this.aType = aType;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getClick() {
            return click;
        }

        public void setClick(int click) {
            this.click = click;
        }

        public String getTargetUrl() {
            return targetUrl;
        }

        public void setTargetUrl(String targetUrl) {
            this.targetUrl = targetUrl;
        }

        public int getPlayPos() {
            return playPos;
        }

        public void setPlayPos(int playPos) {
            this.playPos = playPos;
        }

        public int getPlayMode() {
            return playMode;
        }

        public void setPlayMode(int playMode) {
            this.playMode = playMode;
        }

        public int getStopMode() {
            return stopMode;
        }

        public void setStopMode(int stopMode) {
            this.stopMode = stopMode;
        }

        public int getStopPos() {
            return stopPos;
        }

        public void setStopPos(int stopPos) {
            this.stopPos = stopPos;
        }

        public int getClosePos() {
            return closePos;
        }

        public void setClosePos(int closePos) {
            this.closePos = closePos;
        }

        public int getCType() {
            return cType;
        }

        public void setCType(int cType) {
            this.cType = cType;
        }

        public int getTime() {
            return time;
        }

        public void setTime(int time) {
            this.time = time;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public List<ImgListBean> getImgList() {
            return imgList;
        }

        public void setImgList(List<ImgListBean> imgList) {
            this.imgList = imgList;
        }

        public List<TextListBean> getTextList() {
            return textList;
        }

        public void setTextList(List<TextListBean> textList) {
            this.textList = textList;
        }

        /**
         * One entry of adInfoList. Its keys d0, d1, d2, dq and dz match DSPDataKey.KEY_CAID,
         * KEY_STRATEGY_ID, KEY_CID, KEY_COST and KEY_STRATEGY_TYPE. The id fields are long, so
         * JSON values beyond the int range still parse, while a number with a fractional part,
         * such as 3.5, makes Gson's parse fail.
         */
        public static class ADInfo implements Serializable {
            @SerializedName("d0")
            private long activityId;
            @SerializedName("d1")
            private long strategyId;

            @SerializedName("d2")
            private long creativeId;

            /**
             * Kept as text: Gson reads a JSON number or string into this field as its literal
             * characters, so a value written as 0.15 stays "0.15" with no floating-point rounding.
             */
            @SerializedName("dq")
            private String cost;

            @SerializedName("dy")
            private long creativeSettingId;

            @SerializedName("dz")
            private int strategyType;

            public long getActivityId() {
                return activityId;
            }

            public void setActivityId(long activityId) {
                this.activityId = activityId;
            }

            public long getStrategyId() {
                return strategyId;
            }

            public void setStrategyId(long strategyId) {
                this.strategyId = strategyId;
            }

            public long getCreativeId() {
                return creativeId;
            }

            public void setCreativeId(long creativeId) {
                this.creativeId = creativeId;
            }

            public String getCost() {
                return cost;
            }

            public void setCost(String cost) {
                this.cost = cost;
            }

            public long getCreativeSettingId() {
                return creativeSettingId;
            }

            public void setCreativeSettingId(long creativeSettingId) {
                this.creativeSettingId = creativeSettingId;
            }

            public int getStrategyType() {
                return strategyType;
            }

            public void setStrategyType(int strategyType) {
                this.strategyType = strategyType;
            }
        }

        /**
         * One entry of textList. Its "d10" key is the same string as ImgListBean's resourceID key.
         * That does not clash because each class is parsed on its own, and here the value is read
         * as a long.
         */
        public static class TextListBean implements Serializable {
            @SerializedName("d10")
            private long textLinkStrategyId;
            @SerializedName("d11")
            private String textId;
            @SerializedName("db")
            private String hoverColor;
            @SerializedName("dd")
            private String fontSize;
            @SerializedName("de")
            private String fontColor;
            @SerializedName("df")
            private String targetUrl;
            @SerializedName("dc")
            private String text;

            public long getTextLinkStrategyId() {
                return textLinkStrategyId;
            }

            public void setTextLinkStrategyId(long textLinkStrategyId) {
                this.textLinkStrategyId = textLinkStrategyId;
            }

            public String getTextId() {
                return textId;
            }

            public void setTextId(String textId) {
                this.textId = textId;
            }

            public String getHoverColor() {
                return hoverColor;
            }

            public void setHoverColor(String hoverColor) {
                this.hoverColor = hoverColor;
            }

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }

            public String getFontSize() {
                return fontSize;
            }

            public void setFontSize(String fontSize) {
                this.fontSize = fontSize;
            }

            public String getFontColor() {
                return fontColor;
            }

            public void setFontColor(String fontColor) {
                this.fontColor = fontColor;
            }

            public String getTargetUrl() {
                return targetUrl;
            }

            public void setTargetUrl(String targetUrl) {
                this.targetUrl = targetUrl;
            }
        }


        /**
         * One entry of imgList; isDock is false when its key is absent.
         */
        public static class ImgListBean implements Serializable {
            @SerializedName("d8")
            private boolean isDock;
            @SerializedName("d9")
            private String url;
            /**
             * Same key as DSPDataKey.KEY_RESOURCE_ID, read here as an int, so a JSON value above
             * Integer.MAX_VALUE fails to parse.
             */
            @SerializedName("d10")
            private int resourceID;

            public boolean isIsDock() {
                return isDock;
            }

            public void setIsDock(boolean isDock) {
                this.isDock = isDock;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public int getResourceID() {
                return resourceID;
            }

            public void setResourceID(int resourceID) {
                this.resourceID = resourceID;
            }
        }
    }

    /**
     * Hands status to RestVolleyModel as the response code; compared with successCode(), a status
     * of 0 means success.
     */
    @Override
    public int getCode() {
        return status;
    }

    /**
     * Backed by the field Gson fills from the "message" key; null when that key is absent.
     */
    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public int successCode() {
        return STATUS_OK;
    }

    @Override
    public void setCode(int code) {
    }

    @Override
    public void setMessage(String message) {
        this.message = message;
    }
}
