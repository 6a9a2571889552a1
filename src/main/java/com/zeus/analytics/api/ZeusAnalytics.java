/*
 * Records level events as "round_log" entries in the event store. onLevelStart remembers the
 * level, chapter and start time. The finish, fail and give-up calls use those values only for that
 * same level, so one level is tracked at a time and a new start replaces the old one.
 */
package com.zeus.analytics.api;

import com.zeus.analytics.event.EventAnalytics;
import com.zeus.analytics.event2.RoundEventInfo;

import org.json.JSONObject;

/**
 * The game's analytics entry: level start, finish, fail and give-up become round_log events.
 */
public class ZeusAnalytics {
    private static final Object LOCK = new Object();
    private static volatile ZeusAnalytics instance;

    private String levelName = "";
    private String chapter = "";
    private long levelStartTime;

    private ZeusAnalytics() {
    }

    public static ZeusAnalytics getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new ZeusAnalytics();
                }
            }
        }
        return instance;
    }

    public void onLevelStart(String level, String chapter) {
        this.levelName = level;
        this.chapter = chapter;
        this.levelStartTime = System.currentTimeMillis();
        saveRound("level_start", level, 0);
    }

    public void onLevelFinish(String level) {
        saveRound("level_finish", level, durationOf(level));
    }

    public void onLevelFailed(String level) {
        saveRound("level_fail", level, durationOf(level));
    }

    public void onLevelGiveUp(String level) {
        saveRound("level_give_up", level, durationOf(level));
    }

    /**
     * Milliseconds since the level started; 0 for a level that was not the last one started.
     */
    private long durationOf(String level) {
        // A level started at 10 000 ms and finished at 25 000 ms gives 15 000. Any name other than
        // the last started level gives 0, and level must not be null.
        return level.equals(levelName) ? System.currentTimeMillis() - levelStartTime : 0;
    }

    private void saveRound(String eventName, String level, long duration) {
        RoundEventInfo info = new RoundEventInfo();
        info.setEventName(eventName);
        info.setTimestamp(System.currentTimeMillis());
        // Only events of the current level get its chapter as their stage; all others get an empty
        // stage.
        info.setStage(level.equals(levelName) ? chapter : "");
        info.setCurrRound(level);
        info.setDuration(duration);
        JSONObject json = info.toJsonObject();
        // When toJsonObject gives null, the event is dropped without being stored.
        if (json != null) {
            EventAnalytics.getInstance().saveEvent("round_log", json.toString());
        }
    }
}
