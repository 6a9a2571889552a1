package com.zeus.analytics.event;

import android.content.Context;

import com.zeus.analytics.cache.EventCacheModel;
import com.zeus.analytics.gdt.GdtAnalyticsManager;
import com.zeus.analytics.storage.log.LogStore;
import com.zeus.analytics.upload.UploadManager;
import com.zeus.core.ZeusSDK;

/**
 * 事件分析: keeps events in the log store, which the upload manager sends, and starts the GDT
 * action analytics.
 */
public class EventAnalytics {
    private static final Object LOCK = new Object();
    private static volatile EventAnalytics instance;

    private LogStore store;

    private EventAnalytics() {
    }

    public static EventAnalytics getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new EventAnalytics();
                }
            }
        }
        return instance;
    }

    /**
     * The store is created before the upload manager gets it. Until init runs, saveEvent drops
     * every event. Calling init again replaces the store.
     */
    public void init(Context context) {
        store = new LogStore(context);
        UploadManager.getInstance().init(context, store);
        GdtAnalyticsManager.getInstance().init(context);
    }

    public boolean isAnalyticsEnabled() {
        // Read from the config on every call. A missing key means analytics is off.
        return ZeusSDK.getInstance().getConfig().optBoolean("analytics");
    }

    /**
     * Stores an event of the category; nothing is kept while analytics is off or before init.
     */
    public void saveEvent(String category, String eventInfo) {
        if (store == null || !isAnalyticsEnabled()) {
            return;
        }
        EventCacheModel model = new EventCacheModel();
        model.setEventCategory(category);
        model.setEventInfo(eventInfo);
        store.insertLog(model);
    }

    public LogStore getLogStore() {
        // Null before init.
        return store;
    }
}
