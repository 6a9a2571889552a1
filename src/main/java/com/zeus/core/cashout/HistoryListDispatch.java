/*
 * Forwards a fetched history list to the wrapped caller on the main thread; it is the same list
 * that was just stored in the cache.
 */
package com.zeus.core.cashout;

import java.util.List;

class HistoryListDispatch implements Runnable {
    final HistoryListenerWrapper wrapper;
    final List list;

    HistoryListDispatch(HistoryListenerWrapper wrapper, List list) {
        this.wrapper = wrapper;
        this.list = list;
    }

    @Override
    public void run() {
        if (this.wrapper.listener != null) {
            this.wrapper.listener.onSuccess(this.list);
        }
    }
}
