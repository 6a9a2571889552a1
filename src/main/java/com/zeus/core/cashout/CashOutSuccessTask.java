/*
 * Delivers a successful cash out to the listener on the main thread, handing back the info that
 * was originally submitted.
 */
package com.zeus.core.cashout;

class CashOutSuccessTask implements Runnable {
    final CashOutResponseCallback owner;

    CashOutSuccessTask(CashOutResponseCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.listener != null) {
            owner.listener.onSuccess(owner.info);
        }
    }
}
