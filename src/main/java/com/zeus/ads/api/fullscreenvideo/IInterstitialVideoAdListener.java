/*
 * Callbacks of a full-screen video ad for load, show, error, click, video start and finish, and
 * close, with platform and scene.
 */
package com.zeus.ads.api.fullscreenvideo;

import com.zeus.ads.api.plugin.AdPlatform;

public interface IInterstitialVideoAdListener {

    void onAdLoaded();

    void onAdShow(AdPlatform adPlatform, String scene);

    void onAdError(int errorCode, String errorMsg);

    void onAdClick(AdPlatform adPlatform, String scene);

    void onVideoPlayStart();

    void onVideoPlayFinish();

    void onAdClose(AdPlatform adPlatform, String scene);
}
