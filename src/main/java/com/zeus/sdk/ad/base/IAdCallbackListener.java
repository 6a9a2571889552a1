/*
 * The single game-side receiver of every ad event, with the ad type, the event and a text message.
 */
package com.zeus.sdk.ad.base;

import com.zeus.ads.api.plugin.AdType;

public interface IAdCallbackListener {

    void onAdCallback(AdType adType, AdCallbackType adCallbackType, String msg);
}
