/*
 * Holds one pay event in final fields set by the constructor, each with a getter; the type marks
 * start, channel success or failure.
 */
package com.zeus.analytics.entity;

/**
 * A pay event: its stage and the product bought.
 */
public class PayEvent {

    public enum PayEventType {
        PAY_START,
        CHANNEL_SUCCESS,
        PAY_FAILED
    }

    private final PayEventType payEvent;
    private final String productCategory;
    private final String productName;
    private final String productId;
    private final int buyNum;
    private final String payPlatform;
    /**
     * No currency field exists here, unlike IGdtActionAnalytics.onPurchase, so code forwarding
     * this event there must supply the currency itself.
     */
    private final int price;

    /**
     * Arguments follow the field order and nothing is checked, so null names or a zero buyNum are
     * stored as given.
     */
    public PayEvent(PayEventType payEvent, String productCategory, String productName, String productId,
                    int buyNum, String payPlatform, int price) {
        this.payEvent = payEvent;
        this.productCategory = productCategory;
        this.productName = productName;
        this.productId = productId;
        this.buyNum = buyNum;
        this.payPlatform = payPlatform;
        this.price = price;
    }

    public PayEventType getPayEvent() {
        return payEvent;
    }

    public String getProductCategory() {
        return productCategory;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductId() {
        return productId;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public String getPayPlatform() {
        return payPlatform;
    }

    public int getPrice() {
        return price;
    }
}
