/*
 * Holds the player's id, creation time, source and new-user flag and writes them into a compact
 * JSONObject under the keys id, rts, src and new.
 */
package com.zeus.analytics.event2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 玩家相关信息
 */
public class UserInfo {


    private String userId;
    private long userCreateTime;
    private String userSource;
    private boolean isNewUser;

    /**
     * Source defaults to the string "0"; userId stays null and userCreateTime 0 until they are
     * set.
     */
    public UserInfo() {
        userSource = "0";
    }

    /**
     * Returns null after printing the trace if a JSONException occurs.
     */
    public JSONObject toJsonObject() {

        try {
            JSONObject object = new JSONObject();
            object.put("id", userId);
            object.put("rts", userCreateTime);
            object.put("src", userSource);
            // The boolean is sent as a number: 1 for a new user, 0 otherwise.
            object.put("new", isNewUser ? 1 : 0);
            return object;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void setUserCreateTime(long userCreateTime) {
        this.userCreateTime = userCreateTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setNewUser(boolean newUser) {
        isNewUser = newUser;
    }

    public void setUserSource(String userSource) {
        this.userSource = userSource;
    }

    @Override
    public String toString() {
        return "UserInfo{" +
                "userId='" + userId + '\'' +
                ", userCreateTime=" + userCreateTime +
                ", userSource='" + userSource + '\'' +
                ", isNewUser=" + isNewUser +
                '}';
    }

}
