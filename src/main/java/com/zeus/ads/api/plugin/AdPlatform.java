package com.zeus.ads.api.plugin;

/**
 * Ad networks; DEFAULT is the built-in plugin of the neutral package.
 */
public enum AdPlatform {
    DEFAULT,
    /**
     * Constant names are matched against config keys, so renaming one breaks the config lookups.
     */
    GDT
}
