/*
 * Callback contract with one no-argument method, onMessageComming, returning nothing.
 */
package com.quanetra.www.callback;

public interface ICommingMessage {

    void onMessageComming();

}
