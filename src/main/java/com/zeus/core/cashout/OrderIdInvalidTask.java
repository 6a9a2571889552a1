/*
 * Reports, when run, an order query rejected because the id was empty or not only letters, digits
 * and underscore, returning code 13002 with the given id.
 */
package com.zeus.core.cashout;

import com.zeus.pay.api.OnQueryCashOutOrderListener;

final class OrderIdInvalidTask implements Runnable {

    final OnQueryCashOutOrderListener listener;
    final String orderId;

    OrderIdInvalidTask(OnQueryCashOutOrderListener listener, String orderId) {
        this.listener = listener;
        this.orderId = orderId;
    }

    @Override
    public void run() {
        if (listener != null) {
            listener.onFailed(13002, "订单id错误", orderId);
        }
    }
}
