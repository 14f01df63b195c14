package com.lordero.taskease.locationaware.listeners;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;
import com.lordero.taskease.data.model.Status;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user make a tapped map point the from location (status id 1) or the to location (status
 * id 2).
 */
final class OptionsChoiceListener implements DialogInterface.OnClickListener {
	/**
	 * param1 holds Status entries in the same order as the dialog items; param2 and param3 are the
	 * tapped latitude and longitude.
	 */
	OptionsChoiceListener(GetRouteDisplay2Original param, ArrayList param1, double param2, double param3) {
		this.owner = param;
		this.options = param1;
		this.lat = param2;
		this.lng = param3;
	}

	public final void onClick(DialogInterface paramDialogInterface, int which) {
		// The dialog closes first; a status with any other id only closes it.
		paramDialogInterface.dismiss();

		if (((Status) this.options.get(which)).id == 1) {
			// The tapped point becomes the owner's current coordinates, which other marker and
			// route code reads.
			this.owner.currentLat = this.lat;
			this.owner.currentLng = this.lng;

			// GeoPoint takes integer microdegrees: 48.858 becomes 48858000.
			this.owner.currentGeoPoint = new GeoPoint((int) (this.owner.currentLat * 1000000.0D),
					(int) (this.owner.currentLng * 1000000.0D));

			OverlayItem localOverlayItem1 = new OverlayItem(this.owner.currentGeoPoint, "From Position 1", "From Location");

			if (this.owner.routeOverlay.hasItemTitled("1")) {
				this.owner.routeOverlay.removeItem(localOverlayItem1);
			}

			Drawable localDrawable1 = this.owner.getResources()
					.getDrawable(R.drawable.nmapgreen);
			localDrawable1.setBounds(0, 0, localDrawable1.getIntrinsicWidth(), localDrawable1.getIntrinsicHeight());

			OverlayItem.setState(localDrawable1, 1);
			localOverlayItem1.setMarker(localDrawable1);

			List<Overlay> localList1 = this.owner.mapView.getOverlays();
			this.owner.routeOverlay.addItem(localOverlayItem1);
			if (!localList1.contains(this.owner.routeOverlay)) {
				localList1.add(this.owner.routeOverlay);
			}

			this.owner.mapController.animateTo(this.owner.currentGeoPoint);
			this.owner.mapController.setZoom(18);
		} else if (((Status) this.options.get(which)).id == 2) {

			this.owner.currentLat = this.lat;
			this.owner.currentLng = this.lng;

			this.owner.currentGeoPoint = new GeoPoint((int) (this.owner.currentLat * 1000000.0D),
					(int) (this.owner.currentLng * 1000000.0D));

			OverlayItem localOverlayItem2 = new OverlayItem(this.owner.currentGeoPoint, "To Position 2", "To Location");

			// "2" is the to marker's id; the from marker above uses "1" and a green drawable.
			if (this.owner.routeOverlay.hasItemTitled("2")) {
				this.owner.routeOverlay.removeItem(localOverlayItem2);
			}

			Drawable localDrawable2 = this.owner.getResources()
					.getDrawable(R.drawable.nmapred);
			localDrawable2.setBounds(0, 0, localDrawable2.getIntrinsicWidth(), localDrawable2.getIntrinsicHeight());

			OverlayItem.setState(localDrawable2, 1);
			localOverlayItem2.setMarker(localDrawable2);

			List<Overlay> localList2 = this.owner.mapView.getOverlays();
			this.owner.routeOverlay.addItem(localOverlayItem2);
			if (!localList2.contains(this.owner.routeOverlay)) {
				localList2.add(this.owner.routeOverlay);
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
