/*
 * A plugin's interstitial ad: the caller sets a listener, checks readiness for a scene, then shows
 * it.
 */
package com.zeus.ads.api.interstitial;

import android.app.Activity;

public interface IInterstitialAd {

    void setAdListener(IInterstitialAdListener listener);

    boolean isReady(Activity activity, String scene);

    void show(Activity activity, String scene, boolean retryOnError);
}
