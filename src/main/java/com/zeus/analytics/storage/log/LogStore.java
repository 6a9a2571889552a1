/*
 * Keeps analytics events in the "event_cache" SQLite table. insertLog adds a row, queryLogs reads
 * the oldest rows of a category in ascending id order, and removeLogs deletes given rows by id. On
 * first use, the constructor also creates the session in SharedPreferences: a random user id, the
 * creation time and source "0". getSessionInfo reads these back.
 */
package com.zeus.analytics.storage.log;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zeus.analytics.cache.EventCacheModel;
import com.zeus.analytics.storage.log.entity.SessionInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 分析日志存储: the analytics events waiting for upload, in SQLite, and the player's session,
 * made on the first start and kept in SharedPreferences.
 */
public class LogStore extends SQLiteOpenHelper {
    private static final String TABLE = "event_cache";

    private final SharedPreferences prefs;

    public LogStore(Context context) {
        super(context, "zeus_analytics.db", null, 1);
        prefs = context.getSharedPreferences("zeus_analytics_session", Context.MODE_PRIVATE);
        // The session is written only when no user id is stored, so the id and creation time stay
        // the same across later starts; apply writes them asynchronously.
        if (!prefs.contains("user_id")) {
            prefs.edit()
                    .putString("user_id", UUID.randomUUID().toString())
                    .putLong("create_time", System.currentTimeMillis())
                    .putString("user_source", "0")
                    .apply();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " event_category TEXT, event_info TEXT, timestamp INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void insertLog(EventCacheModel model) {
        getWritableDatabase().insert(TABLE, null, model.toContentValues());
    }

    /**
     * The oldest logs of a category, at most limit of them.
     */
    public List<EventCacheModel> queryLogs(String category, int limit) {
        List<EventCacheModel> logs = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query(TABLE,
                new String[]{"id", "event_category", "event_info", "timestamp"},
                "event_category = ?", new String[]{category}, null, null, "id", String.valueOf(limit))) {
            while (cursor.moveToNext()) {
                EventCacheModel model = new EventCacheModel();
                model.setId(cursor.getInt(0));
                model.setEventCategory(cursor.getString(1));
                model.setEventInfo(cursor.getString(2));
                model.setTimestamp(cursor.getLong(3));
                logs.add(model);
            }
        }
        return logs;
    }

    public void removeLogs(List<EventCacheModel> logs) {
        SQLiteDatabase db = getWritableDatabase();
        for (EventCacheModel model : logs) {
            // Rows are deleted one at a time by id, outside a transaction; an id that is already
            // gone deletes nothing.
            db.delete(TABLE, "id = ?", new String[]{String.valueOf(model.getId())});
        }
    }

    public SessionInfo getSessionInfo() {
        // These defaults take effect only if the stored values are missing, because the
        // constructor writes all three whenever the user id is absent.
        return new SessionInfo(prefs.getString("user_id", ""), prefs.getLong("create_time", 0L),
                prefs.getString("user_source", "0"));
    }
}
