/*
 * Turns ad-manager listener calls into game callbacks. AresAdSdk creates one relay per ad type and
 * sets it on that type's manager, and each listener method forwards to AresAdSdk.dispatch with the
 * relay's type and the matching AdCallbackType. Messages are built as text: platform and scene
 * joined by a comma, e.g. "GDT,1"; error code and message, e.g. "1402,interstitial ad is null.";
 * and an empty string for events without data.
 */
package com.zeus.sdk.ad;

import com.zeus.ads.api.fullscreenvideo.IInterstitialVideoAdListener;
import com.zeus.ads.api.interstitial.IInterstitialAdListener;
import com.zeus.ads.api.nativead.INativeAdListener;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.api.reward.IRewardVideoAdListener;
import com.zeus.sdk.ad.base.AdCallbackType;

/**
 * Turns the listener calls of one ad manager into the game's ad callbacks of its ad type.
 */
class AdCallbackRelay implements IInterstitialAdListener, IInterstitialVideoAdListener,
        IRewardVideoAdListener, INativeAdListener {
    /**
     * dispatch is package-private, so the relay has to stay in this package.
     */
    final AresAdSdk sdk;
    final AdType adType;

    AdCallbackRelay(AresAdSdk sdk, AdType adType) {
        this.sdk = sdk;
        this.adType = adType;
    }

    @Override
    public void onAdLoaded() {
        sdk.dispatch(adType, AdCallbackType.ON_LOADED, "");
    }

    @Override
    public void onAdShow(AdPlatform adPlatform, String scene) {
        // This ON_SHOW is what marks a full-screen type as on screen in AresAdSdk, and ON_CLOSE or
        // ON_ERROR clears the mark.
        sdk.dispatch(adType, AdCallbackType.ON_SHOW, adPlatform + "," + scene);
    }

    @Override
    public void onAdError(int errorCode, String errorMsg) {
        sdk.dispatch(adType, AdCallbackType.ON_ERROR, errorCode + "," + errorMsg);
    }

    @Override
    public void onAdClick(AdPlatform adPlatform, String scene) {
        sdk.dispatch(adType, AdCallbackType.ON_CLICK, adPlatform + "," + scene);
    }

    @Override
    public void onVideoPlayStart() {
        sdk.dispatch(adType, AdCallbackType.ON_VIDEO_START, "");
    }

    @Override
    public void onVideoPlayFinish() {
        sdk.dispatch(adType, AdCallbackType.ON_VIDEO_FINISH, "");
    }

    @Override
    public void onAdReward() {
        sdk.dispatch(adType, AdCallbackType.ON_REWARD, "");
    }

    @Override
    public void onAdRewardFailed() {
        sdk.dispatch(adType, AdCallbackType.ON_REWARD_FAILED, "");
    }

    @Override
    public void onAdClose(AdPlatform adPlatform, String scene) {
        sdk.dispatch(adType, AdCallbackType.ON_CLOSE, adPlatform + "," + scene);
    }
}
