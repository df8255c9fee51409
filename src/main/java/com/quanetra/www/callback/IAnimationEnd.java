/*
 * Callback contract with one no-argument method, onAnimationEnd, returning nothing.
 */
package com.quanetra.www.callback;

public interface IAnimationEnd {

    void onAnimationEnd();
}
