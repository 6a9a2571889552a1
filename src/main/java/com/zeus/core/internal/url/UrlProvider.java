/*
 * Maps a key to the server address held under the config's "urls" object, giving an empty string
 * when either the object or the key is missing.
 */
package com.zeus.core.internal.url;

import com.zeus.core.ZeusSDK;

import org.json.JSONObject;

/**
 * Server addresses, from the config's "urls".
 */
public class UrlProvider {

    public static String getUrl(String key) {
        JSONObject urls = ZeusSDK.getInstance().getConfig().optJSONObject("urls");
        return urls == null ? "" : urls.optString(key);
    }
}
