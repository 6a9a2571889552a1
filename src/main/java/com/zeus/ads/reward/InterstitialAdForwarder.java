/*
 * Listens to an interstitial ad on behalf of the reward video manager and passes each callback to
 * the manager's listener. The listener is read at each call, so a listener replaced on the manager
 * takes effect at once, and a null listener drops the event. Errors differ: while the manager has
 * interstitials queued and its activity reference still yields an activity, the next one is shown
 * instead of reporting.
 */
package com.zeus.ads.reward;

import com.zeus.ads.api.interstitial.IInterstitialAdListener;
import com.zeus.ads.api.plugin.AdPlatform;

/**
 * 内部插屏监听转发: the interstitial fallback of the reward video manager.
 */
class InterstitialAdForwarder implements IInterstitialAdListener {

    final RewardVideoAdManager manager;

    InterstitialAdForwarder(RewardVideoAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAdLoaded() {
        if (manager.adListener != null) {
            manager.adListener.onAdLoaded();
        }
    }

    @Override
    public void onAdShow(AdPlatform platform, String adId) {
        if (manager.adListener != null) {
            manager.adListener.onAdShow(platform, adId);
        }
    }

    @Override
    public void onAdError(int errCode, String errMsg) {
        // The remaining interstitial plugins are tried; the last error reaches the caller.
        if (manager.interstitialQueued && manager.activityRef != null && manager.activityRef.get() != null) {
            manager.showInterstitialFromQueue(manager.activityRef.get(), manager.scene, manager.preferSecondary);
        } else if (manager.adListener != null) {
            manager.adListener.onAdError(errCode, errMsg);
        }
    }

    @Override
    public void onAdClick(AdPlatform platform, String adId) {
        if (manager.adListener != null) {
            manager.adListener.onAdClick(platform, adId);
        }
    }

    @Override
    public void onAdReward() {
        if (manager.adListener != null) {
            manager.adListener.onAdReward();
        }
    }

    @Override
    public void onAdRewardFailed() {
        if (manager.adListener != null) {
            manager.adListener.onAdRewardFailed();
        }
    }

    @Override
    public void onAdClose(AdPlatform platform, String adId) {
        if (manager.adListener != null) {
            manager.adListener.onAdClose(platform, adId);
        }
    }
}
