/*
 * Reports one round or challenge of play (scene, current round label, total count and duration)
 * after the shared BaseEventInfo keys in toJsonObject. Both round from the base class and
 * currRound are sent, under round and curr_round, so the two can hold different values.
 */
package com.zeus.analytics.event2;

import org.json.JSONException;
import org.json.JSONObject;

public class RoundEventInfo extends BaseEventInfo {

    private String scene;
    private String currRound;
    private int totalRoundCount;
    private long duration;

    /**
     * Only the two subclass strings are set here; the base strings are already empty from the
     * BaseEventInfo constructor, and the count and duration start at 0.
     */
    public RoundEventInfo() {
        scene = "";
        currRound = "";
    }

    /**
     * A JSONException prints its trace and makes the method return null.
     */
    public JSONObject toJsonObject() {
        try {
            JSONObject roundMsg = new JSONObject();
            roundMsg.put("e", eventName);
            roundMsg.put("ts", timestamp);
            roundMsg.put("tid", traceId);
            roundMsg.put("ctag", configTag);
            roundMsg.put("lv", level);
            roundMsg.put("stage", stage);
            roundMsg.put("round", round);
            roundMsg.put("network", network);
            roundMsg.put("scene", scene);
            roundMsg.put("curr_round", currRound);
            // totalRoundCount goes out under clg_count, and duration is sent as the long it was
            // given, with no unit conversion.
            roundMsg.put("clg_count", totalRoundCount);
            roundMsg.put("duration", duration);
            return roundMsg;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void setTotalRoundCount(int totalRoundCount) {
        this.totalRoundCount = totalRoundCount;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setCurrRound(String currRound) {
        this.currRound = currRound;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    @Override
    public String toString() {
        return "RoundEventInfo{" +
                "scene='" + scene + '\'' +
                ", currRound='" + currRound + '\'' +
                ", totalRoundCount=" + totalRoundCount +
                ", duration=" + duration +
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
