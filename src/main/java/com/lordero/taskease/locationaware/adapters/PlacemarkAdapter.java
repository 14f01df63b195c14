/*
 * Shows route directions as list rows built from customplacemarklistitem. Each RouteStep's index
 * picks the instruction prefix, the marker drawable and whether a distance is shown. A start step
 * gets "Start from :" with a green marker, an arrival step gets "Arrive at :" with a red marker,
 * and an intermediate step gets a dot and its duration. The typeface is loaded once in the
 * constructor and applied on every bind.
 */
package com.lordero.taskease.locationaware.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordero.taskease.locationaware.listeners.R;
import com.lordero.taskease.model.RouteStep;

import java.util.ArrayList;

public final class PlacemarkAdapter extends ArrayAdapter
{

	private ArrayList items;

	private Context context;

	Typeface typeface;

	/**
	 * Records the list size at construction and is not refreshed afterwards.
	 */
	int count;

	public PlacemarkAdapter(final Context context, final ArrayList places)
	{
		super(context, R.layout.customplacemarklistitem, places);
		this.context = context;
		this.items = places;
		this.count = items.size();
		// The font asset is loaded once per adapter rather than once per row.
		this.typeface = Typeface.createFromAsset(context.getAssets(), "Font/HelveticaLT.ttf");
	}

	@Override
	public final View getView(final int position, View convertView, final ViewGroup parent)
	{
		View v = convertView;
		if (v == null)
		{
			final LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.customplacemarklistitem, null);
		}
		final RouteStep routeStep = (RouteStep) items.get(position);
		if (routeStep != null)
		{
			final TextView instructions = (TextView) v.findViewById(R.id.instructions);
			final TextView distance = (TextView) v.findViewById(R.id.distance);
			final ImageView placemarkImage = (ImageView) v.findViewById(R.id.placemarkImage);

			// Both text views get the font before the index branch runs, whatever the index is.
			instructions.setTypeface(typeface);
			distance.setTypeface(typeface);

			// 1 marks the start point, 0 an intermediate step, 2 the destination
			if (routeStep.getIndex() == 1)
			{
				if (instructions != null)
				{
					// Start rows prefix the instruction and hide the distance view.
					instructions.setText("Start from : " + routeStep.getInstructions());
				}
				if (placemarkImage != null)
				{
					placemarkImage.setBackgroundResource(R.drawable.nmapgreen_new);
				}
				if (distance != null)
				{
					distance.setVisibility(View.GONE);
				}
			}
			else if (routeStep.getIndex() == 0)
			{
				if (instructions != null)
				{
					instructions.setText(routeStep.getInstructions());
				}
				if (placemarkImage != null)
				{
					// Intermediate rows make the distance view visible again. A recycled row may
					// have hidden it while showing a start or arrival step.
					placemarkImage.setBackgroundResource(R.drawable.dot);
				}
				if (distance != null)
				{
					distance.setVisibility(View.VISIBLE);
					// The getDuration value is turned into text with String.valueOf and given an "
					// m" suffix. For example, a duration of 5 shows "5 m".
					distance.setText(String.valueOf(routeStep.getDuration()) + " m");
				}
			}
			else if (routeStep.getIndex() == 2)
			{
				if (instructions != null)
				{
					// An index outside 0, 1 and 2 matches no branch. The row then keeps whatever
					// text, image and visibility its previous binding left.
					instructions.setText("Arrive at : " + routeStep.getInstructions());
				}
				if (placemarkImage != null)
				{
					placemarkImage.setBackgroundResource(R.drawable.nmapred_new);
				}
				if (distance != null)
				{
					distance.setVisibility(View.GONE);
				}
			}
		}
		return v;

	}
}
