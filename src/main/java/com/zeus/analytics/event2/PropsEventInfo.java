/*
 * Records a change in an item count (which props id, how many, the counts before and after, a
 * scene and a reason) and writes it after the shared BaseEventInfo keys.
 */
package com.zeus.analytics.event2;

import org.json.JSONException;
import org.json.JSONObject;

public class PropsEventInfo extends BaseEventInfo {

    private String scene;
    private String propsId;
    private int propsNum;
    private int beforeNum;
    private int afterNum;
    private String reason;

    /**
     * Unlike the other event classes, this sets no strings, so scene, propsId and reason stay null
     * until their setters run.
     */
    public PropsEventInfo() {
    }

    public JSONObject toJsonObject() {

        try {
            JSONObject propMsg = new JSONObject();
            propMsg.put("e", eventName);
            propMsg.put("ts", timestamp);
            propMsg.put("tid", traceId);
            propMsg.put("ctag", configTag);
            propMsg.put("lv", level);
            propMsg.put("stage", stage);
            propMsg.put("round", round);
            propMsg.put("network", network);
            propMsg.put("scene", scene);
            // product_id is always written as an empty string, so the key is present but carries
            // no product.
            propMsg.put("product_id", "");
            propMsg.put("props_id", propsId);
            propMsg.put("props_num", propsNum);
            // beforeNum and afterNum are sent as given and are not checked against propsNum; for
            // example, 5 before plus 2 props giving 7 after is up to the caller.
            propMsg.put("before_num", beforeNum);
            propMsg.put("after_num", afterNum);
            propMsg.put("reason", reason);

            return propMsg;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

    }

    public void setAfterNum(int afterNum) {
        this.afterNum = afterNum;
    }

    public void setBeforeNum(int beforeNum) {
        this.beforeNum = beforeNum;
    }

    public void setPropsNum(int propsNum) {
        this.propsNum = propsNum;
    }

    public void setPropsId(String propsId) {
        this.propsId = propsId;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

}
