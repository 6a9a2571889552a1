/*
 * Creates one plugin object per numbered slot, using the class name that the config's "plugins"
 * object gives under the slot's decimal key, and caches it for the process. One shared instance is
 * made by double-checked locking on a volatile field. A slot with no class name, or whose creation
 * failed, is not cached, so each later call reads the config again and retries.
 */
package com.zeus.core.plugin;

import com.zeus.core.ZeusSDK;
import com.zeus.core.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Creates the plugins that the config's "plugins" names by slot, once each.
 */
public class PluginManager {
    private static final String TAG = "com.zeus.core.plugin.PluginManager";
    private static final Object LOCK = new Object();
    private static volatile PluginManager instance;

    private final Map<Integer, Object> plugins = new HashMap<>();

    private PluginManager() {
    }

    public static PluginManager getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new PluginManager();
                }
            }
        }
        return instance;
    }

    public synchronized Object getPlugin(int slot) {
        if (!plugins.containsKey(slot)) {
            JSONObject config = ZeusSDK.getInstance().getConfig().optJSONObject("plugins");
            String className = config == null ? "" : config.optString(String.valueOf(slot));
            if (className.isEmpty()) {
                return null;
            }
            try {
                // Needs an accessible no-argument constructor; e.g. "plugins":{"2":"a.B"} makes
                // getPlugin(2) build a.B on its first call and return that same object afterwards.
                plugins.put(slot, Class.forName(className).getDeclaredConstructor().newInstance());
            } catch (Exception e) {
                LogUtils.e(TAG, "[plugin create failed] " + className + "," + e);
                return null;
            }
        }
        return plugins.get(slot);
    }
}
