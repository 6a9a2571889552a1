/*
 * Reports, when run, that a history query found no network and no cached list, passing code -4 to
 * a non-null listener.
 */
package com.zeus.core.cashout;

import com.zeus.pay.api.OnQueryCashOutHistoryListener;

final class HistoryNetworkErrorTask implements Runnable {
    final OnQueryCashOutHistoryListener listener;

    HistoryNetworkErrorTask(OnQueryCashOutHistoryListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (this.listener != null) {
            this.listener.onFailed(-4, "网络异常");
        }
    }
}
