/*
 * Builds a map from each ad platform to the plugin class named by the "plugin" entry of its config
 * params, creating each instance by reflection through the class's no-argument constructor.
 * Instances are cached by class name, so platforms naming the same class share one object, and
 * later calls reuse it. The method is synchronized, so one thread at a time fills the cache.
 */
package com.zeus.ads.impl.manager;

import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.IAdPlugin;
import com.zeus.ads.impl.config.params.PlatformParams;
import com.zeus.core.utils.LogUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The ad plugins that the config names for each platform, each class created once.
 */
public class AdPluginRegistry {
    private static final String TAG = "com.zeus.ads.impl.manager.AdPluginRegistry";
    private static final Object LOCK = new Object();
    private static volatile AdPluginRegistry instance;

    private final Map<String, IAdPlugin> created = new HashMap<>();

    private AdPluginRegistry() {
    }

    public static AdPluginRegistry getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new AdPluginRegistry();
                }
            }
        }
        return instance;
    }

    public synchronized Map<AdPlatform, IAdPlugin> getAdPlugins() {
        Map<AdPlatform, IAdPlugin> plugins = new LinkedHashMap<>();
        // Platforms come in enum order, which the LinkedHashMap keeps; a platform with no params
        // or an empty class name is left out.
        for (AdPlatform platform : AdPlatform.values()) {
            Map<String, String> params = PlatformParams.getParams(platform);
            String className = params == null ? null : params.get("plugin");
            if (className == null || className.isEmpty()) {
                continue;
            }
            try {
                if (!created.containsKey(className)) {
                    created.put(className, (IAdPlugin) Class.forName(className).getDeclaredConstructor().newInstance());
                }
                plugins.put(platform, created.get(className));
            } catch (Exception e) {
                LogUtils.e(TAG, "[ad plugin create failed] " + className + "," + e);
            }
        }
        return plugins;
    }
}
