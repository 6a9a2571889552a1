/*
 * Listener for the plain interstitial ads that InterstitialVideoAdManager shows as a fallback,
 * logging each event under the manager's tag. Load, show, click and close go to the manager's
 * video listener when set, and the two reward callbacks do nothing. onAdError walks the rest of
 * the interstitial queue and reports to the listener once it is used up.
 */
package com.zeus.ads.interstitialvideo;

import com.zeus.ads.api.interstitial.IInterstitialAdListener;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.core.utils.LogUtils;

class InterstitialVideoFallbackRelay implements IInterstitialAdListener {
    final InterstitialVideoAdManager manager;

    InterstitialVideoFallbackRelay(InterstitialVideoAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAdLoaded() {
        LogUtils.d(InterstitialVideoAdManager.TAG, "[on interstitial ad loaded] ");
        if (manager.listener != null) {
            manager.listener.onAdLoaded();
        }
    }

    @Override
    public void onAdShow(AdPlatform adPlatform, String scene) {
        LogUtils.d(InterstitialVideoAdManager.TAG, "[on interstitial ad show] adPlatform=" + adPlatform + ",scene=" + scene);
        if (manager.listener != null) {
            manager.listener.onAdShow(adPlatform, scene);
        }
    }

    @Override
    public void onAdError(int errorCode, String errorMsg) {
        LogUtils.w(InterstitialVideoAdManager.TAG, "[on interstitial ad error] code=" + errorCode + ",msg=" + errorMsg);
        // Example: interstitial queue [A, B]; A is polled with one plugin left, so the flag stays
        // true; A fails, B is polled, the queue empties and the flag drops, so B's failure goes to
        // the listener.
        if (manager.interstitialQueueActive && manager.activityRef != null && manager.activityRef.get() != null) {
            manager.loadNextInterstitial(manager.activityRef.get(), manager.scene, manager.retryOnError);
        } else if (manager.listener != null) {
            manager.listener.onAdError(errorCode, errorMsg);
        }
    }

    @Override
    public void onAdClick(AdPlatform adPlatform, String scene) {
        LogUtils.d(InterstitialVideoAdManager.TAG, "[on interstitial ad click] adPlatform=" + adPlatform + ",scene=" + scene);
        if (manager.listener != null) {
            manager.listener.onAdClick(adPlatform, scene);
        }
    }

    @Override
    public void onAdReward() {
        // nothing todo.
    }

    @Override
    public void onAdRewardFailed() {
        // nothing todo.
    }

    @Override
    public void onAdClose(AdPlatform adPlatform, String scene) {
        LogUtils.d(InterstitialVideoAdManager.TAG, "[on interstitial ad close] adPlatform=" + adPlatform + ",scene=" + scene);
        if (manager.listener != null) {
            manager.listener.onAdClose(adPlatform, scene);
        }
    }
}
