/*
 * Decides whether an ad type may show in a scene by searching the config's closed-scene list for
 * that type.
 */
package com.zeus.ads.impl.config;

import com.zeus.ads.api.plugin.AdType;
import com.zeus.core.ZeusSDK;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Refuses the scenes that the config's "ads.closedScenes" lists for an ad type.
 */
public class AdSceneChecker {

    public static boolean canShow(AdType adType, String scene) {
        JSONObject closedScenes = ZeusSDK.getInstance().getConfig().optJSONObject("ads");
        closedScenes = closedScenes == null ? null : closedScenes.optJSONObject("closedScenes");
        JSONArray scenes = closedScenes == null ? null : closedScenes.optJSONArray(adType.name());
        // A missing "ads", "closedScenes" or type entry leaves scenes null, so the loop never runs
        // and the scene is allowed; a null scene never matches and is allowed too.
        for (int i = 0; scenes != null && i < scenes.length(); i++) {
            if (scenes.optString(i).equals(scene)) {
                return false;
            }
        }
        return true;
    }
}
