/*
 * Orders WorkShop objects by their distance from the user, nearest first by default, or farthest
 * first when constructed with nearFirst false.
 */
package com.quanetra.www.utils;

import com.quanetra.www.model.WorkShop;

import java.util.Comparator;

/**
 * 附近维护站排序规则
 * 
 */
public final class DIstanceComparorShop implements Comparator<WorkShop> {
	private boolean isFromNearToFar = true;

	public DIstanceComparorShop(boolean nearFirst) {
		isFromNearToFar = nearFirst;
	}

	@Override
	public int compare(WorkShop w1, WorkShop w2) {
		int compareResult = w1.getDistanceFromMe()
				.compareTo(w2.getDistanceFromMe());
		// Negating the result flips the order for far-to-near sorting.
		if (!isFromNearToFar)
			compareResult = -compareResult;
		return compareResult;
	}
}
