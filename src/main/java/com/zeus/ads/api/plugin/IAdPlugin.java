package com.zeus.ads.api.plugin;

import android.app.Activity;

import com.zeus.ads.api.fullscreenvideo.IInterstitialVideoAd;
import com.zeus.ads.api.interstitial.IInterstitialAd;
import com.zeus.ads.api.nativead.INativeAd;
import com.zeus.ads.api.reward.IRewardVideoAd;

/**
 * An ad network plugin; it gives its ads for a position id and scene.
 */
public interface IAdPlugin {

    /**
     * Listeners receive this as the platform of each event.
     */
    AdPlatform getAdPlatform();

    /**
     * The built-in plugin ignores all three arguments and returns a new ad on every call.
     */
    IInterstitialAd getInterstitialAd(Activity activity, String posId, String scene);

    IInterstitialVideoAd getInterstitialVideoAd(Activity activity, String posId, String scene);

    IRewardVideoAd getRewardVideoAd(Activity activity, String posId, String scene);

    INativeAd getNativeAd(Activity activity, String posId, String scene);
}
