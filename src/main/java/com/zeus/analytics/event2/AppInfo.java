/*
 * Holds the app key, version name and channel and writes them into a JSONObject under the
 * one-letter keys k, v and c; each string starts empty, so an unset one is sent as "".
 */
package com.zeus.analytics.event2;

import org.json.JSONException;
import org.json.JSONObject;

public class AppInfo {

    private String appKey;
    private String appVersionName;
    private String channel;

    public AppInfo() {
        appKey = "";
        appVersionName = "";
        channel = "";
    }

    /**
     * Returns a fresh object on each call, or null after printing the trace if a JSONException
     * occurs.
     */
    public JSONObject toJsonObject() {

        try {
            JSONObject object = new JSONObject();
            object.put("k", appKey);
            object.put("v", appVersionName);
            object.put("c", channel);
            return object;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    @Override
    public String toString() {
        return "AppInfo{" +
                "appKey='" + appKey + '\'' +
                ", appVersionName='" + appVersionName + '\'' +
                ", channel='" + channel + '\'' +
                '}';
    }

}
