/*
 * Holds menu labels and the activity classes they open, paired by array index.
 */
package com.example.scan;

public final class MenuConstant {
	public static final String[] sMenuArray = {
		"核销机油",
		"激励统计"	
	};
	
	public static final Class<?>[] sMenuClass = {
		OilVerrifyActivity.class,
		OilBonusActivity.class
	};
}
