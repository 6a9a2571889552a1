/*
 * Receives the history fetched again after a successful cash out and stores it in the shared cache
 * that queryCashOutHistory serves from.
 */
package com.zeus.core.cashout;

import com.zeus.pay.api.OnQueryCashOutHistoryListener;
import com.zeus.pay.api.entity.CashOutOrderInfo;

import java.util.List;

/**
 * Refreshes the cached history after a successful cash out; failures are ignored.
 */
class CashOutHistoryRefreshListener implements OnQueryCashOutHistoryListener {
    final CashOutResponseCallback owner;

    CashOutHistoryRefreshListener(CashOutResponseCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(List<CashOutOrderInfo> list) {
        // Overwrites any earlier cached list, so later history queries see the new order.
        CashOutManager.cashOutHistory = list;
    }

    @Override
    public void onFailed(int code, String msg) {

    }
}
