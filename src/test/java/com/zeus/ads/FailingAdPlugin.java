/*
 * Supplies ads that never succeed: each of the four getters hands out a new FailingAd, which says
 * it is not ready and, when shown, calls its listener's error callback with code 9 and a message
 * holding a running count. That count lives in the static failures field, shared by every ad and
 * plugin object, so a test can read how many shows failed; nothing in this class resets it.
 */
package com.zeus.ads;

import android.app.Activity;
import android.view.ViewGroup;

import com.zeus.ads.api.fullscreenvideo.IInterstitialVideoAd;
import com.zeus.ads.api.fullscreenvideo.IInterstitialVideoAdListener;
import com.zeus.ads.api.interstitial.IInterstitialAd;
import com.zeus.ads.api.interstitial.IInterstitialAdListener;
import com.zeus.ads.api.nativead.INativeAd;
import com.zeus.ads.api.nativead.INativeAdListener;
import com.zeus.ads.api.reward.IRewardVideoAd;
import com.zeus.ads.api.reward.IRewardVideoAdListener;
import com.zeus.ads.impl.manager.fallback.DefaultAdPlugin;

/**
 * A test plugin whose every ad reports error 9 with the count of failed shows.
 */
public class FailingAdPlugin extends DefaultAdPlugin {
    /**
     * Raised before each report, so with failures at 0 the first failed show says "no ad 1" and
     * leaves failures at 1.
     */
    public static int failures;

    @Override
    public IInterstitialAd getInterstitialAd(Activity activity, String posId, String scene) {
        // A fresh ad per call, so a listener set on one ad is never told about another ad's
        // failure.
        return new FailingAd();
    }

    @Override
    public IInterstitialVideoAd getInterstitialVideoAd(Activity activity, String posId, String scene) {
        return new FailingAd();
    }

    @Override
    public IRewardVideoAd getRewardVideoAd(Activity activity, String posId, String scene) {
        return new FailingAd();
    }

    @Override
    public INativeAd getNativeAd(Activity activity, String posId, String scene) {
        return new FailingAd();
    }

    /**
     * One class serves all four ad interfaces, keeping a separate listener per kind, each set
     * through the matching setAdListener overload.
     */
    static class FailingAd implements IInterstitialAd, IInterstitialVideoAd, IRewardVideoAd, INativeAd {
        IInterstitialAdListener interstitialListener;
        IInterstitialVideoAdListener videoListener;
        IRewardVideoAdListener rewardListener;
        INativeAdListener nativeListener;

        public void setAdListener(IInterstitialAdListener listener) {
            interstitialListener = listener;
        }

        public void setAdListener(IInterstitialVideoAdListener listener) {
            videoListener = listener;
        }

        public void setAdListener(IRewardVideoAdListener listener) {
            rewardListener = listener;
        }

        public void setAdListener(INativeAdListener listener) {
            nativeListener = listener;
        }

        /**
         * Always false, so a caller that checks readiness before showing never reaches show.
         */
        public boolean isReady(Activity activity, String scene) {
            return false;
        }

        /**
         * Only the first listener set, in the order interstitial, video, reward, hears the error;
         * an ad given both an interstitial and a reward listener reports to the interstitial one
         * alone.
         */
        public void show(Activity activity, String scene, boolean retryOnError) {
            // The count rises here before any listener check, so a show with no listener set still
            // counts as a failure.
            String msg = "no ad " + ++failures;
            if (interstitialListener != null) {
                interstitialListener.onAdError(9, msg);
            } else if (videoListener != null) {
                videoListener.onAdError(9, msg);
            } else if (rewardListener != null) {
                rewardListener.onAdError(9, msg);
            }
        }

        /**
         * Unlike the full-screen show above, this one raises the count only when a native listener
         * is set.
         */
        public void show(Activity activity, ViewGroup container, String scene) {
            if (nativeListener != null) {
                nativeListener.onAdError(9, "no ad " + ++failures);
            }
        }

        /**
         * Nothing to hide, since no view is ever added.
         */
        public void hide() {
        }
    }
}
