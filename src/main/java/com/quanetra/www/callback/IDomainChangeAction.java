/*
 * Callback contract that passes a domain string and an int zczt to onDomainChanged.
 */
package com.quanetra.www.callback;

public interface IDomainChangeAction {
    void onDomainChanged(String domain, int zczt);
}
