/*
 * Network check for ad plugins that uses the SDK's stored context instead of a passed one.
 */
package com.zeus.sdk.ad.tool;

import com.zeus.core.ZeusSDK;
import com.zeus.core.utils.NetworkUtils;

public class PluginTools {

    public static boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkAvailable(ZeusSDK.getInstance().getContext());
    }
}
