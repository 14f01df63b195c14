/*
 * Handles a pick in the marker options dialog for a tapped map point: option id 1 places the green
 * From marker there and id 2 the red To marker. Either branch stores the tapped coordinates as the
 * owner's current position and adds the marker to the shared route overlay. It puts that overlay
 * on the map once and animates the map there at zoom 18. Options with other ids only close the
 * dialog.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;
import com.lordero.taskease.data.model.Status;

import java.util.ArrayList;
import java.util.List;

final class OptionsChoiceListener implements DialogInterface.OnClickListener {
	/**
	 * options holds Status entries in the same order as the dialog items; lat and lng are the
	 * tapped latitude and longitude.
	 */
	OptionsChoiceListener(GetRouteDisplay2Original owner, ArrayList options, double lat, double lng) {
		this.owner = owner;
		this.options = options;
		this.lat = lat;
		this.lng = lng;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// The dialog is dismissed before any map work, so it closes even if a later step throws.
		dialog.dismiss();

		// The chosen index is looked up in options, so options must hold Status entries in the
		// dialog's item order.
		if (((Status) this.options.get(which)).id == 1) {
			this.owner.currentLat = this.lat;
			this.owner.currentLng = this.lng;

			// GeoPoint takes microdegrees as ints. For example, a latitude of 12.3456789 becomes
			// 12345678.9 and is truncated to 12345678.
			this.owner.currentGeoPoint = new GeoPoint((int) (this.owner.currentLat * 1000000.0D),
					(int) (this.owner.currentLng * 1000000.0D));

			OverlayItem fromItem = new OverlayItem(this.owner.currentGeoPoint, "From Position 1", "From Location");

			if (this.owner.routeOverlay.hasItemTitled("1")) {
				this.owner.routeOverlay.removeItem(fromItem);
			}

			Drawable fromIcon = this.owner.getResources()
					.getDrawable(R.drawable.nmapgreen);
			// A drawable draws nothing until it has bounds; here they span its own intrinsic size
			// from the top-left corner.
			fromIcon.setBounds(0, 0, fromIcon.getIntrinsicWidth(), fromIcon.getIntrinsicHeight());

			OverlayItem.setState(fromIcon, 1);
			fromItem.setMarker(fromIcon);

			List<Overlay> overlays = this.owner.mapView.getOverlays();
			this.owner.routeOverlay.addItem(fromItem);
			// The overlay is added to the map only if it is absent, so choosing again does not
			// stack a second copy.
			if (!overlays.contains(this.owner.routeOverlay)) {
				overlays.add(this.owner.routeOverlay);
			}

			this.owner.mapController.animateTo(this.owner.currentGeoPoint);
			this.owner.mapController.setZoom(18);
		} else if (((Status) this.options.get(which)).id == 2) {

			this.owner.currentLat = this.lat;
			this.owner.currentLng = this.lng;

			this.owner.currentGeoPoint = new GeoPoint((int) (this.owner.currentLat * 1000000.0D),
					(int) (this.owner.currentLng * 1000000.0D));

			OverlayItem toItem = new OverlayItem(this.owner.currentGeoPoint, "To Position 2", "To Location");

			if (this.owner.routeOverlay.hasItemTitled("2")) {
				this.owner.routeOverlay.removeItem(toItem);
			}

			Drawable toIcon = this.owner.getResources()
					.getDrawable(R.drawable.nmapred);
			toIcon.setBounds(0, 0, toIcon.getIntrinsicWidth(), toIcon.getIntrinsicHeight());

			OverlayItem.setState(toIcon, 1);
			toItem.setMarker(toIcon);

			List<Overlay> overlays = this.owner.mapView.getOverlays();
			this.owner.routeOverlay.addItem(toItem);
			if (!overlays.contains(this.owner.routeOverlay)) {
				overlays.add(this.owner.routeOverlay);
			}

			this.owner.mapController.animateTo(this.owner.currentGeoPoint);
			this.owner.mapController.setZoom(18);
		}
	}

	final GetRouteDisplay2Original owner;
	private final ArrayList options;
	private final double lat;
	private final double lng;
}
