/*
 * Reports, when run, a cash out called with null info, using code 13001; the info handed back to
 * the listener is therefore null.
 */
package com.zeus.core.cashout;

import com.zeus.pay.api.OnCashOutListener;
import com.zeus.pay.api.entity.CashOutInfo;

final class EmptyCashOutInfoTask implements Runnable {
    final OnCashOutListener listener;
    final CashOutInfo info;

    EmptyCashOutInfoTask(OnCashOutListener listener, CashOutInfo info) {
        this.listener = listener;
        this.info = info;
    }

    @Override
    public void run() {
        if (this.listener != null) {
            this.listener.onFailed(13001, "提现信息不能为空", this.info);
        }
    }
}
