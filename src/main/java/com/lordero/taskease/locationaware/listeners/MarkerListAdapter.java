/*
 * List adapter that renders MarkerOptions entries with the custommarkersitem row layout, inflating
 * new rows through the GetAddressFromMap screen's layout inflater service.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

final class MarkerListAdapter extends ArrayAdapter<MarkerOptions> {
	final GetAddressFromMap map;
	private ArrayList<MarkerOptions> markers;

	public MarkerListAdapter(GetAddressFromMap map, Context context,
			ArrayList<MarkerOptions> list) {
		super(context, R.layout.custommarkersitem, list);
		this.map = map;
		// Keeps the same list that was handed to the superclass, so getView reads the entries the
		// adapter counts.
		markers = list;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View _view = convertView;

		// A recycled row is reused as is; only a null convertView leads to inflation, done with no
		// parent attached.
		if (_view == null) {
			// Inflate the list item layout
			final LayoutInflater inflater = (LayoutInflater) map
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			_view = inflater.inflate(R.layout.custommarkersitem, null);
		}

		// position comes from the ArrayAdapter and indexes that same list; a null entry skips the
		// child view lookups.
		final MarkerOptions marker = markers.get(position);
		if (marker != null) {
			_view.findViewById(R.id.optionName);
			_view.findViewById(R.id.markerImg);
		}

		return (_view);
	}
}
