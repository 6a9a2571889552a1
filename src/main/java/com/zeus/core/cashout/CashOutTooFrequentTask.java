/*
 * Reports, when run, a cash out rejected because another request was sent within the previous 5
 * seconds, passing code 13004 and the original info.
 */
package com.zeus.core.cashout;

import com.zeus.pay.api.OnCashOutListener;
import com.zeus.pay.api.entity.CashOutInfo;

final class CashOutTooFrequentTask implements Runnable {

    final OnCashOutListener listener;
    final CashOutInfo info;

    CashOutTooFrequentTask(OnCashOutListener listener, CashOutInfo info) {
        this.listener = listener;
        this.info = info;
    }

    @Override
    public void run() {
        if (this.listener != null) {
            this.listener.onFailed(13004, "提现调用太频繁", this.info);
        }
    }
}
