package com.quavivik.dsp.journal.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quavivik.basejournal.task.TaskCounter;
import com.quavivik.dsp.DSPLog;
import com.quavivik.dsp.journal.models.DSPJournalInfo;
import com.quavivik.dsp.journal.upload.DSPJournalUploadHandler;

import org.json.JSONException;

import java.util.LinkedHashMap;

/**
 * Keeps records in an SQLite database, so they outlive the service until they are sent, and hands
 * them to the upload handler. Past the policy's limit the oldest records go first.
 */
public class DSPJournalStoreHandler {

    private static final String TAG = "DSPJournalStore";
    private static final String DB_NAME = "dsp_journal.db";
    private static final String TABLE = "journal";

    private final DSPStorePolicy mPolicy;
    private final DSPJournalUploadHandler mUploadHandler;
    private final SQLiteOpenHelper mHelper;

    public DSPJournalStoreHandler(Context context, TaskCounter counter, DSPStorePolicy policy,
                                  DSPJournalUploadHandler uploadHandler) {
        // storing runs within the capture task, so the store counts no task of its own
        mPolicy = policy;
        mUploadHandler = uploadHandler;
        mHelper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, data TEXT NOT NULL)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * Keeps the record, drops the oldest past the limit, then has the upload handler send.
     */
    public void store(DSPJournalInfo info) {
        String json;
        try {
            json = info.toJSONObject().toString();
        } catch (JSONException e) {
            DSPLog.e(TAG, "record dropped: " + e);
            return;
        }
        synchronized (this) {
            SQLiteDatabase db = mHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("data", json);
            db.insert(TABLE, null, values);
            long excess = DatabaseUtils.queryNumEntries(db, TABLE) - mPolicy.getMaxCount();
            if (excess > 0) {
                db.execSQL("DELETE FROM " + TABLE + " WHERE _id IN (SELECT _id FROM " + TABLE
                        + " ORDER BY _id LIMIT ?)", new Object[]{excess});
            }
        }
        if (mUploadHandler != null) {
            mUploadHandler.upload(this);
        }
    }

    /**
     * The oldest {@code count} records, id to JSON text, oldest first.
     */
    public synchronized LinkedHashMap<Long, String> load(int count) {
        LinkedHashMap<Long, String> records = new LinkedHashMap<>();
        Cursor cursor = mHelper.getReadableDatabase().query(TABLE, new String[]{"_id", "data"},
                null, null, null, null, "_id", String.valueOf(count));
        try {
            while (cursor.moveToNext()) {
                records.put(cursor.getLong(0), cursor.getString(1));
            }
        } finally {
            cursor.close();
        }
        return records;
    }

    /**
     * Removes the records up to {@code lastId}, the newest of a sent batch of the oldest ones.
     */
    public synchronized void removeUpTo(long lastId) {
        mHelper.getWritableDatabase().delete(TABLE, "_id <= ?", new String[]{String.valueOf(lastId)});
    }

    /**
     * Closes the database; a later call opens it again.
     */
    public synchronized void endWork() {
        mHelper.close();
    }
}
