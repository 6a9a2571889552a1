/*
 * Turns the config's list of platform names for an ad type into an ordered list of registered
 * plugins; the secondary variant rotates that list.
 */
package com.zeus.ads.impl.config;

import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.api.plugin.IAdPlugin;
import com.zeus.core.ZeusSDK;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Orders the plugins of an ad type by the config's "ads.priority".
 */
public class PluginSelector {

    public static List<IAdPlugin> selectPlugins(AdType adType, Map<AdPlatform, IAdPlugin> plugins) {
        List<IAdPlugin> selected = new ArrayList<>();
        JSONObject priority = ZeusSDK.getInstance().getConfig().optJSONObject("ads");
        priority = priority == null ? null : priority.optJSONObject("priority");
        JSONArray names = priority == null ? null : priority.optJSONArray(adType.name());
        // The config list sets the order, not the map: names ["GDT","DEFAULT"] give [GDT plugin,
        // DEFAULT plugin]. Unregistered names are skipped, and a name listed twice adds its plugin
        // twice.
        for (int i = 0; names != null && i < names.length(); i++) {
            for (Map.Entry<AdPlatform, IAdPlugin> entry : plugins.entrySet()) {
                if (entry.getKey().name().equals(names.optString(i))) {
                    selected.add(entry.getValue());
                }
            }
        }
        return selected;
    }

    /**
     * The same plugins with the first one moved to the end, for a show that retries.
     */
    public static List<IAdPlugin> selectSecondaryPlugins(AdType adType, Map<AdPlatform, IAdPlugin> plugins) {
        List<IAdPlugin> selected = selectPlugins(adType, plugins);
        // With zero or one plugin nothing moves; [A, B, C] becomes [B, C, A].
        if (selected.size() > 1) {
            selected.add(selected.remove(0));
        }
        return selected;
    }
}
