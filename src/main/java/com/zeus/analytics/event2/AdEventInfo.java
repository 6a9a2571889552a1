/*
 * Carries one ad-related analytics event and turns it into a flat JSONObject. The shared
 * BaseEventInfo fields (name, time, trace id, config tag, level, stage, round, network) go out
 * under the same short keys as the other event types, and the ad fields follow them. Callers fill
 * the object through the setters and then call toJsonObject; the JSON is built from the fields as
 * they are at that moment.
 */
package com.zeus.analytics.event2;

import org.json.JSONException;
import org.json.JSONObject;

public class AdEventInfo extends BaseEventInfo {

    private String scene;
    private String adPlat;
    private String adType;
    private String adPosId;
    private String adShowPos;
    private String adCloseBtnPos;
    private String rewardProductId;
    private int rewardProductNum;
    private long adPlayDuration;
    private int totalPlayCount;
    private int todayPlayCount;

    /**
     * Every string starts empty rather than null, so an unset text field is written as "" in the
     * JSON; the counts and the duration default to 0.
     */
    public AdEventInfo() {
        scene = "";
        adPlat = "";
        adType = "";
        adPosId = "";
        adShowPos = "";
        adCloseBtnPos = "";
        rewardProductId = "";
    }

    /**
     * Builds a new object on each call; on a JSONException the stack trace is printed and null is
     * returned, so callers must handle a null result.
     */
    public JSONObject toJsonObject() {

        try {
            JSONObject eventInfo = new JSONObject();
            // The keys e, ts, tid, ctag, lv, stage, round and network are shared with the other
            // event classes in this package, so the common part of each payload can be parsed the
            // same way.
            eventInfo.put("e", eventName);
            eventInfo.put("ts", timestamp);
            eventInfo.put("tid", traceId);
            eventInfo.put("ctag", configTag);
            eventInfo.put("lv", level);
            eventInfo.put("stage", stage);
            eventInfo.put("round", round);
            eventInfo.put("network", network);
            eventInfo.put("scene", scene);
            eventInfo.put("plat", adPlat);
            eventInfo.put("type", adType);
            // Several field names differ from their keys: adPosId goes out as ad_unit,
            // adPlayDuration as watch_time, totalPlayCount as lt_watch_count and todayPlayCount as
            // today_watch_count.
            eventInfo.put("ad_unit", adPosId);
            eventInfo.put("show_pos", adShowPos);
            eventInfo.put("close_pos", adCloseBtnPos);
            eventInfo.put("product_id", rewardProductId);
            eventInfo.put("product_num", rewardProductNum);
            eventInfo.put("watch_time", adPlayDuration);
            eventInfo.put("lt_watch_count", totalPlayCount);
            eventInfo.put("today_watch_count", todayPlayCount);

            return eventInfo;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void setRewardProductNum(int rewardProductNum) {
        this.rewardProductNum = rewardProductNum;
    }

    public void setAdPlayDuration(long adPlayDuration) {
        this.adPlayDuration = adPlayDuration;
    }

    public void setTodayPlayCount(int todayPlayCount) {
        this.todayPlayCount = todayPlayCount;
    }

    public void setTotalPlayCount(int totalPlayCount) {
        this.totalPlayCount = totalPlayCount;
    }

    public void setAdCloseBtnPos(String adCloseBtnPos) {
        this.adCloseBtnPos = adCloseBtnPos;
    }

    public void setAdPlat(String adPlat) {
        this.adPlat = adPlat;
    }

    public void setAdPosId(String adPosId) {
        this.adPosId = adPosId;
    }

    public void setAdShowPos(String adShowPos) {
        this.adShowPos = adShowPos;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public void setRewardProductId(String rewardProductId) {
        this.rewardProductId = rewardProductId;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    @Override
    public String toString() {
        // Lists network first and the base fields last, and uses the Java field names rather than
        // the JSON keys.
        return "AdEventInfo{" +
                "network='" + network + '\'' +
                ", scene='" + scene + '\'' +
                ", adPlat='" + adPlat + '\'' +
                ", adType='" + adType + '\'' +
                ", adPosId='" + adPosId + '\'' +
                ", adShowPos='" + adShowPos + '\'' +
                ", adCloseBtnPos='" + adCloseBtnPos + '\'' +
                ", rewardProductId='" + rewardProductId + '\'' +
                ", rewardProductNum=" + rewardProductNum +
                ", adPlayDuration=" + adPlayDuration +
                ", totalPlayCount=" + totalPlayCount +
                ", todayPlayCount=" + todayPlayCount +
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
