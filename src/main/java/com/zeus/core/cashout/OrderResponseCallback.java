/*
 * Turns the server's reply for one order into a CashOutOrderInfo and posts the outcome to the main
 * thread via OrderSuccessTask, OrderQueryFailedTask or OrderResultFailedTask.
 */
package com.zeus.core.cashout;

import android.text.TextUtils;

import com.zeus.core.ZeusSDK;
import com.zeus.core.callback.RequestCallback;
import com.zeus.pay.api.OnQueryCashOutOrderListener;
import com.zeus.pay.api.entity.CashOutOrderInfo;

import org.json.JSONException;
import org.json.JSONObject;

final class OrderResponseCallback implements RequestCallback {
    final OnQueryCashOutOrderListener listener;
    final String orderId;

    OrderResponseCallback(OnQueryCashOutOrderListener listener, String orderId) {
        this.listener = listener;
        this.orderId = orderId;
    }

    public void onSuccess(String result) {
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // On success the reported id comes from the response, while the failure tasks pass
                // back the id held in this callback.
                String orderId = jsonObject.getString("cpBizNo");
                int cash = jsonObject.getInt("amount");
                String date = jsonObject.getString("date");
                // An empty id or an amount of zero or less makes the record unusable, as does a
                // body missing any of the three keys.
                if (!TextUtils.isEmpty(orderId) && cash > 0) {
                    CashOutOrderInfo cashOutOrderInfo = new CashOutOrderInfo();
                    cashOutOrderInfo.setOrderId(orderId);
                    cashOutOrderInfo.setCash(cash);
                    cashOutOrderInfo.setDate(date);
                    ZeusSDK.getInstance().runOnMainThread(new OrderSuccessTask(this, cashOutOrderInfo));

                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Reached for an empty body, bad JSON or an unusable record, all of which are reported as
        // 13005.
        ZeusSDK.getInstance().runOnMainThread(new OrderQueryFailedTask(this));
    }

    public void onFailed(int code, String msg) {
        ZeusSDK.getInstance().runOnMainThread(new OrderResultFailedTask(this, code, msg));
    }
}
