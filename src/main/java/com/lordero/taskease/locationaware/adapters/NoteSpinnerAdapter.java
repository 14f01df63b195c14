/*
 * Supplies Reminder entries to a spinner. The closed spinner uses ArrayAdapter's default rendering
 * with the constructor's text-view resource. Each drop-down row is inflated from spinner_layout
 * and shows the reminder's title. The items field and the base class share the same list object,
 * so both see the same entries. The context must be an Activity, because getDropDownView casts it
 * to get the layout inflater.
 */
package com.lordero.taskease.locationaware.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lordero.taskease.data.model.Reminder;
import com.lordero.taskease.locationaware.listeners.R;

import java.util.ArrayList;

public final class NoteSpinnerAdapter extends ArrayAdapter
{

	/**
	 * The same list reference that was handed to the base class. getItemAt and getDropDownView
	 * index into it directly.
	 */
	ArrayList items = null;

	private Context context;

	public NoteSpinnerAdapter(final Context context, final int textViewResourceId, final ArrayList items)
	{
		super(context, textViewResourceId, items);
		this.context = context;
		this.items = items;
	}

	@Override
	public final Object getItem(final int position)
	{
		return getItemAt(position);
	}

	public final Reminder getItemAt(final int position)
	{
		return (Reminder) items.get(position);
	}

	@Override
	public final View getView(final int position, final View convertView, final ViewGroup parent)
	{
		// Delegates to ArrayAdapter, which displays the item's toString in the text view given at
		// construction.
		return super.getView(position, convertView, parent);
	}

	@Override
	public final View getDropDownView(final int position, View convertView, final ViewGroup parent)
	{
		if (convertView == null)
		{
			// The cast throws ClassCastException unless the adapter was built with an Activity.
			final LayoutInflater layoutInflater = ((Activity) context).getLayoutInflater();
			convertView = layoutInflater.inflate(R.layout.spinner_layout, parent, false);
		}
		final Reminder notes = (Reminder) items.get(position);
		// For a null entry, or a row with no sNotesName view, the row is returned unchanged. A
		// recycled row then keeps its previous title.
		if (notes != null)
		{
			final TextView sNotesView = (TextView) convertView.findViewById(R.id.sNotesName);
			if (sNotesView != null)
			{
				sNotesView.setText(notes.title);
			}
		}
		return convertView;
	}

}
