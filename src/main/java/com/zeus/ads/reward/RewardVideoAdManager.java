/*
 * Singleton that shows a reward video ad by trying plugins in order, falling back to interstitial
 * ads from the same plugins when no video can be shown. show() checks the activity and network,
 * then either uses a default plugin or builds two queues from the selected plugins, one per
 * non-empty position id, and starts with the video queue. Video ads report through
 * RewardVideoAdForwarder and interstitials through InterstitialAdForwarder, both built with this
 * manager. On error the video forwarder moves on through showVideoFromQueue or switches to
 * showInterstitialFromQueue. That choice relies on the videoQueued and interstitialQueued flags
 * and on the stored scene, preferSecondary and activity reference. isReady answers from its own
 * queues and leaves the manager's queues and fields alone.
 */
package com.zeus.ads.reward;

import android.app.Activity;
import android.text.TextUtils;

import com.zeus.ads.impl.config.AdSceneChecker;
import com.zeus.ads.impl.config.PluginSelector;
import com.zeus.ads.impl.config.params.PlatformParams;
import com.zeus.ads.impl.manager.AdPluginRegistry;
import com.zeus.ads.impl.manager.fallback.DefaultAdPlugin;
import com.zeus.ads.api.interstitial.IInterstitialAd;
import com.zeus.ads.api.interstitial.IInterstitialAdListener;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.api.plugin.IAdPlugin;
import com.zeus.ads.api.reward.IRewardVideoAd;
import com.zeus.ads.api.reward.IRewardVideoAdListener;
import com.zeus.core.ZeusSDK;
import com.zeus.core.utils.LogUtils;
import com.zeus.sdk.ad.tool.PluginTools;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

public class RewardVideoAdManager {

    private static final String TAG = "com.zeus.ads.a.d.f.c";

    private static final Object LOCK = new Object();

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * constructed instance.
     */
    private static volatile RewardVideoAdManager instance;

    /**
     * Scene, preferSecondary and activity of the latest show call, replayed by the forwarder when
     * it tries the next plugin.
     */
    String scene;
    boolean preferSecondary;
    /**
     * True while videoQueue still holds plugins after a poll; the forwarder reads it to choose
     * between the next video and the interstitial fallback.
     */
    boolean videoQueued; // 是否正在插队激励视屏
    /**
     * Set by show or by the forwarder when the interstitial path starts; cleared when a poll
     * empties the interstitial queue.
     */
    boolean interstitialQueued; // 激励视频插队插屏
    // 弱引用 activity
    WeakReference<Activity> activityRef;
    IRewardVideoAdListener adListener;
    // 内部渠道广告
    private IAdPlugin plugin;
    /**
     * Current video ad; replaced each time a video plugin is tried.
     */
    private IRewardVideoAd rewardVideoAd;
    /**
     * Current interstitial ad from the fallback path.
     */
    private IInterstitialAd interstitialAd;

    // 内部广告事件监听
    private IRewardVideoAdListener rewardListener = new RewardVideoAdForwarder(this);
    /**
     * Receives the events of interstitial ads shown as the fallback.
     */
    private IInterstitialAdListener interstitialListener = new InterstitialAdForwarder(this);

    /**
     * One plugin can sit in both queues when it has both position ids.
     */
    private ConcurrentLinkedQueue<IAdPlugin> videoQueue = new ConcurrentLinkedQueue<IAdPlugin>();
    private ConcurrentLinkedQueue<IAdPlugin> interstitialQueue = new ConcurrentLinkedQueue<IAdPlugin>();

    private RewardVideoAdManager() {
    }

    public static RewardVideoAdManager getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new RewardVideoAdManager();
                }
            }
        }
        return instance;
    }

    /**
     * 插队
     */
    final void showInterstitialFromQueue(Activity act, String scene, boolean preferSecondary) {
        // Polls, then clears interstitialQueued once the queue is empty; the plugin field is
        // shared with the video path.
        plugin = interstitialQueue.poll();
        if (interstitialQueue.size() <= 0) {
            interstitialQueued = false;
        }
        if (plugin != null) {
            // Detaches the previous interstitial's listener so its late callbacks no longer reach
            // the forwarder.
            if (interstitialAd != null) {
                interstitialAd.setAdListener(null);
            }
            Map<String, String> params = PlatformParams.getParams(plugin.getAdPlatform());
            String interstitialPosId = params.get("interstitialPosId");
            interstitialAd = plugin.getInterstitialAd(act, interstitialPosId, scene);
            if (interstitialAd != null) {
                interstitialAd.setAdListener(interstitialListener);
                interstitialAd.show(act, scene, preferSecondary);
            } else {
                // Sent to the interstitial forwarder rather than straight to the app listener.
                interstitialListener.onAdError(1402, "interstitial ad is null.");
            }
        } else {
            // Reached when the interstitial queue was empty on entry, for example when the videos
            // ran out and no plugin had an interstitialPosId.
            if (adListener != null) {
                adListener.onAdError(1402, "all interstitial ad plugin is no ad.");
            }
        }
    }

    /**
     * 逐个显示广告
     */
    final void showVideoFromQueue(Activity act, String scene, boolean preferSecondary) {
        // Polls first, then clears videoQueued when nothing remains, so the forwarder turns to
        // interstitials on the next error.
        plugin = videoQueue.poll();
        if (videoQueue.size() <= 0) {
            videoQueued = false;
        }
        if (plugin != null) {
            if (rewardVideoAd != null) {
                rewardVideoAd.setAdListener(null);
            }
            Map<String, String> params = PlatformParams.getParams(plugin.getAdPlatform());
            String videoPosId = params.get("videoPosId");
            rewardVideoAd = plugin.getRewardVideoAd(act, videoPosId, scene);
            if (rewardVideoAd != null) {
                rewardVideoAd.setAdListener(rewardListener);
                rewardVideoAd.show(act, scene, preferSecondary);
            } else {
                // Routed through the forwarder, so a plugin that returns no video ad hands over to
                // the next video or to the interstitial queue.
                rewardListener.onAdError(1402, "reward video ad is null.");
            }

        } else {
            // Reports 1402 to the app listener directly; no interstitial fallback is started from
            // here.
            if (adListener != null) {
                adListener.onAdError(1402, "all interstitial ad plugin is no ad.");
            }
        }
    }

    public void reset() {

    }

    /**
     * 展示广告
     */
    public void show(Activity act, String scene, boolean preferSecondary) {
        LogUtils.d(TAG, "[call show reward video ad] " + scene);
        // Fails before storing anything, so the previous activity, scene and preferSecondary stay
        // in place.
        if (act == null) {// 上下文判空
            if (adListener != null) {
                adListener.onAdError(1601, "activity is null.");
            }
            LogUtils.e(TAG, "[reward video ad error] activity is null.");
            return;
        }
        // Stored before the network check; the forwarder reuses these values for each later plugin
        // in this cycle.
        this.activityRef = new WeakReference<Activity>(act);
        this.scene = scene;
        this.preferSecondary = preferSecondary;
        // 网络检测
        if (!PluginTools.isNetworkAvailable()) {
            if (adListener != null) {
                adListener.onAdError(2004, "the network is unavailable.");
            }
            LogUtils.e(TAG, "[reward video ad error] the network is unavailable.");
            return;
        }
        if (ZeusSDK.getInstance().isNeedPackage()) {
            // Reuses the plugin left by an earlier queue run if set, otherwise creates a
            // DefaultAdPlugin; no queue is built on this path.
            if (plugin == null) {
                plugin = new DefaultAdPlugin();
            }
            rewardVideoAd = plugin.getRewardVideoAd(act, "default", scene);
            rewardVideoAd.setAdListener(rewardListener);
            rewardVideoAd.show(act, scene, preferSecondary);
        } else {
            // Both queues are emptied so plugins from an earlier cycle are not tried again.
            videoQueue.clear();
            interstitialQueue.clear();
            if (AdSceneChecker.canShow(AdType.VIDEO, scene)) {
                List<IAdPlugin> plugins;
                // preferSecondary picks the secondary selector and is also passed to each ad's
                // show call.
                if (preferSecondary) {
                    plugins = PluginSelector.selectSecondaryPlugins(AdType.VIDEO, AdPluginRegistry.getInstance().getAdPlugins());
                } else {
                    plugins = PluginSelector.selectPlugins(AdType.VIDEO, AdPluginRegistry.getInstance().getAdPlugins());
                }
                if (plugins != null && plugins.size() > 0) {
                    for (IAdPlugin plugin : plugins) {
                        if (plugin != null) {
                            Map<String, String> params = PlatformParams.getParams(plugin.getAdPlatform());
                            // Example: A with both ids and B with only a videoPosId give
                            // videoQueue [A, B] and interstitialQueue [A].
                            if (params != null) {
                                if (!TextUtils.isEmpty(params.get("videoPosId"))) {
                                    videoQueue.offer(plugin);
                                }
                                if (!TextUtils.isEmpty(params.get("interstitialPosId"))) {
                                    interstitialQueue.offer(plugin);
                                }
                            }
                        }
                    }
                    // Videos are tried first; the interstitial queue starts here only when no
                    // plugin has a videoPosId.
                    if (videoQueue.size() > 0) {
                        videoQueued = true;
                        /**优先逐个显示激励视屏*/
                        showVideoFromQueue(act, scene, preferSecondary);
                    } else if (interstitialQueue.size() > 0) {
                        /**其次逐个显示激励视屏插屏*/
                        interstitialQueued = true;
                        showInterstitialFromQueue(act, scene, preferSecondary);
                    } else {
                        if (adListener != null) {
                            adListener.onAdError(1602, "selected ad plugin params is null.");
                        }
                    }
                } else {
                    if (adListener != null) {
                        adListener.onAdError(1602, "selected ad plugin list is null.");
                    }
                }
            } else {
                if (adListener != null) {
                    adListener.onAdError(1602, "reward video ad can not show " + scene + " scene.");
                }
            }
        }
    }

    public void setAdListener(IRewardVideoAdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Returns true without checking any ad when isNeedPackage is set. Otherwise it asks each video
     * plugin, then each interstitial plugin, for an ad and returns true at the first that reports
     * ready, so a ready interstitial alone makes this true. It returns false when the scene is
     * blocked or nothing is ready.
     */
    public boolean isReady(Activity act, String scene) {
        if (ZeusSDK.getInstance().isNeedPackage()) {
            return true;
        } else {
            if (AdSceneChecker.canShow(AdType.VIDEO, scene)) {
                ConcurrentLinkedQueue<IAdPlugin> videoQueue = new ConcurrentLinkedQueue<IAdPlugin>();
                ConcurrentLinkedQueue<IAdPlugin> interstitialQueue = new ConcurrentLinkedQueue<IAdPlugin>();
                // Always uses the secondary selector, regardless of how show() is later called. Its
                // own queues leave those of a running show() as they are.
                List<IAdPlugin> plugins = PluginSelector.selectSecondaryPlugins(AdType.VIDEO, AdPluginRegistry.getInstance().getAdPlugins());
                if (plugins != null && plugins.size() > 0) {
                    for (IAdPlugin plugin : plugins) {
                        if (plugin != null) {
                            Map<String, String> params = PlatformParams.getParams(plugin.getAdPlatform());
                            if (params != null) {
                                if (!TextUtils.isEmpty(params.get("videoPosId"))) {
                                    videoQueue.offer(plugin);
                                }
                                if (!TextUtils.isEmpty(params.get("interstitialPosId"))) {
                                    interstitialQueue.offer(plugin);
                                }
                            }
                        }
                    }
                    if (videoQueue.size() > 0) {
                        for (IAdPlugin plugin : videoQueue) {
                            if (plugin != null) {
                                String videoPosId = PlatformParams.getParams(plugin.getAdPlatform()).get("videoPosId");
                                // The ad object is only queried for readiness; it is not stored or
                                // given a listener.
                                IRewardVideoAd videoAd = plugin.getRewardVideoAd(act, videoPosId, scene);
                                if (videoAd != null && videoAd.isReady(act, scene)) {
                                    return true;
                                }
                            }
                        }
                    }
                    if (interstitialQueue.size() > 0) {
                        for (IAdPlugin plugin : interstitialQueue) {
                            if (plugin != null) {
                                String interstitialPosId = PlatformParams.getParams(plugin.getAdPlatform()).get("interstitialPosId");
                                IInterstitialAd ad = plugin.getInterstitialAd(act, interstitialPosId, scene);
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

}
