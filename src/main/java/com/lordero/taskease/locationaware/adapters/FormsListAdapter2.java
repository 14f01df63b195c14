/*
 * Drives an expandable list of form items for Android. The items and group-title lists are owned
 * by the caller and refilled in place by replaceData. Group membership is never stored: each child
 * lookup or count rescans all items and compares every item's month key with the group title.
 * getChildView fills a row with the source icon, date, address, status visuals and a linked-task
 * count, and adds one row per form field through addOtherFields. addOtherFields caches the field
 * definitions of the last form id it saw. Clicks on the task icon go to TaskClickListener, and
 * clicks on image fields go to ListItemClickListener.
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
import com.lordero.taskease.data.dao.LocationDao;
import com.lordero.taskease.data.model.FormField;
import com.lordero.taskease.data.model.Location2;
import com.lordero.taskease.data.model.TaskRecord;
import com.lordero.taskease.locationaware.listeners.R;
import com.lordero.taskease.locationaware.datetime.ImageOperations;
import com.lordero.taskease.locationaware.utils.AppUtils;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Expandable list of Location2 items grouped by date key. Each group title is a key string, and a
 * group's children are the items whose AppUtils.monthYearIntToString(date) equals that title,
 * ignoring case.
 */
public final class FormsListAdapter2 extends BaseExpandableListAdapter {

	/**
	 * Shared with the click listeners, which use it to open screens and to create the LocationDao.
	 */
	Context context;
	/**
	 * These are the very list objects passed to the constructor; replaceData empties and refills
	 * them, so the caller's lists change as well.
	 */
	private ArrayList items, groupTitles;
	private Typeface regularFont, titleFont;
	/**
	 * Overwritten on every getChildView call with the items of the group being drawn.
	 */
	ArrayList childItems = new ArrayList();
	FormItemDao formRepository = new FormItemDao();
	/**
	 * Holds only the count of the most recently bound row.
	 */
	private int taskCount;
	/**
	 * Static, so it is shared by all adapter instances; TaskClickListener creates and replaces it.
	 */
	static TaskRecord selectedTask;
	static LocationDao localDatabase;
	private FormTaskReferenceDao taskCounter;

	public FormsListAdapter2(Context context, ArrayList items,
			ArrayList groupTitles) {
		this.context = context;
		this.items = items;
		this.groupTitles = groupTitles;
		this.regularFont = Typeface.createFromAsset(this.context.getAssets(),
				"Font/HelveticaNeue.ttf");
		this.titleFont = Typeface.createFromAsset(this.context.getAssets(),
				"Font/HelveticaLT.ttf");
		// The same list objects are passed, so both identity checks in addAllData fail and nothing
		// is added here.
		addAllData(this.items, this.groupTitles);
	}

	public final void setItems(ArrayList items) {
		this.items = items;
	}

	/**
	 * Appends only when the argument is a different list object; this stops a list from being
	 * appended to itself, which would double it.
	 */
	private void addAllData(ArrayList items, ArrayList groupTitles) {
		if (this.items != items) {
			this.items.addAll(items);
		}
		if (this.groupTitles != groupTitles) {
			this.groupTitles.addAll(groupTitles);
		}
	}

	/**
	 * The arguments must be lists other than the adapter's own; if the same objects were passed,
	 * clear() would empty them and addAllData would add nothing back.
	 */
	public final void replaceData(ArrayList items, ArrayList groupTitles) {

		this.items.clear();
		this.groupTitles.clear();
		addAllData(items, groupTitles);
	}

	@Override
	public final boolean hasStableIds() {
		return false;
	}

	@Override
	public final long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, which matches hasStableIds() returning false.
		return childPosition;
	}

	@Override
	public final Object getChild(int groupPosition, int childPosition) {
		ArrayList children = new ArrayList();
		// Rebuilds the whole group list on every call, so each lookup scans every item.
		children = getItemsForGroup(groupPosition);
		return (Location2) children.get(childPosition);
	}

	@Override
	public final int getChildrenCount(int gPos) {
		final int filterDate = (Integer.valueOf(gPos));
		int i = 0;
		for (int x = 0; x < this.items.size(); x++) {

			if (((String) groupTitles.get(filterDate)).toString()
					.equalsIgnoreCase(
							AppUtils.monthYearIntToString(((Location2) items.get(x)).date))) {
				i++;
			}
		}
		return i;
	}

	@Override
	public final long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public final Object getGroup(int groupPosition) {
		// Returns the position boxed as an Integer, not the group title.
		return groupPosition;
	}

	@Override
	public final int getGroupCount() {
		return groupTitles.size();
	}

	@Override
	public final void notifyDataSetInvalidated() {
		super.notifyDataSetInvalidated();
	}

	@Override
	public final boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	// Collects the items whose date key matches the title of the given group.
	private ArrayList getItemsForGroup(int gPosition) {
		final int filterDate = (Integer.valueOf(gPosition));

		ArrayList result = new ArrayList();
		result.clear();

		for (int i = 0; i < this.items.size(); i++) {
			if (((String) groupTitles.get(filterDate)).toString()
					.equalsIgnoreCase(
							AppUtils.monthYearIntToString(((Location2) items.get(i)).date))) {
				result.add((Location2) items.get(i));
			}
		}
		return result;
	}

	public final Filter getFilter() {

		return new FormsFilter2(this);

	}

	@Override
	public final View getGroupView(int groupPosition, boolean isExpanded,
								   View convertView, ViewGroup parent) {

		if (convertView == null) {

			LayoutInflater infalInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.customtodolistsection,
					null);
		}

		if (regularFont == null) {
			regularFont = Typeface.createFromAsset(context.getAssets(),
					"Font/HelveticaNeue.ttf");
		}

		// A group with an empty key is shown as " None".
		if (((String) groupTitles.get(groupPosition)).equalsIgnoreCase("")) {

			TextView title = (TextView) convertView.findViewById(R.id.titleLbl);
			title.setTypeface(titleFont);

			if (title != null) {
				title.setText(" None");

			}

		} else {

			TextView title = (TextView) convertView.findViewById(R.id.titleLbl);
			title.setTypeface(titleFont);

			if (title != null) {
				// A numeric key is formatted directly. A key that Integer.parseInt rejects falls
				// to the catch block and is first converted with AppUtils.parseGroupKey. In both
				// paths, a formatted title of "0" is replaced with "UnKnown".
				try {
					title.setText(AppUtils.formatGroupTitle(Integer
							.parseInt((String) groupTitles.get(groupPosition))));

					if (AppUtils.formatGroupTitle(Integer.parseInt((String) groupTitles
							.get(groupPosition))).equalsIgnoreCase("0")) {
						title.setText("UnKnown");
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
					title.setText(AppUtils.formatGroupTitle(AppUtils
							.parseGroupKey((String) groupTitles.get(groupPosition))));

					if (AppUtils.formatGroupTitle(
							AppUtils.parseGroupKey((String) groupTitles.get(groupPosition)))
							.equalsIgnoreCase("0")) {
						title.setText("UnKnown");
					}
				}

			}

		}

		return convertView;
	}

	@Override
	public final View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		if (convertView == null) {

			LayoutInflater infalInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.formslistitem, null);

		}

		// Recomputed for each child view, so drawing one group scans all items once per row.
		childItems = getItemsForGroup(groupPosition);
		Location2 obj = (Location2) childItems.get(childPosition);
		convertView.setId(obj.formItemId);
		if (obj != null) {

			if (regularFont == null) {
				regularFont = Typeface.createFromAsset(context.getAssets(),
						"Font/HelveticaNeue.ttf");
			}

			final TextView green1 = (TextView) convertView
					.findViewById(R.id.green_line1);
			final TextView green2 = (TextView) convertView
					.findViewById(R.id.green_line2);
			convertView.findViewById(R.id.listItemLay);
			TextView taskDateTxt = (TextView) convertView
					.findViewById(R.id.taskText);
			TextView addressTxt = (TextView) convertView
					.findViewById(R.id.formAddress);
			TextView count_txt = (TextView) convertView
					.findViewById(R.id.countbtn);
			ImageView img = (ImageView) convertView
					.findViewById(R.id.taskOnForm);
			RelativeLayout count_layout = (RelativeLayout) convertView	.findViewById(R.id.taskOncountlayoutid);

			ImageView taskData = (ImageView) convertView
					.findViewById(R.id.taskFromImg);
			ImageView assignImg = (ImageView) convertView
					.findViewById(R.id.assignImg);
			ImageView formSyncImg = (ImageView) convertView
					.findViewById(R.id.formSyncImg);

			RelativeLayout otherFieldLay = (RelativeLayout) convertView
					.findViewById(R.id.otherFieldLay);

			if (otherFieldLay != null) {
				// Recycled views still hold the field rows from their last use, so these must be
				// cleared before addOtherFields adds new ones.
				otherFieldLay.removeAllViews();
			}

			taskDateTxt.setTypeface(regularFont);
			addressTxt.setTypeface(regularFont);

			// Source codes are compared ignoring case: "S" or "SI" give the server icon, "W" the
			// web icon, and any other value the mobile icon.
			if (obj.source.equalsIgnoreCase("S") || obj.source.equalsIgnoreCase("SI")) {
				taskData.setImageResource(R.drawable.servertask);
			} else if (obj.source.equalsIgnoreCase("W")) {
				taskData.setImageResource(R.drawable.webtask);

			} else {
				taskData.setImageResource(R.drawable.mobtask);
			}

			if (taskDateTxt != null) {

				// Only the "Created on :" label and the formatted date pass through formatLabel;
				// the time is appended afterwards.
				taskDateTxt
						.setText(AppUtils.formatLabel("Created on :"
								+ AppUtils.formatDate((obj.date)))
								+ " " + obj.time);
			}

			if (addressTxt != null) {

				// When the address is empty, the coordinates are shown as "latitude,longitude".
				if (obj.address.equalsIgnoreCase("")) {
					addressTxt.setText(obj.latitude + "," + obj.longitude);
				} else {
					addressTxt.setText(obj.address);

				}

			}

			addOtherFields(obj.formTypeId, obj.formData, (Integer.valueOf(obj.readStatus)),
					otherFieldLay);

			// This background is always overwritten by the selectStatus block below; readStatus
			// here only matters for the value passed to addOtherFields.
			if (obj.readStatus == 0) {
				convertView.setBackgroundResource(R.drawable.listitem_select2);
			} else {
				convertView
						.setBackgroundResource(R.drawable.listitem_unselect1);
			}

			// Both branches hide assignImg; only the drawable behind it depends on assigned.
			if (obj.assigned == 1) {
				assignImg.setVisibility(View.GONE);
				assignImg.setBackgroundResource(R.drawable.checkbox_enable);

			} else {
				assignImg.setVisibility(View.GONE);
				assignImg.setBackgroundResource(R.drawable.checkbox_disable);

			}

			// A syncStatus of 0 shows the sync icon.
			if (obj.syncStatus == 0) {
				formSyncImg.setVisibility(View.VISIBLE);

			} else {
				formSyncImg.setVisibility(View.GONE);


			}

			// Sets the final background. A selected row also shows both green lines, and they are
			// hidden again when the view is reused for an unselected item.
			if (obj.selectStatus == 0) {
				green1.setVisibility(View.GONE);
				green2.setVisibility(View.GONE);
				convertView
						.setBackgroundResource(R.drawable.listitem_unselect1);
			} else {
				convertView
						.setBackgroundResource(R.drawable.listitem_unselect2);
				green1.setVisibility(View.VISIBLE);
				green2.setVisibility(View.VISIBLE);
			}

			if (taskCounter == null) {
				taskCounter = new FormTaskReferenceDao();
			}
			// number of tasks linked by reference, or by the item's own id
			// when it has no reference

			if (obj.formBackendId != 0) {
				taskCount = taskCounter.countByFormBackEndId(obj.formBackendId);
				// A count of 0 hides the icon, the count text and its layout together, so a
				// recycled row shows no stale count.
				if (taskCount != 0) {
					img.setVisibility(View.VISIBLE);
					count_txt.setText(Integer.toString(taskCount));
					count_txt.setVisibility(View.VISIBLE);
					count_layout.setVisibility(View.VISIBLE);
				} else {
					img.setVisibility(View.GONE);
					count_txt.setText("");
					count_txt.setVisibility(View.GONE);
					count_layout.setVisibility(View.GONE);
				}
			} else {
				taskCount = taskCounter.countByFormLocId(obj.formItemId);
				if (taskCount != 0) {
					img.setVisibility(View.VISIBLE);
					count_txt.setText(Integer.toString(taskCount));
					count_txt.setVisibility(View.VISIBLE);
					count_layout.setVisibility(View.VISIBLE);
				} else {
					img.setVisibility(View.GONE);
					count_txt.setText("");
					count_txt.setVisibility(View.GONE);
					count_layout.setVisibility(View.GONE);
				}
			}

			// TaskClickListener reads this tag back as an Integer and uses it as the task id.
			img.setTag(Integer.valueOf(obj.locTaskId));
			img.setOnClickListener(new TaskClickListener(this));

		}

		return convertView;
	}

	/**
	 * The form id whose fields are held in controls. It starts at 0, so a form id of 0 does not
	 * trigger a load and keeps the current list, which is empty at first.
	 */
	private int currentGroup = 0;
	/**
	 * One listener instance serves the image buttons of all field rows.
	 */
	private View.OnClickListener otherFieldClickListener = new ListItemClickListener(this);

	private FormFieldDao fieldRepository;
	private LayoutInflater inflater = null;

	private  ArrayList<FormField> controls = new ArrayList<FormField>();

	// Adds one row per form field, showing the value stored under the
	// field's key in the item's JSON data, or an image for image fields.
	private void addOtherFields(int formId, String fieldData,
			Integer currentStatus, RelativeLayout lay) {
		try {

			if (fieldRepository == null) {
				fieldRepository = new FormFieldDao();
			}

			// Field definitions are reloaded only when the form id differs from the previous call,
			// so rows that alternate between forms query the DAO each time.
			if (formId != currentGroup) {

				currentGroup = formId;
				if (controls != null) {
					controls.clear();

				}
				controls = fieldRepository.getFormFieldsForListItems(formId);

			}

			// Malformed JSON throws here and is caught at the end of the method, leaving the row
			// with no field rows.
			JSONObject jobj = new JSONObject(fieldData);
			for (int i = 0; i < controls.size(); i++) {

				if (inflater == null) {
					inflater = (LayoutInflater) context
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				}

				RelativeLayout child_lay = new RelativeLayout(context);
				// Row ids run from 1 to n, and each row is placed below the id of the row before
				// it. For example, at i = 2 the row gets id 3 and sits below id 2; the first row
				// has no rule and sits at the top.
				child_lay.setId(i + 1);
				RelativeLayout.LayoutParams layoutParam2 = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

				if (i != 0) {
					layoutParam2.addRule(RelativeLayout.BELOW, i);
				}

				View cview = inflater.inflate(R.layout.customlistitem_control,
						null);

				final TextView label = (TextView) cview
						.findViewById(R.id.otherFieldLbl);
				final TextView coln = (TextView) cview
						.findViewById(R.id.otherFieldColn);
				final TextView control = (TextView) cview
						.findViewById(R.id.otherFieldTxt);
				final ImageView controlimg = (ImageView) cview
						.findViewById(R.id.otherFieldBtn);
				controlimg.setOnClickListener(otherFieldClickListener);

				label.setTypeface(regularFont);
				coln.setTypeface(regularFont);
				control.setTypeface(regularFont);
				currentStatus.intValue();
				if (label != null) {

					label.setText(controls.get(i).suffix);

				}

				if (control != null) {

					// Field codes "Signature" and "Image Upload" (ignoring case) show an image
					// button. Its tag holds the stored value, which is used both to load the image
					// and to open it when clicked.
					if (controls.get(i).code.equalsIgnoreCase("Signature")
							|| controls.get(i).code
									.equalsIgnoreCase("Image Upload")) {
						controlimg.setVisibility(View.VISIBLE);
						controlimg.setTag(jobj
								.optString(controls.get(i).name));
						try {
							
							ImageOperations.loadImage(
									context, controlimg, controlimg
											.getTag().toString());
						} catch (Exception e) {
							e.printStackTrace();
						}

					} else {
						controlimg.setVisibility(View.GONE);
						// A missing key reads as an empty value.
						if (jobj.optString(controls.get(i).name)
								.equalsIgnoreCase("")) {
							control.setText("----");
						} else {
							control.setText(jobj
									.getString(controls.get(i).name));

						}

					}

				}

				child_lay.addView(cview);

				lay.addView(child_lay, layoutParam2);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
