package com.zeus.sdk.ad;

import android.app.Activity;
import android.view.Gravity;
import android.view.MotionEvent;

import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.interstitial.InterstitialAdManager;
import com.zeus.ads.interstitialvideo.InterstitialVideoAdManager;
import com.zeus.ads.nativead.NativeAdManager;
import com.zeus.ads.reward.RewardVideoAdManager;
import com.zeus.core.ZeusSDK;
import com.zeus.sdk.ad.base.AdCallbackType;
import com.zeus.sdk.ad.base.IAdCallbackListener;
import com.zeus.sdk.ad.tool.ScreenUtils;

/**
 * The game's ad entry: drives the four ad managers and reports their events to one listener.
 */
public class AresAdSdk {
    private static final Object LOCK = new Object();
    private static volatile AresAdSdk instance;

    private IAdCallbackListener listener;
    /**
     * The full-screen ad types now on screen, one bit per AdType ordinal.
     */
    private int showingAds;

    private AresAdSdk() {
    }

    public static AresAdSdk getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new AresAdSdk();
                }
            }
        }
        return instance;
    }

    /**
     * Also gives all four managers fresh relays, replacing any listener they had; ad events reach
     * the game only after this call.
     */
    public void setAdCallbackListener(IAdCallbackListener listener) {
        this.listener = listener;
        InterstitialAdManager.getInstance().setAdListener(new AdCallbackRelay(this, AdType.INTERSTITIAL));
        InterstitialVideoAdManager.getInstance().setAdListener(new AdCallbackRelay(this, AdType.INTERSTITIAL_VIDEO));
        RewardVideoAdManager.getInstance().setAdListener(new AdCallbackRelay(this, AdType.VIDEO));
        NativeAdManager.getInstance().setAdListener(new AdCallbackRelay(this, AdType.NATIVE));
    }

    /**
     * The bit is set before the listener runs, so a back press handled during ON_SHOW already sees
     * the ad on screen. Native is left out because the banner is not full screen. ON_ERROR clears
     * the bit too, so a failed show does not keep swallowing back.
     */
    void dispatch(AdType adType, AdCallbackType callbackType, String msg) {
        if (adType != AdType.NATIVE) {
            if (callbackType == AdCallbackType.ON_SHOW) {
                showingAds |= 1 << adType.ordinal();
            } else if (callbackType == AdCallbackType.ON_CLOSE || callbackType == AdCallbackType.ON_ERROR) {
                showingAds &= ~(1 << adType.ordinal());
            }
        }
        if (listener != null) {
            listener.onAdCallback(adType, callbackType, msg);
        }
    }

    public void setCurrentActivity(Activity activity) {
        ZeusSDK.getInstance().setCurrentActivity(activity);
    }

    /**
     * True while a full-screen ad is on screen, so that the back key goes to the ad.
     */
    public boolean onBackPressed() {
        // The game should skip its own back handling while this is true.
        return showingAds != 0;
    }

    /**
     * Touches are seen by the ad plugins through their own views; nothing is done with them here.
     */
    public void dispatchTouchEvent(MotionEvent event) {
    }

    public boolean isIncludeAd() {
        // Ads are included unless the config asks for "needPackage".
        return !ZeusSDK.getInstance().isNeedPackage();
    }

    public boolean hasInterstitialAd(Activity activity, String scene) {
        return InterstitialAdManager.getInstance().isReady(activity, scene);
    }

    public void showInterstitialAd(Activity activity, String scene) {
        InterstitialAdManager.getInstance().show(activity, scene, false);
    }

    public void showInterstitialVideoAd(Activity activity, String scene) {
        InterstitialVideoAdManager.getInstance().show(activity, scene, false);
    }

    public AdType hasRewardAd(Activity activity, String scene) {
        // Null means no reward ad is ready.
        return RewardVideoAdManager.getInstance().isReady(activity, scene) ? AdType.VIDEO : null;
    }

    public void showRewardAd(Activity activity, String scene) {
        RewardVideoAdManager.getInstance().show(activity, scene, false);
    }

    /**
     * Shows the native ad as a banner: a full-width strip 50dp high at the top or bottom.
     */
    public void showBannerAd(Activity activity, int gravity, String scene) {
        int width = ScreenUtils.getScreenWidth(activity);
        int height = ScreenUtils.dp2px(activity, 50);
        // Only the vertical bits count: BOTTOM puts the strip at the foot, anything else at the
        // top. E.g. height 1920 px, density 3: strip 150 px, y 1770.
        int y = (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM
                ? ScreenUtils.getScreenHeight(activity) - height : 0;
        NativeAdManager.getInstance().show(activity, scene, 0, y, width, height);
    }
}
