/*
 * Reports a generic operation outcome as success or failure, each with a message.
 */
package com.gartavia.callback;

public interface JuHeCommonCb {
    void onJuHeSuccess(String msg);
    void onJuHeFail(String msg);
}
