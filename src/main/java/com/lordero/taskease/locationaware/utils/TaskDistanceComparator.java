/*
 * Orders TaskRecord objects by ascending distance, so sorting puts the nearest task first; equal
 * distances compare as 0.
 */
package com.lordero.taskease.locationaware.utils;

import com.lordero.taskease.data.model.TaskRecord;

import java.util.Comparator;

// Sort tasks based on their distance from reference location/point
public final class TaskDistanceComparator implements Comparator
{
	@Override
	public final int compare(Object first, Object second)
	{
		TaskRecord task1 = (TaskRecord) first;
		TaskRecord task2 = (TaskRecord) second;

		if (task1.distance > task2.distance)
			return +1;
		else if (task1.distance < task2.distance)
			return -1;
		else
			return 0;
	}
}
