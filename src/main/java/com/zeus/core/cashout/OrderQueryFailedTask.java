/*
 * Reports on the main thread an order response that arrived but could not be used, with code 13005
 * and the id that was queried.
 */
package com.zeus.core.cashout;

import com.zeus.core.utils.LogUtils;

class OrderQueryFailedTask implements Runnable {
    final OrderResponseCallback owner;

    OrderQueryFailedTask(OrderResponseCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        LogUtils.w(CashOutManager.TAG, "[query cash order result failed] ");
        if (owner.listener != null) {
            owner.listener.onFailed(13005, "query failed.", owner.orderId);
        }
    }
}
