/*
 * Callbacks of an interstitial ad; besides load, show, error, click and close, it reports a
 * granted or failed reward.
 */
package com.zeus.ads.api.interstitial;

import com.zeus.ads.api.plugin.AdPlatform;

public interface IInterstitialAdListener {

    void onAdLoaded();

    void onAdShow(AdPlatform adPlatform, String scene);

    void onAdError(int errorCode, String errorMsg);

    void onAdClick(AdPlatform adPlatform, String scene);

    void onAdReward();

    void onAdRewardFailed();

    void onAdClose(AdPlatform adPlatform, String scene);
}
