/*
 * Declares two temporary overloads, one of them taking a boolean, plus onDeleteItem with a key and
 * a position.
 */
package com.quanetra.www.callback;

public interface ITemporaryCache {

    void temporary();

    void temporary(boolean t);

    void onDeleteItem(String key, int position);
}
