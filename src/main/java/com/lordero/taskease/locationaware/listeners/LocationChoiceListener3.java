package com.lordero.taskease.locationaware.listeners;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.util.List;

final class LocationChoiceListener3 implements DialogInterface.OnClickListener {
	LocationChoiceListener3(GetRouteDisplay2Original param) {
		this.owner = param;
	}

	/**
	 * Outside search mode the chosen name goes to the owner; in search mode it fills the from
	 * and/or to field and places a marker.
	 */
	public final void onClick(DialogInterface paramDialogInterface, int index) {
		this.owner.selectedName = ((String) this.owner.searchResults[index]);

		if (!this.owner.searchMode) {
			this.owner.useSelectedName();
		} else {
			// The dialog closes before the map work starts.
			paramDialogInterface.dismiss();

			// If both from and to were requested, both fields get the same name and both markers
			// land on the same point.
			if ((this.owner.fromRequested) && (this.owner.selectedName != null)) {
				this.owner.fromField.setText(this.owner.selectedName);

				// An empty name still goes into the field but places no marker.
				if (!this.owner.selectedName.toString().equalsIgnoreCase("")) {
					// The point uses the owner's latitude and longitude from the search, in
					// microdegrees: 12.345678 becomes 12345678, truncated toward zero.
					this.owner.point = new GeoPoint(
							(int) (this.owner.latitude * 1000000.0D), (int) (this.owner.longitude * 1000000.0D));

					OverlayItem localOverlayItem1 = new OverlayItem(this.owner.point, "From Position 1", "From Location");

					// "1" is the from marker, drawn green; "2" below is the to marker, drawn red.
					if (this.owner.itemOverlay.containsItem("1")) {
						this.owner.itemOverlay.removeItem(localOverlayItem1);
					}

					Drawable localDrawable1 = this.owner.getResources().getDrawable(R.drawable.nmapgreen);
					// Bounds are set so the marker has a size to draw at.
					localDrawable1.setBounds(0, 0, localDrawable1.getIntrinsicWidth(),
							localDrawable1.getIntrinsicHeight());

					OverlayItem
							.setState(localDrawable1, 1);
					localOverlayItem1.setMarker(localDrawable1);

					List<Overlay> localList1 = this.owner.mapView.getOverlays();

					this.owner.itemOverlay.addItem(localOverlayItem1);
					localList1.add(this.owner.itemOverlay);

					this.owner.mapController.animateTo(this.owner.point);
					this.owner.mapController.setZoom(18);
				}
			}

			if ((this.owner.toRequested) && (this.owner.selectedName != null)) {
				this.owner.toField.setText(this.owner.selectedName);

				if (!this.owner.selectedName.toString().equalsIgnoreCase("")) {
					this.owner.point = new GeoPoint(
							(int) (this.owner.latitude * 1000000.0D), (int) (this.owner.longitude * 1000000.0D));

					OverlayItem localOverlayItem2 = new OverlayItem(this.owner.point, "To Position 2", "To Location");

					if (this.owner.itemOverlay.containsItem("2")) {
						this.owner.itemOverlay.removeItem(localOverlayItem2);
					}

					Drawable localDrawable2 = this.owner.getResources().getDrawable(R.drawable.nmapred);
					localDrawable2.setBounds(0, 0, localDrawable2.getIntrinsicWidth(), localDrawable2.getIntrinsicHeight());

					OverlayItem.setState(localDrawable2, 1);
					localOverlayItem2.setMarker(localDrawable2);

					List<Overlay> localList2 = this.owner.mapView.getOverlays();
					this.owner.itemOverlay.addItem(localOverlayItem2);
					localList2.add(this.owner.itemOverlay);

					this.owner.mapController.animateTo(this.owner.point);
					this.owner.mapController.setZoom(18);
				}
			}
		}
	}

	final GetRouteDisplay2Original owner;
}
