/*
 * Forwards a failed history fetch to the wrapped caller on the main thread, always with code 13006
 * and the message received.
 */
package com.zeus.core.cashout;

class HistoryFailureDispatch implements Runnable {
    final HistoryListenerWrapper wrapper;
    final String message;

    HistoryFailureDispatch(HistoryListenerWrapper wrapper, String message) {
        this.wrapper = wrapper;
        this.message = message;
    }

    @Override
    public void run() {
        if (wrapper.listener != null) {
            wrapper.listener.onFailed(13006, message);
        }
    }
}
