/*
 * Mutable holder for one cash-out order kept by the server, with plain accessors.
 */
package com.zeus.pay.api.entity;

/**
 * A cash-out order kept by the server: order id, amount and date.
 */
public class CashOutOrderInfo {
    private String orderId;
    private int cash;
    /**
     * The date is kept as the server's text and is not parsed here.
     */
    private String date;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getCash() {
        return cash;
    }

    public void setCash(int cash) {
        this.cash = cash;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    @Override
    public String toString() {
        // Prints unset strings as null and an unset cash as 0.
        return "CashOutOrderInfo{" +
                "orderId='" + orderId + '\'' +
                ", cash=" + cash +
                ", date='" + date + '\'' +
                '}';
    }
}
