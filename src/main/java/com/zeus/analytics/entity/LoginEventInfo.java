/*
 * Carries which stage of a login an event reports: start, success or failure. The value is fixed
 * at construction.
 */
package com.zeus.analytics.entity;

public class LoginEventInfo {

    public enum LoginEvent {
        LOGIN_START,
        LOGIN_SUCCESS,
        LOGIN_FAILED
    }

    private final LoginEvent loginEvent;

    public LoginEventInfo(LoginEvent loginEvent) {
        this.loginEvent = loginEvent;
    }

    public LoginEvent getLoginEvent() {
        return loginEvent;
    }
}
