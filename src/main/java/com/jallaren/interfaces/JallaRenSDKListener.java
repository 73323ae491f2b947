/*
 * Callbacks for the SDK's results. Failures carry a string code, such as 101 from init or -1 to -3
 * from login.
 */
package com.jallaren.interfaces;

public interface JallaRenSDKListener {
    void onInitSuccess();
    void onInitFailed(String code, String msg);
    void onLoginSuccess(String userid, String token);
    void onLoginFailed(String code, String msg);
    void onLogoutSuccess();
    void onPaySuccess();
    void onPayFailed(String code, String msg, String ext);
}
