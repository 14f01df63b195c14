/*
 * Feeds an ExpandableListView with saved form records grouped by form type. Each group is one
 * entry of the sections list, and its children are the Location2 items whose formTypeId, as a
 * string, equals that entry ignoring case. Children are found by rescanning the whole item list on
 * every count, lookup and row bind, so group order follows the sections list and child order
 * follows the item list. FormFilter rebuilds both lists through replaceData and then calls
 * notifyDataSetChanged. Each child row also lists per-type extra fields read from the item's JSON
 * form data, and TagClickListener opens the attachment named in an icon's tag.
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
import com.lordero.taskease.data.dao.FormTypeDao;
import com.lordero.taskease.data.model.FormField;
import com.lordero.taskease.data.model.Location2;
import com.lordero.taskease.locationaware.datetime.ImageOperations;
import com.lordero.taskease.locationaware.listeners.R;
import com.lordero.taskease.locationaware.utils.AppUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public final class ExpandableFormAdapter extends BaseExpandableListAdapter {
	/**
	 * items and sections are kept by reference and refilled in place by replaceData. sections
	 * holds strings, as getGroupView casts each entry to String.
	 */
	private ArrayList items,sections;
	Context context;	
	/**
	 * Holds the children of the group last bound in getChildView and is recomputed on every call.
	 */
	ArrayList currentChildren = new ArrayList();
	FormItemDao itemStore = new FormItemDao();
	private Typeface regularTypeface;
	private Typeface lightTypeface;
	/**
	 * Fields shown under each row for the form type in lastSectionId; they are fetched again only
	 * when a row of a different type is bound.
	 */
	private ArrayList<FormField> otherFields = new ArrayList<FormField>();
	private int lastCount;
	/**
	 * Created lazily in getChildView and reused for every task-count lookup.
	 */
	private FormTaskReferenceDao countHelper;
	private LayoutInflater inflater=null;
	private FormFieldDao fieldCache;
	private FormTypeDao sectionFormatter = new FormTypeDao();
	private int lastSectionId = 0;
	/**
	 * One listener is shared by every attachment icon; it reads the file reference from the
	 * clicked view's tag.
	 */
	private View.OnClickListener otherFieldClickListener = new TagClickListener(this);

	public ExpandableFormAdapter(Context formsList, ArrayList dbItems, ArrayList dbSections) {
		this.context = formsList;	
		this.items = dbItems;
		this.sections = dbSections;
		regularTypeface = Typeface.createFromAsset(context.getAssets(),"Font/HelveticaNeue.ttf");
		lightTypeface = Typeface.createFromAsset(context.getAssets(),"Font/HelveticaLT.ttf");
		// Copies are passed because items and sections are the very lists given here, and
		// replaceData clears them before adding; without copies addAll would copy from lists that
		// were just emptied.
		replaceData(new ArrayList(dbItems), new ArrayList(dbSections));
	}
	/**
	 * Swaps only the item list; sections stay as they were and no change is signalled to the list
	 * view.
	 */
	public void setItems(ArrayList dbFormItems) {
		this.items = dbFormItems;
	}
	private void addAllItems(ArrayList dbFormItems,ArrayList sectionItems) {
		items.addAll(dbFormItems);
		sections.addAll(sectionItems);
	}
	/**
	 * Scans every item and keeps those whose formTypeId text equals the section entry, so section
	 * "3" collects all items with formTypeId 3. The cost grows with the full item count on every
	 * call.
	 */
	private ArrayList filterBySection(int groupPosition) {
		int section = Integer.valueOf(groupPosition);
		ArrayList filteredItems = new ArrayList();
		
		filteredItems.clear();
		for (int i=0;i<items.size();i++){

			if(sections.get(section).toString()
					.equalsIgnoreCase(String.valueOf((((Location2)items.get(i)).formTypeId)))){
				filteredItems.add((Location2)items.get(i));
			}
		}
		return filteredItems;
	}
	/**
	 * Rebuilds the group's children on each call, so a childPosition at or past the group's size
	 * throws IndexOutOfBoundsException.
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		ArrayList filteredItems = new ArrayList();
		filteredItems = filterBySection(groupPosition);
		Location2 formItem = (Location2) filteredItems.get(childPosition);
		
		return formItem;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}
	/**
	 * Clears both lists first and then appends, so callers must not pass these same list objects
	 * as the new data.
	 */
	public void replaceData(ArrayList dbFormItems,ArrayList itemSections) {
		items.clear();
		sections.clear();
		addAllItems(dbFormItems, itemSections);
	}

	/**
	 * Uses the same match as filterBySection but only counts. The two tests must stay identical,
	 * or getChild can be asked for positions its filtered list lacks.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		int newINT = 0;
	
		for (int i=0;i<items.size();i++){
			
			if(sections.get(groupPosition).toString()
					.equalsIgnoreCase(String.valueOf((((Location2)items.get(i)).formTypeId)))){
				newINT++;
			}
		}
		
		return newINT;

	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View formRow, ViewGroup parent) {
		// Inflates only when no recycled row is offered. A recycled row keeps its old state, which
		// is why every view below is set on each branch.
		if(formRow == null){
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			formRow = inflater.inflate(R.layout.formslistitem, null);
		}
		
		// The group's children are refiltered for each row bind, so binding n rows costs n full
		// scans of items.
		currentChildren = filterBySection(groupPosition);
		Location2 formItem = (Location2) currentChildren.get(childPosition);
		// The row's view id carries formItemId so click handlers can identify the record.
		formRow.setId(formItem.formItemId);
	
		if (formItem != null) {
			ensureTypeface();
			TextView greenline1 = (TextView) formRow.findViewById(R.id.green_line1);
			TextView greenline2 = (TextView) formRow.findViewById(R.id.green_line2);
			formRow.findViewById(R.id.listItemLay);
			TextView taskText = (TextView) formRow.findViewById(R.id.taskText);
			TextView formAddress = (TextView) formRow.findViewById(R.id.formAddress);
			TextView countbtn = (TextView) formRow.findViewById(R.id.countbtn);
			ImageView tskOnForm = (ImageView) formRow.findViewById(R.id.taskOnForm);
			RelativeLayout tskonlayoutcount = (RelativeLayout) formRow.findViewById(R.id.taskOncountlayoutid); 
			ImageView tskFromImg = (ImageView) formRow.findViewById(R.id.taskFromImg);
			ImageView assignImage = (ImageView) formRow.findViewById(R.id.assignImg);
			ImageView formSyncImg = (ImageView) formRow.findViewById(R.id.formSyncImg);
			RelativeLayout otherFieldLay = (RelativeLayout) formRow.findViewById(R.id.otherFieldLay);
						
			// Extra-field views from the row's previous use are removed first; otherwise recycled
			// rows would pile up old fields.
			if(otherFieldLay != null)
				otherFieldLay.removeAllViews();
			
			taskText.setTypeface(regularTypeface);
			formAddress.setTypeface(regularTypeface);		
			
			// Source "S" or "SI" picks the server icon and "W" the web icon; any other value,
			// including an empty one, gets the mobile icon.
			if(formItem.source.equalsIgnoreCase("S") || formItem.source.equalsIgnoreCase("SI"))
				tskFromImg.setImageResource(R.drawable.servertask);
			else if(formItem.source.equalsIgnoreCase("W"))
				tskFromImg.setImageResource(R.drawable.webtask);
			else
				tskFromImg.setImageResource(R.drawable.mobtask);
			
			if (taskText != null){

				taskText.setText(AppUtils.capitalize("Created on :" +AppUtils.dateIntToString(formItem.date))+" "+formItem.time);
			}
			if (formAddress != null){
				// With no address the coordinates are shown instead, so latitude 12.5 and
				// longitude 77.6 display as "12.5,77.6".
				if(formItem.address.equalsIgnoreCase("")){
					formAddress.setText(formItem.latitude+","+formItem.longitude);
				}else{
					formAddress.setText(formItem.address);
				}
			}
			addOtherFields(formItem.formTypeId,formItem.formData, formItem.readStatus,otherFieldLay);

			if(formItem.readStatus==0){
				formRow.setBackgroundResource(R.drawable.listitem_select2);
			}else{
				formRow.setBackgroundResource(R.drawable.listitem_unselect1);
			}

			// Populating "assign" field for each item
			if (formItem.assigned == 1) {
				assignImage.setVisibility(View.GONE);
				assignImage.setBackgroundResource(R.drawable.checkbox_enable);
			} else {
				assignImage.setVisibility(View.GONE);
				assignImage.setBackgroundResource(R.drawable.checkbox_disable);
			}

			if (formItem.syncStatus == 0) {
				formSyncImg.setVisibility(View.VISIBLE);
			} else {
				formSyncImg.setVisibility(View.GONE);
			}
			
			// A nonzero selectStatus shows the two green lines.
			if(formItem.selectStatus==0){
				greenline1.setVisibility(View.GONE);
				greenline2.setVisibility(View.GONE);
				formRow.setBackgroundResource(R.drawable.listitem_unselect1);
			} else {
				formRow.setBackgroundResource(R.drawable.listitem_unselect2);
				greenline1.setVisibility(View.VISIBLE);
				greenline2.setVisibility(View.VISIBLE);
			}
			// The linked-task count comes from the backend id when one is set and from the local
			// formItemId otherwise. A zero count hides the icon, the count text and its layout.
			if(this.countHelper == null)
				this.countHelper = new FormTaskReferenceDao();
			if(formItem.formBackendId != 0){
				lastCount = this.countHelper.countByFormBackEndId(formItem.formBackendId);	
				if(lastCount == 0){
					tskOnForm.setVisibility(View.GONE);
	   				countbtn.setText("");
	   				countbtn.setVisibility(View.GONE);
	   			
					tskonlayoutcount.setVisibility(View.GONE);
				}else{
					tskOnForm.setVisibility(View.VISIBLE);
	   				countbtn.setText(Integer.toString(this.lastCount));
					countbtn.setVisibility(View.VISIBLE);
					tskonlayoutcount.setVisibility(View.VISIBLE);
				}
			}else{
				lastCount = this.countHelper.countByFormLocId(formItem.formItemId);	
				if(lastCount == 0){
					tskOnForm.setVisibility(View.GONE);
	   				countbtn.setText("");
	   				countbtn.setVisibility(View.GONE);
	   			
					tskonlayoutcount.setVisibility(View.GONE);
				}else{
					tskOnForm.setVisibility(View.VISIBLE);
	   				countbtn.setText(Integer.toString(this.lastCount));
					countbtn.setVisibility(View.VISIBLE);
					tskonlayoutcount.setVisibility(View.VISIBLE);
				}
			}
		}
		return formRow;
	}

	@Override
	public int getGroupCount() {
		// There is one group for each section entry, including an empty one.
		return sections.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
	
		// The group object is the position itself; headers read their text from sections instead.
		return groupPosition;
	}

	@Override
	public long getGroupId(int groupPosition) {
		
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View headerView, ViewGroup parent) {
		
		if(headerView == null){
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			headerView = inflater.inflate(R.layout.customtodolistsection, null);
		}
		if(this.sectionFormatter == null)
			sectionFormatter = new FormTypeDao();

		ensureTypeface();
	
		// Getting header TextView and set the text
		if (((String) this.sections.get(groupPosition)).equalsIgnoreCase("")){
			TextView lblListHeader = (TextView) headerView.findViewById(R.id.titleLbl);
			lblListHeader.setTypeface(this.lightTypeface);
			if(lblListHeader != null){
				lblListHeader.setText(" None");
			}
		}else{
			TextView lblListHeader = (TextView) headerView.findViewById(R.id.titleLbl);
			lblListHeader.setTypeface(this.lightTypeface);
			if(lblListHeader != null){
				lblListHeader.setText(sectionFormatter.getFormTypeName(sections.get(groupPosition).toString()));
			}
		}

		return headerView;
	}
	
	/**
	 * Only the regular typeface is recreated here; lightTypeface is set once in the constructor.
	 */
	private void ensureTypeface() {
		if (regularTypeface == null)
			regularTypeface = Typeface.createFromAsset(context.getAssets(),"Font/HelveticaNeue.ttf");
	}
	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	@Override
	public void notifyDataSetInvalidated() {
	
		super.notifyDataSetInvalidated();
	}
	/**
	 * A new filter is made on each call. Its results replace this adapter's lists through
	 * replaceData.
	 */
	public Filter getFilter() {
		
		return new FormFilter(this);
	}

	/**
	 * Adds one row per configured field of the section into otherFieldLay, reading each value from
	 * the item's JSON by field name.
	 */
	private void addOtherFields(int sectionId,String fieldValues,
			Integer displayFlag,RelativeLayout otherFieldLay) {
		try{

			if (this.fieldCache == null)
				this.fieldCache = new FormFieldDao();

			// Fields are fetched only when sectionId differs from the last one. Since
			// lastSectionId starts at 0, a first call for section 0 keeps the empty initial list.
			if (sectionId != this.lastSectionId) {
				this.lastSectionId = sectionId;

				if (otherFields != null)
					otherFields.clear();
				otherFields = this.fieldCache.getFormFieldsForListItems(sectionId);
			}

			// fieldValues must be a JSON object keyed by field name. A parse error jumps to the
			// outer catch, which skips the fields; a missing key reads as an empty value.
			JSONObject jsonObject = new JSONObject(fieldValues);
			for (int i = 0; i < this.otherFields.size(); i++) {
				if (inflater == null) {
					inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				}

				RelativeLayout row = new RelativeLayout(context);
				// Row ids start at 1 so each row can be placed below the previous one: with i = 2
				// the row gets id 3 and sits below id 2.
				row.setId(i+1);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				if (i != 0)
					params.addRule(RelativeLayout.BELOW, i);
				View otherFieldRow = inflater.inflate(R.layout.customlistitem_control, null);
				TextView lbl = (TextView) otherFieldRow.findViewById(R.id.otherFieldLbl);
				TextView coln = (TextView) otherFieldRow.findViewById(R.id.otherFieldColn);
				TextView value = (TextView) otherFieldRow.findViewById(R.id.otherFieldTxt);
				ImageView attachValue = (ImageView) otherFieldRow.findViewById(R.id.otherFieldBtn);
				attachValue.setOnClickListener(otherFieldClickListener);
				lbl.setTypeface(regularTypeface);
				coln.setTypeface(regularTypeface);
				value.setTypeface(regularTypeface);
				displayFlag.intValue();

				if (lbl != null) {
					lbl.setText(otherFields.get(i).suffix);
				}
				if (value != null) {

					// Fields with code "Signature" or "Image Upload" show an attachment icon whose
					// tag holds the stored value. bindFileView loads it into the icon, and a click
					// opens it through TagClickListener.
					if(otherFields.get(i).code.equalsIgnoreCase("Signature") 
							|| otherFields.get(i).code.equalsIgnoreCase("Image Upload")){
						
						attachValue.setVisibility(View.VISIBLE);
						attachValue.setTag(jsonObject.optString(otherFields.get(i).name));

						// A failed file bind is only logged, so the remaining fields are still
						// added.
						try{
						
							ImageOperations.bindFileView(context, attachValue, attachValue.getTag().toString());

						}catch(Exception e){
							e.printStackTrace();
						}
					}else{
						attachValue.setVisibility(View.GONE);
						
						// A missing key or an empty value shows "----".
						if(jsonObject.optString(otherFields.get(i).name).equalsIgnoreCase("")){
							value.setText("----");
						}else{
							value.setText(jsonObject.getString(otherFields.get(i)
									.name));
						}
						
					}

				}
				row.addView(otherFieldRow);
				otherFieldLay.addView(row,params);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
