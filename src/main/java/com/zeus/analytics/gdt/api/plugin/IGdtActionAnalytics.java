/*
 * Set up by init with the analytics params, the plugin reports login and purchase results and
 * named events, with or without parameters, under a channel; destroy ends it.
 */
package com.zeus.analytics.gdt.api.plugin;

import android.content.Context;

import com.zeus.analytics.api.entity.AnalyticsParams;

import java.util.Map;

/**
 * The GDT user-action analytics plugin.
 */
public interface IGdtActionAnalytics {

    void init(Context context, AnalyticsParams params);

    String getAnalyticsChannel();

    void onLogin(String method, boolean success);

    void onPurchase(String productCategory, String productName, String productId, int buyNum,
                    String payPlatform, String currency, int price, boolean success);

    void event(String event);

    void event(String event, Map<String, String> params);

    void destroy();
}
