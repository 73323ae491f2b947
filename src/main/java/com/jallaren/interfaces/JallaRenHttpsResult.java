package com.jallaren.interfaces;

public interface JallaRenHttpsResult {
    void result(String res); // null when the request failed
}
