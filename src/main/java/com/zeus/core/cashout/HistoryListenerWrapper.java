/*
 * Sits between HistoryResponseCallback and the caller of queryCashOutHistory, so that a fetched
 * list is cached before the caller hears of it.
 */
package com.zeus.core.cashout;

import com.zeus.core.ZeusSDK;
import com.zeus.pay.api.OnQueryCashOutHistoryListener;
import com.zeus.pay.api.entity.CashOutOrderInfo;

import java.util.List;

/**
 * Caches the fetched history and forwards results to the caller on the main thread.
 */
final class HistoryListenerWrapper implements OnQueryCashOutHistoryListener {

    final OnQueryCashOutHistoryListener listener;

    HistoryListenerWrapper(OnQueryCashOutHistoryListener listener) {
        this.listener = listener;
    }

    public void onSuccess(List<CashOutOrderInfo> list) {
        // The list is cached before dispatch, so a query made from the caller's onSuccess is
        // answered from the cache.
        CashOutManager.cashOutHistory = list;
        ZeusSDK.getInstance().runOnMainThread(new HistoryListDispatch(this, list));
    }

    public void onFailed(int code, String msg) {
        // The incoming code is dropped here; HistoryFailureDispatch substitutes 13006.
        ZeusSDK.getInstance().runOnMainThread(new HistoryFailureDispatch(this, msg));
    }
}
