package com.gartavia.callback;

import org.json.JSONObject;

/**
 * Receives a created order's JSON data, or a failure code and message with a flag saying whether
 * to show a toast.
 */
public interface OnJuHeCreateOrderCallback {
    void onJuHeCreateOrderSuccess(JSONObject ret);
    void onJuHeCreateOrderFailed(String code, String msg, boolean isToast);
}
