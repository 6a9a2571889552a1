/*
 * Wraps an action-analytics plugin behind a lazily created singleton and forwards login, purchase
 * and custom events to it. The plugin is obtained from PluginManager by id 8. init loads GdtConfig
 * and checks the current channel against the configured PublishChannelList; only then does it
 * obtain and initialize the plugin. Each forwarding method checks only that the plugin reference
 * is non-null and logs a warning otherwise, so events sent before a successful init are dropped,
 * not queued.
 */
package com.zeus.analytics.gdt;

import android.content.Context;
import android.text.TextUtils;

import com.zeus.analytics.action.gdt.config.GdtConfig;
import com.zeus.analytics.api.entity.AnalyticsParams;
import com.zeus.analytics.entity.LoginEventInfo;
import com.zeus.analytics.entity.PayEvent;
import com.zeus.analytics.gdt.api.plugin.IGdtActionAnalytics;
import com.zeus.core.ZeusSDK;
import com.zeus.core.plugin.PluginManager;
import com.zeus.core.utils.LogUtils;

import java.util.Map;

/**
 * <广点通分析管理器>
 */
public class GdtAnalyticsManager {

    private static final String TAG = "com.zeus.analytics.f.a.a";

    private static final Object LOCK = new Object();
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a
     * half-built object.
     */
    private static volatile GdtAnalyticsManager instance;

    /**
     * Set only after the plugin's init has run. A call that returned early on missing params, a
     * closed channel or a null plugin leaves it false, so a later init tries again.
     */
    private boolean initialized;
    private IGdtActionAnalytics analytics;

    private GdtAnalyticsManager() {

    }

    public static GdtAnalyticsManager getInstance() {
        if(instance == null) {
            synchronized (LOCK) {
                // Second check inside the lock stops two threads that both saw null from each
                // creating an instance.
                if(instance == null) {
                    instance = new GdtAnalyticsManager();
                }
            }
        }
        return instance;
    }

    /**
     * Only the plugin's own destroy runs; analytics and initialized keep their values.
     */
    public void destroy() {
        if(analytics != null) {
            analytics.destroy();
        }
    }

    public void init(Context context) {
        LogUtils.d(TAG, "[zeus gdt action analytics init] ");
        if(initialized) {
            return;
        }
        GdtConfig.load(context);
        AnalyticsParams params = GdtConfig.getParams();
        if(params != null) {
            String channel = ZeusSDK.getInstance().getChannelName();
            String publishChannels = params.getString("PublishChannelList");
            // An empty list enables every channel. Otherwise the channel passes if its name occurs
            // anywhere in the string, e.g. list "a,b" with channel "b" continues, while channel
            // "c" returns without loading the plugin.
            if(!TextUtils.isEmpty(publishChannels) && !publishChannels.contains(channel)) {
                LogUtils.w(TAG, "[zeus gdt action analytics init failed]" +
                        " current channel close gdt action.");
                return;
            }
            analytics = (IGdtActionAnalytics)
                    PluginManager.getInstance().getPlugin(8);
            // A null plugin leaves initialized false, and every later forwarding call only logs a
            // warning.
            if(analytics != null) {
                analytics.init(context, params);
                LogUtils.d(TAG, "[zeus gdt action analytics init finish] "
                        + analytics.getAnalyticsChannel());
                initialized = true;
            } else {
                LogUtils.w(TAG, "[zeus gdt action analytics init failed] gdt action plugin init failed.");
            }
        } else {
            LogUtils.w(TAG, "[zeus gdt action analytics init failed] params is null.");
        }
    }

    public void onLogin(LoginEventInfo loginEventInfo) {
        // Only LOGIN_SUCCESS is forwarded, with a fixed account type "zeus" and a true success
        // flag. Other login events are ignored.
        if(loginEventInfo.getLoginEvent() == LoginEventInfo.LoginEvent.LOGIN_SUCCESS) {
            if(analytics != null) {
                analytics.onLogin("zeus", true);
            } else {
                LogUtils.w(TAG, "[zeus gdt analytics failed] gdt plugin is null.");
            }
        }
    }

    public void onPurchase(PayEvent payEvent) {
        // Only CHANNEL_SUCCESS purchases are reported, always in CNY and flagged successful. A
        // null event is ignored.
        if(payEvent != null && payEvent.getPayEvent() == PayEvent.PayEventType.CHANNEL_SUCCESS) {
            if(analytics != null) {
                analytics.onPurchase(
                        payEvent.getProductCategory(),
                        payEvent.getProductName(),
                        payEvent.getProductId(),
                        payEvent.getBuyNum(),
                        payEvent.getPayPlatform(),
                        "CNY",
                        payEvent.getPrice(),
                        true
                );
            } else {
                LogUtils.w(TAG, "[zeus gdt analytics failed] gdt plugin is null.");
            }
        }
    }

    public void trackEvent(String event) {
        if(analytics != null) {
            analytics.event(event);
        } else {
            LogUtils.w(TAG, "[zeus gdt analytics failed] gdt plugin is null.");
        }
    }

    public void trackEvent(String event, Map<String, String> paramMap) {
        if(analytics != null) {
            analytics.event(event, paramMap);
        } else {
            LogUtils.w(TAG, "[zeus gdt analytics failed] gdt plugin is null.");
        }
    }

}
