/*
 * Singleton that shows native ads in a FrameLayout it places at caller-given coordinates over the
 * activity's content view, trying ad plugins one after another until one shows. show() checks the
 * activity and network and lays out the container. It then either uses a default plugin or builds
 * a queue of selected plugins that have a native position id and starts showFromQueue. Each plugin
 * ad reports through a NativeAdForwarder, which calls showFromQueue again on error while
 * hasPendingPlugins is set. So the queue, that flag, the scene, the container and the activity
 * reference are state shared by the two classes. isReady checks readiness without touching the
 * manager's queue or fields, and hide only hides the current ad.
 */
package com.zeus.ads.nativead;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zeus.ads.impl.config.AdSceneChecker;
import com.zeus.ads.impl.config.PluginSelector;
import com.zeus.ads.impl.config.params.PlatformParams;
import com.zeus.ads.impl.manager.AdPluginRegistry;
import com.zeus.ads.impl.manager.fallback.DefaultAdPlugin;
import com.zeus.ads.api.nativead.INativeAd;
import com.zeus.ads.api.nativead.INativeAdListener;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.api.plugin.IAdPlugin;
import com.zeus.core.ZeusSDK;
import com.zeus.core.utils.LogUtils;
import com.zeus.sdk.ad.tool.PluginTools;
import com.zeus.sdk.ad.tool.ScreenUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

public class NativeAdManager {
    
    private static final String TAG = "com.zeus.ads.a.d.e.b";
    private static final Object LOCK = new Object();
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * constructed instance.
     */
    private static volatile NativeAdManager instance;
    /**
     * Scene of the latest show call; the forwarder passes it back when it moves to the next
     * plugin.
     */
    String scene;
    /**
     * Container of the latest show call, reused for each plugin tried in that cycle.
     */
    ViewGroup container;
    // 需要逐个渠道播放广告回调。
    boolean hasPendingPlugins;
    // 弱引用 activity
    WeakReference<Activity> activityRef;
    /**
     * Package-private so the forwarder can reach it; when null, events meant for the app are
     * dropped.
     */
    INativeAdListener adListener;
    /**
     * Plugin that served the latest ad; the isNeedPackage branch of show reuses it if set instead
     * of creating a DefaultAdPlugin.
     */
    private IAdPlugin plugin;
    /**
     * Ad currently shown or being shown; replaced for each plugin tried.
     */
    private INativeAd nativeAd;
    // 内部广告事件监听
    private INativeAdListener innerListener = new NativeAdForwarder(this);

    /**
     * Keyed by activity hash; show clears it before each insert, so it holds at most one
     * container.
     */
    private Map<Integer, ViewGroup> containers = new HashMap<Integer, ViewGroup>(1);
    /**
     * Plugins still to try in the current show cycle, in selector order.
     */
    private ConcurrentLinkedQueue<IAdPlugin> pluginQueue = new ConcurrentLinkedQueue<IAdPlugin>();

    private NativeAdManager() {
    }

    public static NativeAdManager getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new NativeAdManager();
                }
            }
        }
        return instance;
    }

    /**
     * 逐个显示广告
     */
    final void showFromQueue(Activity act, ViewGroup container, String scene) {
        // Polls first, then drops hasPendingPlugins once nothing is left, so the forwarder reports
        // the next error to the app. Example: with queue A, B, C, show polls A (two left). A
        // fails, so B is polled (one left). B fails, so C is polled, the queue is empty and the
        // flag drops. C's failure then reaches adListener.
        plugin = pluginQueue.poll();
        if (pluginQueue.size() <= 0) {
            hasPendingPlugins = false;
        }
        if (plugin != null) {
            // Hides the previous plugin's ad and detaches its listener, so its late callbacks no
            // longer enter the forwarder.
            if (nativeAd != null) {
                nativeAd.hide();
                nativeAd.setAdListener(null);
            }
            Map<String, String> params = PlatformParams.getParams(plugin.getAdPlatform());
            // show only queues plugins whose params had a non-empty nativePosId at the time.
            String nativePosId = params.get("nativePosId");
            nativeAd = plugin.getNativeAd(act, nativePosId, scene);
            if (nativeAd != null) {
                nativeAd.setAdListener(innerListener);
                nativeAd.show(act, container, scene);
            } else {
                // Goes through the forwarder rather than the app listener, so a plugin without an
                // ad hands over to the next queued plugin when one remains.
                innerListener.onAdError(1502, "native ad is null.");
            }

        } else {
            // Reached only when the queue was empty on entry; reports 1502 straight to the app.
            if (adListener != null) {
                adListener.onAdError(1502, "all native ad plugin is no ad.");
            }
        }
    }

    public void reset() {

    }

    /**
     * 展示广告
     */
    public void show(Activity act, String scene, int x, int y, int width, int height) {
        LogUtils.d(TAG, "[call show native ad] " + scene + ",x=" + x + ",y=" + y + ",width=" + width + ",height=" + height);
        // Fails before any state is stored, so the previous activity reference and scene stay in
        // place.
        if (act == null) {// 上下文判空
            if (adListener != null) {
                adListener.onAdError(1501, "activity is null.");
            }
            LogUtils.e(TAG, "[naive ad error] activity is null.");
            return;
        }
        // Stored before the network check, so a network failure still leaves this activity and
        // scene as the current ones.
        this.activityRef = new WeakReference<Activity>(act);
        this.scene = scene;
        // 网络检测
        if (!PluginTools.isNetworkAvailable()) {
            if (adListener != null) {
                adListener.onAdError(2004, "the network is unavailable.");
            }
            LogUtils.e(TAG, "[native ad error] the network is unavailable.");
            return;
        }
        FrameLayout actContent = act.getWindow().getDecorView().findViewById(android.R.id.content);
        // 使用 hashCode 作标识不太合适。
        FrameLayout container = (FrameLayout) containers.get(act.hashCode());
        // A new container is made only when this activity's hash has no entry; clearing the map
        // first drops a container kept for another activity.
        if (container == null) {
            container = new FrameLayout(act);
            containers.clear();
            containers.put(act.hashCode(), container);
        }
        // Removed before being added back, because addView throws for a view that already has a
        // parent; removeView does nothing when the container is not attached here.
        container.setVisibility(View.GONE);
        actContent.removeView(container);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        // Right and bottom margins are the screen space left after the box. Example: on a
        // 1080x1920 screen with x=40, y=100, width=1000 and height=300, the margins are 40, 100,
        // 40 and 1520.
        params.setMargins(x, y, ScreenUtils.getScreenWidth(act) - x - width, ScreenUtils.getScreenHeight(act) - y - height);
        actContent.addView(container, params);
        this.container = container;
        // Default-package path: one plugin with the default position id, with no queue built.
        if (ZeusSDK.getInstance().isNeedPackage()) {
            if (plugin == null) {
                plugin = new DefaultAdPlugin();
            }
            nativeAd = plugin.getNativeAd(act, "default", scene);
            nativeAd.setAdListener(innerListener);
            nativeAd.show(act, container, scene);
        } else {
            // Drops plugins left from an earlier cycle before the new queue is built.
            pluginQueue.clear();
            if (AdSceneChecker.canShow(AdType.NATIVE, scene)) {
                List<IAdPlugin> plugins = PluginSelector.selectPlugins(AdType.NATIVE, AdPluginRegistry.getInstance().getAdPlugins());
                if (plugins != null && plugins.size() > 0) {
                    for (IAdPlugin plugin : plugins) {
                        if (plugin != null) {
                            Map<String, String> pluginParams = PlatformParams.getParams(plugin.getAdPlatform());
                            // Only plugins with non-null params and a non-empty nativePosId are
                            // queued; others are skipped without any error.
                            if (pluginParams != null && !TextUtils.isEmpty(pluginParams.get("nativePosId"))) {
                                pluginQueue.offer(plugin);
                            }
                        }
                    }
                    if (pluginQueue.size() > 0) {
                        // Set before the first poll so the forwarder can retry while more plugins
                        // remain.
                        hasPendingPlugins = true;
                        showFromQueue(act, container, scene);
                    } else {
                        if (adListener != null) {
                            adListener.onAdError(1502, "selected ad plugin params is null.");
                        }
                    }
                } else {
                    if (adListener != null) {
                        adListener.onAdError(1502, "selected ad plugin list is null.");
                    }
                }
            } else {
                if (adListener != null) {
                    adListener.onAdError(1502, "native ad can not show " + scene + " scene.");
                }
            }
        }
    }

    public void setAdListener(INativeAdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Returns true without checking any ad when isNeedPackage is set. Otherwise it returns true at
     * the first selected plugin whose ad reports ready, and false if the scene is not allowed, no
     * plugin qualifies or none is ready.
     */
    public boolean isReady(Activity act, String scene) {
        if (ZeusSDK.getInstance().isNeedPackage()) {
            return true;
        } else {
            if (AdSceneChecker.canShow(AdType.NATIVE, scene)) {
                // Its own queue, so the fallback plugins that a running show cycle has left stay as
                // they are.
                ConcurrentLinkedQueue<IAdPlugin> pluginQueue = new ConcurrentLinkedQueue<IAdPlugin>();
                List<IAdPlugin> plugins = PluginSelector.selectPlugins(AdType.NATIVE, AdPluginRegistry.getInstance().getAdPlugins());
                if (plugins != null && plugins.size() > 0) {
                    for (IAdPlugin plugin : plugins) {
                        if (plugin != null) {
                            Map<String, String> params = PlatformParams.getParams(plugin.getAdPlatform());
                            if (params != null && !TextUtils.isEmpty(params.get("nativePosId"))) {
                                pluginQueue.offer(plugin);
                            }
                        }
                    }
                    if (pluginQueue.size() > 0) {
                        for (IAdPlugin plugin : pluginQueue) {
                            if (plugin != null) {
                                String nativePosId = PlatformParams.getParams(plugin.getAdPlatform()).get("nativePosId");
                                // The ad object is only queried for readiness; it is not stored in
                                // nativeAd or given a listener.
                                INativeAd ad = plugin.getNativeAd(act, nativePosId, scene);
                                if (ad != null && ad.isReady(act, scene)) {
                                    return true;
                                }
                            }
                        }
                    }

                }
            }
        }
        return false;
    }

    /**
     * 隐藏广告
     */
    public void hide() {
        // Only the current ad is hidden; the container stays attached to the activity content.
        if (nativeAd != null) {
            nativeAd.hide();
        }
    }
}
