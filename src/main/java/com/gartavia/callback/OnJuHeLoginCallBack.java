package com.gartavia.callback;

import com.gartavia.utils.JuHeUserInfo;

/**
 * Receives a JuHe login's user info, a login failure with code, message and ext, or a logout
 * notice.
 */
public interface OnJuHeLoginCallBack {
    void onJuHeLoginSuccess(JuHeUserInfo info);
    void onJuHeLoginFailed(String code, String msg, String ext);
    void onJuHeLogoutSuccess(String msg);
}
