/*
 * Builds list rows for Contact notes from the customnotesitem layout. Each bind capitalises the
 * name, passes the phone value to the date formatter and the email value to the 12-hour time
 * formatter, and maps type to a short-note code through SNotesTable. The typeface and the helper
 * are created once in the constructor and shared by every row. Each row's root view id is set to
 * the note's id.
 */
package com.lordero.taskease.locationaware.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lordero.taskease.data.dao.SNotesTable;
import com.lordero.taskease.data.model.Contact;
import com.lordero.taskease.locationaware.listeners.R;
import com.lordero.taskease.locationaware.utils.AppUtils;

import java.util.ArrayList;

public final class NotesAdapter extends ArrayAdapter
{
	private ArrayList notes;

	private Context context;

	/**
	 * Created in the constructor. getView recreates it only if it has become null.
	 */
	private SNotesTable noteHelper;
	Typeface typeface;

	public NotesAdapter(final Context context, final ArrayList notes)
	{
		super(context, R.layout.customnotesitem, notes);
		this.notes = notes;
		this.context = context;
		// The font asset is loaded once per adapter, not once per row.
		this.typeface = Typeface.createFromAsset(context.getAssets(), "Font/HelveticaNeue.ttf");
		this.noteHelper = new SNotesTable();
	}

	@Override
	public final View getView(final int position, View convertView, final ViewGroup parent)
	{
		View v = convertView;
		if (v == null)
		{
			final LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The row is inflated without a parent, so the layout params on the XML root are not
			// resolved against the list.
			v = vi.inflate(R.layout.customnotesitem, null);
		}
		final Contact note = (Contact) notes.get(position);
		if (note != null)
		{
			final TextView notesLabel = (TextView) v.findViewById(R.id.notesLbl);
			final TextView notesText = (TextView) v.findViewById(R.id.notes);
			final TextView notesDateLabel = (TextView) v.findViewById(R.id.notesDateLbl);
			final TextView notesDate = (TextView) v.findViewById(R.id.notesDate);
			final TextView notesTimeLabel = (TextView) v.findViewById(R.id.notesTimeLbl);
			final TextView notesTime = (TextView) v.findViewById(R.id.notesTime);
			final TextView sNotesLabel = (TextView) v.findViewById(R.id.s_notesLbl);
			final TextView sNotesText = (TextView) v.findViewById(R.id.s_notes_Txt);

			notesLabel.setTypeface(typeface);
			notesText.setTypeface(typeface);
			notesDateLabel.setTypeface(typeface);
			notesDate.setTypeface(typeface);
			notesTimeLabel.setTypeface(typeface);
			notesTime.setTypeface(typeface);
			sNotesLabel.setTypeface(typeface);
			sNotesText.setTypeface(typeface);

			// Code that receives the row view can recover the note through getId.
			v.setId(note.id);

			if (notesText != null)
			{
				notesText.setText(AppUtils.capitalize(note.name));
			}
			if (notesDate != null)
			{
				// The phone field is used as the date source and the email field as the time
				// source.
				notesDate.setText(AppUtils.formatInformaticDate(note.phone));
			}
			if (notesTime != null)
			{
				notesTime.setText(AppUtils.formatTime12Hour(note.email));
			}

			if (sNotesText != null)
			{
				if (noteHelper == null)
				{
					noteHelper = new SNotesTable();
				}
				// Unlike the chat adapter, a type of 0 is also passed to getSNotesCode, and
				// whatever it returns is shown.
				sNotesText.setText(noteHelper.getSNotesCode(note.type));
			}
		}
		return v;
	}
}
