/*
 * Delivers a parsed order record to the listener on the main thread, logging it first even when no
 * listener is set.
 */
package com.zeus.core.cashout;

import com.zeus.core.utils.LogUtils;
import com.zeus.pay.api.entity.CashOutOrderInfo;

class OrderSuccessTask implements Runnable {
    final OrderResponseCallback owner;
    final CashOutOrderInfo info;

    OrderSuccessTask(OrderResponseCallback owner, CashOutOrderInfo info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public void run() {
        LogUtils.d(CashOutManager.TAG, "[query cash order result success] " + info);
        if (owner.listener != null) {
            owner.listener.onSuccess(info);
        }
    }
}
