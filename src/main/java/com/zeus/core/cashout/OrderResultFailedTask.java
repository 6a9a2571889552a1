/*
 * Maps a failed order query to the caller's codes on the main thread, after logging the raw server
 * code and message.
 */
package com.zeus.core.cashout;

import com.zeus.core.utils.LogUtils;

class OrderResultFailedTask implements Runnable {
    final OrderResponseCallback owner;
    final int code;
    final String message;

    OrderResultFailedTask(OrderResponseCallback owner, int code, String message) {
        this.owner = owner;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        LogUtils.w(CashOutManager.TAG, "[query cash order result failed] code=" + this.code + ",msg=" + this.message);
        if (owner.listener != null) {
            // Example: server code -2 becomes 13005 with a not-found message, while any other
            // code, such as 500, becomes 13008. The server message is never forwarded.
            int errorCode;
            String errMsg;
            // -2 from the server means the order does not exist
            if (this.code == -2) {
                errorCode = 13005;
                errMsg = "query failed,order not found.";
            } else {
                errorCode = 13008;
                errMsg = "query failed.";
            }

            owner.listener.onFailed(errorCode, errMsg, owner.orderId);
        }
    }
}
