/*
 * Relays reward video events from the plugin ad that RewardVideoAdManager is showing to the app
 * listener, reading the manager's fields on each call. Errors instead drive the manager's fallback
 * chain. While videoQueued is set an error tries the next video plugin, otherwise it turns to the
 * interstitial queue. An error reaches the app directly only when the activity reference is gone.
 */
package com.zeus.ads.reward;

import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.reward.IRewardVideoAdListener;

/**
 * 内部激励视频监听转发。
 */
class RewardVideoAdForwarder implements IRewardVideoAdListener {


    final RewardVideoAdManager manager;

    RewardVideoAdForwarder(RewardVideoAdManager manager) {
        this.manager = manager;
    }


    @Override
    public void onAdClick(AdPlatform platform, String adId) {
        if (manager.adListener != null) {
            manager.adListener.onAdClick(platform, adId);
        }

    }

    @Override
    public void onAdClose(AdPlatform platform, String adId) {
        if (manager.adListener != null) {
            manager.adListener.onAdClose(platform, adId);
        }

    }

    @Override
    public void onAdError(int errCode, String errMsg) {
        // Example: with videoQueue [A, B] and interstitialQueue [A], A's video fails and B is
        // polled, which clears videoQueued. B's failure then switches to A's interstitial.
        if (manager.videoQueued && manager.activityRef != null && manager.activityRef.get() != null) {
            manager.showVideoFromQueue(manager.activityRef.get(), manager.scene, manager.preferSecondary);
        } else {
            // With a live activity the original errCode is not passed on; if the interstitial
            // queue is empty, showInterstitialFromQueue reports its own 1402 error instead.
            if (manager.activityRef != null && manager.activityRef.get() != null) {
                manager.interstitialQueued = true;
                manager.showInterstitialFromQueue(manager.activityRef.get(), manager.scene, manager.preferSecondary);
            } else {
                if (manager.adListener != null) {
                    manager.adListener.onAdError(errCode, errMsg);
                }
            }

        }
    }

    @Override
    public void onAdLoaded() {
        if (manager.adListener != null) {
            manager.adListener.onAdLoaded();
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
    public void onAdShow(AdPlatform platform, String adId) {
        if (manager.adListener != null) {
            manager.adListener.onAdShow(platform, adId);
        }

    }

    @Override
    public void onVideoPlayFinish() {
        if (manager.adListener != null) {
            manager.adListener.onVideoPlayFinish();
        }

    }

    @Override
    public void onVideoPlayStart() {
        if (manager.adListener != null) {
            manager.adListener.onVideoPlayStart();
        }
    }
}
