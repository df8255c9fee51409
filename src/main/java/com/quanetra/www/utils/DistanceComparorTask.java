/*
 * Orders TaskModel objects by their distance from the user, nearest first by default, or farthest
 * first when constructed with nearFirst false.
 */
package com.quanetra.www.utils;

import com.quanetra.www.model.TaskModel;

import java.util.Comparator;

/**
 * 附近任务排序规则
 * 
 */
public final class DistanceComparorTask implements Comparator<TaskModel> {
	private boolean isFromNearToFar = true;

	public DistanceComparorTask(boolean nearFirst) {
		isFromNearToFar = nearFirst;
	}

	@Override
	public int compare(TaskModel w1, TaskModel w2) {
		int compareResult = w1.getDistanceFromMe()
				.compareTo(w2.getDistanceFromMe());
		// Negating the result flips the order for far-to-near sorting.
		if (!isFromNearToFar)
			compareResult = -compareResult;
		return compareResult;
	}
}
