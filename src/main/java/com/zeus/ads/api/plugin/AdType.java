/*
 * The kinds of ad a plugin can serve; each constant's name keys the config lists.
 */
package com.zeus.ads.api.plugin;

public enum AdType {
    INTERSTITIAL,
    INTERSTITIAL_VIDEO,
    VIDEO,
    NATIVE
}
