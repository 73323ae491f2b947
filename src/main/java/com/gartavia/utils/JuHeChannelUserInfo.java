/*
 * Immutable pair of a channel user id and token, as a channel login reports them.
 */
package com.gartavia.utils;

public class JuHeChannelUserInfo {
    private final String userId;
    private final String token;

    public JuHeChannelUserInfo(String userId, String token) {
        this.userId = userId;
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }
}
