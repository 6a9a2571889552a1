/*
 * Runs on the main thread after a cash-out request fails. It logs the server code and message,
 * then reports code 13005 to the listener held by the owning response callback.
 */
package com.zeus.core.cashout;

import com.zeus.core.utils.LogUtils;

class CashOutFailedTask implements Runnable {
    final CashOutResponseCallback owner;
    final int code;
    final String message;

    CashOutFailedTask(CashOutResponseCallback owner, int code, String message) {
        this.owner = owner;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        LogUtils.e(CashOutManager.TAG, "[cash out failed] code=" + code + ",msg=" + message);
        // A null listener still gets the failure logged above; only the callback is skipped.
        if (this.owner.listener != null) {
            // only code -2 passes the server message through to the caller
            if (this.code == -2) {
                this.owner.listener.onFailed(13005, this.message, this.owner.info);
            } else {
                this.owner.listener.onFailed(13005, "提现失败", this.owner.info);
            }

        }
    }
}
