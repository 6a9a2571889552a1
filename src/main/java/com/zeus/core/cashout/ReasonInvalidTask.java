/*
 * Reports, when run, a cash out rejected because the reason was empty; it shares code 13001 with
 * the account, real-name and null-info rejections.
 */
package com.zeus.core.cashout;

import com.zeus.pay.api.OnCashOutListener;
import com.zeus.pay.api.entity.CashOutInfo;

final class ReasonInvalidTask implements Runnable {

    final OnCashOutListener listener;
    final CashOutInfo info;

    ReasonInvalidTask(OnCashOutListener listener, CashOutInfo info) {
        this.listener = listener;
        this.info = info;
    }

    @Override
    public void run() {
        if (this.listener != null) {
            this.listener.onFailed(13001, "提现理由错误", this.info);
        }
    }
}
