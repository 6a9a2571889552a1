/*
 * Callbacks of a native ad; show, click and close name the platform and scene, and an error gives
 * a code and message.
 */
package com.zeus.ads.api.nativead;

import com.zeus.ads.api.plugin.AdPlatform;

public interface INativeAdListener {

    void onAdLoaded();

    void onAdShow(AdPlatform platform, String scene);

    void onAdError(int errCode, String errMsg);

    void onAdClick(AdPlatform platform, String scene);

    void onAdClose(AdPlatform platform, String scene);
}
