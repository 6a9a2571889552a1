/*
 * Periodically uploads cached analytics logs. init stores the Context and LogStore and starts a
 * Timer that runs UploadTask about once a minute. Each run reads up to 100 records from each of
 * five log categories and parses their stored JSON. If any category had records, it sends one
 * payload with those arrays under "category" plus user, app and device data under "common".
 * UploadCallback deletes the sent records on a zero response code and maintains failCount. init
 * must run before the first tick so store and context are set.
 */
package com.zeus.analytics.upload;

import android.content.Context;
import android.text.TextUtils;

import com.zeus.analytics.event.EventAnalytics;
import com.zeus.analytics.cache.EventCacheModel;
import com.zeus.analytics.event2.AppInfo;
import com.zeus.analytics.event2.DeviceInfo;
import com.zeus.analytics.event2.UserInfo;
import com.zeus.analytics.event.report.net.LogInitializer;
import com.zeus.analytics.storage.log.LogStore;
import com.zeus.analytics.storage.log.entity.SessionInfo;
import com.zeus.core.ZeusSDK;
import com.zeus.core.internal.device.DeviceIdUtils;
import com.zeus.core.internal.url.UrlProvider;
import com.zeus.core.utils.AppUtils;
import com.zeus.core.utils.DateUtils;
import com.zeus.core.utils.DeviceUtils;
import com.zeus.core.utils.LogUtils;
import com.zeus.core.utils.NetworkUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <分析上报管理器>
 */
public class UploadManager {

    /**
     * Also used by UploadCallback for its log lines.
     */
    static final String TAG = "com.zeus.analytics.e.a.d.c";
    private static final Object LOCK = new Object();
    /**
     * Double-checked lazy singleton; the field is volatile.
     */
    private static volatile UploadManager instance;
    private Context context;
    /**
     * Package-private so UploadCallback can delete uploaded records through getInstance().store.
     */
    LogStore store;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * When true, uploads go to a fixed debug endpoint instead of the URL from UrlProvider.
     */
    private boolean debugMode;
    /**
     * Volatile so the Timer thread sees changes UploadCallback makes. More than ten stops uploads
     * until reset.
     */
    volatile int failCount;

    private UploadManager() {

    }

    public static UploadManager getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new UploadManager();
                }
            }
        }
        return instance;
    }

    /**
     * Nulls both fields after cancelling, so scheduleTimers always builds fresh objects.
     */
    private void cancelTimers() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    private void scheduleTimers() {
        // A cancelled java.util.Timer cannot be reused and a TimerTask cannot be scheduled twice.
        // Cancelling first also keeps repeated init calls from leaving two timers running.
        cancelTimers();
        if (timer == null) {
            timer = new Timer();
        }
        if (timerTask == null) {
            timerTask = new UploadTask();
        }
        // First run after 2,000 ms, then 60,000 ms after each run starts (Timer fixed-delay
        // scheduling).
        timer.schedule(timerTask, 2000, 60 * 1000);
    }

    public void init(Context context, LogStore store) {
        this.context = context;
        this.store = store;
        // Resetting here lets init resume an uploader that paused after repeated failures.
        failCount = 0;
        scheduleTimers();
    }

    public void setDebugMode(boolean debug) {
        this.debugMode = debug;
    }

    /**
     * Cancels the timer and task only; store and context remain set.
     */
    public void stop() {
        cancelTimers();
    }

    /**
     * Inner (non-static) class so run can read store, context, debugMode and failCount directly.
     */
    class UploadTask extends TimerTask {

        private UploadTask() {

        }

        @Override
        public void run() {
            // Checked on every tick, so disabling analytics pauses uploads without cancelling the
            // timer.
            if (!EventAnalytics.getInstance().isAnalyticsEnabled()) {
                return;
            }
            // Fires from the eleventh consecutive failure onward (failCount 11 or more). Ticks
            // keep arriving but do nothing until a reset.
            if(failCount > 10) {
                LogUtils.w(TAG, "[es analytics upload failed 10 times] pause upload.");
                return;
            }
            if(store != null) {
                JSONObject categoryJo = new JSONObject();
                boolean putCategory = false;
                // 登录日志
                List loginLogs = store.queryLogs("login_log", 100);
                // At most 100 records per category are sent per run, so a backlog of 250 login
                // logs drains over three successful runs.
                if(loginLogs != null && loginLogs.size() > 0) {
                    JSONArray loginLogsJa = new JSONArray();
                    Iterator iter = loginLogs.iterator();
                    while(iter.hasNext()) {
                        EventCacheModel model = (EventCacheModel) iter.next();
                        String eventInfo = model.getEventInfo();
                        // Empty or unparsable records are left out of the array but stay in
                        // loginLogs, so a successful upload still deletes them.
                        if(!TextUtils.isEmpty(eventInfo)) {
                            try {
                                loginLogsJa.put(new JSONObject(eventInfo));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    try {
                        categoryJo.put("login_log", loginLogsJa);
                        // Marks that at least one category has data. Without any, the run sends
                        // nothing.
                        putCategory = true;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // IAP日志
                List iapLogs = store.queryLogs("iap_log", 100);
                // Same build as the login block, for IAP logs. Each category is queried and added
                // independently, so some may be absent from "category".
                if(iapLogs != null && iapLogs.size() > 0) {
                    JSONArray iapLogsJa = new JSONArray();
                    Iterator iter = iapLogs.iterator();
                    while(iter.hasNext()) {
                        EventCacheModel model = (EventCacheModel) iter.next();
                        String eventInfo = model.getEventInfo();
                        if(!TextUtils.isEmpty(eventInfo)) {
                            try {
                                iapLogsJa.put(new JSONObject(eventInfo));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    try {
                        categoryJo.put("iap_log", iapLogsJa);
                        putCategory = true;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // IAA日志
                List iaaLogs = store.queryLogs("iaa_log", 100);
                if(iaaLogs != null && iaaLogs.size() > 0) {
                    JSONArray iaaLogsJa = new JSONArray();
                    Iterator iter = iaaLogs.iterator();
                    while(iter.hasNext()) {
                        EventCacheModel model = (EventCacheModel) iter.next();
                        String eventInfo = model.getEventInfo();
                        if(!TextUtils.isEmpty(eventInfo)) {
                            try {
                                iaaLogsJa.put(new JSONObject(eventInfo));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    try {
                        categoryJo.put("iaa_log", iaaLogsJa);
                        putCategory = true;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // 轮次日志
                List roundLogs = store.queryLogs("round_log", 100);
                if(roundLogs != null && roundLogs.size() > 0) {
                    JSONArray roundLogsJa = new JSONArray();
                    Iterator iter = roundLogs.iterator();
                    while(iter.hasNext()) {
                        EventCacheModel model = (EventCacheModel) iter.next();
                        String eventInfo = model.getEventInfo();
                        if(!TextUtils.isEmpty(eventInfo)) {
                            try {
                                roundLogsJa.put(new JSONObject(eventInfo));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    try {
                        categoryJo.put("round_log", roundLogsJa);
                        putCategory = true;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // 道具日志
                List propsLogs = store.queryLogs("props_log", 100);
                // The last of the five categories. The category object now holds one array per
                // non-empty category.
                if(propsLogs != null && propsLogs.size() > 0) {
                    JSONArray propsLogsJa = new JSONArray();
                    Iterator iter = propsLogs.iterator();
                    while(iter.hasNext()) {
                        EventCacheModel model = (EventCacheModel) iter.next();
                        String eventInfo = model.getEventInfo();
                        if(!TextUtils.isEmpty(eventInfo)) {
                            try {
                                propsLogsJa.put(new JSONObject(eventInfo));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    try {
                        categoryJo.put("props_log", propsLogsJa);
                        putCategory = true;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Builds the envelope {"category": {...}, "common": {"u", "app", "d"}} only when
                // some category had records.
                if(putCategory) {
                    JSONObject contentJo = new JSONObject();
                    try {
                        contentJo.put("category", categoryJo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    JSONObject commonJo = new JSONObject();
                    SessionInfo session = store.getSessionInfo();
                    // Defaults used when the store has no session: empty user id, creation time 0
                    // and source "0".
                    String userId = "";
                    long userCreateTime = 0L;
                    String userSource = "0";
                    if(session != null) {
                        userId = session.getUserId();
                        userCreateTime = session.getCreateTime();
                        userSource = session.getUserSource();
                    }
                    UserInfo userInfo = new UserInfo();
                    userInfo.setUserId(userId);
                    // Divided by 1000, so a stored time of 5,500 becomes 5 in the payload.
                    userInfo.setUserCreateTime(userCreateTime/1000);
                    userInfo.setUserSource(userSource);
                    // The user counts as new when DateUtils gives the same day value for now and
                    // for the account creation time.
                    userInfo.setNewUser(DateUtils.getDateOfYearMonthDay(System.currentTimeMillis())
                            == DateUtils.getDateOfYearMonthDay(userCreateTime));
                    try {
                        commonJo.put("u", userInfo.toJsonObject());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    AppInfo appInfo = new AppInfo();
                    appInfo.setAppKey(ZeusSDK.getInstance().getAppKey());
                    // App key and channel come from the SDK singleton, and the version name from
                    // the stored Context.
                    appInfo.setChannel(ZeusSDK.getInstance().getChannelName());
                    appInfo.setAppVersionName(AppUtils.getAppVersionName(context));
                    try {
                        commonJo.put("app", appInfo.toJsonObject());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    DeviceInfo deviceInfo = new DeviceInfo();
                    // Device fields are read fresh on every upload, not cached.
                    deviceInfo.setDeviceId(DeviceIdUtils.getDeviceId(context));
                    deviceInfo.setAndroidId(DeviceUtils.getAndroidId(context));
                    deviceInfo.setImei(DeviceUtils.getIMEI(context));
                    deviceInfo.setOaid(DeviceUtils.getOaid());
                    deviceInfo.setOperator(NetworkUtils.getOperatorType(context));
                    deviceInfo.setManufacturer(DeviceUtils.getManufacture());
                    deviceInfo.setModel(DeviceUtils.getModel());
                    deviceInfo.setOs(DeviceUtils.getOSVersion());
                    try {
                        commonJo.put("d", deviceInfo.toJsonObject());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        contentJo.put("common", commonJo);
                        String content = contentJo.toString();
                        LogUtils.d(TAG, "[es analytics upload log] " + content);
                        // Size is the string length in characters, before any compression.
                        LogUtils.d(TAG, "[es analytics upload log] size=" + content.length());
                        String defaultUrl = UrlProvider.getUrl("es_upload_log");
                        if(debugMode) {
                            defaultUrl = "http://203.0.113.39:10014/api/oied/logger";
                        }
                        // The gzip=1 query parameter is always appended, including on the debug
                        // URL.
                        String url = defaultUrl + "?" + "gzip=1";
                        // The same five lists go to the callback, so on success exactly the
                        // records queried in this run are removed. Logs added meanwhile wait for a
                        // later run.
                        LogInitializer.upload(url, contentJo.toString()
                                , new UploadCallback(this, loginLogs, iapLogs, iaaLogs, roundLogs, propsLogs));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

}
