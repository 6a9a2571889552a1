/*
 * Validates a cash-out request, limits how often it can be sent, builds a signed JSON body and
 * sends it through ServerApi. It also answers history and single-order queries. Each rejection and
 * each result reaches the caller through a small Runnable posted with runOnMainThread, not through
 * a return value. Two static fields are shared across calls: lastCashOutTime limits how often cash
 * outs are sent, and cashOutHistory caches history so that repeated queries skip the network.
 */
package com.zeus.core.cashout;

import android.text.TextUtils;

import com.zeus.core.ZeusSDK;
import com.zeus.core.internal.net.ServerApi;
import com.zeus.core.internal.util.HashUtils;
import com.zeus.core.utils.AppUtils;
import com.zeus.core.utils.DeviceUtils;
import com.zeus.core.utils.LogUtils;
import com.zeus.core.utils.NetworkUtils;
import com.zeus.pay.api.OnCashOutListener;
import com.zeus.pay.api.OnQueryCashOutHistoryListener;
import com.zeus.pay.api.OnQueryCashOutOrderListener;
import com.zeus.pay.api.entity.CashOutInfo;
import com.zeus.pay.api.entity.CashOutOrderInfo;

import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class CashOutManager {

    static final String TAG = "com.zeus.core.b.c.y";
    /**
     * Wall-clock time of the last request actually sent; it stays zero until the first one, which
     * turns the time limit off.
     */
    private static long lastCashOutTime;
    /**
     * Cached history, written by HistoryListenerWrapper and CashOutHistoryRefreshListener and read
     * by HistorySuccessTask; null or empty means nothing is cached.
     */
    static List<CashOutOrderInfo> cashOutHistory;

    /**
     * Checks run in a fixed order and the first failure wins: null info, account, real name, order
     * id, cash, reason, network, time limit. For example, an info with a bad account and cash 5
     * reports only the account error, with code 13001.
     */
    public static void cashOut(CashOutInfo info, OnCashOutListener listener) {
        if (info != null) {
            String account = info.getAccount();
            // matches() requires the whole account to consist of ASCII letters, digits,
            // underscore, at sign, dot or hyphen.
            if (!TextUtils.isEmpty(account) && Pattern.compile("[0-9a-zA-Z_\\@\\.\\-]+").matcher(account).matches()) {
                String realName = info.getRealName();
                // The real name must consist wholly of CJK ideographs from the listed Unicode
                // ranges or the middle dot, so a Latin-letter name is rejected.
                if (!TextUtils.isEmpty(realName) && Pattern.compile("[\\u4E00-\\u9FFF\\u3400-\\u4DBF\\uF900-\\uFAFF\\·]+").matcher(realName).matches()) {
                    String orderId = info.getOrderId();
                    if (!TextUtils.isEmpty(orderId) && orderId.matches("[0-9a-zA-Z_]+")) {
                        int cash = info.getCash();
                        // Cash of 9 or less is rejected; 10 is the smallest amount accepted.
                        if (cash < 10) {
                            ZeusSDK.getInstance().runOnMainThread(new AmountInvalidTask(listener, info));
                        } else {
                            String reason = info.getReason();
                            if (TextUtils.isEmpty(reason)) {
                                ZeusSDK.getInstance().runOnMainThread(new ReasonInvalidTask(listener, info));
                            } else if (!NetworkUtils.isNetworkAvailable(ZeusSDK.getInstance().getContext())) {
                                ZeusSDK.getInstance().runOnMainThread(new CashOutNetworkErrorTask(listener, info));
                            } else if (lastCashOutTime > 0L && System.currentTimeMillis() - lastCashOutTime <= 5000L) {
                                // at most one cash out request every 5 seconds
                                ZeusSDK.getInstance().runOnMainThread(new CashOutTooFrequentTask(listener, info));
                            } else {
                                JSONObject param = new JSONObject();

                                try {
                                    param.put("payeeAccount", account);
                                    param.put("payeeName", realName);
                                    param.put("type", 1);
                                    param.put("amount", cash);
                                    param.put("title", AppUtils.getAppName(ZeusSDK.getInstance().getContext()) + "-红包提现");
                                    param.put("desc", reason);
                                    String imei = DeviceUtils.getIMEI(ZeusSDK.getInstance().getContext());
                                    // TextUtils.isEmpty covers both null and empty, so the imei
                                    // key is always present, as an empty string if needed.
                                    param.put("imei", TextUtils.isEmpty(imei) ? "" : imei);
                                    param.put("androidId", DeviceUtils.getAndroidId(ZeusSDK.getInstance().getContext()));
                                    param.put("cpBizNo", orderId);
                                    param.put("appKey", ZeusSDK.getInstance().getAppKey());
                                    param.put("channel", ZeusSDK.getInstance().getChannelName());
                                    // request signature over the order id and the app's signing certificate
                                    String sign = HashUtils.hash(orderId + AppUtils.getSign(ZeusSDK.getInstance().getContext()).toLowerCase()).toLowerCase();
                                    param.put("sign", sign);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                String orderInfo = param.toString();
                                LogUtils.d(TAG, "[cash out req info] " + orderInfo);
                                // The timestamp is set before the request is sent, so the limit
                                // counts attempts rather than successes; a request that fails
                                // still blocks retries for 5 seconds.
                                lastCashOutTime = System.currentTimeMillis();
                                ServerApi.cashOut(orderInfo, new CashOutResponseCallback(listener, info));
                            }
                        }
                    } else {
                        ZeusSDK.getInstance().runOnMainThread(new CashOutOrderIdInvalidTask(listener, info));
                    }
                } else {
                    ZeusSDK.getInstance().runOnMainThread(new RealNameInvalidTask(listener, info));
                }
            } else {
                ZeusSDK.getInstance().runOnMainThread(new AccountInvalidTask(listener, info));
            }
        } else {
            ZeusSDK.getInstance().runOnMainThread(new EmptyCashOutInfoTask(listener, info));
        }

    }

    /**
     * Fetches with no network check and no cache; used by the query path below and by the refresh
     * after a successful cash out.
     */
    static void fetchCashOutHistory(OnQueryCashOutHistoryListener listener) {
        ServerApi.queryCashOutHistory(new HistoryResponseCallback(listener));
    }

    /**
     * A non-empty cache is answered without touching the network, and an empty cached list counts
     * as no cache. Otherwise the network is checked and the history fetched through a wrapper that
     * caches the result.
     */
    public static void queryCashOutHistory(OnQueryCashOutHistoryListener listener) {
        if (cashOutHistory != null && cashOutHistory.size() > 0) {
            ZeusSDK.getInstance().runOnMainThread(new HistorySuccessTask(listener));
        } else if (!NetworkUtils.isNetworkAvailable(ZeusSDK.getInstance().getContext())) {
            ZeusSDK.getInstance().runOnMainThread(new HistoryNetworkErrorTask(listener));
        } else {
            OnQueryCashOutHistoryListener wrapper = new HistoryListenerWrapper(listener);
            fetchCashOutHistory(wrapper);
        }

    }

    /**
     * Uses the same order-id pattern as cash outs and checks the network before querying the
     * server; OrderResponseCallback delivers the result.
     */
    public static void queryCashOutOrder(String orderId, OnQueryCashOutOrderListener listener) {
        if (!TextUtils.isEmpty(orderId) && orderId.matches("[0-9a-zA-Z_]+")) {
            if (!NetworkUtils.isNetworkAvailable(ZeusSDK.getInstance().getContext())) {
                ZeusSDK.getInstance().runOnMainThread(new OrderNetworkErrorTask(listener, orderId));
            } else {
                ServerApi.queryCashOutOrder(orderId, new OrderResponseCallback(listener, orderId));
            }
        } else {
            ZeusSDK.getInstance().runOnMainThread(new OrderIdInvalidTask(listener, orderId));
        }
    }
}
