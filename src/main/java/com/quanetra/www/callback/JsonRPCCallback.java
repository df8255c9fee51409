/*
 * Two outcomes: onSuccess receives a JSON string, and onFailure receives a string code and a
 * message.
 */
package com.quanetra.www.callback;

public interface JsonRPCCallback {
    void onSuccess(String json);
    void onFailure(String code, String message);
}
