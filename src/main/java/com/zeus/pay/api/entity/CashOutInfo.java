/*
 * Mutable holder for one cash-out request's fields, with plain getters and setters and a toString
 * that prints every field.
 */
package com.zeus.pay.api.entity;

/**
 * A cash-out request: payee account and real name, amount, order id and reason.
 */
public class CashOutInfo {
    /**
     * Payee account; this class checks no format.
     */
    private String account;
    private String realName;
    /**
     * Amount as an int. Its unit is not fixed here, and it stays 0 until set.
     */
    private int cash;
    /**
     * The caller's order id, null until set.
     */
    private String orderId;
    private String reason;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public int getCash() {
        return cash;
    }

    public void setCash(int cash) {
        this.cash = cash;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    @Override
    public String toString() {
        // Includes the account and the real name, and prints unset strings as null, e.g.
        // orderId='null'.
        return "CashOutInfo{" +
                "account='" + account + '\'' +
                ", realName='" + realName + '\'' +
                ", cash=" + cash +
                ", orderId='" + orderId + '\'' +
                ", reason='" + reason + '\'' +
                '}';
    }
}
