/*
 * Callbacks of a reward video ad, from load and show through video start and finish to the reward
 * or its failure, and close.
 */
package com.zeus.ads.api.reward;

import com.zeus.ads.api.plugin.AdPlatform;

public interface IRewardVideoAdListener {

    void onAdLoaded();

    void onAdShow(AdPlatform platform, String scene);

    void onAdError(int errCode, String errMsg);

    void onAdClick(AdPlatform platform, String scene);

    void onVideoPlayStart();

    void onVideoPlayFinish();

    void onAdReward();

    void onAdRewardFailed();

    void onAdClose(AdPlatform platform, String scene);
}
