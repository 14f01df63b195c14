package com.lordero.taskease.locationaware.listeners;

/**
 * {@link com.google.android.gms.maps.GoogleMap.InfoWindowAdapter}
 * owned by the route display. Origin/destination markers get the
 * standard Google info window; all other markers show the custom
 * balloon designed in {@code res/layout/address_balloon.xml}.
 */
final class RouteInfoWindowAdapter implements com.google.android.gms.maps.GoogleMap.InfoWindowAdapter {
    final GetRouteDisplay2 display;

    RouteInfoWindowAdapter(GetRouteDisplay2 display) {
        this.display = display;
    }

    /**
     * Returning null for the FROM and TO markers makes the map fall back to getInfoContents, which
     * also returns null, so those markers get the default window.
     */
    @Override
    public final android.view.View getInfoWindow(com.google.android.gms.maps.model.Marker marker) {
        // The START & END markers keep the default info window
        if (!marker.getSnippet().equalsIgnoreCase("FROM") && !marker.getSnippet().equalsIgnoreCase("To")) {

            // Inflate the layout to our Info balloonView
            display.actionPopupView = display.getLayoutInflater().inflate(R.layout.address_balloon, null);

            // Now find the TextView for the item title and set the text...
            final android.widget.TextView itemNameTv = ((android.widget.TextView) display.actionPopupView.findViewById(R.id.balloon_item_title));
            itemNameTv.setText(marker.getTitle());

            // ...and then the snippet
            final android.widget.TextView itemNumberTv = ((android.widget.TextView) display.actionPopupView.findViewById(R.id.balloon_item_snippet));
            itemNumberTv.setText(marker.getSnippet());

            // Set an onTouchListener for the close Button
            display.actionPopupView.findViewById(R.id.close_img_button).setOnTouchListener(display.touchListener);

            return display.actionPopupView;
        }

        return null;
    }

    /**
     * Not used, but required by the interface.*/
    @Override
    public final android.view.View getInfoContents(com.google.android.gms.maps.model.Marker marker) {
        return null;
    }
}
