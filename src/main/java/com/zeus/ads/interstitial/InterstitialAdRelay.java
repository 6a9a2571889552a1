/*
 * Listener that every interstitial ad built by InterstitialAdManager reports to. All callbacks but
 * onAdError go straight to the manager's listener when one is set. onAdError reads the manager's
 * shared state to choose between trying the next plugin and reporting the failure.
 */
package com.zeus.ads.interstitial;

import com.zeus.ads.api.interstitial.IInterstitialAdListener;
import com.zeus.ads.api.plugin.AdPlatform;

/**
 * 插屏广告代理类
 */
class InterstitialAdRelay implements IInterstitialAdListener {
    final InterstitialAdManager manager;

    InterstitialAdRelay(InterstitialAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAdLoaded() {
        if (manager.listener != null) {
            manager.listener.onAdLoaded();
        }
    }

    @Override
    public void onAdShow(AdPlatform adPlatform, String scene) {
        if (manager.listener != null) {
            manager.listener.onAdShow(adPlatform, scene);
        }
    }

    @Override
    public void onAdError(int errorCode, String errorMsg) {
        // Falls back only while plugins remain and the activity is still alive; the activity,
        // scene and retry flag stored by show are used for the next plugin.
        if (manager.hasPendingPlugins && manager.activityRef != null && manager.activityRef.get() != null) {
            manager.loadNextPlugin(manager.activityRef.get(), manager.scene, manager.retryOnError);
        } else if (manager.listener != null) {
            manager.listener.onAdError(errorCode, errorMsg);
        }
    }

    @Override
    public void onAdClick(AdPlatform adPlatform, String scene) {
        if (manager.listener != null) {
            manager.listener.onAdClick(adPlatform, scene);
        }
    }

    @Override
    public void onAdReward() {
        if (manager.listener != null) {
            manager.listener.onAdReward();
        }
    }

    @Override
    public void onAdRewardFailed() {
        if (manager.listener != null) {
            manager.listener.onAdRewardFailed();
        }
    }

    @Override
    public void onAdClose(AdPlatform adPlatform, String scene) {
        if (manager.listener != null) {
            manager.listener.onAdClose(adPlatform, scene);
        }
    }
}
