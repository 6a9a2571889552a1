/*
 * Relays native ad events from the plugin ad on screen to the app listener held by
 * NativeAdManager. It reads the manager's package-private fields on each call, so a listener set
 * later still gets events. Errors are the exception: while queued plugins remain and the activity
 * and container are still there, an error starts the next plugin instead.
 */
package com.zeus.ads.nativead;

import com.zeus.ads.api.nativead.INativeAdListener;
import com.zeus.ads.api.plugin.AdPlatform;

/**
 * 内部 native 监听转发。
 */
class NativeAdForwarder implements INativeAdListener {

    final NativeAdManager manager;

    NativeAdForwarder(NativeAdManager manager) {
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
        // All four conditions must hold to retry. Once showFromQueue has polled the last plugin
        // and cleared hasPendingPlugins, the next error goes to the app listener.
        if (manager.hasPendingPlugins && manager.activityRef != null && manager.activityRef.get() != null && manager.container != null) {
            manager.showFromQueue(manager.activityRef.get(), manager.container, manager.scene);
        } else {
            if (manager.adListener != null) {
                manager.adListener.onAdError(errCode, errMsg);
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
    public void onAdShow(AdPlatform platform, String adId) {
        if (manager.adListener != null) {
            manager.adListener.onAdShow(platform, adId);
        }
    }


}
