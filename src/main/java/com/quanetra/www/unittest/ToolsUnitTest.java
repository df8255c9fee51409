/*
 * Android unit test asserting that Tools.isMobile accepts the string "17312345" as a mobile
 * number.
 */
package com.quanetra.www.unittest;

import android.test.AndroidTestCase;

import com.quanetra.www.utils.Tools;

public class ToolsUnitTest extends AndroidTestCase {
	public void testNumberIsMobile(){
		assertEquals(Tools.isMobile("17312345"),true);
	}
}
