/*
 * Copies each entry of the config's "gdt" object into analytics parameters, with every value as a
 * string, and keeps them statically for getParams.
 */
package com.zeus.analytics.action.gdt.config;

import android.content.Context;

import com.zeus.analytics.api.entity.AnalyticsParams;
import com.zeus.core.ZeusSDK;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * The GDT action analytics parameters, from the config's "gdt".
 */
public class GdtConfig {
    private static AnalyticsParams params;

    public static void load(Context context) {
        JSONObject gdt = ZeusSDK.getInstance().getConfig().optJSONObject("gdt");
        if (gdt == null) {
            // A config without "gdt" clears any earlier params, so getParams gives null, just as
            // it does before load has run.
            params = null;
            return;
        }
        AnalyticsParams loaded = new AnalyticsParams();
        Iterator<String> keys = gdt.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            loaded.put(key, gdt.optString(key));
        }
        params = loaded;
    }

    public static AnalyticsParams getParams() {
        return params;
    }
}
