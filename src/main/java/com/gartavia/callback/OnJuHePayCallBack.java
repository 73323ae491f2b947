package com.gartavia.callback;

/**
 * Reports a payment's success message, or its failure code, message and order id.
 */
public interface OnJuHePayCallBack {
    void onJuHePaySuccess(String msg);
    void onJuHePayFailed(String code, String msg, String orderId);
}
