/*
 * Holds one queued analytics event as a database row: a category, an info string and a time in
 * milliseconds, plus the row id. toContentValues builds the insert values for the event_category,
 * event_info and timestamp columns and leaves the id out; toString is only for logging.
 */
package com.zeus.analytics.cache;

import android.content.ContentValues;

/**
 * id             事件id
 * event_category 事件类型
 * event_info     事件附加参数
 * timestamp      发生的事件戳
 */

public class EventCacheModel {

    /**
     * Row id, read back with getId; toContentValues never writes it.
     */
    private int id;

    private String eventCategory;
    private String eventInfo;
    private long timestamp;


    public EventCacheModel() {

    }


    public void setId(int id) {
        this.id = id;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setEventCategory(String eventCategory) {
        this.eventCategory = eventCategory;
    }

    public int getId() {
        return id;
    }

    public void setEventInfo(String eventInfo) {
        this.eventInfo = eventInfo;
    }

    public String getEventInfo() {
        return eventInfo;
    }

    public ContentValues toContentValues() {

        ContentValues values = new ContentValues();
        values.put("event_category", eventCategory);
        values.put("event_info", eventInfo);
        // a missing timestamp is filled with the current time
        if (timestamp == 0) {
            // This assigns the field itself, so the object keeps the filled-in time and later
            // calls and toString report that same value.
            timestamp = System.currentTimeMillis();
        }
        values.put("timestamp", timestamp);
        return values;
    }

    @Override
    public String toString() {
        return "EsEventCacheModel{" +
                "id=" + id +
                ", eventCategory='" + eventCategory + '\'' +
                ", eventInfo='" + eventInfo + '\'' +
                ", timestamp=" + timestamp +
                '}';
    }

}
