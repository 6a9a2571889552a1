/*
 * Listener that every interstitial video ad built by InterstitialVideoAdManager reports to,
 * logging each event under the manager's tag. Load, show, click, playback and close events pass to
 * the manager's listener when set. onAdError carries the fallback on: the next video plugin first,
 * then the plain interstitial chain, and it reports to the listener only once the activity is
 * gone.
 */
package com.zeus.ads.interstitialvideo;

import com.zeus.ads.api.fullscreenvideo.IInterstitialVideoAdListener;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.core.utils.LogUtils;

class InterstitialVideoAdRelay implements IInterstitialVideoAdListener {
    final InterstitialVideoAdManager manager;

    InterstitialVideoAdRelay(InterstitialVideoAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAdLoaded() {
        LogUtils.d(InterstitialVideoAdManager.TAG, "[on interstitial video loaded] ");
        if (manager.listener != null) {
            manager.listener.onAdLoaded();
        }
    }

    @Override
    public void onAdShow(AdPlatform adPlatform, String scene) {
        LogUtils.d(InterstitialVideoAdManager.TAG, "[on interstitial video ad show] adPlatform=" + adPlatform + ",scene=" + scene);
        if (manager.listener != null) {
            manager.listener.onAdShow(adPlatform, scene);
        }
    }

    @Override
    public void onAdError(int errorCode, String errorMsg) {
        LogUtils.w(InterstitialVideoAdManager.TAG, "[on interstitial video ad error] code=" + errorCode + ",msg=" + errorMsg);
        // While video plugins remain and the activity is alive, the next video plugin is tried
        // with the values show stored.
        if (manager.videoQueueActive && manager.activityRef != null && manager.activityRef.get() != null) {
            manager.loadNextVideo(manager.activityRef.get(), manager.scene, manager.retryOnError);
        } else if (manager.activityRef != null && manager.activityRef.get() != null) {
            // Set so that the fallback relay keeps stepping; loadNextInterstitial clears it again
            // when its poll empties the queue.
            manager.interstitialQueueActive = true;
            manager.loadNextInterstitial(manager.activityRef.get(), manager.scene, manager.retryOnError);
        } else if (manager.listener != null) {
            manager.listener.onAdError(errorCode, errorMsg);
        }
    }

    @Override
    public void onAdClick(AdPlatform adPlatform, String scene) {
        LogUtils.d(InterstitialVideoAdManager.TAG, "[on interstitial video ad click] adPlatform=" + adPlatform + ",scene=" + scene);
        if (manager.listener != null) {
            manager.listener.onAdClick(adPlatform, scene);
        }
    }

    @Override
    public void onVideoPlayStart() {
        LogUtils.d(InterstitialVideoAdManager.TAG, "[on interstitial video ad play start] ");
        if (manager.listener != null) {
            manager.listener.onVideoPlayStart();
        }
    }

    @Override
    public void onVideoPlayFinish() {
        LogUtils.d(InterstitialVideoAdManager.TAG, "[on interstitial video ad play finish] ");
        if (manager.listener != null) {
            manager.listener.onVideoPlayFinish();
        }
    }

    @Override
    public void onAdClose(AdPlatform adPlatform, String scene) {
        LogUtils.d(InterstitialVideoAdManager.TAG, "[on interstitial video ad close] adPlatform=" + adPlatform + ",scene=" + scene);
        if (manager.listener != null) {
            manager.listener.onAdClose(adPlatform, scene);
        }
    }
}
