package com.gartavia.callback;

/**
 * Reports a logout's success or failure, each with a message.
 */
public interface OnJuHeLogoutCallBack {
    void onJuHeLogoutSuccess(String msg);
    void onJuHeLogoutFailed(String msg);
}
