/*
 * Receives the cash-out history as a list of orders, or a failure code and message.
 */
package com.zeus.pay.api;

import com.zeus.pay.api.entity.CashOutOrderInfo;

import java.util.List;

public interface OnQueryCashOutHistoryListener {

    void onSuccess(List<CashOutOrderInfo> list);

    void onFailed(int code, String msg);
}
