package com.zeus.config.api;

import org.json.JSONObject;

/**
 * The remote config values of the last answer of the server.
 */
public class ZeusRemoteConfig {
    private static final Object LOCK = new Object();
    private static volatile ZeusRemoteConfig instance;

    /**
     * volatile, so update makes the new object visible to other threads. It starts empty, so
     * getInt gives 0 before any update.
     */
    private volatile JSONObject config = new JSONObject();

    private ZeusRemoteConfig() {
    }

    public static ZeusRemoteConfig getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new ZeusRemoteConfig();
                }
            }
        }
        return instance;
    }

    /**
     * Replaces the whole config; keys are not merged.
     */
    public void update(JSONObject config) {
        this.config = config;
    }

    /**
     * The value of the key as a number; 0 when it is absent or not a number.
     */
    public int getInt(String key) {
        return config.optInt(key, 0);
    }
}
