package com.gartavia.callback;

import org.json.JSONObject;

/**
 * Receives init success with JSON data, or failure with code, message and ext.
 */
public interface OnJuHeInitCallBack {
    void onJuHeInitSuccess(JSONObject obj);
    void onJuHeInitFailed(String code, String msg, String ext);
}
