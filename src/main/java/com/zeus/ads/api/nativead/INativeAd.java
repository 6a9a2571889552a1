/*
 * A plugin's native ad, shown inside a container view the caller supplies for a scene, and taken
 * away by hide.
 */
package com.zeus.ads.api.nativead;

import android.app.Activity;
import android.view.ViewGroup;

public interface INativeAd {

    void setAdListener(INativeAdListener listener);

    boolean isReady(Activity activity, String scene);

    void show(Activity activity, ViewGroup container, String scene);

    void hide();
}
