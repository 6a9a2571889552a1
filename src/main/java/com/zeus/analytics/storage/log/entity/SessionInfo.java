package com.zeus.analytics.storage.log.entity;

/**
 * The player's session: user id, the time the user was first seen (ms) and the user source.
 */
public class SessionInfo {
    private final String userId;
    private final long createTime;
    private final String userSource;

    /**
     * Values are taken as given. LogStore supplies an empty id and time 0 when the prefs lack
     * them.
     */
    public SessionInfo(String userId, long createTime, String userSource) {
        this.userId = userId;
        this.createTime = createTime;
        this.userSource = userSource;
    }

    public String getUserId() {
        return userId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getUserSource() {
        return userSource;
    }
}
