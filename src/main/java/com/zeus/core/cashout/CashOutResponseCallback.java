/*
 * Receives the server's answer to a cash-out request and moves the caller's notification onto the
 * main thread through CashOutSuccessTask or CashOutFailedTask, which read this object's listener
 * and info fields.
 */
package com.zeus.core.cashout;

import com.zeus.core.ZeusSDK;
import com.zeus.core.callback.RequestCallback;
import com.zeus.core.utils.LogUtils;
import com.zeus.pay.api.OnCashOutListener;
import com.zeus.pay.api.entity.CashOutInfo;

final class CashOutResponseCallback implements RequestCallback {
    final OnCashOutListener listener;
    final CashOutInfo info;

    CashOutResponseCallback(OnCashOutListener listener, CashOutInfo info) {
        this.listener = listener;
        this.info = info;
    }

    public void onSuccess(String result) {
        LogUtils.d(CashOutManager.TAG, "[cash out success] " + result);
        ZeusSDK.getInstance().runOnMainThread(new CashOutSuccessTask(this));
        // After a success the history is fetched again so the next query includes the new order;
        // this happens whether or not a listener is set.
        CashOutManager.fetchCashOutHistory(new CashOutHistoryRefreshListener(this));
    }

    public void onFailed(int code, String msg) {
        ZeusSDK.getInstance().runOnMainThread(new CashOutFailedTask(this, code, msg));
    }
}
