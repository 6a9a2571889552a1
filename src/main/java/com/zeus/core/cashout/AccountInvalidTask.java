/*
 * Reports, when run, a cash out rejected because the account was empty or failed the
 * allowed-character pattern, passing code 13001 and the original info to a non-null listener.
 */
package com.zeus.core.cashout;

import com.zeus.pay.api.OnCashOutListener;
import com.zeus.pay.api.entity.CashOutInfo;

final class AccountInvalidTask implements Runnable {

    final OnCashOutListener listener;
    final CashOutInfo info;

    AccountInvalidTask(OnCashOutListener listener, CashOutInfo info) {
        this.listener = listener;
        this.info = info;
    }

    @Override
    public void run() {
        if (listener != null) {
            listener.onFailed(13001, "提现账号错误", info);
        }
    }
}
