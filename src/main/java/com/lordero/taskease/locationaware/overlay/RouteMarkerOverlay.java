/*
 * Keeps up to two draggable map markers, a green FROM marker titled with "1" and a red TO marker
 * titled with "2", and reports their positions through MapCallback. While placedCount is below 2,
 * each touch-down places the next marker and returns without consuming the event. After that, a
 * touch-down on a marker removes it from the list and shows a floating ImageView pin, ACTION_MOVE
 * moves that pin by layout margins, and ACTION_UP rebuilds the item at the drop point. Unconsumed
 * events go to a GestureDetector whose long press reports pixel coordinates, and every change to
 * items is followed by populate() so ItemizedOverlay redraws from size() and createItem().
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

public final class RouteMarkerOverlay extends ItemizedOverlay implements GestureDetector.OnGestureListener {

	/**
	 * Gets onPointLabeled "FROM" for marker 1, onPointSelected for marker 2, onMapReady after a
	 * tap placement, and onMapMoved on a long press.
	 */
	public MapCallback callback;
	private GestureDetector gestureDetector;
	/**
	 * Backing list read through size() and createItem(); its order is insertion order, not title
	 * order.
	 */
	private List items = new ArrayList();
	/**
	 * The default drawable; draw re-anchors it and onTouchEvent uses it as the hit-test shape for
	 * every item.
	 */
	private Drawable marker = null;
	private Context context;
	/**
	 * Gates tap placement (only below 2); tap placement and addItem raise it, and removeItem
	 * lowers it only when a matching item is found.
	 */
	public int placedCount = 0;
	/**
	 * Non-null only from a marker hit on ACTION_DOWN until ACTION_UP; MOVE and UP handling require
	 * it.
	 */
	private OverlayItem draggedItem = null;
	/**
	 * Selects which floating pin moveMarker positions: 1 for the FROM pin, any other value for the
	 * TO pin.
	 */
	private int pinType = 1;
	/**
	 * Holds the most recent point from addItem or a tap placement, whichever marker that point
	 * belongs to.
	 */
	private GeoPoint fromPoint;
	private ImageView fromPinView = null;
	private ImageView toPinView = null;
	private int pinHalfWidth = 0;
	private int pinHeight = 0;
	/**
	 * Finger offset from the grabbed marker's anchor; it is subtracted while moving and on the
	 * drop so the marker keeps its position under the finger.
	 */
	private int grabOffsetX = 0;
	private int grabOffsetY = 0;
	private boolean toPending = false;
	private boolean fromLocked = false;
	private boolean toLocked = false;

	public RouteMarkerOverlay(MapCallback mapTouchDelegate, Context context1,
			Drawable overlayDrawable, ImageView fromPinImageView, ImageView toPinImageView) {
		super(overlayDrawable);
		context = context1;
		callback = mapTouchDelegate;
		marker = overlayDrawable;
		fromPinView = fromPinImageView;
		toPinView = toPinImageView;

		// Get half width and height of the pin drawable
		pinHalfWidth = fromPinView.getDrawable().getIntrinsicWidth() / 2;
		// Both pins are positioned with the FROM pin drawable's size, since only its half width
		// and height are stored.
		pinHeight = fromPinView.getDrawable().getIntrinsicHeight();

		
		gestureDetector = new GestureDetector(this);
		// Needed for onLongPress to fire and forward coordinates to onMapMoved.
		gestureDetector.setIsLongpressEnabled(true);
		// Populates the empty list so the overlay starts consistent before any item exists.
		populate();
	}

	/**
	 * Called by ItemizedOverlay during populate(); the index comes from size(), so it always lies
	 * within items.
	 */
	protected final OverlayItem createItem(int i) {
		return (OverlayItem) items.get(i);
	}

	public final void addItem(OverlayItem item) {
		// Items offered once two placements are counted are dropped silently, with no callback.
		if (placedCount < 2) {
			placedCount++;
			// Anchors the item's marker at its bottom centre, so the pin tip sits on the point.
			boundCenterBottom(item.getMarker(1));
			items.add(item);
			fromPoint = item.getPoint();
			// Titles containing neither digit are still stored and counted, but no callback fires.
			if (item.getTitle().contains("1")) {
				callback.onPointLabeled(fromPoint, "FROM");
			} else if (item.getTitle().contains("2")) {
				callback.onPointSelected(fromPoint);
			}
			populate();
		}
	}

	public final void removeItem(OverlayItem itemToRemove) {
		// Only the first item whose title contains the same digit is removed; an item with a title
		// holding neither digit removes nothing but still repopulates.
		if (itemToRemove.getTitle().contains("1")) {
			for(int i= 0;i< items.size();i++){
				if(((OverlayItem)items.get(i)).getTitle().contains("1")){
					items.remove(i);
					placedCount--;
					break;
				}
			}			
		} else if (itemToRemove.getTitle().contains("2")) {
			for(int i= 0;i< items.size();i++){
				if(((OverlayItem)items.get(i)).getTitle().contains("2")){
					items.remove(i);
					placedCount--;
					break;
				}
			}			
		}
		populate();
	}

	/**
	 * Substring match, so "1" matches any title containing that digit anywhere, such as "Current
	 * Location 1".
	 */
	public final boolean hasItemTitled(String title) {
		boolean hasItem = false;

		for(int i= 0;i< items.size();i++){
			if(((OverlayItem)items.get(i)).getTitle().contains(title)){
				hasItem = true;
				break;
			}
		}	
		return hasItem;
	}

	@Override
	public final void draw(Canvas canvas, MapView mapView, boolean shadow) {
		super.draw(canvas, mapView, shadow);
		// Re-anchors the default marker after drawing so later hit tests measure from each item's
		// bottom centre.
		boundCenterBottom(marker);
	}

	public final int size() {
		return items.size();
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event, MapView mapView) {

		int action = event.getAction();
		boolean clickOnIcon = false;

		// Place a marker on touch down while fewer than two are placed
		if (placedCount < 2) {
			// Counting happens before the branch choice: first tap 0→1 places FROM; second tap 1→2
			// finds item "1" and places TO; a third tap skips this block and reaches the hit test.
			boolean singleTap = (action == MotionEvent.ACTION_DOWN);
			if (singleTap) {
				placedCount++;
				fromPoint = mapView.getProjection().fromPixels((int) event.getX(),
                        (int) event.getY());

				// After FROM is removed, the next tap takes this branch even when placedCount is
				// 2, so FROM is re-placed rather than a second TO.
				if (placedCount == 1 || !this.hasItemTitled("1")) {

					OverlayItem newItem = new OverlayItem(fromPoint,
							"Current Location 1",
							"From Location");

					// handle if point is already labeled
					if (this.hasItemTitled("1")) {
						// removeItem matches by title digit, so this deletes the existing "1"
						// item, not newItem, and lowers placedCount.
						this.removeItem(newItem);
					}
					Drawable marker = context.getResources().getDrawable(
							R.drawable.nmapgreen);
					marker.setBounds(0, 0, marker.getIntrinsicWidth(),
							marker.getIntrinsicHeight());
					boundCenterBottom(marker);
					newItem.setMarker(marker);
					items.add(newItem);
					callback.onPointLabeled(fromPoint,
							"FROM");
					callback.onMapReady();

					if (toPending == true) {
						placedCount = 2;
						toPending = false;
					}
				} else if (placedCount == 2) {
					OverlayItem newItem = new OverlayItem(fromPoint,
							"Current Location " + placedCount, "To Location");
					Drawable marker = context.getResources().getDrawable(
							R.drawable.nmapred);
					marker.setBounds(0, 0, marker.getIntrinsicWidth(), marker
							.getIntrinsicHeight());
					boundCenterBottom(marker);
					newItem.setMarker(marker);
					items.add(newItem);
					callback.onPointSelected(fromPoint);
					callback.onMapReady();
				}
				// Returning before the hit test means the placing tap can never also grab a
				// marker, and the GestureDetector never sees this touch-down.
				this.populate();
				// Placing a marker does not consume the event nor start a drag
				return false;

			}
		}

		// Get event x/y coordinates
		int x = (int) event.getX();
		// Raw view pixels, compared against item positions from the same projection.
		int y = (int) event.getY();

		// Handle mouse down
		if (action == MotionEvent.ACTION_DOWN) {

			// For each of the two items, check if the event landed on it
			Iterator it = items.iterator();
			// The first item whose marker bounds contain the touch is grabbed; later items are not
			// tested.
			while (it.hasNext()) {
				// Retrieve item
				OverlayItem item = (OverlayItem) it.next();

				// Retrieve the pixel coordinates of the item
				Point markerPt = new Point(0, 0);
				// Converts the item's GeoPoint to screen pixels so hitTest gets the touch relative
				// to the marker anchor.
				mapView.getProjection().toPixels(item.getPoint(), markerPt);

				// Check if mouse landed on item
				if (hitTest(item, marker, x - markerPt.x, y - markerPt.y) == true) {
					// Item was clicked
					clickOnIcon = true;
					draggedItem = item;
					// Taking the item out of the list hides its map marker while the floating pin
					// stands in for it.
					items.remove(draggedItem);
					this.populate();

					// Reset offset
					grabOffsetX = 0;
					// Zeroed before moveMarker so the pin lands exactly over the marker, not
					// shifted by the previous drag's offset.
					grabOffsetY = 0;

					// Depending on which marker was clicked
					if (item.getTitle().contains("1")) {
						// Prepare to move point
						pinType = 1;
						// Marker at (100,200) puts the pin's left margin at 100 − pinHalfWidth and
						// its top margin at 200 − pinHeight.
						moveMarker(markerPt.x, markerPt.y);
						fromPinView.setVisibility(View.VISIBLE);
					} else if (item.getTitle().contains("2")) {
						// Prepare to move point
						pinType = 2;
						moveMarker(markerPt.x, markerPt.y);
						toPinView.setVisibility(View.VISIBLE);
					}
					// Touch at (104,190) on a marker at (100,200) gives offsets (4,−10); a drop at
					// (150,250) then places the item at pixel (146,260).
					grabOffsetX = x - markerPt.x;
					grabOffsetY = y - markerPt.y;
					// The list was changed mid-iteration, so another it.next() would throw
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
			// Hide image views

			fromPinView.setVisibility(View.GONE);
			// Both pins are hidden whichever one was shown.
			toPinView.setVisibility(View.GONE);

			// Create new item with new coordinates
			GeoPoint point = mapView.getProjection().fromPixels(x - grabOffsetX,
					y - grabOffsetY);
			// Reusing the title and snippet keeps the "1"/"2" identity that every title check
			// relies on.
			OverlayItem newItem = new OverlayItem(point, (String) draggedItem
					.getTitle(), (String) draggedItem.getSnippet());

			// Depending on which drawable was dragged
			if (draggedItem.getTitle().contains("1")) {
				// Create FROM item
				Drawable marker = context.getResources().getDrawable(
						R.drawable.nmapgreen);
				marker.setBounds(0, 0, marker.getIntrinsicWidth(), marker
						.getIntrinsicHeight());
				boundCenterBottom(marker);
				newItem.setMarker(marker);
				// Appended at the end, so dragging FROM after TO exists moves FROM to index 1 in
				// items.
				items.add(newItem);
				// Inform interested parties
				callback.onPointLabeled(point, "FROM");
			} else if (draggedItem.getTitle().contains("2")) {
				// Create Red marker

				Drawable marker = context.getResources().getDrawable(
						R.drawable.nmapred);
				marker.setBounds(0, 0, marker.getIntrinsicWidth(), marker
						.getIntrinsicHeight());
				boundCenterBottom(marker);
				newItem.setMarker(marker);
				items.add(newItem);
				callback.onPointSelected(point);
			}
			this.populate();
			// Cleared so later MOVE and UP events without a fresh hit are not handled as a drag.
			draggedItem = null;
			// Consume event
			clickOnIcon = true;
		}

		// Only drag events are consumed here; everything else goes to the gesture detector, whose
		// handlers all return false.
		return (clickOnIcon) ? true : gestureDetector.onTouchEvent(event);
	}

	private void moveMarker(int x, int y) {
		// Create new layout parameters
		RelativeLayout.LayoutParams layoutParams = null;
		if (pinType == 1) {
			layoutParams = ((RelativeLayout.LayoutParams) fromPinView
					.getLayoutParams());

		} else {
			layoutParams = ((RelativeLayout.LayoutParams) toPinView
					.getLayoutParams());

		}
		// Places the pin image's bottom centre at (x − grabOffsetX, y − grabOffsetY), matching the
		// bottom-centre anchoring of the map markers.
		layoutParams.setMargins(x - pinHalfWidth - grabOffsetX, y - pinHeight
				- grabOffsetY, 0, 0);

		// Inform user interface of new layout parameters
		if (pinType == 1)
			fromPinView.setLayoutParams(layoutParams);
		else
			toPinView.setLayoutParams(layoutParams);
	}

	// Returns the currently selected points (can be 0, 1 or 2 points)
	public final List getSelectedPoints() {
		// Points follow list order, so index 0 is not necessarily FROM; after a drag the moved
		// marker comes last.
		List points = new ArrayList();
		if (items.size() > 1) {
			points.add(((OverlayItem) items.get(0)).getPoint());
			points.add(((OverlayItem) items.get(1)).getPoint());
		} else if (items.size() == 1) {
			points.add(((OverlayItem) items.get(0)).getPoint());
		}
		return points;
	}

	//Gesture Detector Listener Methods
	@Override
	public final boolean onDown(MotionEvent e1) {
		// Not claiming touch-down keeps the detector tracking so a long press can still be
		// recognised.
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
