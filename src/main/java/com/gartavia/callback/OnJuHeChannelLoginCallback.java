package com.gartavia.callback;

import com.gartavia.utils.JuHeChannelUserInfo;

/**
 * Receives a channel login's user info, a failure with code, message and ext, or a logout notice.
 */
public interface OnJuHeChannelLoginCallback {
    void onJuHeChannelLoginSuccess(JuHeChannelUserInfo info);
    void onJuHeChannelLoginFailed(String code, String msg, String ext);
    void onJuHeChannelLogoutSuccess(String msg);
}
