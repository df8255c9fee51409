/*
 * Listener contract that passes a CheckList together with a text string to onChanged.
 */
package com.quanetra.www.callback;

import com.quanetra.www.model.CheckList;

public interface ICheckItemTextChangedListener {
    void onChanged(CheckList checkList, String text);
}
