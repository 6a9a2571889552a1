/*
 * Describes one in-app purchase event: payment platform, scene, three order ids, amount and
 * currency, product, and running purchase totals for the whole lifetime and for today.
 * toJsonObject writes the shared BaseEventInfo fields first under the common short keys and the
 * purchase fields after them, so the payload starts with the same layout as the ad, login, props
 * and round events. Values are read when it is called, so set them all first.
 */
package com.zeus.analytics.event2;

import org.json.JSONException;
import org.json.JSONObject;

public class IapEventInfo extends BaseEventInfo {

    private String payPlat;
    private String scene;
    private String orderId;
    private String cpOrderId;
    private String tpOrderId;
    /**
     * Amount as a whole int, sent as money next to currency; no unit conversion is done here.
     */
    private int money;
    private String currency;
    private String productId;
    private String productName;
    private int productNum;
    private int totalRechargeCount;
    /**
     * The running totals are stored as given; nothing here adds the current money or count to
     * them, so the caller decides whether they already include this purchase.
     */
    private int totalRechargeMoney;
    private int todayRechargeCount;
    private int todayRechargeMoney;


    /**
     * Currency defaults to CNY, so setCurrency is only needed for another currency; the other
     * strings start empty and the int amounts and counters at 0.
     */
    public IapEventInfo() {
        payPlat = "";
        scene = "";
        orderId = "";
        cpOrderId = "";
        tpOrderId = "";
        currency = "CNY";
        productId = "";
        productName = "";
    }

    /**
     * Returns a new object on each call, or null after printing the trace on a JSONException.
     */
    public JSONObject toJsonObject() {

        try {
            JSONObject iapMsg = new JSONObject();
            iapMsg.put("e", eventName);
            iapMsg.put("ts", timestamp);
            iapMsg.put("tid", traceId);
            iapMsg.put("ctag", configTag);
            iapMsg.put("lv", level);
            iapMsg.put("stage", stage);
            iapMsg.put("round", round);
            iapMsg.put("network", network);
            iapMsg.put("plat", payPlat);
            iapMsg.put("scene", scene);
            // Three separate order ids are sent: orderId as oid, cpOrderId as cp_oid and tpOrderId
            // as tp_oid; none is derived from another.
            iapMsg.put("oid", orderId);
            iapMsg.put("cp_oid", cpOrderId);
            iapMsg.put("tp_oid", tpOrderId);
            iapMsg.put("money", money);
            iapMsg.put("currency", currency);
            iapMsg.put("product_id", productId);
            iapMsg.put("product_num", productNum);
            // Lifetime totals use the lt_ prefix and today's totals the today_ prefix, the same
            // naming as the watch counters in AdEventInfo.
            iapMsg.put("lt_pay_count", totalRechargeCount);
            iapMsg.put("lt_pay_money", totalRechargeMoney);
            iapMsg.put("today_pay_count", todayRechargeCount);
            iapMsg.put("today_pay_money", todayRechargeMoney);
            return iapMsg;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public void setProductNum(int productNum) {
        this.productNum = productNum;
    }

    public void setTodayRechargeCount(int todayRechargeCount) {
        this.todayRechargeCount = todayRechargeCount;
    }

    public void setTodayRechargeMoney(int todayRechargeMoney) {
        this.todayRechargeMoney = todayRechargeMoney;
    }

    public void setTotalRechargeCount(int totalRechargeCount) {
        this.totalRechargeCount = totalRechargeCount;
    }

    public void setTotalRechargeMoney(int totalRechargeMoney) {
        this.totalRechargeMoney = totalRechargeMoney;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    /**
     * Replaces the CNY default; the value is stored unchecked.
     */
    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPayPlat(String payPlat) {
        this.payPlat = payPlat;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setTpOrderId(String tpOrderId) {
        this.tpOrderId = tpOrderId;
    }

    @Override
    public String toString() {
        return "IapEventInfo{" +
                "network='" + network + '\'' +
                ", payPlat='" + payPlat + '\'' +
                ", scene='" + scene + '\'' +
                ", orderId='" + orderId + '\'' +
                ", cpOrderId='" + cpOrderId + '\'' +
                ", tpOrderId='" + tpOrderId + '\'' +
                ", money=" + money +
                ", currency='" + currency + '\'' +
                ", productId='" + productId + '\'' +
                ", productName='" + productName + '\'' +
                ", productNum=" + productNum +
                ", totalRechargeCount=" + totalRechargeCount +
                ", totalRechargeMoney=" + totalRechargeMoney +
                ", todayRechargeCount=" + todayRechargeCount +
                ", todayRechargeMoney=" + todayRechargeMoney +
                ", eventName='" + eventName + '\'' +
                ", timestamp=" + timestamp +
                ", traceId='" + traceId + '\'' +
                ", configTag='" + configTag + '\'' +
                ", lv=" + level +
                ", stage='" + stage + '\'' +
                ", round='" + round + '\'' +
                '}';
    }

}
