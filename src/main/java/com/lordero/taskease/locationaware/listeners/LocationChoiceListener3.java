/*
 * Handles a tap on one entry of the owner's address choice dialog. The chosen text is stored in
 * owner.listString, and when the owner is not in address-lookup mode the owner is simply asked to
 * draw the route. In lookup mode the dialog is closed. Depending on the owner's isStartPoint and
 * fromSelectedLocation flags, the listener fills the from or to field. It then drops a green or
 * red marker at owner.currentLat/currentLng on the shared routeOverlay and centres the map there.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.util.List;

final class LocationChoiceListener3 implements DialogInterface.OnClickListener {
	LocationChoiceListener3(GetRouteDisplay2Original owner) {
		this.owner = owner;
	}

	public final void onClick(DialogInterface dialog, int index) {
		// index is the tapped row, so it must lie within addressItems.
		this.owner.listString = ((String) this.owner.addressItems[index]);

		if (!this.owner.addressLookup) {
			this.owner.drawRoute();
		} else {
			dialog.dismiss();

			// This block and the next are independent, so if both flags are set both fields get
			// the same text and both markers are placed.
			if ((this.owner.isStartPoint) && (this.owner.listString != null)) {
				this.owner.fromEdit.setText(this.owner.listString);

				if (!this.owner.listString.toString().equalsIgnoreCase("")) {
					// GeoPoint takes microdegrees, so a latitude of 51.507351 becomes 51507351,
					// and the int cast drops any digits beyond the sixth decimal.
					this.owner.currentGeoPoint = new GeoPoint(
							(int) (this.owner.currentLat * 1000000.0D), (int) (this.owner.currentLng * 1000000.0D));

					OverlayItem fromItem = new OverlayItem(this.owner.currentGeoPoint, "From Position 1", "From Location");

					if (this.owner.routeOverlay.hasItemTitled("1")) {
						this.owner.routeOverlay.removeItem(fromItem);
					}

					Drawable fromIcon = this.owner.getResources().getDrawable(R.drawable.nmapgreen);
					fromIcon.setBounds(0, 0, fromIcon.getIntrinsicWidth(),
							fromIcon.getIntrinsicHeight());

					OverlayItem
							.setState(fromIcon, 1);
					fromItem.setMarker(fromIcon);

					List<Overlay> overlays = this.owner.mapView.getOverlays();

					// The overlay is added to the map's list only when absent, so repeated choices
					// add items to one overlay instead of stacking copies of it.
					this.owner.routeOverlay.addItem(fromItem);
					if (!overlays.contains(this.owner.routeOverlay)) {
						overlays.add(this.owner.routeOverlay);
					}

					this.owner.mapController.animateTo(this.owner.currentGeoPoint);
					this.owner.mapController.setZoom(18);
				}
			}

			if ((this.owner.fromSelectedLocation) && (this.owner.listString != null)) {
				this.owner.toEdit.setText(this.owner.listString);

				if (!this.owner.listString.toString().equalsIgnoreCase("")) {
					this.owner.currentGeoPoint = new GeoPoint(
							(int) (this.owner.currentLat * 1000000.0D), (int) (this.owner.currentLng * 1000000.0D));

					OverlayItem toItem = new OverlayItem(this.owner.currentGeoPoint, "To Position 2", "To Location");

					if (this.owner.routeOverlay.hasItemTitled("2")) {
						this.owner.routeOverlay.removeItem(toItem);
					}

					// A red marker titled "To Position 2" marks the destination, while the green
					// one in the start branch marks the origin.
					Drawable toIcon = this.owner.getResources().getDrawable(R.drawable.nmapred);
					toIcon.setBounds(0, 0, toIcon.getIntrinsicWidth(), toIcon.getIntrinsicHeight());

					OverlayItem.setState(toIcon, 1);
					toItem.setMarker(toIcon);

					List<Overlay> overlays = this.owner.mapView.getOverlays();
					this.owner.routeOverlay.addItem(toItem);
					if (!overlays.contains(this.owner.routeOverlay)) {
						overlays.add(this.owner.routeOverlay);
					}

					// The map is centred and zoomed to 18 the same way as for the start marker.
					this.owner.mapController.animateTo(this.owner.currentGeoPoint);
					this.owner.mapController.setZoom(18);
				}
			}
		}
	}

	final GetRouteDisplay2Original owner;
}
