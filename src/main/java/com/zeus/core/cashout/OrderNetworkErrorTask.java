/*
 * Reports, when run, that an order query found no network before any request, passing code -4 and
 * the queried id to a non-null listener.
 */
package com.zeus.core.cashout;

import com.zeus.pay.api.OnQueryCashOutOrderListener;

final class OrderNetworkErrorTask implements Runnable {

    final OnQueryCashOutOrderListener listener;
    final String orderId;

    OrderNetworkErrorTask(OnQueryCashOutOrderListener listener, String orderId) {
        this.listener = listener;
        this.orderId = orderId;
    }

    @Override
    public void run() {
        if (listener != null) {
            listener.onFailed(-4, "网络异常", orderId);
        }
    }
}
