package com.lordero.taskease.locationaware.routing.map;

import android.content.Context;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.lordero.taskease.data.model.TaskRecord;
import com.lordero.taskease.locationaware.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds tasks near a route. All state is static, so each call overwrites the last one's inputs,
 * and every call returns the same shared list.
 */
public final class RouteTaskFinder
{
	// Current context
	private static Context context;
	// List to hold tasks along route
	public static ArrayList nearbyTasks = new ArrayList();;
	// Tasks list
	private static ArrayList tasks;
	// Max distance from route to task
	private static float maxDistance;
	// list of points on route to check for tasks
	private static List routePoints;
	// Unit of distance
	private static char unit;

	public static ArrayList findTasksAlongRoute(Context ctx, float distance, char u, ArrayList taskList, List points)
	{
		context = ctx.getApplicationContext();
		tasks = taskList;
		maxDistance = distance;
		unit = u;
		routePoints = points;

		nearbyTasks.clear();
		// The last point is only an end point and is never checked. With fewer than two points the
		// loop does not run.
		for (int i = 0; i < routePoints.size() - 1; i++)
		{
			LatLng point = (LatLng) routePoints.get(i);

			if (tasks.size() != 0)
			{
				double routePointLatitude = point.latitude;
				double routePointLongitude = point.longitude;

				for (TaskRecord task : (ArrayList<TaskRecord>) tasks)
				{
					// Avoiding source destination and home point tasks form being identified as route tasks
					if (task.groupId == 1 || task.sequence == 1
							|| task.sequence == 2)
						continue;

					double distanceFromRoute = AppUtils.distanceBetween(task.latitude, task.longitude, routePointLatitude, routePointLongitude, unit);
					// If task within max distance then add it to nearby tasks list
					if (distanceFromRoute <= maxDistance)
					{
						// A distance of zero counts as "not yet set", so the first matching point
						// seeds it and later points can only lower it.
						if (task.distance == 0)
							task.distance = distanceFromRoute;
						// If task already there then just calculate distance. If distance is less then update the task information
						if (nearbyTasks.contains(task))
						{
							if (task.distance > distanceFromRoute)
							{
								task.distance = distanceFromRoute;
								// Removing and adding again moves the task to the end of the list.
								nearbyTasks.remove(task);
								nearbyTasks.add(task);
							}
						}
						else
							nearbyTasks.add(task);
					}
				}
			}
		}
		int taskCount = nearbyTasks.size();
		if (taskCount > 0)
			Toast.makeText(context,
					"Tasks found on this route : " + taskCount,
					1).show();
		else
			Toast.makeText(context, "No tasks available on this route.", Toast.LENGTH_LONG).show();
		// The next call clears this same list, so callers that keep results must copy them.
		return nearbyTasks;
	}
}
