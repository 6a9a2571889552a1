/*
 * A login event carries only the shared BaseEventInfo fields, so toJsonObject writes just the
 * eight common keys and toString shows the same values.
 */
package com.zeus.analytics.event2;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginEventInfo extends BaseEventInfo {

    /**
     * Builds a fresh object on each call; a JSONException is printed and null is returned rather
     * than thrown.
     */
    public JSONObject toJsonObject() {

        try {
            JSONObject loginMsg = new JSONObject();
            loginMsg.put("e", eventName);
            loginMsg.put("ts", timestamp);
            loginMsg.put("tid", traceId);
            loginMsg.put("ctag", configTag);
            loginMsg.put("lv", level);
            loginMsg.put("stage", stage);
            loginMsg.put("round", round);
            loginMsg.put("network", network);
            return loginMsg;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public String toString() {
        // Starts with network and labels level as lv, matching the output of the other event
        // classes.
        return "LoginEventInfo{" +
                "network='" + network + '\'' +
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
