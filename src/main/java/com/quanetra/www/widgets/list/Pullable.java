/*
 * Two checks a list answers: whether it can be pulled down or up.
 */
package com.quanetra.www.widgets.list;

public interface Pullable {
	public boolean canPullDown();

	public boolean canPullUp();
}
