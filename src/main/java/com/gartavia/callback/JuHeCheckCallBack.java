/*
 * Delivers a single boolean check result to its listener.
 */
package com.gartavia.callback;

public interface JuHeCheckCallBack {
    void JuHeCheckResult(boolean result);
}
