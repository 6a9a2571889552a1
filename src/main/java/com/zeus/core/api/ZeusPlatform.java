/*
 * The game calls into this front. init starts the SDK core and then event analytics, because
 * analytics takes the context that core sets, and then asks the server for the remote config
 * asynchronously. The answer updates ZeusRemoteConfig and anchors the server clock, which
 * getSwitchState and getStandardTime then read. Cash-out calls go straight to CashOutManager, and
 * pages open through openUrl, which reports whether any app took the intent. gotoMarket and
 * Lifecycle.onResume share the pending reward callback, and onDestroy stops the upload, GDT and
 * interstitial video services.
 */
package com.zeus.core.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.SystemClock;

import com.zeus.ads.interstitialvideo.InterstitialVideoAdManager;
import com.zeus.analytics.event.EventAnalytics;
import com.zeus.analytics.gdt.GdtAnalyticsManager;
import com.zeus.analytics.upload.UploadManager;
import com.zeus.config.api.ZeusRemoteConfig;
import com.zeus.core.ZeusSDK;
import com.zeus.core.api.base.OnRewardCallback;
import com.zeus.core.callback.RequestCallback;
import com.zeus.core.cashout.CashOutManager;
import com.zeus.core.internal.net.ServerApi;
import com.zeus.core.internal.url.UrlProvider;
import com.zeus.core.utils.LogUtils;
import com.zeus.pay.api.OnCashOutListener;
import com.zeus.pay.api.OnQueryCashOutOrderListener;
import com.zeus.pay.api.entity.CashOutInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The platform entry of the game: init, switches, server time, cash out, exit, market and pages.
 */
public class ZeusPlatform {
    private static final String TAG = "com.zeus.core.api.ZeusPlatform";
    private static final Object LOCK = new Object();
    private static volatile ZeusPlatform instance;

    private volatile long serverTime;
    private volatile long serverTimeElapsed;
    private OnRewardCallback marketRewardCallback;

    private ZeusPlatform() {
    }

    public static ZeusPlatform getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new ZeusPlatform();
                }
            }
        }
        return instance;
    }

    public void init(Activity activity) {
        ZeusSDK.getInstance().init(activity);
        EventAnalytics.getInstance().init(ZeusSDK.getInstance().getContext());
        ServerApi.queryRemoteConfig(new RequestCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject data = new JSONObject(result);
                    // getJSONObject and getLong throw on a missing or wrong-typed field, so such
                    // an answer is logged as invalid. If "config" is valid but "time" is not, the
                    // remote config is already updated and the elapsed mark set, while serverTime
                    // keeps its old value.
                    ZeusRemoteConfig.getInstance().update(data.getJSONObject("config"));
                    // The elapsed-realtime mark is taken when the answer is handled, so
                    // getStandardTime counts from then, not from when the server stamped its time.
                    serverTimeElapsed = SystemClock.elapsedRealtime();
                    serverTime = data.getLong("time");
                    LogUtils.d(TAG, "[remote config] " + result);
                } catch (JSONException e) {
                    LogUtils.e(TAG, "[remote config invalid] " + result);
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                LogUtils.w(TAG, "[remote config failed] code=" + code + ",msg=" + msg);
            }
        });
    }

    /**
     * A switch is on when the remote config gives it the value 1.
     */
    public boolean getSwitchState(String type) {
        // getInt gives 0 for an absent or non-numeric key, so a switch stays off until the remote
        // config arrives, and also for any value but 1, such as 2.
        return ZeusRemoteConfig.getInstance().getInt(type) == 1;
    }

    /**
     * The server's time of the last remote config answer plus the time since; 0 before one.
     */
    public long getStandardTime() {
        if (serverTime == 0) {
            return 0;
        }
        // elapsedRealtime ignores changes to the device clock: server time 1 000 000 received at
        // elapsed 5 000 and read at elapsed 8 000 gives 1 003 000.
        return serverTime + SystemClock.elapsedRealtime() - serverTimeElapsed;
    }

    public String getChannelName() {
        return ZeusSDK.getInstance().getChannelName();
    }

    public void cashOut(CashOutInfo info, OnCashOutListener listener) {
        CashOutManager.cashOut(info, listener);
    }

    public void queryCashOutOrderResult(String orderId, OnQueryCashOutOrderListener listener) {
        CashOutManager.queryCashOutOrder(orderId, listener);
    }

    public void exitGame() {
        final Activity activity = ZeusSDK.getInstance().getCurrentActivity();
        // Needs a current activity. Only the positive button finishes that activity; the negative
        // one just closes the dialog.
        new AlertDialog.Builder(activity)
                .setMessage("确定退出游戏吗？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        activity.finish();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Opens the game's page in the market; the reward follows when the game comes back.
     */
    public void gotoMarket(OnRewardCallback callback) {
        Activity activity = ZeusSDK.getInstance().getCurrentActivity();
        // The callback is kept only when the market intent opened, and a later onResume pays it
        // with source "market". A second call before that replaces the earlier callback.
        if (openUrl(activity, "market://details?id=" + activity.getPackageName())) {
            marketRewardCallback = callback;
        }
    }

    public void showPrivacyPolicy(Activity activity) {
        openUrl(activity, UrlProvider.getUrl("privacy_policy"));
    }

    public void leisureGameSubject() {
        openUrl(ZeusSDK.getInstance().getCurrentActivity(), UrlProvider.getUrl("more_games"));
    }

    private static boolean openUrl(Activity activity, String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            // Only ActivityNotFoundException is caught, for a device with no app for the URL; the
            // method then returns false.
            return true;
        } catch (ActivityNotFoundException e) {
            LogUtils.w(TAG, "[open url failed] " + url);
            return false;
        }
    }

    /**
     * Activity lifecycle hooks. Those without a body serve a pay plugin that this program does
     * not have.
     */
    public static class Lifecycle {

        public static void onResume() {
            ZeusPlatform platform = getInstance();
            // The field is cleared before the callback runs, so the reward is paid at most once.
            // Any resume after gotoMarket counts, whether or not the market was actually used.
            OnRewardCallback callback = platform.marketRewardCallback;
            if (callback != null) {
                platform.marketRewardCallback = null;
                callback.onReward("market");
            }
        }

        public static void onDestroy() {
            UploadManager.getInstance().stop();
            GdtAnalyticsManager.getInstance().destroy();
            InterstitialVideoAdManager.getInstance().release();
        }

        public static void onStart() {
        }

        public static void onRestart() {
        }

        public static void onPause() {
        }

        public static void onStop() {
        }

        public static void onConfigurationChanged(Configuration newConfig) {
        }

        public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        }

        public static void onNewIntent(Intent intent) {
        }

        public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        }
    }
}
