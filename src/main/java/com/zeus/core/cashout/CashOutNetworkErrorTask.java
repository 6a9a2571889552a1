/*
 * Reports, when run, that the device had no network before a cash out was sent, passing code -4
 * and the original info to a non-null listener.
 */
package com.zeus.core.cashout;

import com.zeus.pay.api.OnCashOutListener;
import com.zeus.pay.api.entity.CashOutInfo;

final class CashOutNetworkErrorTask implements Runnable {

    final OnCashOutListener listener;
    final CashOutInfo info;

    CashOutNetworkErrorTask(OnCashOutListener listener, CashOutInfo info) {
        this.listener = listener;
        this.info = info;
    }

    @Override
    public void run() {
        if (listener != null) {
            listener.onFailed(-4, "网络异常", info);
        }
    }
}
