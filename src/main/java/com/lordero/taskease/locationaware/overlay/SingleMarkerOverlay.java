/*
 * Keeps one draggable map marker, titled with "1" and drawn with the npick drawable, and reports
 * its position to MapCallback as a "POINT" label. The first touch-down while placedCount is 0 or
 * less places it, and that same event then continues into the hit test below. A touch-down on the
 * marker removes it from items and shows a floating ImageView pin, ACTION_MOVE moves the pin by
 * layout margins, and ACTION_UP re-adds an item at the drop point. Unconsumed events reach a
 * GestureDetector whose long press reports pixel coordinates, and populate() follows each change
 * to items.
 */
package com.lordero.taskease.locationaware.overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;
import com.lordero.taskease.locationaware.listeners.R;
import com.lordero.taskease.locationaware.callback.MapCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SingleMarkerOverlay extends ItemizedOverlay implements GestureDetector.OnGestureListener {
	/**
	 * Receives point selection and long press notifications.
	 */
	public MapCallback callback;
	private GestureDetector gestureDetector;
	/**
	 * Holds zero or one item; it is empty during a drag because the grabbed item is taken out.
	 */
	private List items = new ArrayList();
	private Drawable marker = null;
	private Context context;
	/**
	 * Tap placement runs only at 0 or below; removeItem lowering it back to 0 lets the next tap
	 * place again.
	 */
	public int placedCount = 0;
	/**
	 * Set on a marker hit and cleared on ACTION_UP; MOVE and UP handling require it.
	 */
	private OverlayItem draggedItem = null;
	private ImageView pinView = null;
	private int pinHalfWidth = 0;
	private int pinHeight = 0;
	private int grabOffsetX = 0;
	private int grabOffsetY = 0;
	private int pinType = 1;
	/**
	 * Latest point from addItem or a tap placement; the drag drop reports its point directly
	 * instead.
	 */
	private GeoPoint selectedPoint;
	/**
	 * Refers to the most recently created item, from a tap or a drop, but items is what gets
	 * drawn.
	 */
	private OverlayItem searchItem;

	public SingleMarkerOverlay(MapCallback mapTouchDelegate, Context context1,
			Drawable overlayDrawable, ImageView pinImageView) {
		super(overlayDrawable);
		context = context1;
		marker = overlayDrawable;
		pinView = pinImageView;
		callback = mapTouchDelegate;
		// Pin size drives the margin maths in moveMarker so the pin's tip tracks the finger.
		pinHalfWidth = pinView.getDrawable().getIntrinsicWidth() / 2;
		pinHeight = pinView.getDrawable().getIntrinsicHeight();
		
		gestureDetector = new GestureDetector(this);
		// Needed for onLongPress to fire and forward coordinates to onMapMoved.
		gestureDetector.setIsLongpressEnabled(true);
		populate();
	}

	/**
	 * Only titles containing "1" are accepted. Any existing item is dropped first, so the list
	 * stays at one, and placedCount counts the one that replaces it.
	 */
	public final void addItem(OverlayItem item) {
		if (item.getTitle().contains("1")) {
			if(items.size() != 0){
				items.remove(0);
				placedCount--;
			}
			placedCount++;
			boundCenterBottom(item.getMarker(1));
			items.add(item);
			selectedPoint = item.getPoint();
			// Fires on every accepted add, including a replacement.
			callback.onPointLabeled(selectedPoint, "POINT");
			populate();
		}
	}

	public final void removeItem(OverlayItem itemToRemove) {
		// Titles without "1" remove nothing but still trigger populate().
		if (itemToRemove.getTitle().contains("1")) {
			for(int i= 0;i< items.size();i++){
				if(((OverlayItem)items.get(i)).getTitle().contains("1")){
					items.remove(i);
					placedCount--;
					break;
				}
			}			
		} 
		populate();
	}

	public final boolean hasItemTitled(String title) {
		boolean hasItem = false;

		for(int i= 0;i< items.size();i++){
			// Substring match, so any title containing the text counts.
			if(((OverlayItem)items.get(i)).getTitle().contains(title)){
				hasItem = true;
				break;
			}
		}			
		return hasItem;
	}

	/**
	 * Called by ItemizedOverlay during populate(), bounded by size().
	 */
	protected final OverlayItem createItem(int index) {
		return (OverlayItem) items.get(index);
	}

	@Override
	public final void draw(Canvas canvas, MapView mapView, boolean shadow) {
		super.draw(canvas, mapView, shadow);
		// Re-anchors the default marker so hit tests measure from each item's bottom centre.
		boundCenterBottom(marker);
	}

	public final int size() {
		return items.size();
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event, MapView mapView) {
		int action = event.getAction();
		boolean clickOnIcon = false;
		// Place the first marker on touch down
		if (placedCount <= 0) {
			boolean singleTap = (action == MotionEvent.ACTION_DOWN);
			if (singleTap) {
				// Counted before the check, so the first touch-down takes placedCount from 0 to 1
				// and places the marker.
				placedCount++;
				selectedPoint = mapView.getProjection().fromPixels((int) event.getX(),(int) event.getY());

				// If placedCount started below 0, it is still not 1 after incrementing, so no
				// marker is placed on this tap.
				if (placedCount == 1) {

					searchItem = new OverlayItem(selectedPoint, "Current Position 1", "My Search Location");
					Drawable marker = context.getResources().getDrawable(R.drawable.npick);
					marker.setBounds(0, 0, marker.getIntrinsicWidth(),	marker.getIntrinsicHeight());
					boundCenterBottom(marker);
					searchItem.setMarker(marker);
					items.add(searchItem);
					// Populated before the callback so a listener reading the overlay already sees
					// the new item.
					populate();
					callback.onPointLabeled(selectedPoint, "POINT");
				}
			}
		}
		// Get event x and y values
		int x = (int) event.getX();
		// Reached even after a placement above, so the same touch-down also runs the hit test.
		int y = (int) event.getY();

		// Handle mouse down
		if (action == MotionEvent.ACTION_DOWN) {

			// For each item in the list, check if the event landed on it
			for (Iterator pickerIterator = items.iterator(); pickerIterator.hasNext();) {

				OverlayItem item = (OverlayItem) pickerIterator.next();

				// Retrieve the pixel coordinates of the item
				Point markerLocation = new Point(0, 0);
				// Gives hitTest the touch position relative to the marker's bottom-centre anchor.
				mapView.getProjection().toPixels(item.getPoint(),markerLocation);

				// Check if mouse landed on item
				if (hitTest(item, marker,x - markerLocation.x,y - markerLocation.y)) {

					// Item was clicked
					clickOnIcon = true;
					draggedItem = item;
					// Taking the item out hides its map marker while the floating pin stands in
					// for it.
					items.remove(draggedItem);
					populate();

					// Reset offset
					grabOffsetX = 0;
					// Zeroed before moveMarker so the pin lands exactly over the marker, not
					// shifted by the previous drag's offset.
					grabOffsetY = 0;

					// Depending on which marker was clicked
					if (item.getTitle().contains("1")) {

						// Prepare to move point
						pinType = 1;
						moveMarker(markerLocation.x, markerLocation.y);
						pinView.setVisibility(View.VISIBLE);
					}
					grabOffsetX = x - markerLocation.x;
					grabOffsetY = y - markerLocation.y;
					// The list was changed mid-iteration, so continuing would throw
					// ConcurrentModificationException.
					break;
				}
			}
		} else if ((action == MotionEvent.ACTION_MOVE) && (draggedItem != null)) {
			// User is dragging

			// Move image view
			this.moveMarker(x, y);
			// Consume event
			clickOnIcon = true;
		} else if ((action == MotionEvent.ACTION_UP) && (draggedItem != null)) {
			// User has released item

			// Hide image view
			pinView.setVisibility(View.GONE);

			// Create new item with new coordinates
			GeoPoint point = mapView.getProjection().fromPixels(x - grabOffsetX,
							y - grabOffsetY);
			// Keeps the dragged title so the "1" check below still matches.
			searchItem = new OverlayItem(point,
					(String) draggedItem.getTitle(),
					(String) draggedItem.getSnippet());

			// Depending on which drawable was dragged
			if (draggedItem.getTitle().contains("1")) {

				// Create point item
				Drawable marker = context.getResources().getDrawable(R.drawable.npick);
				marker.setBounds(0, 0, marker.getIntrinsicWidth(),marker.getIntrinsicHeight());
				boundCenterBottom(marker);
				searchItem.setMarker(marker);
				// placedCount is untouched by a drag, since the item was only taken out and put
				// back.
				items.add(searchItem);

				// Inform interested parties
				callback.onPointLabeled(point, "POINT");
			} 
			populate();
			// Cleared so later MOVE and UP events without a fresh hit are ignored.
			draggedItem = null;
			// Consume event
			clickOnIcon = true;
		} 
		// Only drag events are consumed; others go to the gesture detector, whose handlers all
		// return false.
		return (clickOnIcon) ? true : gestureDetector.onTouchEvent(event);
	}

	private void moveMarker(int x, int y) {

		// Create new layout parameters
		RelativeLayout.LayoutParams layoutParams = ((RelativeLayout.LayoutParams) pinView
				.getLayoutParams());
		// Touch at (104,190) on a marker at (100,200) gives offsets (4,−10); a move to (150,250)
		// sets the left margin to 146 − pinHalfWidth and the top margin to 260 − pinHeight.
		layoutParams.setMargins(x - pinHalfWidth - grabOffsetX, y - pinHeight
				- grabOffsetY, 0, 0);

		// Inform user interface of new layout parameters
		pinView.setLayoutParams(layoutParams);
	}

	public final GeoPoint getFirstPoint() {
		// Throws IndexOutOfBoundsException when items is empty, including during a drag.
		return ((OverlayItem) items.get(0)).getPoint();
	}

	/**
	 * Returns 1 when an item is present, otherwise 0; it reads 0 during a drag.
	 */
	public final int getPointCount() {
		List points = new ArrayList();
		if(items.size() > 0){
			points.add(((OverlayItem)items.get(0)).getPoint());
		}
		return points.size();
	}

	//Gesture Detector Listener Methods
	@Override
	public final boolean onDown(MotionEvent e1) {
		return false;
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public final void onLongPress(MotionEvent e1) {
		int x = (int) e1.getX();
		int y = (int) e1.getY();
		// Screen pixel coordinates are passed unchanged; no GeoPoint conversion happens here.
		callback.onMapMoved(x, y);
	}

	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public final void onShowPress(MotionEvent e) {

	}

	@Override
	public final boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
}
