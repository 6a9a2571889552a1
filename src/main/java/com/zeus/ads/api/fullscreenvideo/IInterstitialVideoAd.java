/*
 * A plugin's full-screen video ad: the caller sets a listener, checks readiness for a scene, then
 * shows.
 */
package com.zeus.ads.api.fullscreenvideo;

import android.app.Activity;

public interface IInterstitialVideoAd {

    void setAdListener(IInterstitialVideoAdListener listener);

    boolean isReady(Activity activity, String scene);

    void show(Activity activity, String scene, boolean retryOnError);
}
