/*
 * Two-way callback: a result string on success, or a code and message on failure.
 */
package com.example.scan.interfaces;

public interface JsonRPCCallback {

    void onSuccess(String result);

    void onFailure(String code, String errMessage);
}
