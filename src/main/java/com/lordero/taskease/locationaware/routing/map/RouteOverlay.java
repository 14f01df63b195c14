/*
 * Draws a route as line segments between projected map points and marks stop points with a dot. On
 * every draw it collects the tasks lying within a maximum distance of a route point. Each draw
 * clears the found tasks and the items, rebuilds one item per found task, calls populate() so
 * ItemizedOverlay re-reads them through size() and createItem(), and passes the list to the
 * callback. Tapping an item shows one reused balloon anchored at it and hides the balloons of
 * other route overlays; BalloonCloseListener hides it again.
 */
package com.lordero.taskease.locationaware.routing.map;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;
import com.lordero.taskease.data.model.TaskRecord;
import com.lordero.taskease.locationaware.listeners.BalloonView;
import com.lordero.taskease.locationaware.listeners.GetRouteDisplay2Original;
import com.lordero.taskease.locationaware.listeners.R;
import com.lordero.taskease.locationaware.callback.ResultsCallback;
import com.lordero.taskease.locationaware.directions.TravelMode;
import com.lordero.taskease.locationaware.utils.AppUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

// Draws route polyline on map and related items
public final class RouteOverlay extends ItemizedOverlay
{
	// a context is required for red dot to be added as resource
	private Context context;

	// List of route points
	private List routePoints;
	// List of stop points
	private List stopPoints;

	// Maximum distance from route to get tasks
	private float maxDistance;

	/**
	 * Overlay items backing size() and createItem(); rebuilt from tasksOnRoute on each draw.
	 */
	private List items;

	// Balloon view to render when some task is tapped
	private BalloonView balloonView;
	private View balloonContent;
	private View closeButton;
	private int balloonOffset;

	// Close listener removes balloons on force
	private View.OnTouchListener closeListener;

	private int selectedIndex;
	private TravelMode travelMode;
	private ArrayList tasks;
	private MapView mapView;
	private int color;
	private Drawable marker;
	private char distanceUnit;
	// Tasks found on route
	public ArrayList tasksOnRoute = new ArrayList();
 
	private ResultsCallback activity;

	/**
	 * The activity serves both as the Context for resources and as the ResultsCallback that
	 * receives the found tasks.
	 */
	public RouteOverlay(List routePoints, List stopPoints, Drawable drawable,
			MapView mapView, ArrayList taskList, TravelMode travelMode,
			 GetRouteDisplay2Original activity, int color, float maxDistance, char distanceUnit)
	{
		super(drawable);
		items = new ArrayList();
		closeListener = new BalloonCloseListener(this);

		marker = drawable;
		this.mapView = mapView;
		this.routePoints = routePoints;
		this.stopPoints = stopPoints;
		this.travelMode = travelMode;
		context = activity;
		this.color = color;
		this.tasks = taskList;
		this.maxDistance = maxDistance;
		this.distanceUnit = distanceUnit;
		this.activity = activity;
		populate();
	}

	@Override
	public final void draw(Canvas canvas, MapView mapView, boolean flag)
	{
		super.draw(canvas, mapView, flag);

		// clear current task list
		tasksOnRoute.clear();
		// Emptying items before populate() stops the overlay offering items for tasks that are no
		// longer found; they are re-added after the route scan.
		items.clear();
		populate();

		if (routePoints == null)
			return;

		try
		{
			// drawRoute must run first because it fills tasksOnRoute, which drawTasksOnRoute turns
			// into items.
			drawRoute(canvas, mapView);
			drawTasksOnRoute();
		}
		catch (Exception e)
		{
			Log.d("Error in Draw", "" + e.getMessage());
		}
	}

	// draws tasks along route on map
	private void drawTasksOnRoute()
	{
		// One marker item per found task; the callback below is notified on every draw, even with
		// an empty list.
		for (TaskRecord task : (ArrayList<TaskRecord>) tasksOnRoute)
		{
			boundCenterBottom(marker);
			// GeoPoint takes microdegrees, so 12.345678 degrees becomes 12345678 after truncation
			// to int.
			GeoPoint point = new GeoPoint((int) (task.latitude * 1E6),
					(int) (task.longitude * 1E6));

			OverlayItem item1 = new OverlayItem(point, "Task: "
					+ task.description, "Location: " + task.title);
			items.add(item1);
		}
		populate();
		// Notify the parent
		activity.onResultsReady(tasksOnRoute);
	}

	// Draw the entire route
	private void drawRoute(Canvas canvas, MapView mapView)
	{
		List routePoints = this.routePoints;
		List stopPoints = this.stopPoints;
		try
		{

			int size = routePoints.size();
			// Each segment joins point i and i+1, so n points draw n-1 lines and tasks are tested
			// against the first n-1 points only; fewer than two points draw nothing.
			for (int i = 0; i < size - 1; i++)
			{
				GeoPoint gp1 = (GeoPoint) routePoints.get(i);
				if (tasks.size() != 0)
				{
					// Converts microdegrees back to degrees to match the task coordinates, e.g.
					// 12345678 becomes 12.345678.
					double routePointLatitude = (double) gp1
							.getLatitudeE6() / 1000000;
					double routePointLongitude = (double) gp1
							.getLongitudeE6() / 1000000;

					for (TaskRecord task : (ArrayList<TaskRecord>) tasks)
					{
						// Avoiding source destination and home point tasks form being identified as route tasks
						if (task.groupId == 1 || task.sequence == 1
								|| task.sequence == 2)
							continue;

						// Computed in distanceUnit and compared directly with maxDistance.
						double distanceFromRoute = AppUtils.distanceBetween(
								task.latitude,
								task.longitude,
								routePointLatitude,
								routePointLongitude, distanceUnit);
						// If task within max distance 
						if (distanceFromRoute <= maxDistance)
						{
							// task.distance is seeded only when zero; only the list is cleared
							// between draws, so a value from an earlier call is kept and can only
							// be lowered below.
							if (task.distance == 0)
								task.distance = distanceFromRoute;
							// If task already there 
							// then just calculate distance.If distance is less then update the task information
							if (tasksOnRoute.contains(task))
							{
								// A closer route point replaces the stored distance and moves the
								// task to the list end, e.g. 0.4 at one point then 0.2 at a later
								// one leaves 0.2.
								if (task.distance > distanceFromRoute)
								{
									task.distance = distanceFromRoute;
									tasksOnRoute.remove(task);
									tasksOnRoute.add(task);
								}
							}
							else
								tasksOnRoute.add(task);
						}
					}
				}
				Point p1 = new Point();
				mapView.getProjection().toPixels(gp1, p1);

				GeoPoint gp2 = (GeoPoint) routePoints.get(i + 1);

				Point p2 = new Point();
				mapView.getProjection().toPixels(gp2, p2);

				Paint paint = new Paint();
				paint.setStrokeWidth(3.0F);
				paint.setAntiAlias(true);
				paint.setColor(color);

				// Non-driving routes are dashed: 8 pixels drawn, 4 skipped, with the pattern
				// offset by 1.
				if (travelMode != TravelMode.DRIVING)
				{
					DashPathEffect dashPath = new DashPathEffect(new float[]
					{ 8F, 4F }, 1.0F);
					paint.setPathEffect(dashPath);
				}

				canvas.drawLine(p1.x, p1.y, p2.x, p2.y, paint);
			}

			// Draw red dot at stop points
			int stopPointsCount = stopPoints.size();
			// Each stop point gets the dot drawable centred on its pixel, e.g. a 10x10 dot at
			// (100,200) gets bounds (95,195)-(105,205).
			for (int i = 0; i < stopPointsCount; i++)
			{
				Point point = new Point();
				GeoPoint gpStopPoint = (GeoPoint) stopPoints.get(i);
				mapView.getProjection().toPixels(gpStopPoint, point);
				Resources res = context.getResources();
				Drawable marker = res.getDrawable(R.drawable.dot);
				marker.setBounds(point.x - marker.getIntrinsicWidth() / 2, point.y - marker.getIntrinsicHeight() / 2, point.x + marker.getIntrinsicWidth() / 2, point.y + marker.getIntrinsicHeight() / 2);
				marker.draw(canvas);
			}
		}
		catch (Exception e)
		{
			Log.d("Error in drawRoute", "" + e.getMessage());
		}
	}

	/**
	 * Called from the close button and from other overlays' onTap; if no balloon was ever created,
	 * nothing happens.
	 */
	protected final void hideBalloon()
	{
		if (balloonView != null)
			balloonView.setVisibility(View.GONE);
	}

	@Override
	public final boolean onTap(int index)
	{
		// A one-element array records whether the balloon view already existed and so is already
		// attached to the map.
		boolean isRecycled[] = new boolean[1];
		isRecycled[0] = false;
		// Acts only when index names an existing item; any other index falls through to
		// super.onTap.
		for (int i = 0; i < items.size(); i++)
		{
			if (i != index)
			{
				continue;
			}
			// Anchor point of the tapped item
			GeoPoint point = ((OverlayItem) items.get(i)).getPoint();
			selectedIndex = index;
			if (balloonView == null)
			{
				balloonView = new BalloonView(mapView.getContext(), balloonOffset + 48);
				balloonContent = balloonView.findViewById(R.id.balloon_inner_layout);
				closeButton = balloonView.findViewById(R.id.close_img_button);
				closeButton.setOnTouchListener(closeListener);
			}
			else
			{
				isRecycled[0] = true;
			}
			// hide the balloon until the new content is ready
			balloonView.setVisibility(View.GONE);
			// Hide other balloons
			List overlays = mapView.getOverlays();
			// Other RouteOverlay instances on the same map hide their balloons, so only one stays
			// visible.
			if (overlays.size() > 1)
			{
				Iterator iterator1 = overlays.iterator();
				do
				{
					if (!iterator1.hasNext())
						break;
					Overlay overlay = (Overlay) iterator1.next();
					if (overlay instanceof RouteOverlay && overlay != this)
						((RouteOverlay) overlay).hideBalloon();
				} while (true);
			}
			balloonView.setTitle("");
			// Setting up the layout parameters for custom balloon view.
			MapView.LayoutParams params = new MapView.LayoutParams(
					-2, -2, point, 81);
			params.mode = 0;
			balloonView.setVisibility(View.VISIBLE);
			// A reused balloon is already a child of the map, so only its layout is moved; adding
			// it again would throw because it has a parent.
			if (isRecycled[0])
				balloonView.setLayoutParams(params);
			else
				mapView.addView(balloonView, params);

			// Centres the map on the tapped item, then fills title and snippet from its
			// OverlayItem.
			mapView.getController().animateTo(
					((OverlayItem) items.get(index)).getPoint());

			balloonView.setTitle(((OverlayItem) items.get(index)).getTitle());
			balloonView
					.setSnippet(((OverlayItem) items.get(index)).getSnippet());
			populate();
			break;
		}
		return super.onTap(index);
	}

	/**
	 * Called by populate() for each index below size().
	 */
	protected final OverlayItem createItem(int index)
	{
		return (OverlayItem) items.get(index);
	}

	public final int size()
	{
		return items.size();
	}

	@Override
	public final boolean onTouchEvent(MotionEvent motionevent, MapView mapview)
	{
		return super.onTouchEvent(motionevent, mapview);
	}
}
