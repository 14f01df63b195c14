/*
 * Builds the rows of a list of a category's saved locations, each Route drawn from the
 * customcatdetailsitem layout. A row shows either the route's address and name or, for a route
 * with sequence -3, a single "Add New Location" entry. Both halves live in the same layout, and
 * the half not needed is hidden. Each row view takes the route's sequence as its id.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordero.taskease.data.model.Route;

import java.util.ArrayList;

final class LocationListAdapter2 extends ArrayAdapter<Route> {

    final ToDoEntry entry;

    /**
     * The same list that is handed to the ArrayAdapter superclass; getView reads it directly by
     * position.
     */
    private ArrayList locations;

    public LocationListAdapter2(ToDoEntry toDoEntry, Context context, ArrayList locations) {
        super(context, R.layout.customcatdetailsitem, locations);
        entry=toDoEntry;
        this.locations = locations;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null)
            view = ((LayoutInflater)entry.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.customcatdetailsitem, null);
        Route route = (Route) this.locations.get(position);
        // A null route leaves the row untouched, so a reused view keeps the previous row's
        // contents.
        if (route != null)
            try {
                // A sequence of -3 marks the "Add New Location" row
                if(route.sequence!=-3)
                {
                    RelativeLayout newloc=(RelativeLayout)view.findViewById(R.id.newLayout);
                    RelativeLayout loc=(RelativeLayout)view.findViewById(R.id.titleLayout);
                    TextView titleText=(TextView)view.findViewById(R.id.addressName);
                    TextView textview=(TextView)view.findViewById(R.id.address);
                    titleText.setTypeface(entry.regularFont);
                    textview.setTypeface(entry.regularFont);
                    view.setId(route.sequence);
                    // Both layouts have their visibility set every time because a recycled view
                    // may come from a row of the other kind.
                    newloc.setVisibility(View.GONE);
                    loc.setVisibility(View.VISIBLE);
                    if (titleText != null)
                        titleText.setText(" "+route.address);
                    if (textview != null){
                        textview.setText(" "+route.name);
                    }
                }
                else
                {
                    RelativeLayout newloc=(RelativeLayout)view.findViewById(R.id.newLayout);
                    RelativeLayout loc=(RelativeLayout)view.findViewById(R.id.titleLayout);
                    TextView textview=(TextView)view.findViewById(R.id.newLoc);
                    textview.setTypeface(entry.regularFont);
                    view.setId(route.sequence);
                    newloc.setVisibility(View.VISIBLE);
                    loc.setVisibility(View.GONE);
                    if (textview != null){
                        textview.setText(" Add New Location");
                    }
                }
            }
            catch (Exception ex) {
                // An error while filling a row is sent to entry.logException, and the view is
                // still returned.
                ex.getMessage(); entry.logException("LocAdapter for showing the list of Category locations", ex.toString());
            }
        return view;
    }
}
