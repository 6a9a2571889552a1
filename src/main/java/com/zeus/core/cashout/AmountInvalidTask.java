/*
 * Reports, when run, a cash out rejected because the requested cash was below 10, passing code
 * 13003 and the original info to a non-null listener.
 */
package com.zeus.core.cashout;

import com.zeus.pay.api.OnCashOutListener;
import com.zeus.pay.api.entity.CashOutInfo;

final class AmountInvalidTask implements Runnable {
    final OnCashOutListener listener;
    final CashOutInfo info;

    AmountInvalidTask(OnCashOutListener listener, CashOutInfo info) {
        this.listener = listener;
        this.info = info;
    }

    @Override
    public void run() {
        if (this.listener != null) {
            this.listener.onFailed(13003, "提现金额错误", this.info);
        }
    }
}
