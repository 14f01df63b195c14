/*
 * List adapter that renders Route items in the customcatdetailsitem row layout for a FileSharing
 * screen. Each row shows either a route's address and name or, for a route with sequence -3, an
 * "Add New Location" entry. It switches between the row's two sub-layouts by visibility and sets
 * the row view's id to the route's sequence.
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

final class LocationListAdapter extends ArrayAdapter {

    /**
     * Keeps its own reference to the list, so getView reads the same items that the ArrayAdapter
     * was given.
     */
    public LocationListAdapter(FileSharing fileSharing, Context context, ArrayList arraylist)
    {
        super(context, R.layout.customcatdetailsitem, arraylist);
        sharing = fileSharing;
        locations = arraylist;
    }

    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        View view1 = view;
        // Recycled rows are reused, and only a null convertView is inflated. Both branches below
        // set the visibility of both layouts, so a reused row never keeps the other mode.
        if(view == null)
            view1 = ((LayoutInflater)sharing.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.customcatdetailsitem, null);
        Route route = (Route)locations.get(i);
        // A null entry returns the row untouched, as inflated or as last recycled.
        if(route != null)
        {
            try
            {
                if(route.sequence != -3)
                {
                    RelativeLayout relativelayout = (RelativeLayout)view1.findViewById(R.id.newLayout);
                    RelativeLayout relativelayout1 = (RelativeLayout)view1.findViewById(R.id.titleLayout);
                    TextView textview = (TextView)view1.findViewById(R.id.addressName);
                    TextView textview1 = (TextView)view1.findViewById(R.id.address);
                    textview.setTypeface(sharing.typeface);
                    textview1.setTypeface(sharing.typeface);
                    view1.setId(route.sequence);
                    relativelayout.setVisibility(View.GONE);
                    relativelayout1.setVisibility(View.VISIBLE);
                    // Each text gets a leading space. The addressName view receives the route's
                    // address and the address view receives its name.
                    if(textview != null)
                        textview.setText((new StringBuilder()).append(" ").append(route.address).toString());
                    if(textview1 != null)
                        textview1.setText((new StringBuilder()).append(" ").append(route.name).toString());
                }
                else
                {
                    RelativeLayout relativelayout = (RelativeLayout)view1.findViewById(R.id.newLayout);
                    RelativeLayout relativelayout1 = (RelativeLayout)view1.findViewById(R.id.titleLayout);
                    TextView textview = (TextView)view1.findViewById(R.id.newLoc);
                    textview.setTypeface(sharing.typeface);
                    // The add-new row's id becomes -3.
                    view1.setId(route.sequence);
                    relativelayout.setVisibility(View.VISIBLE);
                    relativelayout1.setVisibility(View.GONE);
                    if(textview != null)
                        textview.setText(" Add New Location");
                }
            }
            catch(Exception exception)
            {
                // Any binding failure is written to the screen's log, and the row is still
                // returned.
                exception.getMessage();
                sharing.writeLog("LocAdapter for showing the list of Category locations", exception.toString());
            }
        }
        return view1;
    }

    final FileSharing sharing;
    private ArrayList locations;
}
