/*
 * Stand-in for the maker's download-service library (not served by any registry): a download's state.
 */
package com.hjlib.download;

/**
 * Holder of the state types of the download service.
 */
public class DownloadStatus {

    /**
     * The state of one download as the download service recorded it.
     */
    public static class Status {

        /**
         * State code of the download; 8 means finished successfully.
         */
        public long mStatus;

        /**
         * Path of the downloaded file.
         */
        public String mFileName;

        @Override
        public String toString() {
            return "Status{status=" + mStatus + ", fileName=" + mFileName + "}";
        }
    }
}
