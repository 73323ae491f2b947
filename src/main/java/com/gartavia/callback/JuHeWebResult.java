/*
 * Receives a JuHe web request's raw answer text; callers treat null as no answer.
 */
package com.gartavia.callback;

public interface JuHeWebResult {
    void resultJuHe(String result);
}
