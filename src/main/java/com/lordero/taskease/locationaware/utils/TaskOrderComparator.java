/*
 * Orders TaskRecord objects in ascending order of the integer AppUtils.dateStringToInt derives
 * from each task's category string; equal values compare as 0.
 */
package com.lordero.taskease.locationaware.utils;

import com.lordero.taskease.data.model.TaskRecord;

import java.util.Comparator;

public final class TaskOrderComparator implements Comparator
{
	// compares task's order
	@Override
	public final int compare(Object first, Object second)
	{
		TaskRecord task1 = (TaskRecord) first;
		TaskRecord task2 = (TaskRecord) second;
		int task1order   = AppUtils.dateStringToInt(task1.category);
		int task2order   = AppUtils.dateStringToInt(task2.category);

		// Comparing rather than subtracting cannot overflow for far-apart values.
		if (task1order > task2order)
			return +1;
		else if (task1order < task2order)
			return -1;
		else
			return 0;
	}
}
