/*
 * Result of a cash-out request; a failure carries a code, a message and the request's details.
 */
package com.zeus.pay.api;

import com.zeus.pay.api.entity.CashOutInfo;

public interface OnCashOutListener {

    void onSuccess(CashOutInfo info);

    void onFailed(int code, String msg, CashOutInfo info);
}
