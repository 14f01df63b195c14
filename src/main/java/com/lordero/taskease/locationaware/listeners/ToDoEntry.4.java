package com.lordero.taskease.locationaware.listeners;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.lordero.taskease.data.model.FormItem;
import com.lordero.taskease.data.model.Task;
import com.lordero.taskease.data.model.TaskRecord;
import com.lordero.taskease.locationaware.adapters.FilterableListAdapter;
import com.lordero.taskease.locationaware.callback.ClearableCallback;
import com.lordero.taskease.locationaware.callback.IndexCallback;
import com.lordero.taskease.locationaware.listeners.callback.LocationCallback;
import com.lordero.taskease.locationaware.callback.PanelCallback;
import com.lordero.taskease.locationaware.callback.PlaceInfo;
import com.lordero.taskease.locationaware.callback.RouteCallback;
import com.lordero.taskease.locationaware.callback.SearchPanelListener;
import com.lordero.taskease.locationaware.listeners.AttachmentConstants;
import com.lordero.taskease.locationaware.datetime.AutoCompleteFields;
import com.lordero.taskease.locationaware.datetime.ButtonFactory;
import com.lordero.taskease.locationaware.datetime.ButtonFactory2;
import com.lordero.taskease.locationaware.datetime.ChoiceViewFactory;
import com.lordero.taskease.locationaware.datetime.DateTimeCallback;
import com.lordero.taskease.locationaware.datetime.DateTimeDialog;
import com.lordero.taskease.locationaware.datetime.FilterAutoCompleteView;
import com.lordero.taskease.locationaware.datetime.ImageOperations;
import com.lordero.taskease.locationaware.listeners.FormCallback;
import com.lordero.taskease.locationaware.utils.ActionUtils;
import com.lordero.taskease.locationaware.utils.AppUtils;
import com.lordero.taskease.locationaware.utils.ImageSaveCallback;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that builds the task entry form at run time from a list of form items and fills it from
 * saved data when mode is "Edit" or "Clone". Each row gets view ids from fixed bases plus the row
 * index, so other code can find a row's views without holding references.
 */
public class ToDoEntry extends Activity implements FormCallback,LocationCallback,PanelCallback,
		IndexCallback,SearchPanelListener,RouteCallback,ClearableCallback,EntryLocationCallback,LocationCallback2,ImageSaveCallback{

	RelativeLayout formLayout;
	DateTimeDialog dateTimeHelper;
	private int imageWidth;
	private int imageHeight;
	/**
	 * Compared case-insensitively against "Edit" and "Clone". Any other value builds an empty form
	 * for a new entry, and the saved-data lookups are skipped.
	 */
	String mode;
	private AutoCompleteTextView autoText;
	private ArrayList savedValues;
	Typeface regularFont;
	TaskRecord taskRecord;
	private LinearLayout customParentLayout;
	private LinearLayout bottomLayout;
	private RelativeLayout customLayout;
	private RelativeLayout routeMapLayout;
	private EditText routeTextField;
	private Button showRouteButton;
	EditText fromTextField;
	EditText toTextField;
	private LinearLayout fromL;
	private LinearLayout toL;
	private Button fromButton;
	private Button toButton;
	LatLng fromLatLng;
	LatLng toLatLng;
	TextView fromLatViewA;
	TextView fromLngViewA;
	TextView toLatViewA;
	TextView toLngViewA;
	Notification notification;
	Button addGroupButton;
	LinearLayout checkBoxContainer;
	Button lastButton = null;
	private RelativeLayout myLayout;
	EditText editField;
	/**
	 * The id bases below are each added to the row index. The label of row 3 gets labelIdBase + 3,
	 * its colon colonIdBase + 3 and its input baseViewId + 3, so each base must sit far enough
	 * from the others that the ranges do not overlap.
	 */
	private int fieldMarginTop;
	private int labelIdBase;
	private int colonIdBase;
	private int baseViewId;
	private JSONObject entryJsonData;
	private int attachIdBase;
	/**
	 * Holds the input view id of each row that gets one, in row order. Option rows with no values
	 * add nothing, and Grouping rows add their inner container instead.
	 */
	private ArrayList viewIds;
	private DateTimeCallback calendarListener;
	private InputFilter alphanumericFilter;
	private View.OnClickListener fromClickListener;
	private View.OnClickListener onToClick;
	private TextView.OnEditorActionListener editorActionListener;
	private View.OnClickListener fromButtonListener;
	private View.OnClickListener onToButtonClick;
	private View.OnClickListener onShowRouteClick;
	private View.OnClickListener onTimeClick;
	private View.OnClickListener imageClickListener;
	private View.OnClickListener onSignatureClick;
	private View.OnClickListener onScanClick;
	private View.OnClickListener addGroupListener;
	private View.OnClickListener deleteGroupListener;
	private View.OnClickListener dateClickListener;
	private View.OnClickListener dateTimeClickListener;
	View.OnTouchListener routeTouchListener;
	private View.OnTouchListener onSpinnerTouch;
	private View.OnClickListener iconClickListener;
	private View.OnTouchListener editTouchListener;
	private TextWatcher labelWatcher;
	private View.OnClickListener onImageUploadClick;
	private View.OnClickListener cameraClickListener;
	private View.OnClickListener dualCameraClickListener;

	/** Builds one row per form item, choosing the input view by the item's field type. */
	private void buildFormFields(ArrayList list) {
		String values[];
		// Checkbox ids for Choice rows start at 7000 and step by 100 per Choice row: the first row
		// gets 7000, 7001, and so on, and the next row starts at 7100. Ids stay distinct only
		// while a row has at most 100 options.
		int b=7000,c=7000;
		LayoutInflater mInflater;
		FormItem item;

		mInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		customParentLayout.setVisibility(View.VISIBLE);
		formLayout = new RelativeLayout(this);
		LayoutParams layoutProps = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		// Rows are stacked with RelativeLayout rules. Row i gets id i + 1 and sits below id i,
		// which is the previous row. Row 0 has no rule and stays at the top. The ids start at 1
		// because 0 is not usable as a view id.
		for (int i = 0; i < list.size(); i++) {
			item = (FormItem) (list.get(i));

			// In group 1, every row's status is reset to 0 unless the mode is Clone. Status 0 is
			// what the Edit and Clone branches below test to lock a field when the record's status
			// code is sortCodeS or "SI".
			if(taskRecord.groupId==1 && mode.equalsIgnoreCase("Clone")==false) {
				item.status = 0;
			}
			Log.d("entryFormList", item.name);
			myLayout = new RelativeLayout(this);
			myLayout.setId(i+1);

			LayoutParams params = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		
			// Rows with order 0 are still built and added, so their ids and viewIds entries exist,
			// but they take no space. Only visible rows get the top margin.
			if(item.order==0)
				myLayout.setVisibility(View.GONE);
			else{
				myLayout.setVisibility(View.VISIBLE);
				params.setMargins(0, fieldMarginTop, 0, 0);
			}
			
			if (i != 0)
				params.addRule(RelativeLayout.BELOW, i);

			TextView label = new TextView(this);
			label.setTextAppearance(getApplicationContext(), R.style.boldtext);
			label.setId(labelIdBase + i);
			// In Edit and Clone mode, the label comes from the first saved Task whose name matches
			// the item name, ignoring case. If there is no match, the label is left empty, not set
			// to the suffix.
			if(mode.equalsIgnoreCase("Edit")||mode.equalsIgnoreCase("Clone")){
				for (int n = 0; n < savedValues.size(); n++) {
					if(((FormItem)list.get(i)).name.equalsIgnoreCase(((Task)savedValues.get(n)).name)){
						label.setText(((Task)savedValues.get(n)).description.toString());
						break;
					}
				}
			}else{
				label.setText(item.suffix);
			}
			// Items with flags 1 get a "(*)" marker. It is added through Html.fromHtml, so the
			// label text is parsed as HTML at this point.
			if(((FormItem)list.get(i)).flags==1){
				label.setText(Html.fromHtml(label.getText().toString()+"<font color='#ffffff'>(*)</font>")); 
			}
			label.setTextColor(Color.parseColor("#ffffff"));
			label.setTypeface(regularFont);
			label.setTextSize(16);
			label.setPadding(5, 0, 0, 10);
			RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			label.setLayoutParams(layoutParams2);
			myLayout.addView(label);
			
			TextView textView1 = new TextView(this);
			textView1.setId(colonIdBase + i);
			textView1.setText(" : ");
			textView1.setTextColor(Color.parseColor("#ffffff"));
			textView1.setTypeface(regularFont);
			textView1.setTextSize(16);
			RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// The colon is centered vertically only for field types missing from this list. For
			// the listed types, the input sits below or beside the label and the colon stays at
			// the top.
			if (!(String.valueOf(((FormItem) list.get(i)).code).equalsIgnoreCase("Route Map Text")
					||String.valueOf(((FormItem) list.get(i)).code).equalsIgnoreCase("Choice")
					||String.valueOf(((FormItem) list.get(i)).code).equalsIgnoreCase("Auto Text")
					||String.valueOf(((FormItem) list.get(i)).code).equalsIgnoreCase("Grouping")
					||String.valueOf(((FormItem) list.get(i)).code).equalsIgnoreCase("Option")
					|| String.valueOf(((FormItem) list.get(i)).code).equalsIgnoreCase("Bar Code Scanner")
					|| String.valueOf(((FormItem) list.get(i)).code).equalsIgnoreCase("Signature")
					|| String.valueOf(((FormItem) list.get(i)).code).equalsIgnoreCase("Image Upload")
					|| String.valueOf(((FormItem) list.get(i)).code).equalsIgnoreCase("Camera")
					||String.valueOf(((FormItem) list.get(i)).code).equalsIgnoreCase("Dual Camera")
					||String.valueOf(((FormItem) list.get(i)).code).equalsIgnoreCase("Date")
					|| String.valueOf(((FormItem) list.get(i)).code).equalsIgnoreCase("Time")
					||String.valueOf(((FormItem) list.get(i)).code).equalsIgnoreCase("Number")
					||String.valueOf(((FormItem) list.get(i)).code).equalsIgnoreCase("Text")
					||String.valueOf(((FormItem) list.get(i)).code).equalsIgnoreCase("OTP Verification")
					||String.valueOf(((FormItem) list.get(i)).code).equalsIgnoreCase("Custom Option Search")
					||String.valueOf(((FormItem) list.get(i)).code).equalsIgnoreCase("DateTime"))) {
				layoutParams1.addRule(RelativeLayout.CENTER_VERTICAL);
			}
			layoutParams1.addRule(RelativeLayout.RIGHT_OF, label.getId());
			textView1.setLayoutParams(layoutParams1);
			myLayout.addView(textView1);
			
			if(String.valueOf(((FormItem) list.get(i)).code).equalsIgnoreCase("DateTime")) {
				// One DateTimeDialog is shared by all DateTime rows. It is created on the first
				// such row, starts at the current time, and later rows reuse it.
				if(dateTimeHelper==null)
				{
					dateTimeHelper = new DateTimeDialog(ToDoEntry.this, calendarListener);
					dateTimeHelper.initialize();
					dateTimeHelper.setDate(Calendar.getInstance());
				}
				Button dateTimeButton = ButtonFactory.createDateButton(ToDoEntry.this, baseViewId+i, label.getId(),
						(PlaceInfo)list.get(i),mode,taskRecord.statusCode,entryJsonData,regularFont);
				dateTimeButton.setOnClickListener(dateTimeClickListener);
				viewIds.add(baseViewId+i);
				myLayout.addView(dateTimeButton);

			}
			else if(String.valueOf(((FormItem) list.get(i)).code).equalsIgnoreCase("Custom Option Search")){
				myLayout.setOnTouchListener(new HideKeyboardTouchListener(ToDoEntry.this));
				FilterAutoCompleteView filterAutoCompleteView = AutoCompleteFields.createAutoCompleteField(ToDoEntry.this, baseViewId+i,label.getId(),(PlaceInfo)list.get(i)
						,mode,taskRecord.statusCode,entryJsonData,regularFont);
				filterAutoCompleteView.setTag(list.get(i));
				filterAutoCompleteView.setOnItemClickListener(new AutoCompleteItemClickListener(ToDoEntry.this,filterAutoCompleteView,list));
				viewIds.add(baseViewId+i);
				myLayout.addView(filterAutoCompleteView);
			}
			else if(String.valueOf(((FormItem) list.get(i)).code).equalsIgnoreCase("Option")){
				// Backslashes are stripped and spaces before quotes are removed so that escaped
				// JSON in the label parses. If it still fails to parse, the label is read as a
				// comma-separated list.
				String label1=((FormItem) list.get(i)).label;
				boolean isJSONFormat;
				try{
					label1=label1.replace("\\","");
					label1=label1.replace("  \"","\"");
					label1=label1.replace(" \"","\"");
					values = AppUtils.jsonValuesToArray(new JSONObject(label1),((FormItem) list.get(i)).enabled==1);
					isJSONFormat = true;
				}catch (JSONException e) {
					values = label1.split(",");
					isJSONFormat=false;
				}
				// String.split on an empty label still returns one empty element, so an empty
				// non-JSON label yields a single blank option, not a skipped row.
				if(values.length!=0) {
					// Only comma lists get the extra "Others" choice here: "Red,Blue" becomes Red,
					// Blue, Others. For JSON labels, the enabled flag is passed to
					// jsonValuesToArray instead.
					if(((FormItem) list.get(i)).enabled==1 && !isJSONFormat){
						label1 = label1 + ","+"Others";
						values = label1.split(",");
					}
					Spinner spinner = ChoiceViewFactory.createSpinner(ToDoEntry.this,baseViewId + i, label.getId(),
							(PlaceInfo) list.get(i), mode, taskRecord.statusCode,entryJsonData,
							values,isJSONFormat,label1);
					spinner.setTag(list.get(i));
					// The selection listener is attached only when taskId or enabled is 1. Other
					// spinners react to touch alone.
					if (((FormItem) list.get(i)).taskId == 1 || ((FormItem) list.get(i)).enabled == 1) {
						spinner.setOnItemSelectedListener(new CategoryItemSelectedListener2(ToDoEntry.this, list));
					}
					spinner.setOnTouchListener(onSpinnerTouch);
					myLayout.addView(spinner);
					viewIds.add(baseViewId + i);
				}
			}
			else if (String.valueOf(((FormItem) list.get(i)).code).equalsIgnoreCase("Date")) {
				Button dateButton = ButtonFactory.createButton(this, baseViewId
						+ i, label.getId(), (PlaceInfo) list
						.get(i),mode,taskRecord.statusCode,entryJsonData,regularFont);
				dateButton.setOnClickListener(dateClickListener);
				viewIds.add(baseViewId + i);
				myLayout.addView(dateButton);
			}
			else if (String.valueOf(((FormItem) list.get(i)).code).equalsIgnoreCase("Time")) {
				Button timeButton = ButtonFactory2.createButton(this, baseViewId
						+ i, label.getId(), (PlaceInfo) list
						.get(i),mode,taskRecord.statusCode,entryJsonData,regularFont);
				timeButton.setOnClickListener(onTimeClick);
				viewIds.add(baseViewId + i);
				myLayout.addView(timeButton);
			}
			else if (String.valueOf(((FormItem) list.get(i)).code).equalsIgnoreCase("Choice")) {
				myLayout.setBackgroundResource(R.drawable.containerpatch);
				myLayout.setPadding(15, 15, 0, 15);
				RelativeLayout innerContainer = new RelativeLayout(this);
				LayoutParams inLayParams = new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				inLayParams.addRule(RelativeLayout.BELOW, label.getId());
				innerContainer.setLayoutParams(inLayParams);
				checkBoxContainer = new LinearLayout(this);
				checkBoxContainer.setOrientation(LinearLayout.VERTICAL);
				checkBoxContainer.setLayoutParams(new ViewGroup.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				checkBoxContainer.setId(baseViewId + i);
				// A JSON label supplies its values in names() order. Otherwise the label is split
				// on commas without trimming, so spaces after commas stay in the option text.
				String label1 = ((FormItem) list.get(i)).label;
				try {
					label1 = label1.replace("\\","");
					JSONObject jsonObject = new JSONObject(label1);
					values = new String[jsonObject.names().length()];
					for (int value=0;value<jsonObject.names().length();value++){
						values[value] = jsonObject.getString(jsonObject.names().get(value).toString());
					}
				}
				catch (JSONException e) {
					values = label1.split(",");
				}
				// Sorting happens before the ids are assigned, so id b + n belongs to the n-th
				// option in alphabetical order, not label order.
				Arrays.sort(values);
				for (int index1 = 0; index1 < values.length; index1++) {
					Log.d("CheckBoxCHeck", values[index1]);
					CheckBox checkBox = new CheckBox(this);
					// Outside Edit and Clone mode, enabled is never set here, so checkboxes keep
					// their default enabled state.
					if(mode.equalsIgnoreCase("Edit")||mode.equalsIgnoreCase("Clone")){
						if(((FormItem)list.get(i)).status==0 && (taskRecord.statusCode.equalsIgnoreCase(AttachmentConstants.sortCodeS) || taskRecord.statusCode.equalsIgnoreCase("SI"))){
							checkBox.setEnabled(false);
						}else{
							checkBox.setEnabled(true);
						}
					}
					checkBox.setId(b + index1);
					checkBox.setButtonDrawable(R.drawable.checkbox_selector);
					checkBox.setTextColor(Color.WHITE);
					checkBox.setText(values[index1]);
					checkBoxContainer.addView(checkBox);
				}
				b = b+100;
				// The saved value is a comma list, compared with spaces removed and case ignored,
				// so "Red, Blue" checks both "Red" and "Blue". A missing key or failed lookup is
				// logged and leaves all boxes unchecked.
				if(mode.equalsIgnoreCase("Edit")||mode.equalsIgnoreCase("Clone")){
					try{
						String[] editedValues = entryJsonData.getString(((FormItem)list.get(i)).name).toString().split(",");
						for(int g=0;g<editedValues.length;g++){
							for(int h=0;h<values.length;h++){
								if((values[h].replace(" ","").equalsIgnoreCase(editedValues[g].toString().replace(" ","")))){
									CheckBox addedCB = ((CheckBox)checkBoxContainer.findViewById(c+h));
									addedCB.setChecked(true);
								}
							}
						}
						c = c+100;
					}catch(Exception e){
						e.printStackTrace();
					}
				}
				innerContainer.addView(checkBoxContainer);
				viewIds.add(baseViewId + i);

				myLayout.addView(innerContainer);
			} else if (((FormItem) list.get(i)).code.equalsIgnoreCase("Auto Text")) {
				autoText = new AutoCompleteTextView(this);
				if(mode.equalsIgnoreCase("Edit")||mode.equalsIgnoreCase("Clone")){
					if(((FormItem)list.get(i)).status==0 && (taskRecord.statusCode.equalsIgnoreCase(AttachmentConstants.sortCodeS) || taskRecord.statusCode.equalsIgnoreCase("SI"))){
						autoText.setEnabled(false);
					}else{
						autoText.setEnabled(true);
					}
				}
				// Options are trimmed and sorted before they reach the adapter. Suggestions appear
				// after one typed character because of the threshold below.
				values = ((FormItem) list.get(i)).label.split(",");
				for(int k=0;k<values.length;k++){
					values[k] = values[k].trim();
				}
				Arrays.sort(values);
				if(mode.equalsIgnoreCase("Edit")||mode.equalsIgnoreCase("Clone")){
					try{
						autoText.setText(entryJsonData.getString(((FormItem)list.get(i)).name).toString());
					}catch(Exception e){
						e.printStackTrace();
					}
				}
				autoText.setId(baseViewId + i);
				autoText.setBackgroundResource(R.drawable.rtext_new);
				autoText.setPadding(15,0,0,0);
				autoText.setHint(((FormItem) list.get(i)).suffix);
				autoText.setHintTextColor(Color.parseColor("#B0B0B0"));
				autoText.setTextSize(16);
				autoText.setTypeface(regularFont);
				autoText.setSingleLine(false);
				autoText.setImeOptions(EditorInfo.IME_ACTION_DONE);
				autoText.setThreshold(1);
				autoText.enoughToFilter();
				autoText.setOnTouchListener(new DropDownTouchListener(ToDoEntry.this));
				autoText.addTextChangedListener(labelWatcher);
				autoText.setOnTouchListener(editTouchListener);
				autoText.setTextColor(Color.parseColor("#ffffff"));
				FilterableListAdapter listAdapter = new FilterableListAdapter(
						this, values);
				autoText.setAdapter(listAdapter);
				RelativeLayout.LayoutParams rel = new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				rel.addRule(RelativeLayout.BELOW, label.getId());
				autoText.setLayoutParams(rel);
				viewIds.add(baseViewId + i);
				myLayout.addView(autoText);

			}else if (String.valueOf(((FormItem) list.get(i)).code).equalsIgnoreCase("Route Map Text")) {
				
				// Cleared on each route row so coordinates picked for an earlier row are not
				// carried into this one.
				fromLatLng = null;
				toLatLng = null;

				routeMapLayout = new RelativeLayout(this);
				routeMapLayout.setId(baseViewId + i);

				View mobileDetailsLayout = mInflater.inflate(
						R.layout.routemap_txt, null);
				routeMapLayout.addView(mobileDetailsLayout);

				fromTextField = (EditText) (routeMapLayout
						.findViewById(R.id.fromText));
				toTextField = (EditText) (routeMapLayout
						.findViewById(R.id.toText));
				routeTextField = (EditText) (routeMapLayout
						.findViewById(R.id.showRouteText));
				routeTextField.setOnTouchListener(routeTouchListener);
				// The tag holds the route's waypoints. It starts empty and is replaced by the
				// saved waypoints in Edit and Clone mode.
				routeTextField.setTag("");

				fromLatViewA = (TextView) (routeMapLayout.findViewById(R.id.f_Lat));
				fromLngViewA = (TextView) (routeMapLayout.findViewById(R.id.f_Lng));
				toLatViewA = (TextView) (routeMapLayout.findViewById(R.id.t_Lat));
				toLngViewA = (TextView) (routeMapLayout.findViewById(R.id.t_Lng));

				fromTextField.setTypeface(regularFont);
				toTextField.setTypeface(regularFont);
				routeTextField.setTypeface(regularFont);
				fromTextField.setOnClickListener(fromClickListener);
				toTextField.setOnClickListener(onToClick);

				fromL = (LinearLayout) (routeMapLayout.findViewById(R.id.fromL));
				toL = (LinearLayout) (routeMapLayout.findViewById(R.id.toL));
				showRouteButton = (Button) (routeMapLayout
						.findViewById(R.id.showBtn));
				fromButton = (Button) (fromL.findViewById(R.id.fromBtn));
				toButton = (Button) (toL.findViewById(R.id.toBtn));

				if(mode.equalsIgnoreCase("Edit")||mode.equalsIgnoreCase("Clone")){
					if(((FormItem)list.get(i)).status==0 && (taskRecord.statusCode.equalsIgnoreCase(AttachmentConstants.sortCodeS) || taskRecord.statusCode.equalsIgnoreCase("SI"))){
						fromTextField.setEnabled(false);
						toTextField.setEnabled(false);
						fromButton.setEnabled(false);
						toButton.setEnabled(false);
						fromL.setEnabled(false);
						toL.setEnabled(false);
						routeTextField.setEnabled(false);
						showRouteButton.setEnabled(false);
					}else{
						fromTextField.setEnabled(true);
						toTextField.setEnabled(true);
						fromButton.setEnabled(true);
						toButton.setEnabled(true);
						fromL.setEnabled(true);
						toL.setEnabled(true);
						routeTextField.setEnabled(true);
						showRouteButton.setEnabled(true);
					}
				}

				fromL.setOnClickListener(fromClickListener);
				toL.setOnClickListener(onToClick);
				fromButton.setOnClickListener(fromButtonListener);
				toButton.setOnClickListener(onToButtonClick);
				showRouteButton.setOnClickListener(onShowRouteClick);

				String fa_Lat = "",fa_Lng = "",ta_Lat = "",ta_Lng = "",waypoints = "",fa_loc= "",ta_loc = "",rmt="";
				// The keys are read in order. The first missing key throws, so the keys after it
				// stay empty strings while the ones before keep their values. The parsed values
				// are applied in every mode, not only Edit and Clone.
				try {
					JSONObject routePathObject = new JSONObject(entryJsonData.getString(((FormItem) list.get(i)).name));
					fa_Lat = routePathObject.getString("FA_LAT");
					fa_Lng = routePathObject.getString("FA_LNG");
					ta_Lat = routePathObject.getString("TA_LAT");
					ta_Lng = routePathObject.getString("TA_LNG");
					waypoints = routePathObject.getString("WAYPOINTS");
					fa_loc = routePathObject.getString("FA");
					ta_loc = routePathObject.getString("TA");
					rmt = routePathObject.getString("RMT");
				}
				catch (JSONException e) {
					e.printStackTrace();
				}
				if(fa_loc.equalsIgnoreCase("")){
					fromTextField.setText("");
				}else{
					fromTextField.setText(fa_loc);
				}
				if(ta_loc.equalsIgnoreCase("")){
					toTextField.setText("");
				}else{
					toTextField.setText(ta_loc);
				}
				fromLatViewA.setText(fa_Lat);
				fromLngViewA.setText(fa_Lng);
				toLatViewA.setText(ta_Lat);
				toLngViewA.setText(ta_Lng);
				// Only the route text and waypoints depend on the mode. The from and to fields
				// above are filled whenever saved data parsed.
				if(mode.equalsIgnoreCase("Edit")||mode.equalsIgnoreCase("Clone")){
					try{
						routeTextField.setText(rmt);
						routeTextField.setTag(waypoints);
					}catch(Exception e){
						e.printStackTrace();
					}
				}
				RelativeLayout.LayoutParams rel = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				rel.addRule(RelativeLayout.BELOW, label.getId());
				routeMapLayout.setLayoutParams(rel);
				viewIds.add(baseViewId + i);
				myLayout.addView(routeMapLayout);

			}
			else if (String.valueOf(((FormItem) list.get(i)).code).equalsIgnoreCase("Grouping")) {
				label.setTextColor(Color.parseColor("#f79128"));
				myLayout.setBackgroundResource(R.drawable.orange);
				RelativeLayout innerContainer = new RelativeLayout(this);
				innerContainer.setId(baseViewId + i);
				viewIds.add(baseViewId + i);
				LayoutParams inLayParams = new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				inLayParams.addRule(RelativeLayout.BELOW, label.getId());
				innerContainer.setLayoutParams(inLayParams);
				myLayout.addView(innerContainer);
				addGroupButton = new Button(this);
				addGroupButton.setBackgroundResource(R.drawable.addgrouping_selector);
				// Grouping controls use offsets from the row's field id. For row 2, the add button
				// is baseViewId + 477, delete is + 302, and the two divider lines are + 313 and +
				// 314. These offsets must not land on another row's baseViewId + i.
				addGroupButton.setId(baseViewId + (i+475));
				// The item id in the tag is how the add listener knows which group to extend.
				addGroupButton.setTag(((FormItem) list.get(i)).id);
				addGroupButton.setOnClickListener(addGroupListener);
				LayoutParams leftMargin = new LayoutParams(50,50);
				leftMargin.addRule(RelativeLayout.BELOW, innerContainer.getId());
				leftMargin.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				leftMargin.setMargins(5, 5, 0, 5);
				addGroupButton.setLayoutParams(leftMargin);
				myLayout.addView(addGroupButton);

				Button deleteGrpButton = new Button(this);
				deleteGrpButton.setId(baseViewId + (i+300));
				// Delete starts hidden. It is laid out left of the add button, so the add button
				// must be added first.
				deleteGrpButton.setVisibility(View.GONE);
				deleteGrpButton.setBackgroundResource(R.drawable.deletegrouping_selector);
				deleteGrpButton.setOnClickListener(deleteGroupListener);
				LayoutParams leftMargin3 = new LayoutParams(45,60);
				leftMargin3.addRule(RelativeLayout.LEFT_OF, addGroupButton.getId());
				leftMargin3.addRule(RelativeLayout.BELOW, innerContainer.getId());
				leftMargin3.setMargins(0, 0, 20,0  );
				deleteGrpButton.setLayoutParams(leftMargin3);
				myLayout.addView(deleteGrpButton);

				ImageView imageView3 = new ImageView(this);
				imageView3.setBackgroundColor(Color.parseColor("#ffffff"));
				imageView3.setId(baseViewId + (i + 311));
				imageView3.setTag(((FormItem) list.get(i)).id);
				LayoutParams imagePrams2 = new LayoutParams(
						LayoutParams.WRAP_CONTENT, 3);
				imagePrams2.addRule(RelativeLayout.RIGHT_OF, textView1.getId());
				imagePrams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				imagePrams2.setMargins(5, 20, 0, 0);
				imageView3.setLayoutParams(imagePrams2);
				myLayout.addView(imageView3);

				ImageView imageView2 = new ImageView(this);
				imageView2.setBackgroundColor(Color.parseColor("#ffffff"));
				imageView2.setId(baseViewId + (i + 312));
				imageView2.setTag(((FormItem) list.get(i)).id);
				LayoutParams imagePrams1 = new LayoutParams(100, 3);
				imagePrams1.addRule(RelativeLayout.LEFT_OF, label.getId());
				imagePrams1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				imagePrams1.setMargins(0, 20, 0, 0);
				imageView2.setLayoutParams(imagePrams1);
				myLayout.addView(imageView2);

				ImageView imageView1 = new ImageView(this);
				imageView1.setBackgroundColor(Color.parseColor("#ffffff"));
				LayoutParams imagePrams = new LayoutParams(
						LayoutParams.MATCH_PARENT, 3);
				imagePrams.addRule(RelativeLayout.BELOW, addGroupButton.getId());
				imagePrams.setMargins(5, 0, 0, 0);
				imageView1.setLayoutParams(imagePrams);
				myLayout.addView(imageView1);

			} else if (String.valueOf(((FormItem) list.get(i)).code).equalsIgnoreCase("Bar Code Scanner")) {
				RelativeLayout dupLayout = new RelativeLayout(this);
				LayoutParams rel = new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				rel.addRule(RelativeLayout.BELOW, label.getId());
				dupLayout.setLayoutParams(rel);
				Button barCodeButton = new Button(this);
				barCodeButton.setTextColor(Color.parseColor("#ffffff"));
				barCodeButton.setBackgroundResource(R.drawable.blue_button2_selector );
				barCodeButton.setText("Scan");
				barCodeButton.setWidth(60);
				// Fixed ids such as 2846 repeat when several rows share a type. RelativeLayout
				// resolves LEFT_OF and RIGHT_OF among siblings of the same parent, so each row's
				// rule finds its own button.
				barCodeButton.setId(2846);
				barCodeButton.setTextSize(16);
				barCodeButton.setTypeface(regularFont);
				barCodeButton.setOnClickListener(onScanClick);
				LayoutParams prms=new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				prms.setMargins(5,5,0,5);
				prms.addRule(RelativeLayout.CENTER_VERTICAL);
				prms.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				barCodeButton.setLayoutParams(prms);
				dupLayout.addView(barCodeButton);

				editField = new EditText(this);
				editField.setId(baseViewId + i);
				// The field starts with the item label as its text, then the saved value replaces
				// it in Edit and Clone mode when the key exists.
				if (((FormItem) list.get(i)).label.equalsIgnoreCase(""))
					editField.setText("");
				else
					editField.setText(((FormItem) list.get(i)).label);
				editField.setBackgroundResource(R.drawable.barcode_new);
				editField.setHint(((FormItem) list.get(i)).suffix);
				
				editField.setLayoutParams(new ViewGroup.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				editField.setTextSize(16);
				editField.setTypeface(regularFont);
				editField.setHintTextColor(Color.parseColor("#B0B0B0"));
				editField.setSingleLine(false);
				editField.setTextColor(Color.parseColor("#ffffff"));
				if(mode.equalsIgnoreCase("Edit")||mode.equalsIgnoreCase("Clone")){
					try {
						Log.d("editOtherFieldData", entryJsonData.toString());
						Log.d("fieldName", ((FormItem) list.get(i)).name);
						Log.d("editOtherFieldData-1", entryJsonData.getString(((FormItem) list.get(i)).name).toString());
						editField.setText(entryJsonData.getString(((FormItem) list.get(i)).name).toString());
					}catch(Exception e){
						e.printStackTrace();
					}
				}
				
				RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					params2.addRule(RelativeLayout.CENTER_VERTICAL);
					params2.addRule(RelativeLayout.RIGHT_OF, textView1.getId());
					params2.addRule(RelativeLayout.LEFT_OF, barCodeButton.getId());
				editField.setLayoutParams(params2);
				if(mode.equalsIgnoreCase("Edit")||mode.equalsIgnoreCase("Clone")){
					if(((FormItem)list.get(i)).status==0 && (taskRecord.statusCode.equalsIgnoreCase(AttachmentConstants.sortCodeS) || taskRecord.statusCode.equalsIgnoreCase("SI"))){
						editField.setEnabled(false);
						editField.setClickable(false);
						editField.setCursorVisible(false);
						editField.setFocusable(false);
					}else{
						editField.setEnabled(true);
						editField.setClickable(true);
						editField.setCursorVisible(true);
						editField.setFocusable(true);
					}
				}
				dupLayout.addView(editField);
				viewIds.add(baseViewId + i);
				myLayout.addView(dupLayout);
			}
			else if (String.valueOf(((FormItem) list.get(i)).code).equalsIgnoreCase("Signature")) {
				RelativeLayout signatureLayout = new RelativeLayout(this);

				LayoutParams rel = new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				rel.addRule(RelativeLayout.BELOW, label.getId());
				signatureLayout.setLayoutParams(rel);

				ImageView mImageView = new ImageView(this);
				mImageView.setId(baseViewId+i);
				// The image starts hidden with an empty tag. The replace background is used only
				// if the image is visible after the saved signature has been bound.
				mImageView.setTag("");
				mImageView.setVisibility(View.GONE);
				mImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				mImageView.setBackgroundResource(R.drawable.edit_bg);
				if(mode.equalsIgnoreCase("Edit")||mode.equalsIgnoreCase("Clone")) {
					try {
						// Saved signatures are stored under the field name plus "SIG", and
						// uploaded or camera images under the field name plus "IMG".
						ImageOperations.bindSignatureView(this,mImageView, entryJsonData.getString(((FormItem) list.get(i)).name+"SIG").toString());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				LayoutParams imgparms = new LayoutParams(imageWidth, imageHeight);
				imgparms.setMargins(5, 5, 0, 5);
				mImageView.setLayoutParams(imgparms);
				signatureLayout.addView(mImageView);

				Button signatureButton = new Button(this);
				signatureButton.setBackgroundResource(R.drawable.signature_new);

				if (mImageView.getVisibility() == View.VISIBLE
						&& (mode.equalsIgnoreCase("Edit")||mode.equalsIgnoreCase("Clone")))
					signatureButton
							.setBackgroundResource(R.drawable.replacebtn_new);
				signatureButton.setId(2847);
				signatureButton.setTextSize(16);
				signatureButton.setTypeface(regularFont);
				signatureButton.setOnClickListener(onSignatureClick);

				LayoutParams prms2 = new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				prms2.setMargins(0, 0, 0, 5);
				prms2.addRule(RelativeLayout.RIGHT_OF, mImageView.getId());
				signatureButton.setLayoutParams(prms2);
				if(mode.equalsIgnoreCase("Edit")||mode.equalsIgnoreCase("Clone")){
					if(((FormItem)list.get(i)).status==0 && (taskRecord.statusCode.equalsIgnoreCase(AttachmentConstants.sortCodeS) || taskRecord.statusCode.equalsIgnoreCase("SI"))){
						signatureButton.setEnabled(false);
					}else{
						signatureButton.setEnabled(true);
					}
				}
				signatureLayout.addView(signatureButton);
				viewIds.add(baseViewId + i);
				myLayout.addView(signatureLayout);

			} else if (String.valueOf(((FormItem) list.get(i)).code).equalsIgnoreCase("Image Upload")) {

				RelativeLayout imageUploadLayout = new RelativeLayout(this);

				LayoutParams rel = new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				rel.addRule(RelativeLayout.BELOW, label.getId());
				imageUploadLayout.setLayoutParams(rel);

				ImageView mImageView = new ImageView(this);
				mImageView.setId(baseViewId+i);
				mImageView.setTag("");
				mImageView.setAdjustViewBounds(true);
				mImageView.setVisibility(View.GONE);
				mImageView.setOnClickListener(imageClickListener);
				LayoutParams imgparms = new LayoutParams(imageWidth, imageHeight);
				imgparms.setMargins(5, 5, 0, 5);
				mImageView.setLayoutParams(imgparms);
				// Enabling and binding share one try block, so a missing "IMG" key still leaves
				// the enabled state already applied.
				if(mode.equalsIgnoreCase("Edit")||mode.equalsIgnoreCase("Clone")) {
					try {
						if(((FormItem)list.get(i)).status==0 && (taskRecord.statusCode.equalsIgnoreCase(AttachmentConstants.sortCodeS) || taskRecord.statusCode.equalsIgnoreCase("SI"))){
							mImageView.setEnabled(false);
						}else{
							mImageView.setEnabled(true);
						}
						ImageOperations.bindSignatureView(this, mImageView, entryJsonData.getString(((FormItem) list.get(i)).name+"IMG").toString());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				imageUploadLayout.addView(mImageView);

				Button imageUploadButton = new Button(this);
				imageUploadButton.setTextColor(Color.parseColor("#000000"));
				imageUploadButton.setBackgroundResource(R.drawable.addimage_new);
				ViewGroup.LayoutParams prms3 = new ViewGroup.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				imageUploadButton.setLayoutParams(prms3);
				if (mImageView.getVisibility() == View.VISIBLE
						&& (mode.equalsIgnoreCase("Edit")||mode.equalsIgnoreCase("Clone")))
					imageUploadButton
							.setBackgroundResource(R.drawable.replacebtn_new);
				// The same fixed id is used by Image Upload, Camera and Dual Camera buttons. It is
				// only referenced within each row's own layout.
				imageUploadButton.setId(2848);
				imageUploadButton.setTextSize(16);
				imageUploadButton.setTypeface(regularFont);
				imageUploadButton.setOnClickListener(onImageUploadClick);

				LayoutParams prms2 = new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				prms2.setMargins(5, 5, 0, 5);
				prms2.addRule(RelativeLayout.RIGHT_OF, mImageView.getId());
				imageUploadButton.setLayoutParams(prms2);
				if(mode.equalsIgnoreCase("Edit")||mode.equalsIgnoreCase("Clone")){
					if(((FormItem)list.get(i)).status==0 && (taskRecord.statusCode.equalsIgnoreCase(AttachmentConstants.sortCodeS) || taskRecord.statusCode.equalsIgnoreCase("SI"))){
						imageUploadButton.setEnabled(false);
					}else{
						imageUploadButton.setEnabled(true);
					}
				}
				imageUploadLayout.addView(imageUploadButton);
				viewIds.add(baseViewId + i);

				myLayout.addView(imageUploadLayout);

			} else if (String.valueOf(((FormItem) list.get(i)).code).equalsIgnoreCase("Camera")) {
				RelativeLayout cameraLayout = new RelativeLayout(this);
				LayoutParams rel = new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				rel.addRule(RelativeLayout.BELOW, label.getId());
				cameraLayout.setLayoutParams(rel);
				ImageView mImageView = new ImageView(this);
				mImageView.setId(baseViewId + i);
				mImageView.setTag("");
				mImageView.setAdjustViewBounds(true);
				mImageView.setVisibility(View.GONE);
				mImageView.setOnClickListener(imageClickListener);
				LayoutParams imgparms = new LayoutParams(imageWidth, imageHeight);
				imgparms.setMargins(5, 5, 0, 5);
				mImageView.setLayoutParams(imgparms);
				if (mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone")) {
					try {
						if(((FormItem)list.get(i)).status==0 && (taskRecord.statusCode.equalsIgnoreCase(AttachmentConstants.sortCodeS) || taskRecord.statusCode.equalsIgnoreCase("SI"))){
							mImageView.setEnabled(false);
						}else{
							mImageView.setEnabled(true);
						}
						ImageOperations.bindSignatureView(this, mImageView, entryJsonData.getString(((FormItem) list.get(i)).name+"IMG").toString());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				cameraLayout.addView(mImageView);
				Button imageUploadButton = new Button(this);
				imageUploadButton.setTextColor(Color.parseColor("#000000"));
				imageUploadButton.setBackgroundResource(R.drawable.addimage_new);
				ViewGroup.LayoutParams prms3 = new ViewGroup.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				imageUploadButton.setLayoutParams(prms3);
				if (mImageView.getVisibility() == View.VISIBLE
						&& (mode.equalsIgnoreCase("Edit")||mode.equalsIgnoreCase("Clone")))
					imageUploadButton
							.setBackgroundResource(R.drawable.replacebtn_new);
				imageUploadButton.setId(2848);
				imageUploadButton.setTextSize(16);
				imageUploadButton.setTypeface(regularFont);
				// Camera and Dual Camera rows are built the same way as Image Upload rows. Only
				// the click listener on the button differs.
				imageUploadButton.setOnClickListener(cameraClickListener);

				LayoutParams prms2 = new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				prms2.setMargins(5, 5, 0, 5);
				prms2.addRule(RelativeLayout.RIGHT_OF, mImageView.getId());
				imageUploadButton.setLayoutParams(prms2);
				if(mode.equalsIgnoreCase("Edit")||mode.equalsIgnoreCase("Clone")){
					if(((FormItem)list.get(i)).status==0 && (taskRecord.statusCode.equalsIgnoreCase(AttachmentConstants.sortCodeS) || taskRecord.statusCode.equalsIgnoreCase("SI"))){
						imageUploadButton.setEnabled(false);
					}else{
						imageUploadButton.setEnabled(true);
					}
				}
				cameraLayout.addView(imageUploadButton);
				viewIds.add(baseViewId + i);
				myLayout.addView(cameraLayout);
			}else if (String.valueOf(((FormItem) list.get(i)).code).equalsIgnoreCase("Dual Camera")) {
				RelativeLayout cameraLayout = new RelativeLayout(this);
				LayoutParams rel = new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				rel.addRule(RelativeLayout.BELOW, label.getId());
				cameraLayout.setLayoutParams(rel);
				ImageView mImageView = new ImageView(this);
				mImageView.setId(baseViewId + i);
				mImageView.setTag("");
				mImageView.setAdjustViewBounds(true);
				mImageView.setVisibility(View.GONE);
				mImageView.setOnClickListener(imageClickListener);
				LayoutParams imgparms = new LayoutParams(imageWidth, imageHeight);
				imgparms.setMargins(5, 5, 0, 5);
				mImageView.setLayoutParams(imgparms);
				if (mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone")) {
					try {
						if(((FormItem)list.get(i)).status==0 && (taskRecord.statusCode.equalsIgnoreCase(AttachmentConstants.sortCodeS) || taskRecord.statusCode.equalsIgnoreCase("SI"))){
							mImageView.setEnabled(false);
						}else{
							mImageView.setEnabled(true);
						}
						ImageOperations.bindSignatureView(this, mImageView, entryJsonData.getString(((FormItem) list.get(i)).name+"IMG").toString());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				cameraLayout.addView(mImageView);
				Button imageUploadButton = new Button(this);
				imageUploadButton.setTextColor(Color.parseColor("#000000"));
				imageUploadButton.setBackgroundResource(R.drawable.addimage_new);
				ViewGroup.LayoutParams prms3 = new ViewGroup.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				imageUploadButton.setLayoutParams(prms3);
				if (mImageView.getVisibility() == View.VISIBLE
						&& (mode.equalsIgnoreCase("Edit")||mode.equalsIgnoreCase("Clone")))
					imageUploadButton
							.setBackgroundResource(R.drawable.replacebtn_new);
				imageUploadButton.setId(2848);
				imageUploadButton.setTextSize(16);
				imageUploadButton.setTypeface(regularFont);
				imageUploadButton.setOnClickListener(dualCameraClickListener);

				LayoutParams prms2 = new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				prms2.setMargins(5, 5, 0, 5);
				prms2.addRule(RelativeLayout.RIGHT_OF, mImageView.getId());
				imageUploadButton.setLayoutParams(prms2);
				if(mode.equalsIgnoreCase("Edit")||mode.equalsIgnoreCase("Clone")){
					if(((FormItem)list.get(i)).status==0 && (taskRecord.statusCode.equalsIgnoreCase(AttachmentConstants.sortCodeS) || taskRecord.statusCode.equalsIgnoreCase("SI"))){
						imageUploadButton.setEnabled(false);
					}else{
						imageUploadButton.setEnabled(true);
					}
				}
				cameraLayout.addView(imageUploadButton);
				viewIds.add(baseViewId + i);
				myLayout.addView(cameraLayout);
			}
			else {
				View actionView = null;
				// A nonzero rowIndex adds an action icon at the right, and the text field is laid
				// out left of it.
				if (((FormItem) list.get(i)).rowIndex != 0) {
					actionView = ActionUtils.createActionView(this,
							((FormItem) list.get(i)).rowIndex);
					actionView.setOnClickListener(iconClickListener);
					actionView.setId(attachIdBase + i);
					myLayout.addView(actionView);
				}
			editField = new EditText(this);

			// A nonzero selected is the maximum length. Zero means no limit.
			if(((FormItem)list.get(i)).selected!=0)
				editField.setFilters(new InputFilter[] {new InputFilter.LengthFilter(((FormItem)list.get(i)).selected)});

			if (((FormItem) list.get(i)).code.equalsIgnoreCase("Text")) {
				editField.setInputType(InputType.TYPE_CLASS_TEXT);
				editField.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			} else if (((FormItem) list.get(i)).code.equalsIgnoreCase("OTP Verification")) {
				editField.setInputType(InputType.TYPE_CLASS_TEXT);
				editField.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			} else if (((FormItem) list.get(i)).code.equalsIgnoreCase("Number")) {
				editField.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL
						| InputType.TYPE_NUMBER_FLAG_SIGNED
						| InputType.TYPE_CLASS_NUMBER);
				editField.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			} else if ((("zipcode/pincode").contains(((FormItem) list.get(i)).code))) {
				editField.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL
						| InputType.TYPE_NUMBER_FLAG_SIGNED
						| InputType.TYPE_CLASS_NUMBER);
				editField.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			} else if (((FormItem) list.get(i)).code.equalsIgnoreCase("Alphanumeric")) {
				// Setting filters replaces any filters set earlier, so the length limit is added
				// again here together with the alphanumeric filter.
				if(((FormItem)list.get(i)).selected!=0)
					editField.setFilters(new InputFilter[] { this.alphanumericFilter, new InputFilter.LengthFilter(((FormItem)list.get(i)).selected)});
				else
					editField.setFilters(new InputFilter[] { this.alphanumericFilter });
			}

			editField.setId(baseViewId + i);
			
			// The item label is the default text, and in Edit and Clone mode the saved value
			// replaces it. If the lookup fails, the label text stays.
			if (((FormItem) list.get(i)).label.equalsIgnoreCase(""))
				editField.setText("");
			else
				editField.setText(((FormItem) list.get(i)).label);
			
			editField.setBackgroundResource(R.drawable.rtext_new);
			editField.setPadding(15,0,0,0);
			editField.setHint(((FormItem) list.get(i)).suffix);

			editField.setTextSize(16);
			editField.setTypeface(regularFont);
			editField.setHintTextColor(Color.parseColor("#B0B0B0"));
			editField.setSingleLine(false);
			editField.setTextColor(Color.parseColor("#ffffff"));
			if(mode.equalsIgnoreCase("Edit")||mode.equalsIgnoreCase("Clone")){
				try {
					Log.d("editOtherFieldData", entryJsonData.toString());
					Log.d("fieldName", ((FormItem) list.get(i)).name);
					Log.d("editOtherFieldData-1", entryJsonData.getString(((FormItem) list.get(i)).name).toString());
					editField.setText(entryJsonData.getString(((FormItem) list.get(i)).name).toString());
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			editField.addTextChangedListener(labelWatcher);
			editField.setOnTouchListener(editTouchListener);
			RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			params2.addRule(RelativeLayout.BELOW, label.getId());
			if(actionView!=null){
				params2.addRule(RelativeLayout.LEFT_OF, actionView.getId());
			}
			editField.setLayoutParams(params2);
			if(mode.equalsIgnoreCase("Edit")||mode.equalsIgnoreCase("Clone")){
				if(((FormItem)list.get(i)).status==0 && (taskRecord.statusCode.equalsIgnoreCase(AttachmentConstants.sortCodeS) || taskRecord.statusCode.equalsIgnoreCase("SI"))){
					editField.setEnabled(false);
					editField.setClickable(false);
					editField.setCursorVisible(false);
					editField.setFocusable(false);
				}else{
					editField.setEnabled(true);
					editField.setClickable(true);
					editField.setCursorVisible(true);
					editField.setFocusable(true);
				}

			}
			viewIds.add(baseViewId + i);
			myLayout.addView(editField);
			// Remaining-characters hint shown under the field
			TextView t = new TextView(this);
			t.setText(String.valueOf(((FormItem) list.get(
					i)).selected) + " character left");
			t.setTag(String.valueOf(((FormItem) list.get(
					i)).selected));
			t.setTextSize(12);
			t.setTypeface(regularFont,Typeface.ITALIC);
			t.setTextColor(Color.parseColor("#F0DC82"));
			RelativeLayout.LayoutParams prm = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
			prm.addRule(RelativeLayout.BELOW, editField.getId());
			prm.setMargins(0,0,10,0);
			t.setLayoutParams(prm);
			t.setGravity(Gravity.RIGHT);
			t.setVisibility(View.GONE);
			myLayout.addView(t);
			editField.addTextChangedListener(new CharacterCountWatcher(this, t));
			}
			// The row is added before any group content is built, so addGroup and renderFields
			// receive a row that is already attached to formLayout.
			formLayout.addView(myLayout, params);
			if (String.valueOf(((FormItem) list.get(i)).code).equalsIgnoreCase("Grouping")) {
				// A new entry always starts with one empty group.
				if(!mode.equalsIgnoreCase("Edit") && !mode.equalsIgnoreCase("Clone")){
					try {
						addGroup((View) myLayout, ((FormItem) list.get(i)).id);
					}catch (Exception e) {
						e.printStackTrace();
					}
				}else{
					// Saved groups are rendered when the first saved object has any keys.
					// Otherwise one empty group is added. An empty array makes getJSONObject(0)
					// throw, and that path also falls back to a single empty group.
					try {
						// Reset so that group rendering for this row does not see the button from
						// a previous Grouping row.
						lastButton = null;
						JSONArray jArray = new JSONArray(entryJsonData.getString(((FormItem) list.get(i)).name));
						if(jArray.getJSONObject(0).length()!=0) {
							renderFields(((FormItem) list.get(i)).id, myLayout, jArray);
						}else{
							try {
								addGroup((View) myLayout, ((FormItem) list.get(i)).id);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						addGroup((View) myLayout, ((FormItem) list.get(i)).id);
					}
				}
			}

		}
		// Runs only after every row exists, so dependencies can refer to any field in formLayout.
		applyDependencies(list, this.formLayout);
		// Only the field last assigned to editField is checked. Input type 2 is a bare
		// TYPE_CLASS_NUMBER with no flags, and ime option 6 is IME_ACTION_DONE.
		if(editField!=null && editField.getInputType()==2) {
				editField.setImeOptions(6);
				editField.setOnEditorActionListener( editorActionListener );
		}

		customLayout.addView(formLayout, layoutProps);
		// Records with a pending sync are shown read-only by disabling the whole bottom area after
		// the form is built.
		if((mode.equalsIgnoreCase("Edit")||mode.equalsIgnoreCase("Clone")) && taskRecord.pendingSync==1){
			disableGroup(bottomLayout);
		}
	}

	/** Disables the group and, recursively, every view inside it. */
	private static void disableGroup(ViewGroup layout) {
		layout.setEnabled(false);
		for (int i = 0; i < layout.getChildCount(); i++) {
			View child = layout.getChildAt(i);
			if (child instanceof ViewGroup) {
				disableGroup((ViewGroup)child);
			} else {
				child.setEnabled(false);
			}
		}
	}

}
