/*
 * Central singleton that the other modules read their settings from. init must run first: it sets
 * the context, the current activity and the main-looper handler, and parses the config asset.
 * Until then, or when the asset is missing or not valid JSON, the config stays empty, so each
 * lookup returns its default.
 */
package com.zeus.core;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zeus.core.utils.LogUtils;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * SDK core: holds the application context, the current activity, the main-thread handler and
 * the config read once from assets/zeus_config.json.
 */
public class ZeusSDK {
    private static final String TAG = "com.zeus.core.ZeusSDK";
    private static final Object LOCK = new Object();
    private static volatile ZeusSDK instance;

    private Context context;
    private Activity currentActivity;
    private Handler mainHandler;
    private JSONObject config = new JSONObject();

    private ZeusSDK() {
    }

    public static ZeusSDK getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new ZeusSDK();
                }
            }
        }
        return instance;
    }

    public void init(Activity activity) {
        context = activity.getApplicationContext();
        currentActivity = activity;
        mainHandler = new Handler(Looper.getMainLooper());
        try (InputStream in = context.getAssets().open("zeus_config.json")) {
            config = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            LogUtils.e(TAG, "[zeus config read failed] " + e);
        }
    }

    public void runOnMainThread(Runnable runnable) {
        // Works only after init, because mainHandler is created there.
        mainHandler.post(runnable);
    }

    public Context getContext() {
        return context;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Activity activity) {
        this.currentActivity = activity;
    }

    public JSONObject getConfig() {
        return config;
    }

    public String getAppKey() {
        // optString gives an empty string for an absent key, as with "channel"; needPackage gives
        // false.
        return config.optString("appKey");
    }

    public String getChannelName() {
        return config.optString("channel");
    }

    public boolean isNeedPackage() {
        return config.optBoolean("needPackage");
    }
}
