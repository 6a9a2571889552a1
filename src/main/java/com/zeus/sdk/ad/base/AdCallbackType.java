package com.zeus.sdk.ad.base;

/**
 * The ad events that reach the game, one for each listener call of the ad managers.
 */
public enum AdCallbackType {
    /**
     * Listeners print these names, e.g. "ON_SHOW", so a rename changes their text.
     */
    ON_LOADED,
    ON_SHOW,
    ON_ERROR,
    ON_CLICK,
    ON_VIDEO_START,
    ON_VIDEO_FINISH,
    ON_REWARD,
    ON_REWARD_FAILED,
    ON_CLOSE
}
