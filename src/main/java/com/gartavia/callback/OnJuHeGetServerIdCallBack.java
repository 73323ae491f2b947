package com.gartavia.callback;

/**
 * Receives a server id together with a channel id.
 */
public interface OnJuHeGetServerIdCallBack {
    void onJuHeGetServerIdSuccess(String serverId, String channelId);
}
