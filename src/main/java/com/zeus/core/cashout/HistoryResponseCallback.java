/*
 * Parses the server's history response, a JSON array of objects, into CashOutOrderInfo entries and
 * reports to its listener on the calling thread. Every failure ends as code 13006: a network
 * error, an empty body, unparsable JSON, or no usable entry.
 */
package com.zeus.core.cashout;

import android.text.TextUtils;

import com.zeus.core.callback.RequestCallback;
import com.zeus.core.utils.LogUtils;
import com.zeus.pay.api.OnQueryCashOutHistoryListener;
import com.zeus.pay.api.entity.CashOutOrderInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class HistoryResponseCallback implements RequestCallback {
    final OnQueryCashOutHistoryListener listener;

    HistoryResponseCallback(OnQueryCashOutHistoryListener listener) {
        this.listener = listener;
    }

    public void onSuccess(String result) {
        // An empty body skips parsing and falls through to the shared failure report below.
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONArray jsonArray = new JSONArray(result);
                if (jsonArray.length() > 0) {
                    List<CashOutOrderInfo> cashOutOrderInfos = new ArrayList<>();

                    for (int i = 0; i < jsonArray.length(); ++i) {
                        JSONObject orderInfo = jsonArray.getJSONObject(i);
                        // getString and getInt throw when a key is missing or has the wrong type,
                        // which abandons the whole list, not just this entry.
                        String orderId = orderInfo.getString("cpBizNo");
                        int cash = orderInfo.getInt("amount");
                        String date = orderInfo.getString("date");
                        // Entries with an empty order id or an amount of zero or less are skipped;
                        // for example, of two entries with amounts 0 and 5, only the second is
                        // kept.
                        if (!TextUtils.isEmpty(orderId) && cash > 0) {
                            CashOutOrderInfo info = new CashOutOrderInfo();
                            info.setOrderId(orderId);
                            info.setCash(cash);
                            info.setDate(date);
                            cashOutOrderInfos.add(info);
                        }
                    }

                    // An array whose entries are all skipped is treated like an empty one and
                    // reported as a failure.
                    if (cashOutOrderInfos.size() > 0) {
                        LogUtils.d(CashOutManager.TAG, "[query cash history success] " + cashOutOrderInfos);
                        if (this.listener != null) {
                            this.listener.onSuccess(cashOutOrderInfos);
                        }

                        // Returning here keeps the failure report below from also firing.
                        return;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        LogUtils.w(CashOutManager.TAG, "[query cash history failed] ");
        if (this.listener != null) {
            this.listener.onFailed(13006, "query failed.");
        }

    }

    public void onFailed(int code, String msg) {
        // The server code and message are logged but not passed on.
        LogUtils.w(CashOutManager.TAG, "[query cash history failed] code=" + code + ",msg=" + msg);
        if (this.listener != null) {
            this.listener.onFailed(13006, "query failed.");
        }

    }
}
