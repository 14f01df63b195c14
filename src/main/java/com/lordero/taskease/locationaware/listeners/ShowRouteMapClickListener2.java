/*
 * Requests a driving route between the from and to points of the tapped route block. It reads both
 * addresses and their coordinate views, then checks network, addresses and coordinates in that
 * order, showing a toast for the first check that fails. Only when all pass are the points stored
 * on entry and passed, along with entry, to GoogleDirections.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.lordero.taskease.locationaware.directions.TravelMode;
import com.lordero.taskease.locationaware.directions.google.GoogleDirections;
import com.lordero.taskease.locationaware.utils.AppUtils;

/**
 * Listener for the show route text click event, requests the driving route between the two addresses
 */


final class ShowRouteMapClickListener2 implements View.OnClickListener {

    ShowRouteMapClickListener2(ToDoEntry entry) {
        this.entry = entry;
    }

    @Override
    public final void onClick(View view) {
        entry.locationMode = "Show Route Map Txt";
        // The tapped view sits three levels below its route block, whose fields are read below;
        // locationMode and routeView stay set even when a check fails.
        entry.routeView = (View) view.getParent().getParent().getParent();

        String s = ((EditText) entry.routeView.findViewById(R.id.fromText)).getText().toString();
        String s1 = ((EditText) entry.routeView.findViewById(R.id.toText)).getText().toString();
        if (!AppUtils.isNetworkConnected(entry.getApplicationContext()))
            Toast.makeText(entry.getApplicationContext(), "No Internet Connection.Please try again later!", Toast.LENGTH_SHORT).show();
        else
            if (s.equalsIgnoreCase(""))
                Toast.makeText(entry.getApplicationContext(), "Please select or pick or change 'From Address' for route text", Toast.LENGTH_SHORT).show();
            else
                if (s1.equalsIgnoreCase(""))
                    Toast.makeText(entry.getApplicationContext(), "Please select or pick or change 'To Address' for route text", Toast.LENGTH_SHORT).show();
                else {
                    String s2 = ((TextView) entry.routeView.findViewById(R.id.f_Lat)).getText().toString();
                    String s3 = ((TextView) entry.routeView.findViewById(R.id.f_Lng)).getText().toString();
                    String s4 = ((TextView) entry.routeView.findViewById(R.id.t_Lat)).getText().toString();
                    String s5 = ((TextView) entry.routeView.findViewById(R.id.t_Lng)).getText().toString();
                    // Address text alone is not enough; all four coordinate views must be filled,
                    // otherwise the last toast shows.
                    if (!s2.equalsIgnoreCase("") && !s3.equalsIgnoreCase("") && !s4.equalsIgnoreCase("") && !s5.equalsIgnoreCase("")) {
                        // Non-empty coordinate text must parse as a double, or Double.parseDouble
                        // throws NumberFormatException before any request is made.
                        entry.fromLatLng = new LatLng(Double.parseDouble(s2), Double.parseDouble(s3));
                        entry.toLatLng = new LatLng(Double.parseDouble(s4), Double.parseDouble(s5));
                        (new GoogleDirections()).requestRoute(entry.fromLatLng, entry.toLatLng, TravelMode.DRIVING, entry);
                    } else {
                        Toast.makeText(entry.getApplicationContext(), "Please select or pick or change 'From and To Address' for route text", Toast.LENGTH_SHORT).show();
                    }
                }
    }

    private final ToDoEntry entry;

}
