/*
 * Requests a driving route between the From and To locations of a form row. A click stores a
 * marker in imagePath and the row container in anchorView. It then checks, in order, the network,
 * both address texts and the four coordinate views, and stops with a toast at the first failure.
 * When all are present, it parses the coordinates into the activity's fromLatLng and toLatLng and
 * asks GoogleDirections for a route, passing the activity along.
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

final class ShowRouteMapClickListener implements View.OnClickListener
{

    final FormActivity activity;

    ShowRouteMapClickListener(FormActivity formActivity1)
    {
        this.activity = formActivity1;
    }

    public final void onClick(View view)
    {
        activity.imagePath = "Show Route Map Txt";
        // The anchor is three levels above the button, and every later lookup searches under it,
        // so these ids must exist in that row.
        activity.anchorView = (View)view.getParent().getParent().getParent();
        // The text fields show addresses. The coordinates are read from separate text views under the
        // same anchor.
        String fromAddress = ((EditText)activity.anchorView.findViewById(R.id.fromText)).getText().toString();
        String toAddress = ((EditText)activity.anchorView.findViewById(R.id.toText)).getText().toString();
        // The network check comes first, so an offline device gets that toast even when fields are
        // empty.
        if(!AppUtils.isNetworkConnected(this.activity.context))
        {
            Toast.makeText(this.activity.context, "No Internet Connection.Please try again later!", Toast.LENGTH_SHORT).show();
            return;
        }
        if(fromAddress.equalsIgnoreCase(""))
        {
            Toast.makeText(this.activity.context, "Please select or pick or change 'From Address' for route text", Toast.LENGTH_SHORT).show();
            return;
        }
        if(toAddress.equalsIgnoreCase(""))
        {
            Toast.makeText(this.activity.context, "Please select or pick or change 'To Address' for route text", Toast.LENGTH_SHORT).show();
            return;
        }
        String s = ((TextView)this.activity.anchorView.findViewById(R.id.f_Lat)).getText().toString();
        String s1 = ((TextView)this.activity.anchorView.findViewById(R.id.f_Lng)).getText().toString();
        String s2 = ((TextView)this.activity.anchorView.findViewById(R.id.t_Lat)).getText().toString();
        String s3 = ((TextView)this.activity.anchorView.findViewById(R.id.t_Lng)).getText().toString();
        // Any empty coordinate view gives the combined toast. Non-empty text must be numeric for
        // parseDouble.
        if(!s.equalsIgnoreCase("") && !s1.equalsIgnoreCase("") && !s2.equalsIgnoreCase("") && !s3.equalsIgnoreCase(""))
        {
            // Both points are stored on the activity before the DRIVING route request is made.
            this.activity.fromLatLng = new LatLng(Double.parseDouble(s), Double.parseDouble(s1));
            this.activity.toLatLng = new LatLng(Double.parseDouble(s2), Double.parseDouble(s3));
            (new GoogleDirections()).requestRoute(this.activity.fromLatLng, this.activity.toLatLng, TravelMode.DRIVING, this.activity);
            return;
        } else
        {
            Toast.makeText(this.activity.context, "Please select or pick or change 'From and To Address' for route text", Toast.LENGTH_SHORT).show();
            return;
        }
    }
}
