/*
 * Gson model of an upload reply: a status, a message and a list of entries. Each entry holds a
 * file id, a publish URL and a nested metadata object. UploadAPI.uploadFile has the response body
 * parsed into this type and passes it to its callback.
 */
package com.quavivik.js.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class UploadResult {


    /**
     * status : 200
     * message : Found
     * data : [{"fileId":"uploader/797f4222a13673f01c8df6b0a8b4c68a0b4ca3f3b105e3d2b47c5ab49dab7b0e",
     * "metadata":{"duration":30,"isPrivate":false,"rawFileName":"test.mp3","size":2,"hash":"797f4222a13673f01c8df6b0a8b4c68a0b4ca3f3b105e3d2b47c5ab49dab7b0e","contentType":"audio/mp3","uploadTime":"2017-04-26T18:25:02.606+08:00"}}]
     */

    @SerializedName("status")
    private int mStatus;
    /**
     * The server's text message, kept exactly as received.
     */
    @SerializedName("message")
    private String mMessage;
    /**
     * Starts as an empty list, so a normally constructed result can be iterated before any data is
     * set.
     */
    @SerializedName("data")
    private List<DataBean> mData = new ArrayList<>();

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        this.mStatus = status;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        this.mMessage = message;
    }

    public List<DataBean> getData() {
        return mData;
    }

    public void setData(List<DataBean> data) {
        this.mData = data;
    }

    @Override
    public String toString() {
        // Text form for logging, which includes the nested entries through their own toString.
        return "UploadResult{" +
                "mStatus=" + mStatus +
                ", mMessage='" + mMessage + '\'' +
                ", mData=" + mData +
                '}';
    }

    /**
     * One uploaded file in the data array, with its id, publish URL and metadata.
     */
    public static class DataBean {
        /**
         * fileId : uploader/797f4222a13673f01c8df6b0a8b4c68a0b4ca3f3b105e3d2b47c5ab49dab7b0e
         * metadata : {"duration":30,"isPrivate":false,"rawFileName":"test.mp3","size":2,"hash":"797f4222a13673f01c8df6b0a8b4c68a0b4ca3f3b105e3d2b47c5ab49dab7b0e","contentType":"audio/mp3","uploadTime":"2017-04-26T18:25:02.606+08:00"}
         */

        @SerializedName("fileId")
        private String mFileId;
        /**
         * Mapped from "publishUrl". The sample above has no such key, so the field can stay null.
         */
        @SerializedName("publishUrl")
        private String mPublishUrl;
        /**
         * Nested object that Gson fills from the "metadata" JSON object.
         */
        @SerializedName("metadata")
        private MetadataBean mMetadata;

        public String getFileId() {
            return mFileId;
        }

        public void setFileId(String fileId) {
            this.mFileId = fileId;
        }

        public String getPublishUrl() {
            return mPublishUrl;
        }

        public void setPublishUrl(String publishUrl) {
            this.mPublishUrl = publishUrl;
        }

        public MetadataBean getMetadata() {
            return mMetadata;
        }

        public void setMetadata(MetadataBean metadata) {
            this.mMetadata = metadata;
        }

        @Override
        public String toString() {
            // Text form that includes the nested metadata through its toString.
            return "DataBean{" +
                    "mFileId='" + mFileId + '\'' +
                    ", mPublishUrl='" + mPublishUrl + '\'' +
                    ", mMetadata=" + mMetadata +
                    '}';
        }

        /**
         * File details returned with each entry: duration, privacy flag, original file name, size,
         * hash, content type and upload time.
         */
        public static class MetadataBean {
            /**
             * duration : 30
             * isPrivate : false
             * rawFileName : test.mp3
             * size : 2
             * hash : 797f4222a13673f01c8df6b0a8b4c68a0b4ca3f3b105e3d2b47c5ab49dab7b0e
             * contentType : audio/mp3
             * uploadTime : 2017-04-26T18:25:02.606+08:00
             */

            @SerializedName("duration")
            private int mDuration;
            @SerializedName("isPrivate")
            private boolean mIsPrivate;
            @SerializedName("rawFileName")
            private String mRawFileName;
            /**
             * Size is an int, so it holds values only up to 2147483647.
             */
            @SerializedName("size")
            private int mSize;
            @SerializedName("hash")
            private String mHash;
            @SerializedName("contentType")
            private String mContentType;
            /**
             * Upload time is kept as the raw string from the JSON and is never parsed.
             */
            @SerializedName("uploadTime")
            private String mUploadTime;

            public int getDuration() {
                return mDuration;
            }

            public void setDuration(int duration) {
                this.mDuration = duration;
            }

            /**
             * The getter name joins "is" to the field name "IsPrivate", which gives isIsPrivate.
             */
            public boolean isIsPrivate() {
                return mIsPrivate;
            }

            public void setIsPrivate(boolean isPrivate) {
                this.mIsPrivate = isPrivate;
            }

            public String getRawFileName() {
                return mRawFileName;
            }

            public void setRawFileName(String rawFileName) {
                this.mRawFileName = rawFileName;
            }

            public int getSize() {
                return mSize;
            }

            public void setSize(int size) {
                this.mSize = size;
            }

            public String getHash() {
                return mHash;
            }

            public void setHash(String hash) {
                this.mHash = hash;
            }

            public String getContentType() {
                return mContentType;
            }

            public void setContentType(String contentType) {
                this.mContentType = contentType;
            }

            public String getUploadTime() {
                return mUploadTime;
            }

            public void setUploadTime(String uploadTime) {
                this.mUploadTime = uploadTime;
            }

            @Override
            public String toString() {
                // Text form that lists every metadata field, with the string values in single
                // quotes.
                return "MetadataBean{" +
                        "mDuration=" + mDuration +
                        ", mIsPrivate=" + mIsPrivate +
                        ", mRawFileName='" + mRawFileName + '\'' +
                        ", mSize=" + mSize +
                        ", mHash='" + mHash + '\'' +
                        ", mContentType='" + mContentType + '\'' +
                        ", mUploadTime='" + mUploadTime + '\'' +
                        '}';
            }
        }
    }
}
