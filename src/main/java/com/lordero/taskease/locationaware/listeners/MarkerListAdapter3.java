/*
 * ArrayAdapter over Status entries for a list of map marker options. getView reuses the recycled
 * view when one is given, or else inflates custommarkersitem through MapDisplay2's inflater
 * service. It then sets the row's view id to the entry's id and fills the text and image only for
 * the entry whose id is 3.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import com.lordero.taskease.R;
import com.lordero.taskease.data.model.Status;

final class MarkerListAdapter3
extends ArrayAdapter<Status> {
    
	    private ArrayList items;
    final MapDisplay2 mapDisplay;
    
    /**
     * The same settingsList goes to ArrayAdapter and into items, and getView reads items directly,
     * so both views of the data stay in step.
     */
    public MarkerListAdapter3(MapDisplay2 mapDisplay2,Context context, ArrayList settingsList) {
        super(context, R.layout.custommarkersitem, settingsList);
        this.items = settingsList;
        this.mapDisplay = mapDisplay2;
    }

    @Override
    public final View getView(int n, View view, ViewGroup viewGroup) {
        View view2;
        View view3 = view2 = view;
        if (view2 == null) {
            LayoutInflater layoutInflater = (LayoutInflater)mapDisplay.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view3 = layoutInflater.inflate(R.layout.custommarkersitem, null);
        }
        // n indexes items directly, so it must be below the list size, which ArrayAdapter's own
        // count ensures for normal list rows.
        Status tank = (Status) this.items.get(n);
        if (tank != null) {
            TextView textView = (TextView)view3.findViewById(R.id.optionName);
            ImageView imageView = (ImageView)view3.findViewById(R.id.markerImg);
            // Setting the view id to the Status id lets the entry be identified from the row view
            // alone.
            view3.setId(tank.id);
            	// Rows whose id is not 3 keep whatever text and image the recycled view already
            	// had, or the layout defaults when newly inflated.
            	if (tank.id == 3) {	
	                if (textView != null) {
	                    textView.setText((CharSequence)("" + tank.name));
	                }
	                if (imageView != null) {
	                    imageView.setBackgroundResource(R.drawable.npickbtn);
	                }
		           }
        }
        return view3;
    }
}
