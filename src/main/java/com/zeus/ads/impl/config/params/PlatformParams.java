package com.zeus.ads.impl.config.params;

import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.core.ZeusSDK;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * The parameters of an ad platform (plugin class and position ids), from the config's
 * "ads.platforms".
 */
public class PlatformParams {

    /**
     * Null when the config has no entry for the platform.
     */
    public static Map<String, String> getParams(AdPlatform platform) {
        JSONObject platforms = ZeusSDK.getInstance().getConfig().optJSONObject("ads");
        platforms = platforms == null ? null : platforms.optJSONObject("platforms");
        JSONObject params = platforms == null ? null : platforms.optJSONObject(platform.name());
        if (params == null) {
            return null;
        }
        // Every value becomes a string. optString turns numbers and booleans into their text, so
        // 123 becomes "123".
        Map<String, String> result = new HashMap<>();
        // Each call builds a new map from the current config.
        Iterator<String> keys = params.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            result.put(key, params.optString(key));
        }
        return result;
    }
}
