/*
 * Shows Contact entries as chat bubbles in a list. Entries come in through add or addNote, which
 * put each one in the adapter's own comments list and also in the ArrayAdapter base list. getCount
 * and getItem read only the comments list, so an entry added to the base list some other way is
 * not counted. getView fills a recycled or newly inflated row from the entry's fields. The
 * row-view, typeface and helper fields are shared by every call and are reassigned on each bind.
 */
package com.lordero.taskease.locationaware.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordero.taskease.data.dao.SNotesTable;
import com.lordero.taskease.data.model.Contact;
import com.lordero.taskease.locationaware.listeners.R;

import java.util.ArrayList;
import java.util.List;

public final class DiscussionAdapter extends ArrayAdapter
{
	/**
	 * The only list getCount and getItem read. addNote is the one place that appends to it.
	 */
	private List comments = new ArrayList();
	/**
	 * These view fields hold the views of whichever row getView bound last. They are overwritten
	 * on every call, so they never stay tied to one row.
	 */
	private TextView commentView;
	private TextView timeStampView;
	private TextView shortNotesView;
	private TextView shortNotesStatusView;
	private LinearLayout wrapperLayout;
	private LinearLayout shortNotesLayout;
	private Typeface typeface;
	private Context context;
	/**
	 * Created on the first getView and reused afterwards. It maps a non-zero Contact type to a
	 * short-note status name and code.
	 */
	private SNotesTable noteHelper;
	@Override
	public final void add(Object object)
	{
		// Sends base-class adds through addNote, so those entries also reach the comments list
		// that getCount reads.
		addNote((Contact) object);
	}

		@Override
	public final Object getItem(final int position)
	{
			return noteAt(position);
	}

		public DiscussionAdapter(final Context context)
	{
		// getView inflates listitem_discuss itself, so the layout id passed here is not what the
		// rows are built from.
		super(context, R.layout.customnotesitem);
		this.context = context;
	}

		public final void addNote(final Contact object)
	{
		// The own list is updated before super.add. The base add can notify observers, and at that
		// point getCount must already include the new entry.
		comments.add(object);
		super.add(object);
	}

		@Override
	public final int getCount()
	{
		return comments.size();
	}

		private Contact noteAt(final int position)
	{
		return (Contact) comments.get(position);
	}

		@Override
	public final View getView(final int position, View convertView,
			final ViewGroup parent)
	{
		View row = convertView;
		final LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A recycled row is reused as is. Every view it holds is reset below, so no state from its
		// previous entry is left showing.
		if (row == null)
		{
			row = layoutInflater.inflate(R.layout.listitem_discuss, parent, false);
		}
		final Contact coment = noteAt(position);
        typeface = Typeface.createFromAsset(context.getAssets(), "Font/HelveticaNeue.ttf");
		if (noteHelper == null)
		{
			noteHelper = new SNotesTable();
		}
		wrapperLayout = (LinearLayout) row.findViewById(R.id.wrapper);
		shortNotesLayout = (LinearLayout) row.findViewById(R.id.shortNotesLayout);
		commentView = (TextView) row.findViewById(R.id.comment);
		shortNotesView = (TextView) row.findViewById(R.id.shortNotes);
		shortNotesStatusView = (TextView) row.findViewById(R.id.shortNotesStatus);
		// A short note is only shown when one is attached to the comment
		if (coment.type != 0)
		{
			shortNotesLayout.setVisibility(View.VISIBLE);
			// Only runs for a non-zero type. Type 0 hides the short-note block, so a recycled row
			// does not keep another entry's note.
			final String temp = noteHelper.getSNotesStatusName(coment.type);
			shortNotesStatusView.setText(temp);
			shortNotesView.setText("Short Note : " + noteHelper.getSNotesCode(coment.type));
		}
		else
		{
			shortNotesLayout.setVisibility(View.GONE);
		}
		timeStampView = (TextView) row.findViewById(R.id.timeStamp);
		// The photo value is wrapped in a blue font tag and then parsed as HTML together with " :
		// " and the name. For photo "X" and name "ok", the row shows a blue "X" followed by " :
		// ok".
		final String b = "<font color='#0000FF'>" + coment.photo + "</font>";
		commentView.setText(Html.fromHtml(b+ " : " + coment.name));
		 commentView.setTypeface(typeface);
		 // The phone and email values, joined by one space, form the text of the timestamp line.
		 timeStampView.setText(coment.phone + " " + coment.email);
		// The selected flag picks both the bubble and its side: true gives chat_admin on the left,
		// false gives chat_icon on the right.
		wrapperLayout.setBackgroundResource((coment.selected ? R.drawable.chat_admin
				: R.drawable.chat_icon));
		final LinearLayout.LayoutParams layoutParames = (LinearLayout.LayoutParams) wrapperLayout.getLayoutParams();
		if (coment.selected)
		{
			layoutParames.gravity = Gravity.LEFT;
		}
		else
		{
			layoutParames.gravity = Gravity.RIGHT;
		}
		// The changed params are set back on the wrapper, so the new gravity takes effect on
		// recycled rows.
		wrapperLayout.setLayoutParams(layoutParames);
		return row;
	}
}
