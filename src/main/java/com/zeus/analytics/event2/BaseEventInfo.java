/*
 * Holds the fields shared by the event types; the subclasses in this package read them directly
 * through package access when they build their JSON, and callers set them through the public
 * setters.
 */
package com.zeus.analytics.event2;

/**
 * 事件上报的基础分类
 */
public class BaseEventInfo {

    String eventName;
    long timestamp;
    String traceId;
    String configTag;
    int level;
    String stage;
    String round;
    String network;

    public BaseEventInfo() {
        initData();
    }

    /**
     * Gives each shared string an empty value, so the strings begin as "" rather than null; level
     * and timestamp keep their default of 0.
     */
    private void initData() {
        eventName = "";
        traceId = "";
        configTag = "";
        stage = "";
        round = "";
        network = "";
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setConfigTag(String configTag) {
        this.configTag = configTag;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public void setRound(String round) {
        this.round = round;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

}
