/*
 * Stand-in for the maker's download-service library (not served by any registry): reads the download
 * records that the download service keeps, one SQLite database per authority.
 */
package com.hjlib.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Access to the download records of one authority.
 */
public class HJDownloadManage {

    private static final String TABLE = "downloads";

    private final SQLiteOpenHelper mHelper;

    private HJDownloadManage(Context context, String authority) {
        mHelper = new SQLiteOpenHelper(context.getApplicationContext(), "download_" + authority + ".db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (uid TEXT PRIMARY KEY, status INTEGER, file_name TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * Returns the manager of the download records kept for {@code authority}.
     */
    public static HJDownloadManage newInstance(Context context, String authority) {
        return new HJDownloadManage(context, authority);
    }

    /**
     * Returns the recorded state of the download {@code uid}, or null when there is no such download.
     */
    public DownloadStatus.Status getStatusByUid(String uid) {
        Cursor cursor = mHelper.getReadableDatabase().query(TABLE, new String[]{"status", "file_name"},
                "uid = ?", new String[]{uid}, null, null, null);
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            DownloadStatus.Status status = new DownloadStatus.Status();
            status.mStatus = cursor.getLong(0);
            status.mFileName = cursor.getString(1);
            return status;
        } finally {
            cursor.close();
            mHelper.close();
        }
    }

    /**
     * Records the state and file of the download {@code uid}; the download service calls this as a
     * download progresses, before it broadcasts the completion.
     */
    public void saveStatus(String uid, long status, String fileName) {
        ContentValues values = new ContentValues();
        values.put("uid", uid);
        values.put("status", status);
        values.put("file_name", fileName);
        mHelper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        mHelper.close();
    }
}
