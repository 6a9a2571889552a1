package com.zeus.analytics.api.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * The parameters that an analytics plugin is set up with.
 */
public class AnalyticsParams {
    /**
     * A later put of the same key replaces the earlier value. A null value reads back as an empty
     * string.
     */
    private final Map<String, String> params = new HashMap<>();

    public void put(String key, String value) {
        params.put(key, value);
    }

    /**
     * The value of the key; an empty string when it is absent.
     */
    public String getString(String key) {
        String value = params.get(key);
        return value == null ? "" : value;
    }
}
