/*
 * Shows interstitial video ads, falling back first across video plugins and then to plain
 * interstitial ads, from one process-wide instance. show sorts the selected plugins into two
 * queues by interstitialVideoPosId and interstitialPosId, and one plugin may sit in both. A
 * non-empty video queue starts loadNextVideo, whose ads report to InterstitialVideoAdRelay; that
 * relay walks the video queue, then calls loadNextInterstitial, whose ads report to
 * InterstitialVideoFallbackRelay. The activity, scene, retry flag and two queue flags set here are
 * read by both relays. release detaches the ads and empties the listener, activity and queues.
 */
package com.zeus.ads.interstitialvideo;

import android.app.Activity;
import android.text.TextUtils;

import com.zeus.ads.impl.config.AdSceneChecker;
import com.zeus.ads.impl.config.PluginSelector;
import com.zeus.ads.impl.config.params.PlatformParams;
import com.zeus.ads.impl.manager.AdPluginRegistry;
import com.zeus.ads.impl.manager.fallback.DefaultAdPlugin;
import com.zeus.ads.api.fullscreenvideo.IInterstitialVideoAd;
import com.zeus.ads.api.fullscreenvideo.IInterstitialVideoAdListener;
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

public class InterstitialVideoAdManager {
    static final String TAG = "com.zeus.ads.a.d.d.c";

    private static volatile InterstitialVideoAdManager instance;
    private static final Object lock = new Object();


    /**
     * One relay per ad kind, each built once with this manager: video ads report to the first,
     * plain interstitial fallbacks to the second.
     */
    private InterstitialVideoAdRelay videoAdRelay = new InterstitialVideoAdRelay(this);
    private InterstitialVideoFallbackRelay fallbackRelay = new InterstitialVideoFallbackRelay(this);

    /**
     * 具体的插屏视频广告
     */
    private IInterstitialVideoAd videoAd;
    /**
     * 插屏视频广告回调接口
     */
    IInterstitialVideoAdListener listener;

    /**
     * 插屏视频广告插件队列
     */
    private ConcurrentLinkedQueue<IAdPlugin> videoPluginQueue = new ConcurrentLinkedQueue<>();
    /**
     * 插屏广告插件队列
     */
    private ConcurrentLinkedQueue<IAdPlugin> interstitialPluginQueue = new ConcurrentLinkedQueue<>();

    /***** 插屏广告部分 *****/
    /**
     * 具体的插屏广告
     */
    private IInterstitialAd interstitialAd;

    /**
     * 是否还有待回调的插件
     */
    boolean videoQueueActive;
    /**
     * Set by show when only interstitial plugins qualify, or by the video relay when it switches
     * over; loadNextInterstitial clears it once the queue is empty.
     */
    boolean interstitialQueueActive;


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

    private InterstitialVideoAdManager() {
    }

    public static InterstitialVideoAdManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new InterstitialVideoAdManager();
                }
            }
        }
        return instance;
    }

    public void setAdListener(IInterstitialVideoAdListener adListener) {
        this.listener = adListener;
    }

    /**
     * Builds its own two queues, so those that a running show polls stay as they are.
     */
    public boolean isReady(Activity activity, String scene) {
        if (ZeusSDK.getInstance().isNeedPackage()) {
            return true;
        }
        if (!AdSceneChecker.canShow(AdType.INTERSTITIAL_VIDEO, scene)) return false;
        ConcurrentLinkedQueue<IAdPlugin> videoPluginQueue = new ConcurrentLinkedQueue<>();
        ConcurrentLinkedQueue<IAdPlugin> interstitialPluginQueue = new ConcurrentLinkedQueue<>();
        Map<AdPlatform, IAdPlugin> pluginEntries = AdPluginRegistry.getInstance().getAdPlugins();
        // Selection uses the video ad type, yet both id keys are checked on the result, matching
        // what show does.
        List<IAdPlugin> pluginList = PluginSelector.selectPlugins(AdType.INTERSTITIAL_VIDEO, pluginEntries);
        if (pluginList == null || pluginList.size() <= 0) return false;
        for (IAdPlugin adPlugin : pluginList) {
            if (adPlugin == null) continue;
            Map<String, String> params = PlatformParams.getParams(adPlugin.getAdPlatform());
            if (params == null) continue;
            if (!TextUtils.isEmpty(params.get("interstitialVideoPosId"))) {
                videoPluginQueue.offer(adPlugin);
            }
            if (!TextUtils.isEmpty(params.get("interstitialPosId"))) {
                interstitialPluginQueue.offer(adPlugin);
            }
        }
        // Video plugins are checked before plain interstitial ones; the first ready ad of either
        // kind gives true.
        if (videoPluginQueue.size() > 0) {
            for (IAdPlugin plugin : videoPluginQueue) {
                if (plugin == null) continue;
                Map<String, String> params = PlatformParams.getParams(plugin.getAdPlatform());
                String interstitialVideoPosId = params.get("interstitialVideoPosId");
                IInterstitialVideoAd interstitialVideoAd = plugin.getInterstitialVideoAd(activity, interstitialVideoPosId, scene);
                if (interstitialVideoAd != null && interstitialVideoAd.isReady(activity, scene)) return true;
            }
        }
        if (interstitialPluginQueue.size() > 0) {
            for (IAdPlugin plugin : interstitialPluginQueue) {
                if (plugin == null) continue;
                Map<String, String> params = PlatformParams.getParams(plugin.getAdPlatform());
                String interstitialPosId = params.get("interstitialPosId");
                IInterstitialAd interstitialAd = plugin.getInterstitialAd(activity, interstitialPosId, scene);
                if (interstitialAd != null && interstitialAd.isReady(activity, scene)) return true;
            }
        }
        return false;
    }

    /**
     * 展示广告
     *
     * @param activity     Activity容器
     * @param scene        场景id
     * @param retryOnError 展示参数，同时决定插件筛选方式
     */
    public void show(final Activity activity, final String scene, final boolean retryOnError) {
        LogUtils.d(TAG, "[call show interstitial video ad] " + scene);
        // 参数检测
        if (activity == null) {
            if (listener != null) {
                listener.onAdError(1901, "activity is null.");
            }
            LogUtils.e(TAG, "[interstitial video ad error] activity is null.");
            return;
        }
        activityRef = new WeakReference<>(activity);
        this.scene = scene;
        this.retryOnError = retryOnError;

        // 检查网络状态
        if (!PluginTools.isNetworkAvailable()) {
            if (listener != null) {
                listener.onAdError(2004, "the network is unavailable.");
            }
            LogUtils.e(TAG, "[interstitial video ad error] the network is unavailable.");
            return;
        }

        // 中性包模式处理 - 直接调用中性包插件
        if (ZeusSDK.getInstance().isNeedPackage()) {
            if (currentPlugin == null) {
                currentPlugin = new DefaultAdPlugin();
            }
            // Package mode builds only a video ad, so no interstitial fallback queue is filled on
            // this path.
            videoAd = currentPlugin.getInterstitialVideoAd(activity, "default", scene);
            videoAd.setAdListener(videoAdRelay);
            videoAd.show(activity, scene, retryOnError);
            return;
        }

        // 筛选广告插件
        videoPluginQueue.clear();
        interstitialPluginQueue.clear();
        if (!AdSceneChecker.canShow(AdType.INTERSTITIAL_VIDEO, scene)) {//当前场景不支持广告展示
            if (listener != null) {
                listener.onAdError(1402, "interstitial video ad can not show [" + scene + "] scene.");
            }
            return;
        }
        Map<AdPlatform, IAdPlugin> pluginEntries = AdPluginRegistry.getInstance().getAdPlugins();
        List<IAdPlugin> pluginList;
        // retryOnError takes the secondary plugin list, otherwise the primary one.
        if (retryOnError) {
            pluginList = PluginSelector.selectSecondaryPlugins(AdType.INTERSTITIAL_VIDEO, pluginEntries);
        } else {
            pluginList = PluginSelector.selectPlugins(AdType.INTERSTITIAL_VIDEO, pluginEntries);
        }
        if (pluginList == null || pluginList.size() <= 0) {
            if (listener != null) {
                listener.onAdError(1402, "selected ad plugin list is null.");
            }
            return;
        }
        for (IAdPlugin adPlugin : pluginList) {
            if (adPlugin == null) continue;
            Map<String, String> params = PlatformParams.getParams(adPlugin.getAdPlatform());
            if (params == null) continue;
            // The two checks are independent: a plugin with both ids joins both queues.
            if (!TextUtils.isEmpty(params.get("interstitialVideoPosId"))) {
                videoPluginQueue.offer(adPlugin);
            }
            if (!TextUtils.isEmpty(params.get("interstitialPosId"))) {
                interstitialPluginQueue.offer(adPlugin);
            }
        }
        // Example: A has both ids and B only interstitialPosId, so video [A] and interstitial [A,
        // B]; A's video is shown first; if it fails, the relay switches to A's and then B's
        // interstitial.
        if (videoPluginQueue.size() > 0) {
            videoQueueActive = true;
            loadNextVideo(activity, scene, retryOnError);
        } else if (interstitialPluginQueue.size() > 0) {
            interstitialQueueActive = true;
            loadNextInterstitial(activity, scene, retryOnError);
        } else {
            // Reached when no plugin had either id.
            if (listener != null) {
                listener.onAdError(1402, "selected ad plugin params is null.");
            }
        }
    }


    /**
     * 加载下一个插屏广告插件
     *
     * @param activity     Activity容器
     * @param scene        场景id
     * @param retryOnError 展示参数
     */
    final void loadNextInterstitial(final Activity activity,
                                    final String scene,
                                    final boolean retryOnError) {
        // When the poll empties the queue the flag drops, so the fallback relay sends the next
        // failure to the listener.
        currentPlugin = interstitialPluginQueue.poll();
        if (interstitialPluginQueue.size() <= 0) interstitialQueueActive = false;
        // 检测当前插件
        if (currentPlugin == null) {
            // Also reached when the video relay switches over while the interstitial queue is
            // already empty.
            if (listener != null) {
                listener.onAdError(1402, "all interstitial ad plugin is no ad.");
            }
            return;
        }
        // Detaches the previous interstitial so its late callbacks cannot step the chain again.
        if (interstitialAd != null) {
            interstitialAd.setAdListener(null);
        }
        Map<String, String> params = PlatformParams.getParams(currentPlugin.getAdPlatform());
        String interstitialPosId = params.get("interstitialPosId");
        interstitialAd = currentPlugin.getInterstitialAd(activity, interstitialPosId, scene);
        if (interstitialAd != null) {
            // The fallback relay, not the video relay, so errors here walk only the interstitial
            // queue.
            interstitialAd.setAdListener(fallbackRelay);
            interstitialAd.show(activity, scene, retryOnError);
        } else {
            // A null interstitial is treated as a failure and moves on through the fallback relay.
            fallbackRelay.onAdError(1402, "interstitial ad is null.");
        }
    }


    /**
     * 加载下一个插屏视频广告插件
     *
     * @param activity     Activity容器
     * @param scene        场景id
     * @param retryOnError 展示参数
     */
    final void loadNextVideo(final Activity activity,
                             final String scene,
                             final boolean retryOnError) {
        // Clearing the flag with the last poll makes that plugin's failure move to the
        // interstitial queue instead of another video plugin.
        this.currentPlugin = videoPluginQueue.poll();
        if (videoPluginQueue.size() <= 0) videoQueueActive = false;
        // 检测当前插件
        if (currentPlugin == null) {
            if (listener != null) {
                // Uses the video error code, unlike the interstitial path's 1402.
                listener.onAdError(1902, "all interstitial video ad plugin is no ad.");
            }
            return;
        }
        // Detaches the previous video ad so its late callbacks no longer reach the relay.
        if (videoAd != null) {
            videoAd.setAdListener(null);
        }

        Map<String, String> params = PlatformParams.getParams(currentPlugin.getAdPlatform());
        String interstitialVideoPosId = params.get("interstitialVideoPosId");
        videoAd = currentPlugin.getInterstitialVideoAd(activity, interstitialVideoPosId, scene);
        // A null ad from the plugin counts as an error, so the chain goes on to the next plugin.
        if (videoAd != null) {
            videoAd.setAdListener(videoAdRelay);
            videoAd.show(activity, scene, retryOnError);
        } else {
            videoAdRelay.onAdError(1902, "interstitial video ad is null.");
        }
    }

    /**
     * The listener is cleared first, so callbacks arriving during teardown are dropped; with
     * activityRef gone both relays stop falling back. currentPlugin, scene, retryOnError and the
     * queue flags keep their values.
     */
    public void release() {
        this.listener = null;
        if (videoAd != null) {
            videoAd.setAdListener(null);
            videoAd = null;
        }
        if (interstitialAd != null) {
            interstitialAd.setAdListener(null);
            interstitialAd = null;
        }
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
        if (videoPluginQueue != null) {
            videoPluginQueue.clear();
        }
        if (interstitialPluginQueue != null) {
            interstitialPluginQueue.clear();
        }
    }

}
