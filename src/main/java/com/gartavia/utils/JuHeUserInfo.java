/*
 * Holds the logged-in JuHe user id and token in one shared instance; JuHeUtils fills it from a
 * successful login answer and clears it after a successful logout.
 */
package com.gartavia.utils;

public class JuHeUserInfo {
    private static JuHeUserInfo instance;
    private String userid;
    private String token;

    public static JuHeUserInfo getInstance() {
        if (instance == null) {
            instance = new JuHeUserInfo();
        }
        return instance;
    }

    public String getJuHe_userid() {
        return userid;
    }

    public String getJuHe_token() {
        return token;
    }

    public void setJuHeUser(String userid, String token) {
        this.userid = userid;
        this.token = token;
    }

    /**
     * Clearing sets both values to null, which later requests send as empty strings.
     */
    public void clear() {
        setJuHeUser(null, null);
    }
}
