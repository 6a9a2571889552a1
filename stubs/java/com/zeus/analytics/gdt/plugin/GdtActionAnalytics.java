/*
 * Stand-in for the GDT user-action analytics plugin, whose SDK is not part of this project. It
 * logs each action that it receives.
 */
package com.zeus.analytics.gdt.plugin;

import android.content.Context;
import android.util.Log;

import com.zeus.analytics.api.entity.AnalyticsParams;
import com.zeus.analytics.gdt.api.plugin.IGdtActionAnalytics;

import java.util.Map;

public class GdtActionAnalytics implements IGdtActionAnalytics {
    private static final String TAG = "GdtActionAnalytics";

    @Override
    public void init(Context context, AnalyticsParams params) {
        Log.i(TAG, "init");
    }

    @Override
    public String getAnalyticsChannel() {
        return "gdt";
    }

    @Override
    public void onLogin(String method, boolean success) {
        Log.i(TAG, "login method=" + method + ",success=" + success);
    }

    @Override
    public void onPurchase(String productCategory, String productName, String productId, int buyNum,
                           String payPlatform, String currency, int price, boolean success) {
        Log.i(TAG, "purchase category=" + productCategory + ",name=" + productName + ",id=" + productId
                + ",num=" + buyNum + ",platform=" + payPlatform + ",currency=" + currency
                + ",price=" + price + ",success=" + success);
    }

    @Override
    public void event(String event) {
        Log.i(TAG, "event " + event);
    }

    @Override
    public void event(String event, Map<String, String> params) {
        Log.i(TAG, "event " + event + " " + params);
    }

    @Override
    public void destroy() {
        Log.i(TAG, "destroy");
    }
}
