/*
 * Hosts the mahjong game on Android and connects its native game library with the ZeusPlatform
 * services and the AresAdSdk ad SDK. The native side calls the public Java methods to show ads,
 * report level progress, open the store, read switches and start cash-outs. The Java side reports
 * results back through the native methods declared here, mostly from SDK callbacks. Lifecycle
 * events, activity results, new intents and permission results are forwarded to
 * ZeusPlatform.Lifecycle, while back presses and touches go to the ad SDK first. Level name,
 * chapter, cash amount and last order id are kept in fields between calls, so the level and
 * cash-out methods depend on being called in order.
 */
package com.dallerel.mahjong;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.dallerel.xqgelib.XQGEActivity;
import com.zeus.analytics.api.ZeusAnalytics;
import com.zeus.config.api.ZeusRemoteConfig;
import com.zeus.core.api.ZeusPlatform;
import com.zeus.core.api.base.OnRewardCallback;
import com.zeus.pay.api.OnCashOutListener;
import com.zeus.pay.api.OnQueryCashOutOrderListener;
import com.zeus.pay.api.entity.CashOutInfo;
import com.zeus.pay.api.entity.CashOutOrderInfo;
import com.zeus.sdk.ad.AresAdSdk;
import com.zeus.sdk.ad.base.AdCallbackType;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.sdk.ad.base.IAdCallbackListener;

import java.util.Random;

public class GameActivity extends XQGEActivity {
    static {
        // The library is loaded when the class is initialized, before any native method below can
        // run; if it cannot be found, class initialization fails with UnsatisfiedLinkError.
        System.loadLibrary("game");
    }


    private final String TAG = "xqge_mahjong";
    /**
     * Set to this in onCreate and passed as the activity to every ad SDK call, so it is null until
     * onCreate runs.
     */
    private GameActivity m_myGameActivity = null;

    /**
     * These native methods live in the library loaded above and are called from SDK callbacks to
     * hand results back to the game.
     */
    public native void APIBuyJNI(String sProductId, String sPayToken);

    public native void APIBuyFailJNI();

    public native void APIStartPlayVideoJNI();

    public native void APIPlayVideoOkJNI();

    public native void APIPraiseRewardOkJNI();

    public native void APIFacebookUserNameJNI(String strName);

    public native void APIFacebookUserHeadUrlJNI(String sUrl);

    public native void APIFacebookUserIdJNI(String strUserId);

    public native void APIFacebookLogoutJNI();

    public native void APISetNotchWidthJNI(int nWidth);

    /**
     * Called once for each successful order query in cashOutRecord, with the amount, order id and
     * date taken from the platform.
     */
    public native void APICashOutRecordJNI(int nCashNum, String strID, String strTime);

    /**
     * The first argument is 1 from the success callback in getCashOut and 0 from its failure
     * callback.
     */
    public native void APICashOutOkJNI(int nRet, int nCashNum);


    private long mQuitGameTime = 0;

    //------------------------------
    // game log object interface
    private String m_strFaceBookUserId = "";
    /**
     * Built by setGameLevelBegin and reused by the success, fail and exit reports, so those always
     * name the level begun last, or the empty string if none was begun.
     */
    private String m_strChapterLevel = "";
    private String m_sChapter = "";
    private int m_nLevelId = 0;


    // cash out amount
    private int m_nCashNum = 0;
    // order id of the last cash out
    private String m_strCashOrderId = "";


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // pay sdk
        ZeusPlatform.Lifecycle.onConfigurationChanged(newConfig);
        Log.i(TAG, "onConfigurationChanged: monitor pay onConfigurationChanged!");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        m_myGameActivity = this;
        // On API 28 and later the window is set never to extend into a display cutout, so game
        // content stays clear of the notch; older versions lack this attribute.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
            getWindow().setAttributes(lp);
        }
        SetHideOSBar();
        Log.i(TAG, "onCreate: ");

        // The platform is initialized before the ad listener is set and before any later lifecycle
        // forwarding reaches it.
        ZeusPlatform.getInstance().init(this);

        //广告回调
        AresAdSdk.getInstance().setAdCallbackListener(new IAdCallbackListener() {
            @Override
            public void onAdCallback(AdType adType, AdCallbackType adCallbackType, String msg) {
                Log.d(TAG, "onAdCallback: adType=" + adType + ",adCallbackType=" + adCallbackType + ",eventType=" + msg);
                // Only reward events are acted on: a video reward tells the native game the video
                // finished, while an interstitial reward is only logged and grants nothing.
                if (AdCallbackType.ON_REWARD == adCallbackType) {
                    if (adType == AdType.VIDEO) {
                        Log.i(TAG, "AdCallbackType.ON_REWARD: this is vido reward");
                        APIPlayVideoOkJNI();
                    } else if (adType == AdType.INTERSTITIAL) {
                        Log.i(TAG, "AdCallbackType.ON_REWARD: this is cha ping reward");
                    }
                }
            }
        });
    }


    private void initPaySdk() {
    }

    private void initTakingData() {
    }


    @Override
    public void onStart() {
        // The platform sees start and restart before the superclass does; onDestroy below uses the
        // opposite order.
        ZeusPlatform.Lifecycle.onStart();

        super.onStart();
    }

    @Override
    public void onRestart() {
        ZeusPlatform.Lifecycle.onRestart();
        super.onRestart();
    }

    @Override
    public void onResume() {
        Log.i(TAG, "onResume: ");
        // pay sdk
        ZeusPlatform.Lifecycle.onResume();

        // The ad SDK receives this activity again on every resume, so ads are shown over the
        // current activity.
        AresAdSdk.getInstance().setCurrentActivity(m_myGameActivity);

        super.onResume();
    }

    @Override
    public void onPause() {
        Log.i(TAG, "onPause: ");
        // pay sdk
        ZeusPlatform.Lifecycle.onPause();

        super.onPause();
    }


    /**
     * @Description: 查询开关状态
     */
    public boolean getSwitch(String type) {
        LOGE("Type: " + type);
        // The result comes straight from the platform for the given switch name.
        return ZeusPlatform.getInstance().getSwitchState(type);
    }

    /**
     * @Description: 更多游戏
     */
    public void showMoreContent() {
        Log.i(TAG, "showMoreContent: GameActivity.java");
        ZeusPlatform.getInstance().leisureGameSubject();
    }

    /**
     * 退出接口
     */
    public void quitGame() {
        // Any exception from the exit path is printed and swallowed, so the native caller never
        // sees it.
        try {
            exitSDK();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @Description: 退出游戏 平台提供
     */

    public void exitSDK() {
        //有广告弹窗不走SDK退出游戏
        if (AresAdSdk.getInstance().onBackPressed()) {
            // When the ad SDK consumes the back action, the platform exit is skipped.
            return;
        }
        ZeusPlatform.getInstance().exitGame();
        Log.i(TAG, "exitSDK: use sdk window quit game!");
    }

    /**
     * @Description: 显示横幅 平台提供
     */
    public boolean showBanner(String isPortrail) {
        Log.i(TAG, "showBanner: this is show Banner!");
        AresAdSdk.getInstance().showBannerAd(m_myGameActivity, Gravity.BOTTOM, isPortrail);
        // Returns true whether or not a banner was shown; showAD and showRewardAd behave the same
        // way.
        return true;
    }

    //隐藏横幅
    public void hideBanner() {
    }

    /**
     * 显示插屏广告
     */
    public boolean showAD(String isPortrail) {
        Log.i(TAG, "showAD: this is show table screen!");
        AresAdSdk.getInstance().showInterstitialAd(m_myGameActivity, isPortrail);
        return true;
    }

    /**
     * 判断插屏广告是否准备好
     */
    public boolean canShowAD() {
        // Asks about an interstitial using the fixed placement name "Interstitial".
        return AresAdSdk.getInstance().hasInterstitialAd(m_myGameActivity, "Interstitial");
    }

    /**
     * 判断是否可以播放视频广告
     */
    public boolean canPlayVideo() {
        // Always true; canPlayRewardVideo is the check that actually asks the ad SDK.
        return true;
    }

    public boolean canPlayRewardVideo(String inVideoName) {
        // True only when the ad SDK reports a video for that name; any other ad type, or none,
        // gives false.
        return AresAdSdk.getInstance().hasRewardAd(m_myGameActivity, inVideoName) == AdType.VIDEO;
    }

    public boolean canShowNativeAds() {
        return false;
    }

    public boolean showRewardAd(String inVideoName) {
        Log.i(TAG, "showRewardAd: this is Motivational advertising");

        AresAdSdk.getInstance().showRewardAd(m_myGameActivity, inVideoName);
        return true;
    }

    /**
     * @Description: 播放视频 平台提供
     */
    public void playVideo(String orientation) {
        AresAdSdk.getInstance().showInterstitialVideoAd(m_myGameActivity, orientation);
    }

    public boolean sendBuyIap(String id) {
        // Reports success without starting any purchase.
        return true;
    }


    @Override
    public void onStop() {
        ZeusPlatform.Lifecycle.onStop();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy: ");
        super.onDestroy();
        // Superclass teardown runs before the platform's destroy hook.
        ZeusPlatform.Lifecycle.onDestroy();
    }



    /**
     * @Description: 给予商店评论奖励
     */
    public void goStoreComment() {
        Log.i(TAG, "goStoreComment: ");
        ZeusPlatform.getInstance().gotoMarket(new OnRewardCallback() {
            @Override
            public void onReward(String rewardName) {
                // The native side is told of the reward whatever reward name the platform passes
                // in.
                APIPraiseRewardOkJNI();
            }

        });
    }

    public void setGameLogBuy(String data) {
    }


    public void setGameLogEvent(String eventId) {
    }


    public void setGameLogLevel(int level) {
    }


    //------------------------------


    public int setGameLevelBegin(int nChapter, int nLevel) {
        // Example: chapter 3 and level 12 store chapter "3" and name "level_12", and the start
        // event is sent with both; the return value is always 1.
        m_nLevelId = nLevel;
        m_sChapter = "" + nChapter;
        m_strChapterLevel = "level_" + nLevel;
        LOGE("setGameLevelBegin " + m_strChapterLevel);
        ZeusAnalytics.getInstance().onLevelStart(m_strChapterLevel, m_sChapter);
        return 1;
    }

    void setGameLevelSuccess() {
        ZeusAnalytics.getInstance().onLevelFinish(m_strChapterLevel);
    }

    public void setGameLevelFail() {
        ZeusAnalytics.getInstance().onLevelFailed(m_strChapterLevel);
    }

    void setGameLevelExit() {
        ZeusAnalytics.getInstance().onLevelGiveUp(m_strChapterLevel);
    }

    //------------------------------


    public boolean getIntentTime() {
        String appId = "" + ZeusPlatform.getInstance().getStandardTime();
        long lDelayTime = (System.currentTimeMillis() - ZeusPlatform.getInstance().getStandardTime());
        // The device clock passes when it is within 300000 ms, five minutes, on either side of the
        // platform's standard time: a difference of 299999 gives true, while 300001 or -300001
        // gives false.
        boolean bIsTure = (-300000 <= lDelayTime) && (lDelayTime <= 300000);
        Log.d(TAG, "getIntentTime:" + lDelayTime);
        Log.d(TAG, "bIsTure:" + bIsTure);
        return bIsTure;
    }

    public void getCashOutNum(int nCashNum) {
        // Only stores the amount; getCashOut reads it when sending the request, and its success
        // callback reads it again when the callback runs.
        m_nCashNum = nCashNum;
    }

    public void getPrivacyPolicy() {
        LOGE("showPrivacyPolicy");
        ZeusPlatform.getInstance().showPrivacyPolicy(this);
    }

    int getDelayValue() {
        Log.d(TAG, "getDelayValue: closeDelay");
        // Returns the remote config key "closeDelay" as an int.
        return ZeusRemoteConfig.getInstance().getInt("closeDelay");
    }

    public void getCashOut(String strEmail, String strName) {
        //cash out

        Log.d(TAG, "getCashOut num: " + m_nCashNum);
        Random random = new Random();
        // The order id is "MJ", then the current millis, then a random number from 0 to 9999
        // without padding; for example, millis 123456 and random 7 give "MJ1234567". It is kept as
        // the last order id for cashOutRecord.
        String orderId = "MJ" + System.currentTimeMillis() + random.nextInt(10000);
        Log.d(TAG, "orderId: " + orderId);
        m_strCashOrderId = orderId;
        String reason = "麻将对对碰-" + ZeusPlatform.getInstance().getChannelName();
        Log.d(TAG, "reason: " + reason);

        CashOutInfo cashinfo = new CashOutInfo();
        cashinfo.setAccount(strEmail);
        cashinfo.setRealName(strName);
        // Integer division drops the remainder, so a stored amount of 250 is sent as 2.
        cashinfo.setCash(m_nCashNum / 100);
        cashinfo.setOrderId(orderId);
        cashinfo.setReason(reason);

        ZeusPlatform.getInstance().cashOut(cashinfo, new OnCashOutListener() {
            @Override
            public void onFailed(int i, String s, CashOutInfo cashOutInfo) {
                Log.e(TAG, "onFailed: code=" + i + ",msg=" + s);
                // The native side gets 0 as the result and the failure code as the amount
                // argument; the checks below only choose a log message.
                APICashOutOkJNI(0, i);

                if (i == 13001) {
                    //参数错误
                    Log.d(TAG, "CashonFailed: CODE_CASH_OUT_INFO_ERROR");
                } else if (i == 13002) {
                    //订单号错误
                    Log.d(TAG, "CashonFailed: CODE_CASH_OUT_ORDER_ERROR");
                } else if (i == 13003) {
                    //提现金额错误
                    Log.d(TAG, "CashonFailed: CODE_CASH_OUT_AMOUNT_ERROR");
                } else if (i == 13004) {
                    //操作频繁
                    Log.d(TAG, "CashonFailed: CODE_CASH_OUT_TOO_FREQUENTLY");
                } else if (i == -4) {
                    //网络异常
                    Log.d(TAG, "CashonFailed: CODE_NETWORK_ERROR");
                } else if (i == 13005) {
                    Log.d(TAG, "CashonFailed: CODE_CASH_OUT_FAILED");
                }
            }

            @Override
            public void onSuccess(CashOutInfo cashOutInfo) {
                Log.d(TAG, "onSuccess: " + cashOutInfo);
                // Reports the field as it is when the callback runs, so a getCashOutNum call made
                // while the request was pending changes the amount reported.
                APICashOutOkJNI(1, m_nCashNum);
            }
        });
    }

    public int cashOutRecord() {
        //query cash out order
        int[] ref = new int[]{0};
        // Queries the order of the last getCashOut; before any, the empty id is refused.
        String requestId = m_strCashOrderId;

        ZeusPlatform.getInstance().queryCashOutOrderResult(requestId, new OnQueryCashOutOrderListener() {

            @Override
            public void onFailed(int i, String s, String s1) {
                // Stores the failure code in the shared array, which the enclosing method can
                // return only if this runs before the query call returns.
                ref[0] = i;
                Log.e(TAG, "queryCashOutOrderResult onFailed: code=" + i + ",msg=" + s);
            }

            @Override
            public void onSuccess(CashOutOrderInfo cashOutOrderInfo) {
                Log.d(TAG, "queryCashOutOrderResult onSuccess: " + cashOutOrderInfo.toString());
                Log.d(TAG, "onSuccess: getCash" + cashOutOrderInfo.getCash());
                int cash = cashOutOrderInfo.getCash();
                String sID = cashOutOrderInfo.getOrderId();
                String orderTime = cashOutOrderInfo.getDate();
                // Each successful query passes the order's amount, id and date to the native
                // record handler.
                APICashOutRecordJNI(cash, sID, orderTime);
            }
        });

        // Returns the failure code only if onFailed has already run by this point; otherwise it
        // returns 0, and any later result arrives only through the callbacks.
        return ref[0];
    }

    public void contactus() {
        // The subject carries the app version, device model, OS version and device name from
        // inherited helpers, so feedback can be matched to a build and a device.
        String subject = "Mahjong feedback(" + getAppVersion() + "," + getDeviceModel() + ",Android OS " + getOSVersion() + "," + getDeviceName() + ")";

        sendEmail("feedback@mail.example", subject, "Mahjong\n\n");
    }

    /**
     * @return channel name
     */
    public String GetChannel() {
        String channel = ZeusPlatform.getInstance().getChannelName();
        LOGE("Channle" + channel);
        return channel;
    }

    @Override
    public void setNotchWidth(int notchWidth) {
        try {
            // The width is passed on only after the native side reports it is initialized; earlier
            // calls are dropped, and any exception is logged rather than thrown.
            if (getNDKIsInit()) {
                APISetNotchWidthJNI(notchWidth);
            }
        } catch (Exception e) {
            Log.e(TAG, "setNotchWidth", e);
        }
    }

    public boolean IsIncludeAD() {
        return AresAdSdk.getInstance().isIncludeAd();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch goes to the ad SDK first; its result is ignored, and the normal dispatch
        // result is returned.
        AresAdSdk.getInstance().dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //MonitorPaySdk
        ZeusPlatform.Lifecycle.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult: Monitor pay onActivityResult");
    }

    @Override
    public void onNewIntent(Intent intent) {
        // MonitorPaySdk
        ZeusPlatform.Lifecycle.onNewIntent(intent);
        Log.i(TAG, "onNewIntent: Monitor pay onNewIntent!");
        super.onNewIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The superclass handles the permission result before the platform does, which is the
        // reverse of onActivityResult and onNewIntent.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //MonitorPaySdk
        ZeusPlatform.Lifecycle.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.i(TAG, "onRequestPermissionsResult: Monitor pay onRequestPermissionResult!");
    }

    @Override
    public void onBackPressed() {
        //有广告弹窗不走游戏返回
        if (AresAdSdk.getInstance().onBackPressed()) {
            // As in exitSDK, a back press consumed by the ad SDK skips the activity's default back
            // handling.
            return;
        }
        super.onBackPressed();
    }

}
