/*
 * Answers a history query from the cache; the shared list is read when the task runs, not when it
 * is created.
 */
package com.zeus.core.cashout;

import com.zeus.pay.api.OnQueryCashOutHistoryListener;

final class HistorySuccessTask implements Runnable {
    final OnQueryCashOutHistoryListener listener;

    HistorySuccessTask(OnQueryCashOutHistoryListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener != null) {
            listener.onSuccess(CashOutManager.cashOutHistory);
        }
    }
}
