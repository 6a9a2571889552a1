/*
 * A plugin's reward video ad: the caller sets a listener, checks readiness for a scene, then shows
 * it.
 */
package com.zeus.ads.api.reward;

import android.app.Activity;

public interface IRewardVideoAd {

    void setAdListener(IRewardVideoAdListener listener);

    boolean isReady(Activity activity, String scene);

    void show(Activity activity, String scene, boolean preferSecondary);
}
