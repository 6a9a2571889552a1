/*
 * Reports, when run, a cash out rejected because the order id was empty or held characters other
 * than letters, digits and underscore, using code 13002.
 */
package com.zeus.core.cashout;

import com.zeus.pay.api.OnCashOutListener;
import com.zeus.pay.api.entity.CashOutInfo;

final class CashOutOrderIdInvalidTask implements Runnable {
    final OnCashOutListener listener;
    final CashOutInfo info;

    CashOutOrderIdInvalidTask(OnCashOutListener listener, CashOutInfo info) {
        this.listener = listener;
        this.info = info;
    }

    @Override
    public void run() {
        if (this.listener != null) {
            this.listener.onFailed(13002, "提现订单id错误", this.info);
        }
    }
}
