/*
 * Supplies ads for the DEFAULT platform that need no network. Each getter makes a fresh ad object
 * and ignores the activity, position id and scene. Every ad reports ready, and show sends a
 * finished ad's callbacks at once, on the caller's thread, to whatever listener was set; with no
 * listener, show does nothing. None of these ads ever sends onAdLoaded or onAdError.
 */
package com.zeus.ads.impl.manager.fallback;

import android.app.Activity;
import android.view.ViewGroup;

import com.zeus.ads.api.fullscreenvideo.IInterstitialVideoAd;
import com.zeus.ads.api.fullscreenvideo.IInterstitialVideoAdListener;
import com.zeus.ads.api.interstitial.IInterstitialAd;
import com.zeus.ads.api.interstitial.IInterstitialAdListener;
import com.zeus.ads.api.nativead.INativeAd;
import com.zeus.ads.api.nativead.INativeAdListener;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.IAdPlugin;
import com.zeus.ads.api.reward.IRewardVideoAd;
import com.zeus.ads.api.reward.IRewardVideoAdListener;

/**
 * 中性包插件: the built-in plugin of the neutral package. Its ads are always ready and finish as
 * soon as they are shown; its native ad draws nothing.
 */
public class DefaultAdPlugin implements IAdPlugin {

    @Override
    public AdPlatform getAdPlatform() {
        // The inner ads pass this value to their listeners as the platform, so every callback from
        // this plugin names DEFAULT.
        return AdPlatform.DEFAULT;
    }

    @Override
    public IInterstitialAd getInterstitialAd(Activity activity, String posId, String scene) {
        return new InterstitialAd();
    }

    @Override
    public IInterstitialVideoAd getInterstitialVideoAd(Activity activity, String posId, String scene) {
        return new InterstitialVideoAd();
    }

    @Override
    public IRewardVideoAd getRewardVideoAd(Activity activity, String posId, String scene) {
        return new RewardVideoAd();
    }

    @Override
    public INativeAd getNativeAd(Activity activity, String posId, String scene) {
        return new NativeAd();
    }

    /**
     * Because the class is inner rather than static, each ad holds its outer plugin and reaches
     * its getAdPlatform.
     */
    class InterstitialAd implements IInterstitialAd {
        private IInterstitialAdListener listener;

        @Override
        public void setAdListener(IInterstitialAdListener listener) {
            this.listener = listener;
        }

        @Override
        public boolean isReady(Activity activity, String scene) {
            // Always true, so a caller that checks isReady first always goes on to show.
            return true;
        }

        @Override
        public void show(Activity activity, String scene, boolean retryOnError) {
            if (listener != null) {
                // Show and then close are both sent before show returns, so the caller sees the
                // whole ad finish within this one call.
                listener.onAdShow(getAdPlatform(), scene);
                listener.onAdClose(getAdPlatform(), scene);
            }
        }
    }

    class InterstitialVideoAd implements IInterstitialVideoAd {
        private IInterstitialVideoAdListener listener;

        @Override
        public void setAdListener(IInterstitialVideoAdListener listener) {
            this.listener = listener;
        }

        @Override
        public boolean isReady(Activity activity, String scene) {
            return true;
        }

        @Override
        public void show(Activity activity, String scene, boolean retryOnError) {
            if (listener != null) {
                // Show, video start, video finish and close are sent in that order, all before
                // show returns.
                listener.onAdShow(getAdPlatform(), scene);
                listener.onVideoPlayStart();
                listener.onVideoPlayFinish();
                listener.onAdClose(getAdPlatform(), scene);
            }
        }
    }

    class RewardVideoAd implements IRewardVideoAd {
        private IRewardVideoAdListener listener;

        @Override
        public void setAdListener(IRewardVideoAdListener listener) {
            this.listener = listener;
        }

        @Override
        public boolean isReady(Activity activity, String scene) {
            return true;
        }

        @Override
        public void show(Activity activity, String scene, boolean preferSecondary) {
            if (listener != null) {
                listener.onAdShow(getAdPlatform(), scene);
                listener.onVideoPlayStart();
                listener.onVideoPlayFinish();
                // The reward comes after the video finishes and before close; this ad never sends
                // onAdRewardFailed.
                listener.onAdReward();
                listener.onAdClose(getAdPlatform(), scene);
            }
        }
    }

    /**
     * Public, with a protected listener, so a subclass can reach the listener. Show only reports
     * onAdShow and adds no view to the container, and hide does nothing.
     */
    public class NativeAd implements INativeAd {
        protected INativeAdListener listener;

        @Override
        public void setAdListener(INativeAdListener listener) {
            this.listener = listener;
        }

        @Override
        public boolean isReady(Activity activity, String scene) {
            return true;
        }

        @Override
        public void show(Activity activity, ViewGroup container, String scene) {
            if (listener != null) {
                listener.onAdShow(getAdPlatform(), scene);
            }
        }

        @Override
        public void hide() {
        }
    }
}
