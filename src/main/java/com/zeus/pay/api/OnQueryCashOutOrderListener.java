/*
 * Receives one cash-out order, or a failure together with the queried order id.
 */
package com.zeus.pay.api;

import com.zeus.pay.api.entity.CashOutOrderInfo;

public interface OnQueryCashOutOrderListener {

    void onSuccess(CashOutOrderInfo info);

    void onFailed(int code, String msg, String orderId);
}
