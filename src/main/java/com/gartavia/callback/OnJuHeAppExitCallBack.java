package com.gartavia.callback;

/**
 * Single no-argument notice fired when the channel's app-exit step finishes.
 */
public interface OnJuHeAppExitCallBack {
    void onJuHeAppExit();
}
