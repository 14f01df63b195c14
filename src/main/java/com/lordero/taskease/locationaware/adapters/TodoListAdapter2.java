/*
 * Builds task rows for a list from copyofcustomtodolist. Each TaskRecord's stage decides what the
 * top and bottom text pairs show and their colours. Its fields then fill the description,
 * location, address, note count and time, and set the done, Facebook, snooze, send-failed and
 * favourite icons. getCount, getItem and getView all read the items field, which setItems can swap
 * without touching the base ArrayAdapter's list. Row buttons get the four listeners from
 * setClickListeners, so that call has to come before rows are bound.
 */
package com.lordero.taskease.locationaware.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordero.taskease.data.model.TaskRecord;
import com.lordero.taskease.locationaware.listeners.R;
import com.lordero.taskease.locationaware.utils.AppUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

public final class TodoListAdapter2 extends ArrayAdapter
{

	/**
	 * Starts as the list passed to the base class. After setItems, it and the base list can
	 * differ, and only this one is read here.
	 */
	private ArrayList items;

	private Context context;

	/**
	 * The same four listener objects are attached to the buttons of every row. The row's root view
	 * carries the task id.
	 */
	View.OnClickListener historyClickListener, failedClickListener, favoriteClickListener, unfavoriteClickListener;

	Typeface typeface;

	/**
	 * Two fixed decimals: 12.3 shows as "12.30" and 2 as "2.00".
	 */
	DecimalFormat distanceFormat;

	/**
	 * Read once from the "Distance Units in Kms" preference, defaulting to true. It chooses only
	 * the "kms" or "miles" label. No conversion of the distance value is done here.
	 */
	boolean useKilometers;

	public TodoListAdapter2(final Context context, final ArrayList places)
	{
		super(context, R.layout.copyofcustomtodolist, places);
		this.context = context;
		this.items = places;
		this.distanceFormat = new DecimalFormat("0.00");
		this.typeface = Typeface.createFromAsset(context.getAssets(), "Font/HelveticaLT.ttf");
		this.useKilometers = context.getSharedPreferences("TODOLAPreferenceFile", Context.MODE_PRIVATE).getBoolean("Distance Units in Kms", true);
	}

	/**
	 * Swaps the list without calling notifyDataSetChanged, so the view refreshes only when that is
	 * triggered separately.
	 */
	public final void setItems(final ArrayList places)
	{
		this.items = places;
	}

	@Override
	public final int getCount()
	{
		return items.size();
	}

	@Override
	public final Object getItem(final int position)
	{
		return items.get(position);
	}

	/**
	 * Rows bound before this call keep the listeners they got, possibly null, until they are bound
	 * again.
	 */
	public final void setClickListeners(final View.OnClickListener historyClickListener, final View.OnClickListener failedClickListener, final View.OnClickListener favoriteClickListener, final View.OnClickListener unfavoriteClickListener)
	{
		this.historyClickListener = historyClickListener;
		this.failedClickListener = failedClickListener;
		this.favoriteClickListener = favoriteClickListener;
		this.unfavoriteClickListener = unfavoriteClickListener;
	}

	@Override
	public final View getView(final int position, View convertView, final ViewGroup parent)
	{
		View v = convertView;
		if (v == null)
		{
			final LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.copyofcustomtodolist, null);
		}
		final TaskRecord task = (TaskRecord) items.get(position);
		if (task != null)
		{
			final TextView topText1 = (TextView) v.findViewById(R.id.topText1);
			final TextView topText2 = (TextView) v.findViewById(R.id.topText2);
			final TextView bottomText1 = (TextView) v.findViewById(R.id.bottomText1);
			final TextView bottomText2 = (TextView) v.findViewById(R.id.bottomText2);
			final TextView bottomText1Lbl = (TextView) v.findViewById(R.id.timeLbl);
			final TextView bottomText1Data = (TextView) v.findViewById(R.id.timeText);
			final TextView bottomText2Lbl = (TextView) v.findViewById(R.id.locNameLbl);
			final TextView bottomText2Data = (TextView) v.findViewById(R.id.locName);
			final TextView bottomText3Lbl = (TextView) v.findViewById(R.id.addrLbl);
			final TextView bottomText3Data = (TextView) v.findViewById(R.id.addrText);
			final TextView tasks = (TextView) v.findViewById(R.id.descText);
			final TextView noteCountLbl = (TextView) v.findViewById(R.id.notesLbl);
			final TextView noteCount = (TextView) v.findViewById(R.id.notesData);
			final ImageView facebook = (ImageView) v.findViewById(R.id.fbicon);
			final ImageView snoozeFlag = (ImageView) v.findViewById(R.id.snoozeflag);
			final ImageView sendFailed = (ImageView) v.findViewById(R.id.sendFailed);
			final ImageView workdone = (ImageView) v.findViewById(R.id.taskdone);
			final ImageView historyButton = (ImageView) v.findViewById(R.id.notesHistory);
			final ImageView addFavoriteButton = (ImageView) v.findViewById(R.id.addFavorite);
			final ImageView removeFavoriteButton = (ImageView) v.findViewById(R.id.removeFavorite);

			topText1.setTypeface(typeface);
			topText2.setTypeface(typeface);
			bottomText1.setTypeface(typeface);
			bottomText2.setTypeface(typeface);
			tasks.setTypeface(typeface);
			bottomText1Lbl.setTypeface(typeface);
			bottomText1Data.setTypeface(typeface);
			bottomText2Lbl.setTypeface(typeface);
			bottomText2Data.setTypeface(typeface);
			bottomText3Lbl.setTypeface(typeface);
			bottomText3Data.setTypeface(typeface);
			noteCountLbl.setTypeface(typeface);
			noteCount.setTypeface(typeface);

			// Runs on every bind, so recycled rows pick up the current listeners.
			historyButton.setOnClickListener(historyClickListener);
			sendFailed.setOnClickListener(failedClickListener);
			addFavoriteButton.setOnClickListener(favoriteClickListener);
			removeFavoriteButton.setOnClickListener(unfavoriteClickListener);

			// Handlers can read the task id back from the row's root view.
			v.setId(task.id);

			if ((topText1 != null) && (topText2 != null) && (bottomText1 != null) && (bottomText2 != null))
			{
				// Open tasks show the subtitle and the time part of category in orange, with the
				// distance pair in white.
				if (task.stage == TaskRecord.STATUS_OPEN)
				{
					topText1.setText(task.subtitle);
					// category is read by position: characters 0–1 key dayOrdinals, 3–4 key
					// monthShortNames, and everything from 6 on is shown as is. A category of "0"
					// shows as "Not Available"; any other string shorter than 6 throws
					// StringIndexOutOfBoundsException.
					topText2.setText(task.category.equalsIgnoreCase("0") ? "Not Available" : task.category.substring(6));

					topText1.setTextColor(Color.parseColor("#F79128"));
					topText2.setTextColor(Color.parseColor("#F79128"));

					// NO_VALUE and INVALID_VALUE both fall back to the "Distance" / "Not
					// Available" text. Any other value is formatted to two decimals.
					if (task.distance == TaskRecord.NO_VALUE)
					{
						bottomText1.setText("Distance");
						bottomText2.setText("Not Available");
					}
					else if (task.distance == TaskRecord.INVALID_VALUE)
					{
						bottomText1.setText("Distance");
						bottomText2.setText("Not Available");
					}
					else
					{
						bottomText1.setText(distanceFormat.format(task.distance));
						if (useKilometers)
						{
							bottomText2.setText("kms");
						}
						else
						{
							bottomText2.setText("miles");
						}
					}

					bottomText1.setTextColor(Color.WHITE);
					bottomText2.setTextColor(Color.WHITE);
				}
				else if (task.stage == TaskRecord.STATUS_IN_PROGRESS)
				{
					// In-progress tasks show a built date line on top in white and the distance
					// pair in orange, the reverse of the open colours.
					if (task.category.equalsIgnoreCase("0"))
					{
						topText1.setText("DATE");
						topText2.setText("Not Available");
					}
					else
					{
						topText1.setText(AppUtils.getDayOfWeek(task.category) + " " + AppUtils.dayOrdinals.get(task.category.substring(0, 2)) + " "
								+ AppUtils.monthShortNames.get(task.category.substring(3, 5)));
						topText2.setText(task.category.substring(6));
					}

					topText1.setTextColor(Color.WHITE);
					topText2.setTextColor(Color.WHITE);

					// The distance is formatted first, and the check below overwrites both texts
					// when it is NO_VALUE or INVALID_VALUE. In that case the formatted number is
					// never seen.
					bottomText1.setText(distanceFormat.format((task.distance)));
					if (useKilometers)
					{
						bottomText2.setText("kms");
					}
					else
					{
						bottomText2.setText("miles");
					}
					if ((task.distance == TaskRecord.NO_VALUE) || (task.distance == TaskRecord.INVALID_VALUE))
					{
						bottomText1.setText("Distance");
						bottomText2.setText("Not Available");
					}
					bottomText1.setTextColor(Color.parseColor("#F79128"));
					bottomText2.setTextColor(Color.parseColor("#F79128"));
				}
				else if (task.stage == TaskRecord.STATUS_DONE)
				{
					// Done tasks use the open layout for the top pair, but both pairs are orange.
					topText1.setText(task.subtitle);
					topText2.setText(task.category.equalsIgnoreCase("0") ? "Not Available" : task.category.substring(6));

					topText1.setTextColor(Color.parseColor("#F79128"));
					topText2.setTextColor(Color.parseColor("#F79128"));

					bottomText1.setText(distanceFormat.format((task.distance)));
					if (useKilometers)
					{
						bottomText2.setText("kms");
					}
					else
					{
						bottomText2.setText("miles");
					}
					if ((task.distance == TaskRecord.NO_VALUE) || (task.distance == TaskRecord.INVALID_VALUE))
					{
						bottomText1.setText("Distance");
						bottomText2.setText("Not Available");
					}

					bottomText1.setTextColor(Color.parseColor("#F79128"));
					bottomText2.setTextColor(Color.parseColor("#F79128"));
				}
			}

			if (tasks != null)
			{
				tasks.setText(AppUtils.capitalize(task.description));
			}
			if (bottomText2Data != null)
			{
				bottomText2Data.setText(AppUtils.capitalize(task.reference));
			}
			if (bottomText3Data != null)
			{
				// An empty title shows " Nil". Any other title is shown after one leading space.
				if (task.title.equalsIgnoreCase(""))
				{
					bottomText3Data.setText(" Nil");
				}
				else
				{
					bottomText3Data.setText(" " + task.title);
				}

			}
			if (noteCount != null)
			{
				// The note count is turned into text by concatenating it with an empty string.
				noteCount.setText("" + task.notes);
			}
			if (bottomText1Data != null)
			{
				// A priority of "0" means no time. Any other value is formatted as 12-hour time.
				if (task.priority.equalsIgnoreCase("0"))
				{
					bottomText1Data.setText("Not Available");
				}
				else
				{
					bottomText1Data.setText(AppUtils.formatTime12Hour(task.priority));
				}
			}
			// groupId 1 shows the done icon without checking the due date. Otherwise, if
			// isDueDatePassed returns true for the category and priority, the not-done icon is
			// shown. Background 0 clears any icon left by a recycled row.
			if (task.groupId == 1)
			{
				workdone.setBackgroundResource(R.drawable.nworkdone);
			}
			else if (AppUtils.isDueDatePassed(task.category, task.priority))
			{
				workdone.setBackgroundResource(R.drawable.nworknotdone);
			}
			else
			{
				workdone.setBackgroundResource(0);
			}
			// A type of 1 shows the faded Facebook icon; any other type shows the normal one.
			if (task.type == 1)
			{
				facebook.setBackgroundResource(R.drawable.fade_fb);
			}
			else
			{
				facebook.setBackgroundResource(R.drawable.fb);
			}
			if (task.flags == 1)
			{
				snoozeFlag.setBackgroundResource(R.drawable.snooze);
			}
			else
			{
				snoozeFlag.setBackgroundResource(0);
			}
			final int auto = task.syncStatus;
			sendFailed.setVisibility(View.GONE);
			// The send-failed icon shows when backendDbId is "0" or syncStatus is 0. Either
			// condition is enough.
			if (task.backendDbId.equalsIgnoreCase("0") || (task.syncStatus == 0))
			{
				sendFailed.setVisibility(View.VISIBLE);
			}
			else
			{
				sendFailed.setVisibility(View.GONE);
			}

			// Exactly one of add and remove favourite is visible, chosen by whether isFavorite is 0.
			if (task.isFavorite == 0)
			{
				addFavoriteButton.setVisibility(View.VISIBLE);
				removeFavoriteButton.setVisibility(View.GONE);
			}
			else
			{
				addFavoriteButton.setVisibility(View.GONE);
				removeFavoriteButton.setVisibility(View.VISIBLE);
			}

			// groupId 1 overrides the choice above, so done tasks show neither favourite button.
			if (task.groupId == 1)
			{
				addFavoriteButton.setVisibility(View.GONE);
				removeFavoriteButton.setVisibility(View.GONE);
			}
		}
		return v;

	}
}
