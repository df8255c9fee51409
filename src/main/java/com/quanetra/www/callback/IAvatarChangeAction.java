/*
 * Callback contract with one no-argument method, onAvatarChanged, returning nothing.
 */
package com.quanetra.www.callback;

public interface IAvatarChangeAction {
    void onAvatarChanged();
}
