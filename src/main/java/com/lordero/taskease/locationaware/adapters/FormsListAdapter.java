/*
 * Shows form records in an expandable list, with one group per date key and one child row per
 * record whose date string matches that key, ignoring case. Records and keys live in two lists
 * that replaceData swaps as a pair, as FormsFilter does after a search. Every child lookup and
 * count rescans all records for the group's key. getChildView fills a row from one record and asks
 * FormTaskReferenceDao for the number of linked tasks. addOtherFields then adds one sub-row per
 * configured field of the record's form type, reading the values from the record's JSON form data.
 */
package com.lordero.taskease.locationaware.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordero.taskease.data.dao.FormFieldDao;
import com.lordero.taskease.data.dao.FormItemDao;
import com.lordero.taskease.data.dao.FormTaskReferenceDao;
import com.lordero.taskease.data.model.FormField;
import com.lordero.taskease.data.model.Location2;
import com.lordero.taskease.locationaware.listeners.R;
import com.lordero.taskease.locationaware.datetime.ImageOperations;
import com.lordero.taskease.locationaware.utils.AppUtils;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Expandable list of form records grouped by date key. Group i holds every record whose
 * AppUtils.dateIntToString(date) equals groupKeys[i], ignoring case.
 */
public final class FormsListAdapter extends
		BaseExpandableListAdapter {
	/**
	 * Holds the rows of the group last drawn by getChildView; each call overwrites it.
	 */
	ArrayList childRows;
	Context context;
	private ArrayList records;
	/**
	 * Group positions index this list; a key that matches no record gives a group with no
	 * children.
	 */
	private ArrayList groupKeys;
	private Typeface regularFont, lightFont;
	/**
	 * Also read by FormsFilter, which recreates it if null, to load every record for filtering.
	 */
	FormItemDao recordStore;

	/**
	 * Rebuilds the group's rows and indexes into them, so childPosition must be below
	 * getChildrenCount for the same group.
	 */
	public final Object getChild(int groupPosition, int childPosition) {
		ArrayList childRows2 = new ArrayList();
		return (Location2) rowsForGroup(groupPosition).get(childPosition);
	}

	/**
	 * Returns the position itself, boxed, rather than the group's date key.
	 */
	public final Object getGroup(int groupPosition) {
		return groupPosition;
	}

	/**
	 * The passed lists are copied into the adapter's own lists, so the caller's lists are not
	 * changed through this adapter.
	 */
	public FormsListAdapter(Context context, ArrayList records2,
			ArrayList groupKeys2) {

		this.childRows = new ArrayList();
		this.recordStore = new FormItemDao();
		this.formFields = new ArrayList();
		this.context = context;
		this.records = new ArrayList();
		this.groupKeys = new ArrayList();
		// Both fonts are loaded from the app's assets here; ensureRegularFont reloads only the
		// regular one, and only if it is null.
		this.regularFont = Typeface.createFromAsset(this.context.getAssets(),
				"Font/HelveticaNeue.ttf");
		this.lightFont = Typeface.createFromAsset(this.context.getAssets(),
				"Font/HelveticaLT.ttf");
		appendRows(records2, groupKeys2);

	}

	/**
	 * Replaces the record list by reference and leaves groupKeys as they are, so later changes to
	 * the passed list show through here.
	 */
	public final void setRecords(ArrayList records2) {
		this.records = records2;
	}

	/**
	 * Adds to the current lists rather than replacing them; replaceData clears them first.
	 */
	private void appendRows(ArrayList records2, ArrayList groupKeys2) {
		this.records.addAll(records2);
		this.groupKeys.addAll(groupKeys2);
	}

	/**
	 * Scans all records in order on each call; with keys [A, B] and records dated A, B, A, group 0
	 * yields the first and third records.
	 */
	private ArrayList rowsForGroup(int groupPosition) {
		groupPosition = Integer.valueOf(groupPosition).intValue();
		ArrayList rowsForGroup = new ArrayList();
		rowsForGroup.clear();
		for (int i = 0; i < this.records.size(); i++) {
			if (((String) this.groupKeys.get(groupPosition)).toString()
					.equalsIgnoreCase(
							AppUtils.dateIntToString(((Location2) this.records.get(i)).date))) {
				rowsForGroup.add((Location2) this.records.get(i));
			}
		}
		return rowsForGroup;
	}

	/**
	 * Ids are positions within a group, so they repeat across groups and change whenever the data
	 * changes.
	 */
	public final long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * Clearing happens before copying, so callers must pass lists other than the adapter's own or
	 * the copy finds them empty.
	 */
	public final void replaceData(ArrayList records2, ArrayList groupKeys2) {
		this.records.clear();
		this.groupKeys.clear();
		appendRows(records2, groupKeys2);
	}

	/**
	 * Uses the same case-insensitive match as rowsForGroup, so the count agrees with the rows
	 * getChild can return.
	 */
	public final int getChildrenCount(int groupPosition) {
		int rows = 0;
		for (int i = 0; i < this.records.size(); i++) {
			if (((String) this.groupKeys.get(groupPosition)).toString()
					.equalsIgnoreCase(
							AppUtils.dateIntToString(((Location2) this.records.get(i)).date))) {
				rows++;
			}
		}
		return rows;
	}

	public final View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			row = ((LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.formslistitem, null);
		}
		this.childRows = rowsForGroup(groupPosition);
		Location2 item = (Location2) this.childRows.get(childPosition);
		row.setId(item.formItemId);
		if (item != null) {
			ensureRegularFont();

			TextView mTop = (TextView) row.findViewById(R.id.green_line1);
			TextView mBottom = (TextView) row.findViewById(R.id.green_line2);
			row.findViewById(R.id.listItemLay);
			TextView lblText = (TextView) row.findViewById(R.id.taskText);
			TextView lblAddr = (TextView) row.findViewById(R.id.formAddress);
			TextView countbtn = (TextView) row.findViewById(R.id.countbtn);
			ImageView taskOnForm = (ImageView) row
					.findViewById(R.id.taskOnForm);
			RelativeLayout countlayout = (RelativeLayout) row
					.findViewById(R.id.taskOncountlayoutid);
			ImageView taskFromImg = (ImageView) row
					.findViewById(R.id.taskFromImg);
			ImageView assignFormImg = (ImageView) row
					.findViewById(R.id.assignImg);
			ImageView formSyncImg = (ImageView) row
					.findViewById(R.id.formSyncImg);
			RelativeLayout otherFieldLay = (RelativeLayout) row
					.findViewById(R.id.otherFieldLay);
			// A recycled row still holds the previous record's field sub-rows; they are removed
			// before addOtherFields adds this record's fields.
			if (otherFieldLay != null) {
				otherFieldLay.removeAllViews();
			}

			lblText.setTypeface(this.regularFont);
			lblAddr.setTypeface(this.regularFont);

			// Source codes are compared ignoring case: S or SI get the server icon, W the web
			// icon, and any other value the mobile icon.
			if (item.source.equalsIgnoreCase("S") || item.source.equalsIgnoreCase("SI")) {
				taskFromImg.setImageResource(R.drawable.servertask);
			} else {
				if (item.source.equalsIgnoreCase("W")) {
					taskFromImg.setImageResource(R.drawable.webtask);
				} else {
					taskFromImg.setImageResource(R.drawable.mobtask);

				}
			}

			if (lblText != null) {
				lblText.setText(AppUtils.capitalize("Created on :"
						+ AppUtils.dateIntToString(item.date))
						+ " " + item.time);
			}
			if (lblAddr != null) {
				// An empty address falls back to the latitude and longitude joined by a comma.
				if (item.address.equalsIgnoreCase("")) {
					lblAddr.setText(item.latitude + "," + item.longitude);
				} else {
					lblAddr.setText(item.address);
				}
			}

			addOtherFields(item.formTypeId, item.formData, Integer.valueOf(item.readStatus), otherFieldLay);

			if (item.readStatus == 0) {
				row.setBackgroundResource(R.drawable.listitem_select2);
			} else {
				row.setBackgroundResource(R.drawable.listitem_unselect1);
			}

			if (item.assigned == 1) {
				assignFormImg.setVisibility(View.GONE);
				assignFormImg.setBackgroundResource(R.drawable.checkbox_enable);
			} else {
				assignFormImg.setVisibility(View.GONE);
				assignFormImg
						.setBackgroundResource(R.drawable.checkbox_disable);
			}

			// A syncStatus of 0 shows the sync icon; any other value hides it.
			if (item.syncStatus == 0) {
				formSyncImg.setVisibility(View.VISIBLE);
			} else {
				formSyncImg.setVisibility(View.GONE);
			}

			// Runs after the readStatus branch and sets the background in both cases, so
			// selectStatus decides the final background; 0 also hides both marker lines.
			if (item.selectStatus == 0) {
				mTop.setVisibility(View.GONE);
				mBottom.setVisibility(View.GONE);
				row.setBackgroundResource(R.drawable.listitem_unselect1);
			} else {
				row.setBackgroundResource(R.drawable.listitem_unselect2);
				mTop.setVisibility(View.VISIBLE);
				mBottom.setVisibility(View.VISIBLE);
			}

			// Created on first use and kept for later rows.
			if (this.countHelper == null) {
				this.countHelper = new FormTaskReferenceDao();
			}

			// Records with a backend id count linked tasks by that id, and those with 0 count by
			// the local formItemId. A count of 0 hides the task icon, count text and count layout;
			// any other count shows them with the number.
			if (item.formBackendId != 0) {
				this.taskCount = this.countHelper
						.countByFormBackEndId(item.formBackendId);

				if (this.taskCount != 0) {
					taskOnForm.setVisibility(View.VISIBLE);
					countbtn.setText(Integer.toString(this.taskCount));
					
					countbtn.setVisibility(View.VISIBLE);
					countlayout.setVisibility(View.VISIBLE);
				} else {
					taskOnForm.setVisibility(View.GONE);
					countbtn.setText("");
					
					countbtn.setVisibility(View.GONE);
					countlayout.setVisibility(View.GONE);
				}

			} else {
				this.taskCount = this.countHelper.countByFormLocId(item.formItemId);
				if (this.taskCount != 0) {
					taskOnForm.setVisibility(View.VISIBLE);
					countbtn.setText(Integer.toString(this.taskCount));
					
					countbtn.setVisibility(View.VISIBLE);
					countlayout.setVisibility(View.VISIBLE);
				} else {
					taskOnForm.setVisibility(View.GONE);
					countbtn.setText("");
					
					countbtn.setVisibility(View.GONE);
					countlayout.setVisibility(View.GONE);
				}
			}
		}
		return row;
	}

	public final int getGroupCount() {
		return this.groupKeys.size();
	}

	public final long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public final View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			row = ((LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.customtodolistsection, null);
		}
		ensureRegularFont();

		TextView lblTitle2;
		// An empty date key is shown as the title None.
		if (((String) this.groupKeys.get(groupPosition))
				.equalsIgnoreCase("")) {
			lblTitle2 = (TextView) row.findViewById(R.id.titleLbl);

			lblTitle2.setTypeface(this.lightFont);
			if (lblTitle2 != null) {
				lblTitle2.setText(" None");
			}
		} else {
			TextView textView2;
			textView2 = (TextView) row.findViewById(R.id.titleLbl);

			textView2.setTypeface(this.lightFont);
			if (textView2 != null) {
				// The key is converted to an int and formatted back as a day-month-year label; if
				// that label comes out as "0", the title is replaced with UnKnown below.
				textView2.setText(AppUtils.formatDayMonthYear(Integer
						.valueOf(AppUtils
								.dateStringToInt((String) this.groupKeys
										.get(groupPosition)))));

				if (AppUtils
						.formatDayMonthYear(
								Integer.valueOf(AppUtils
										.dateStringToInt((String) this.groupKeys
												.get(groupPosition))))
						.equalsIgnoreCase("0")) {
					textView2.setText("UnKnown");
				}
			}
		}

		return row;
	}

	/**
	 * Loads the regular font again only if it is null, so a font set in the constructor is reused.
	 */
	private void ensureRegularFont() {
		if (this.regularFont == null) {
			this.regularFont = Typeface.createFromAsset(this.context
					.getAssets(), "Font/HelveticaNeue.ttf");
		}
	}

	public final boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public final boolean hasStableIds() {
		return false;
	}
	
	/**
	 * Scratch value overwritten by each getChildView call; it holds the last row's task count.
	 */
	private int taskCount;
	private FormTaskReferenceDao countHelper;
	private LayoutInflater inflater;
	/**
	 * Field definitions for the form type in currentGroup, reloaded by addOtherFields when the
	 * type changes.
	 */
	private ArrayList formFields;
	/**
	 * Starts at 0 while formFields starts empty, so records of form type 0 trigger no load and get
	 * no field sub-rows.
	 */
	private int currentGroup;

	@Override
	public final void notifyDataSetInvalidated() {
		super.notifyDataSetInvalidated();
	}
	
	/**
	 * Returns a new FormsFilter on each call; every filter reads and replaces this adapter's data.
	 */
	public final Filter getFilter() {
        return new FormsFilter(this);
    }
	
	/**
	 * One listener is shared by all attachment buttons; it reads the file to open from each
	 * button's tag.
	 */
	private View.OnClickListener attachmentClickListener = new AttachmentClickListener(
			this);

	private FormFieldDao fieldStore;
	
	// Adds one row per form field, each stacked below the previous one.
	private void addOtherFields(int groupId, String values, final Integer formBackEndId, RelativeLayout relativeLayout) {
		// Any exception, including malformed JSON in values, is caught and printed, and the
		// sub-rows added before it stay in place.
		try {
			
			if (fieldStore == null) {
				this.fieldStore = new FormFieldDao();
			}
			
			// Definitions are reloaded only when the form type differs from the previous call's,
			// so consecutive rows of one type reuse the same list.
			if (groupId != currentGroup) {
				currentGroup = groupId;
	
				if (this.formFields != null) {
					this.formFields.clear();
				}
	
				this.formFields = this.fieldStore.getFormFieldsForListItems(currentGroup);
			}
			
			JSONObject jsonValue = new JSONObject(values);
			for (int i = 0; i < this.formFields.size(); i++) {
				if (this.inflater == null) {
					this.inflater = (LayoutInflater) this.context
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				}
				RelativeLayout relativeLayout2 = new RelativeLayout(this.context);
	
				// Each wrapper gets id i + 1, and from the second one on, rule 3
				// (RelativeLayout.BELOW) places it under the wrapper with id i; e.g. field 2 gets
				// id 3 and sits below id 2.
				relativeLayout2.setId(i + 1);
	
				RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				if (i != 0) {
					layoutParams2.addRule(3, i);
				}
	
				View v = inflater.inflate(
						R.layout.customlistitem_control, null);
				TextView otherFieldLbl = (TextView) v
						.findViewById(R.id.otherFieldLbl);
				TextView otherFieldColn = (TextView) v
						.findViewById(R.id.otherFieldColn);
				TextView otherFieldTxt = (TextView) v
						.findViewById(R.id.otherFieldTxt);
				ImageView otherFieldBtn = (ImageView) v
						.findViewById(R.id.otherFieldBtn);
				otherFieldBtn.setOnClickListener(this.attachmentClickListener);
				otherFieldLbl.setTypeface(this.regularFont);
				otherFieldColn.setTypeface(this.regularFont);
				otherFieldTxt.setTypeface(this.regularFont);
				formBackEndId.intValue();
	
				if (otherFieldLbl != null) {
					otherFieldLbl.setText(((FormField) this.formFields.get(i)).suffix);
				}
				if (otherFieldTxt != null) {
					// Signature and Image Upload fields show a button tagged with the stored
					// value, which the shared listener opens; an error while binding the preview
					// is printed and the sub-row is still added.
					if (((FormField) this.formFields.get(i)).code.equalsIgnoreCase("Signature")
							|| ((FormField) this.formFields.get(i)).code
									.equalsIgnoreCase("Image Upload")) {
						otherFieldBtn.setVisibility(View.VISIBLE);
						otherFieldBtn.setTag(jsonValue
								.optString(((FormField) this.formFields.get(i)).name));
						try {
							ImageOperations.bindFileView(this.context,
									otherFieldBtn, otherFieldBtn.getTag()
											.toString());
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						otherFieldBtn.setVisibility(View.GONE);
	
						// A missing key reads as an empty value.
						if (jsonValue.optString(((FormField) this.formFields.get(i)).name)
								.equalsIgnoreCase("")) {
							otherFieldTxt.setText("----");
						} else {
							// Reached only when optString found a non-empty value, so getString
							// finds the key.
							otherFieldTxt.setText(jsonValue
									.getString(((FormField) this.formFields.get(i)).name));
						}
					}
				}
	
				relativeLayout2.addView(v);
				relativeLayout.addView(relativeLayout2, layoutParams2);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
