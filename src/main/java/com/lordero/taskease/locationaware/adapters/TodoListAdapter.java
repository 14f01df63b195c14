/*
 * Binds TaskRecord rows to the customtodolist layout for a flat list. Each getView call fills one
 * row's distance or date badge, its texts, done and send-failed states and favourite icons from a
 * single record. setClickListeners stores four click listeners that are attached on every bind.
 * getCount and getView read rows directly, which holds the list given to the constructor or to
 * setRows.
 */
package com.lordero.taskease.locationaware.adapters;

import android.content.Context;
import android.content.SharedPreferences;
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

public final class TodoListAdapter extends ArrayAdapter{
    private ArrayList rows;
	private Context context; 
	View.OnClickListener notesClickListener;
	View.OnClickListener sendFailedClickListener;
	Typeface lightTypeface ;
	boolean useKilometers;
	View.OnClickListener addFavoriteClickListener;
	View.OnClickListener removeFavoriteClickListener;
	DecimalFormat distanceFormat;

	public TodoListAdapter(Context context, ArrayList rows) {
		super(context, R.layout.customtodolist, rows);
		this.context = context;
		this.rows = rows;
		// Two fixed decimals: a distance of 3.14159 shows as "3.14".
		distanceFormat = new DecimalFormat("0.00");

		lightTypeface = Typeface.createFromAsset(context.getAssets(),"Font/HelveticaLT.ttf");

		SharedPreferences pref = context.getSharedPreferences("TODOLAPreferenceFile", Context.MODE_PRIVATE);

		// The unit choice is read once here, so a later change to the preference applies only to a
		// new adapter.
		useKilometers = pref.getBoolean("Distance Units in Kms", true);
	}
	/**
	 * Replaces the list read by getCount and getView without signalling a change.
	 */
	public void setRows(ArrayList rows){
		this.rows = rows;
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public View getView(int position, View todoRow, ViewGroup parent) {
		if(todoRow == null){
			LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			todoRow = inflater.inflate(R.layout.customtodolist, null);
			TextView defaultDateLbl = (TextView) todoRow.findViewById(R.id.dateLbl);
			// The layout's default date label is kept in the tag at inflate time, so a recycled
			// row can restore it after showing "Unknown Date & Time".
			defaultDateLbl.setTag(defaultDateLbl.getText());
		}

		TaskRecord rec = (TaskRecord) rows.get(position);

		if (rec != null){

			ImageView noDistImage = (ImageView) todoRow.findViewById(R.id.noDistImg);
			TextView distanceKms = (TextView) todoRow.findViewById(R.id.kms);
			TextView distanceOnly = (TextView) todoRow.findViewById(R.id.distance);
			TextView dateLbl = (TextView) todoRow.findViewById(R.id.dateLbl);
			TextView timeText = (TextView) todoRow.findViewById(R.id.timetext);
			TextView locationName = (TextView) todoRow.findViewById(R.id.locName);
			TextView topText = (TextView) todoRow.findViewById(R.id.toptext);
			TextView bottomText = (TextView) todoRow.findViewById(R.id.bottomtext);
			TextView dateText = (TextView) todoRow.findViewById(R.id.datetext);
			ImageView fbIcon = (ImageView) todoRow.findViewById(R.id.fbicon);
			ImageView workDone = (ImageView) todoRow.findViewById(R.id.taskdone);
			ImageView notes = (ImageView) todoRow.findViewById(R.id.notesHistory);
			ImageView sendFailed = (ImageView) todoRow.findViewById(R.id.sendFailed);
			TextView locNameLbl = (TextView) todoRow.findViewById(R.id.locNameLbl);
			TextView addrLbl = (TextView) todoRow.findViewById(R.id.addrLbl);
			TextView notesLbl = (TextView) todoRow.findViewById(R.id.notesLbl);
			TextView notesData = (TextView) todoRow.findViewById(R.id.notesData);
			ImageView addFavorite = (ImageView) todoRow.findViewById(R.id.addFavorite);
			ImageView removeFavorite = (ImageView) todoRow.findViewById(R.id.removeFavorite);

			distanceOnly.setTypeface(lightTypeface);
			distanceKms.setTypeface(lightTypeface);
			topText.setTypeface(lightTypeface);
			dateLbl.setTypeface(lightTypeface);
			dateText.setTypeface(lightTypeface);
			timeText.setTypeface(lightTypeface);
			locNameLbl.setTypeface(lightTypeface);
			locationName.setTypeface(lightTypeface);
			addrLbl.setTypeface(lightTypeface);
			bottomText.setTypeface(lightTypeface);
			notesLbl.setTypeface(lightTypeface);
			notesData.setTypeface(lightTypeface);

			// Listeners are attached on every bind, so rows bound before setClickListeners is
			// called get null listeners.
			notes.setOnClickListener(notesClickListener);
			sendFailed.setOnClickListener(sendFailedClickListener);
			addFavorite.setOnClickListener(addFavoriteClickListener);	
			removeFavorite.setOnClickListener(removeFavoriteClickListener);

			todoRow.setId(rec.id);


			if (distanceOnly != null) {
				// A distance of -1.0 means none is known. Category "0" then shows the no-distance
				// image; any other category fills the two fields from AppUtils lookups keyed by
				// category characters 0-1 and 3-4. A category shorter than five characters throws
				// here.
				if (rec.distance == -1.0) {

					if (rec.category.equalsIgnoreCase("0")){
						noDistImage.setVisibility(View.VISIBLE);
						noDistImage.setBackgroundResource(R.drawable.nodistance);
						distanceKms.setVisibility(View.GONE);
						distanceOnly.setVisibility(View.GONE);
					} else {
						noDistImage.setVisibility(View.GONE);
						distanceKms.setVisibility(View.VISIBLE);
						distanceOnly.setVisibility(View.VISIBLE);
						distanceOnly.setText((CharSequence) AppUtils.dayOrdinals.get(rec.category.substring(0,
								2)));
						distanceKms.setText((CharSequence) AppUtils.monthShortNames.get(rec.category.substring(3, 5)));
					}
				} else {
					noDistImage.setVisibility(View.GONE);
					distanceKms.setVisibility(View.VISIBLE);
					distanceOnly.setVisibility(View.VISIBLE);
					distanceOnly.setText(distanceFormat.format(rec.distance));

					if(useKilometers == true)
						distanceKms.setText("kms");
					else
						distanceKms.setText("miles");
				}
			}
			if(topText != null){
				topText.setText(AppUtils.capitalize(rec.description));
			}
			if(locationName != null){
				locationName.setText(AppUtils.capitalize(rec.reference));
			}
			// An empty title shows " Nil"; otherwise the title is prefixed with a space.
			if(bottomText != null){ ///address
				if(rec.title.equalsIgnoreCase(""))
					bottomText.setText(" Nil");
				else
					bottomText.setText(" "+rec.title);
			}
			if(notesData != null){
				// Concatenation turns a null notes value into the text "null".
				notesData.setText(""+rec.notes);

			}
			if(dateText != null){
				if(rec.category.equalsIgnoreCase("0")){ ///"(no due date)"
					dateLbl.setText("Unknown Date & Time");
					dateText.setVisibility(View.GONE);
					timeText.setVisibility(View.GONE);
				} else {
					// Restores the default label saved in the tag when inflating.
					dateLbl.setText((CharSequence) dateLbl.getTag());
					dateText.setVisibility(View.VISIBLE);
					timeText.setVisibility(View.VISIBLE);
					dateText.setText(AppUtils.formatInformaticDate(rec.category));
					timeText.setText(AppUtils.formatTime12Hour(rec.priority));
				}
			}
			// groupId 1 marks the task done. Otherwise the not-done image appears only once the
			// due date and time have passed, and resource 0 clears the background.
			if(rec.groupId == 1){
				workDone.setBackgroundResource(R.drawable.nworkdone);
			} else {
				if(AppUtils.isDueDatePassed(rec.category, rec.priority)){
					workDone.setBackgroundResource(R.drawable.nworknotdone);
				} else
					workDone.setBackgroundResource(0);
			}
			// type 1 gets the faded icon.
			if(rec.type == 1){
				fbIcon.setBackgroundResource(R.drawable.fade_fb);
			} else
				fbIcon.setBackgroundResource(R.drawable.fb);

			boolean isSent = false;

			int syncFlag = rec.syncFlag;

			sendFailed.setVisibility(View.GONE);
			// The send-failed icon is hidden only when syncStatus is not 0 and the task has a
			// server id (backendDbId not "0").
			if( rec.syncStatus != 0 && !rec.backendDbId.equalsIgnoreCase("0"))
				isSent = true;
			if(isSent)
				sendFailed.setVisibility(View.GONE);
			else
				sendFailed.setVisibility(View.VISIBLE);

			if (rec.isFavorite == 0) {
				addFavorite.setVisibility(View.VISIBLE);
				removeFavorite.setVisibility(View.GONE);
			} else {
				addFavorite.setVisibility(View.GONE);
				removeFavorite.setVisibility(View.VISIBLE);			
			}

			// Done tasks (groupId 1) hide both favourite icons whatever isFavorite says.
			if(rec.groupId == 1){
				addFavorite.setVisibility(View.GONE);
				removeFavorite.setVisibility(View.GONE);
			}
			
		}

		return todoRow;
	}
	/**
	 * Must be called before rows are bound, since getView attaches whatever these fields hold at
	 * bind time.
	 */
	public void setClickListeners(View.OnClickListener notesHistoryClickListener,
			View.OnClickListener sendFailedClickListener2, View.OnClickListener addFavoriteClickListener2,
			View.OnClickListener removeFavoriteClickListener2) {
		notesClickListener = notesHistoryClickListener;
		sendFailedClickListener = sendFailedClickListener2;
		addFavoriteClickListener = addFavoriteClickListener2;
		removeFavoriteClickListener = removeFavoriteClickListener2;
	}

}
