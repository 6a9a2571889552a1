/*
 * Shows interstitial ads through a chain of ad plugins, held in one process-wide instance. show
 * checks the activity, network and scene, stores the activity, scene and retry flag in fields,
 * keeps only the selected plugins whose platform params hold an interstitialPosId, and starts the
 * chain with loadNextPlugin. Each ad it builds reports to the shared InterstitialAdRelay, whose
 * error callback polls the next plugin while hasPendingPlugins is set and otherwise hands the
 * error to the app's listener. isReady repeats the filtering on a local queue and stops at the
 * first ad that reports ready. When the SDK's isNeedPackage flag is on, show uses a
 * DefaultAdPlugin and isReady returns true.
 */
package com.zeus.ads.interstitial;

import android.app.Activity;
import android.text.TextUtils;

import com.zeus.ads.impl.config.PluginSelector;
import com.zeus.ads.impl.config.AdSceneChecker;
import com.zeus.ads.impl.config.params.PlatformParams;
import com.zeus.ads.impl.manager.AdPluginRegistry;
import com.zeus.ads.impl.manager.fallback.DefaultAdPlugin;
import com.zeus.ads.api.interstitial.IInterstitialAd;
import com.zeus.ads.api.interstitial.IInterstitialAdListener;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.api.plugin.IAdPlugin;
import com.zeus.core.ZeusSDK;
import com.zeus.core.utils.LogUtils;
import com.zeus.sdk.ad.tool.PluginTools;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 插屏广告逻辑实现类
 */
public class InterstitialAdManager {
    private static final String TAG = "com.zeus.ads.a.d.c.b";

    private static volatile InterstitialAdManager instance;
    private static final Object lock = new Object();


    /**
     * Built once with this manager, so every ad in the chain reports to the same relay, and the
     * relay reads this manager's fields to pick the next step.
     */
    private InterstitialAdRelay interstitialAdRelay = new InterstitialAdRelay(this);

    /**
     * 具体的插屏广告
     */
    private IInterstitialAd interstitialAd;
    /**
     * 插屏广告回调接口
     */
    IInterstitialAdListener listener;

    /**
     * 插屏广告插件队列
     */
    private ConcurrentLinkedQueue<IAdPlugin> pluginQueue = new ConcurrentLinkedQueue<>();

    /**
     * 是否还有待回调的插件
     */
    boolean hasPendingPlugins;

    /**
     * 当前使用到的插件
     */
    private IAdPlugin currentPlugin;

    /**
     * 当前activity的weakRef
     */
    WeakReference<Activity> activityRef;

    /**
     * 场景id
     */
    String scene;

    /**
     * 展示参数，同时决定插件筛选方式
     */
    boolean retryOnError;

    private InterstitialAdManager() {
    }

    /**
     * Double-checked lazy singleton; the field is volatile, so other threads see it fully built.
     */
    public static InterstitialAdManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new InterstitialAdManager();
                }
            }
        }
        return instance;
    }

    /**
     * A null listener is allowed; every forward checks for it first, so events are then dropped.
     */
    public void setAdListener(IInterstitialAdListener adListener) {
        this.listener = adListener;
    }

    /**
     * Builds its own queue, so the one that a running show's fallback chain polls stays as it is.
     */
    public boolean isReady(Activity activity, String scene) {
        // In package mode show never consults the plugin registry, so readiness is not checked
        // either.
        if (ZeusSDK.getInstance().isNeedPackage()) {
            return true;
        }
        if (!AdSceneChecker.canShow(AdType.INTERSTITIAL, scene)) return false;
        ConcurrentLinkedQueue<IAdPlugin> pluginQueue = new ConcurrentLinkedQueue<>();
        Map<AdPlatform, IAdPlugin> pluginEntries = AdPluginRegistry.getInstance().getAdPlugins();
        // Always the primary selection here, since isReady has no retryOnError to choose the
        // secondary list with.
        List<IAdPlugin> pluginList = PluginSelector.selectPlugins(AdType.INTERSTITIAL, pluginEntries);
        if (pluginList == null || pluginList.size() <= 0) return false;
        for (IAdPlugin plugin : pluginList) {
            if (plugin == null) continue;
            Map<String, String> params = PlatformParams.getParams(plugin.getAdPlatform());
            if (params == null) continue;
            // TextUtils.isEmpty is true for both null and "", so a plugin whose params lack the
            // key, or hold it empty, is left out.
            if (!TextUtils.isEmpty(params.get("interstitialPosId"))) {
                pluginQueue.offer(plugin);
            }
        }
        if (pluginQueue.size() <= 0) return false;
        // Plugins are tried in selection order and the first ready ad wins; a plugin whose ad is
        // null or not ready is skipped.
        for (IAdPlugin plugin : pluginQueue) {
            if (plugin == null) continue;
            Map<String, String> params = PlatformParams.getParams(plugin.getAdPlatform());
            String interstitialPosId = params.get("interstitialPosId");
            IInterstitialAd interstitialAd = plugin.getInterstitialAd(activity, interstitialPosId, scene);
            if (interstitialAd != null && interstitialAd.isReady(activity, scene)) return true;
        }
        return false;
    }

    /**
     * 展示插屏广告
     *
     * @param activity     Activity容器
     * @param scene        场景id
     * @param retryOnError 展示参数，同时决定插件筛选方式
     */
    public void show(final Activity activity, final String scene, final boolean retryOnError) {
        LogUtils.d(TAG, "[call show interstitial ad] " + scene);
        // 参数检测
        if (activity == null) {
            if (listener != null) {
                listener.onAdError(1401, "activity is null.");
            }
            LogUtils.e(TAG, "[interstitial ad error] activity is null.");
            return;
        }
        // A weak reference keeps the singleton from holding the activity; the relay reads it again
        // before each fallback step and stops the chain once it has been collected.
        activityRef = new WeakReference<>(activity);
        this.scene = scene;
        this.retryOnError = retryOnError;

        // 检查网络状态
        if (!PluginTools.isNetworkAvailable()) {
            if (listener != null) {
                listener.onAdError(2004, "the network is unavailable.");
            }
            LogUtils.e(TAG, "[interstitial ad error] the network is unavailable.");
            return;
        }

        // 中性包模式处理 - 直接调用中性包插件
        if (ZeusSDK.getInstance().isNeedPackage()) {
            // A DefaultAdPlugin is made only when currentPlugin is still empty; otherwise the
            // plugin already held is used.
            if (currentPlugin == null) {
                currentPlugin = new DefaultAdPlugin();
            }
            interstitialAd = currentPlugin.getInterstitialAd(activity, "default", scene);
            interstitialAd.setAdListener(interstitialAdRelay);
            interstitialAd.show(activity, scene, retryOnError);
            return;
        }

        // 筛选广告插件
        pluginQueue.clear();
        if (!AdSceneChecker.canShow(AdType.INTERSTITIAL, scene)) {
            if (listener != null) {
                listener.onAdError(1402, "interstitial ad can not show " + scene + " scene.");
            }
            return;
        }
        Map<AdPlatform, IAdPlugin> pluginEntries = AdPluginRegistry.getInstance().getAdPlugins();
        List<IAdPlugin> pluginList;
        // retryOnError takes the secondary plugin list, otherwise the primary one.
        if (retryOnError) {
            pluginList = PluginSelector.selectSecondaryPlugins(AdType.INTERSTITIAL, pluginEntries);
        } else {
            pluginList = PluginSelector.selectPlugins(AdType.INTERSTITIAL, pluginEntries);
        }
        if (pluginList == null || pluginList.size() <= 0) {
            if (listener != null) {
                listener.onAdError(1402, "selected ad plugin list is null.");
            }
            return;
        }
        for (IAdPlugin plugin : pluginList) {
            if (plugin == null) continue;
            Map<String, String> params = PlatformParams.getParams(plugin.getAdPlatform());
            if (params == null) continue;
            if (!TextUtils.isEmpty(params.get("interstitialPosId"))) {
                pluginQueue.offer(plugin);
            }
        }
        if (pluginQueue.size() <= 0) {
            if (listener != null) {
                listener.onAdError(1402, "selected ad plugin params is null.");
            }
            return;
        }
        // Set before the first load; loadNextPlugin clears it once its poll empties the queue.
        hasPendingPlugins = true;
        loadNextPlugin(activity, scene, retryOnError);
    }

    /**
     * 加载下一个广告插件
     *
     * @param activity     Activity容器
     * @param scene        场景id
     * @param retryOnError 展示参数
     */
    final void loadNextPlugin(final Activity activity,
                              final String scene,
                              final boolean retryOnError) {
        // Example: queue [B, C]; the poll takes B and one plugin is left, so the flag stays true;
        // when B fails the relay polls C, the queue is now empty and the flag drops, so C's
        // failure reaches the listener.
        currentPlugin = pluginQueue.poll();
        if (pluginQueue.size() <= 0) hasPendingPlugins = false;
        // 检测当前插件
        if (currentPlugin == null) {
            if (listener != null) {
                listener.onAdError(1402, "all interstitial ad plugin is no ad.");
            }
            return;
        }
        // Detaches the previous ad before it is replaced, so its late callbacks no longer reach
        // the relay and cannot step the chain a second time.
        if (interstitialAd != null) {
            interstitialAd.setAdListener(null);
        }
        // Relies on show having queued only plugins whose params held an interstitialPosId.
        Map<String, String> params = PlatformParams.getParams(currentPlugin.getAdPlatform());
        String interstitialPosId = params.get("interstitialPosId");
        interstitialAd = currentPlugin.getInterstitialAd(activity, interstitialPosId, scene);
        // A plugin that returns no ad counts as an error, so the chain goes on to the next plugin.
        if (interstitialAd != null) {
            interstitialAd.setAdListener(interstitialAdRelay);
            interstitialAd.show(activity, scene, retryOnError);
        } else {
            interstitialAdRelay.onAdError(1402, "interstitial ad is null.");
        }
    }

    /**
     * 重置插屏广告，当前为空实现
     */
    public void reset() {

    }
}
