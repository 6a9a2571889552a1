/*
 * Collects device identifiers and hardware details (Android id, device id, IMEI, OAID, operator,
 * manufacturer, model, OS) and writes them into one JSONObject. Callers set each value through its
 * setter and then call toJsonObject; toString shows the same values for logging.
 */
package com.zeus.analytics.event2;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo {

    private String androidId;
    private String deviceId;
    private String imei;
    private String oaid;
    private String operator;
    private String manufacturer;
    private String model;
    private String os;

    /**
     * Each string except deviceId starts empty; deviceId stays null until setDeviceId is called.
     */
    public DeviceInfo() {
        androidId = "";
        imei = "";
        oaid = "";
        operator = "";
        manufacturer = "";
        model = "";
        os = "";
    }

    /**
     * Most keys match the field names, but deviceId goes out as id and androidId as aid. A
     * JSONException prints its trace and yields null rather than a partly filled object.
     */
    public JSONObject toJsonObject() {

        try {
            JSONObject object = new JSONObject();
            object.put("id", deviceId);
            object.put("aid", androidId);
            object.put("imei", imei);
            object.put("oaid", oaid);
            object.put("operator", operator);
            object.put("manufacturer", manufacturer);
            object.put("model", model);
            object.put("os", os);
            return object;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    /**
     * deviceId is the one string with no empty default, so call this before toJsonObject if the id
     * key must carry a value.
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setOs(String os) {
        this.os = os;
    }

    @Override
    public String toString() {
        return "DeviceInfo{" +
                "androidId='" + androidId + '\'' +
                ", imei='" + imei + '\'' +
                ", oaid='" + oaid + '\'' +
                ", operator='" + operator + '\'' +
                ", manufacturer='" + manufacturer + '\'' +
                ", model='" + model + '\'' +
                ", os='" + os + '\'' +
                ", deviceId='" + deviceId + '\'' +
                '}';
    }

}
