package com.lordero.taskease.locationaware.listeners;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.InputFilter;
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
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.lordero.taskease.data.dao.FormFieldDao;
import com.lordero.taskease.data.model.FormField;
import com.lordero.taskease.data.model.Location2;
import com.lordero.taskease.locationaware.callback.FlagCallback;
import com.lordero.taskease.locationaware.callback.LocationCallback;
import com.lordero.taskease.locationaware.callback.PanelCallback;
import com.lordero.taskease.locationaware.callback.PlaceInfo;
import com.lordero.taskease.locationaware.constants.Constants;
import com.lordero.taskease.locationaware.datetime.AutoCompleteFactory;
import com.lordero.taskease.locationaware.datetime.ButtonFactory;
import com.lordero.taskease.locationaware.datetime.ButtonFactory2;
import com.lordero.taskease.locationaware.datetime.ChoiceViewFactory;
import com.lordero.taskease.locationaware.datetime.DateTimeCallback;
import com.lordero.taskease.locationaware.datetime.DateTimeDialog;
import com.lordero.taskease.locationaware.datetime.ImageOperations;
import com.lordero.taskease.locationaware.directions.DirectionsListener;
import com.lordero.taskease.locationaware.adapters.FilterableListAdapter;
import com.lordero.taskease.locationaware.utils.ActionUtils;
import com.lordero.taskease.locationaware.utils.ImageSaveCallback;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen that builds form rows at run time from FormField records, and receives direction,
 * location, panel, flag, quick-action, swipe and image-save callbacks.
 */
public class FormActivity extends Activity implements
		DirectionsListener,LocationCallback,PanelCallback, FlagCallback,
		QuickActionListener, SwipeListener, ImageSaveCallback {

	/**
	 * Applied to every label, separator, button and text field created by addFieldRows.
	 */
	Typeface typeface;
	private int buttonIdBase;
	private int fieldIdBase;
	/**
	 * Next free check box id. It moves up by 100 after each Choice field and is never reset here.
	 */
	int checkboxIdBase;
	/**
	 * Status of the group built most recently. A different status resets groupButton.
	 */
	private int pendingStatus;
	Button groupButton;
	int marginTop;
	int labelIdBase;
	EditText inputField;
	DateTimeDialog dateTimePicker;
	LinearLayout choiceLayout;
	Button groupButton2;
	private AutoCompleteTextView autoCompleteText;
	int codeB;
	int formId;
	private FormFieldDao fieldBuilder;
	int mediumDelay;
	private LinearLayout fromLayout;
	LatLng fromLatLng;
	LatLng toLatLng;
	private RelativeLayout routeMapLayout;
	EditText fromText;
	EditText toText;
	private Button showRouteButton;
	private Button fromButton;
	private Button toButton;
	TextView fromLatView;
	TextView fromLngView;
	TextView toLatView;
	TextView toLngView;
	private EditText routeText;
	private LinearLayout toLayout;
	private int signatureWidth;
	private int signatureHeight;
	/**
	 * Saved answers keyed by field name. Signatures add "SIG" and images add "IMG" to the name.
	 */
	JSONObject savedValues;
	/**
	 * Compared with "Edit" and "Clone" without regard to case. Only those two modes load saved
	 * media and apply the read-only lock.
	 */
	String formMode;
	ImageView imageView;
	Location2 formData;
	private View.OnClickListener dateTimeClickListener;
	private View.OnClickListener timeClickListener;
	private View.OnClickListener signatureClickListener;
	private View.OnClickListener imageClickListener;
	private View.OnClickListener scanClickListener;
	private View.OnClickListener categoryClickListener;
	private View.OnClickListener dateClickListener;
	private DateTimeCallback dateSetListener2;
	private InputFilter alphanumFilter;
	private View.OnClickListener fromClickListener;
	private View.OnClickListener toClickListener;
	private View.OnClickListener fromButtonClickListener;
	private View.OnClickListener toButtonClickListener;
	private View.OnClickListener showRouteClickListener;
	private TextView.OnEditorActionListener editorActionListener;
	private View.OnTouchListener spinnerTouchListener;
	View.OnTouchListener routeTextTouchListener;
	private TextWatcher textWatcher;
	private View.OnTouchListener autoTextTouchListener;
	private View.OnClickListener cameraClickListener;
	private View.OnClickListener dualCameraClickListener;
	private View.OnClickListener imageUploadClickListener;
	
	/**
	 * Builds one block of field rows for the fields that FormFieldDao returns for formId and the
	 * given status, then appends the block to the third child of parentView. That child must be a
	 * RelativeLayout, because blocks are chained under its last child by id.
	 */
	private void addFieldRows(View parentView, int status) {
		 // A change of status starts a new group, so the stored group button is dropped.
		 if (pendingStatus != status) {
		 pendingStatus = status;
		 this.groupButton = null;
		 }
		ViewGroup parentLayout = (ViewGroup) parentView;

		// The DAO is created on first use and reused for every later group.
		if (fieldBuilder == null) {
			fieldBuilder = new FormFieldDao();
		}

		final ArrayList<FormField> fields = fieldBuilder.getFormFieldsByGroup(formId,
				status);
		LayoutInflater inflater1 = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		RelativeLayout rootdLayout = new RelativeLayout(this);
		rootdLayout.setPadding(20, 20, 20, 20);

		RelativeLayout.LayoutParams rootdLayoutp = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		rootdLayoutp.setMargins(5, 5, 0, 5);
		// Block ids continue from the last block already in the container. The first block gets
		// 700, and each later one gets the previous id + 1 and is placed BELOW it. For example,
		// with existing blocks 700 and 701, the new block gets 702 and sits below 701.
		ViewGroup pRel = (ViewGroup) parentLayout.getChildAt(2);
		if (pRel.getChildCount() == 0) {
			rootdLayout.setId(700);
		} else {
			rootdLayout
					.setId((pRel.getChildAt(pRel.getChildCount() - 1)).getId() + 1);
			rootdLayoutp.addRule(RelativeLayout.BELOW, (pRel
					.getChildAt(pRel.getChildCount() - 1)).getId());
		}

	for (int i = 0; i < fields.size(); i++) {

			final FormField fieldItem = fields.get(i);
			final RelativeLayout layout = new RelativeLayout(this);
			// Row ids restart at 62000 on every call, so they are unique only inside one block.
			// RelativeLayout resolves BELOW rules among siblings, so rows in different blocks do
			// not interfere.
			layout.setId(62000 + i);
			RelativeLayout.LayoutParams layoutLayoutParams = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			layout.setVisibility(View.VISIBLE);
			// A field with status 0 still gets a row, but the row is GONE. Only visible rows get
			// the marginTop gap.
			if (fieldItem.status == 0) {
				layout.setVisibility(View.GONE);
			} else {
				layout.setVisibility(View.VISIBLE);
				layoutLayoutParams.setMargins(0, marginTop, 0, 0);
			}
			if (i != 0) {
				// Each row after the first is anchored below the previous row's id, which is 62000
				// + i - 1. A hidden row still keeps its id, so the next row's rule still has an
				// anchor.
				layoutLayoutParams.addRule(RelativeLayout.BELOW, (i - 1) + 62000);
			}
			TextView labelText = new TextView(this);
			// Every view in row i takes its id from a per-kind base plus i: labels use
			// labelIdBase, the " : " text uses mediumDelay, controls use fieldIdBase and action
			// views use buttonIdBase. These bases must be far enough apart that no two ranges
			// overlap for the number of fields in a group.
			labelText.setId(labelIdBase + i);
			labelText.setText(fields.get(i).suffix);
			// Html.fromHtml parses the whole label, so a '<' or '&' in a required field's label is
			// read as markup rather than shown as text.
			if (fieldItem.active == 1) {
				// required fields get a marker after the label
				labelText.setText(Html.fromHtml(labelText.getText().toString()
						+ "<font color='#FF9900'>(*)</font>"));
			}

			labelText.setTextColor(Color.parseColor("#ffffff"));
			labelText.setTypeface(typeface);
			labelText.setTextSize(16);
			labelText.setPadding(5, 0, 0, 10);
			RelativeLayout.LayoutParams l1Params = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			
			// The label text comes from the field's suffix. Choice, Auto Text and Custom Option
			// Search are the kinds whose control is placed BELOW the label rather than beside it.
			if(!(String.valueOf(fields.get(i).code).equalsIgnoreCase("Choice"))
					&&!(String.valueOf(fields.get(i).code).equalsIgnoreCase("Auto Text"))
					&&!(String.valueOf(fields.get(i).code).equalsIgnoreCase("Custom Option Search"))
			){
			}
			
			labelText.setLayoutParams(l1Params);
			layout.addView(labelText);
			TextView dotText = new TextView(this);
			dotText.setId(mediumDelay + i);
			dotText.setText(" : ");
			dotText.setTextColor(Color.parseColor("#ffffff"));
			dotText.setTypeface(typeface);
			dotText.setTextSize(16);
			RelativeLayout.LayoutParams dotTextParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			if(!(String.valueOf(fields.get(i).code).equalsIgnoreCase("Choice"))
					&&!(String.valueOf(fields.get(i).code).equalsIgnoreCase("Auto Text"))
					&&!(String.valueOf(fields.get(i).code).equalsIgnoreCase("Custom Option Search"))
			){
			}
			// The " : " separator sits right of the label. Controls placed RIGHT_OF it line up
			// after the separator.
			dotTextParams.addRule(RelativeLayout.RIGHT_OF, labelText.getId());
			dotText.setLayoutParams(dotTextParams);
			layout.addView(dotText);

			// A field's kind is chosen by its code string, compared without regard to case.
			if ((String.valueOf(fields.get(i).code)
					.equalsIgnoreCase("DateTime"))) {
				// A single DateTimeDialog is created lazily and then shared by every DateTime
				// field in this and later blocks. It starts at the current time.
				if (dateTimePicker == null) {
					dateTimePicker = new DateTimeDialog(FormActivity.this,
							dateSetListener2);
					dateTimePicker.initialize();
					dateTimePicker.setCalendar(Calendar.getInstance());
				}
				Button dateTimeButton = ButtonFactory.createDateTimeButton(this, fieldIdBase + i,
						labelText.getId(), (PlaceInfo) fields.get(i),formMode,"M",savedValues,typeface);
				dateTimeButton.setOnClickListener(dateTimeClickListener);
				layout.addView(dateTimeButton);
				
			} else if (String.valueOf(fields.get(i).code)
					.equalsIgnoreCase("Custom Option Search")) {
				
				layout.addView(AutoCompleteFactory.createSearchView(this,
						fieldIdBase + i, labelText.getId(), (PlaceInfo) fields.get(i),formMode,"M",savedValues,typeface));
			} else if (String.valueOf(fields.get(i).code)
					.equalsIgnoreCase("Option")) {
				String strem = null;
				String[] stringArray = null;
				boolean isJson;
				JSONObject jsObject = null;
				strem = fields.get(i).label;
				// options come either as a JSON object or as a comma-separated list
				try {
					strem = strem.replace("\\", "");
					strem = strem.replace("  \"", "\"");
					strem = strem.replace(" \"", "\"");
					jsObject = new JSONObject((strem));
					String re = strem.replace("{", "").replace("}", "");
					int count = re.split("\",\"").length;
					String[] test1 = re.split("\",\"");
					stringArray = new String[count];
					for (int iter = 0; iter < count; iter++) {
						String[] strSplitStr = test1[iter].split(":");
						stringArray[iter] = strSplitStr[1].replace("\"", "");
					}
					isJson = true;
				} catch (JSONException e) {
					// When the text is not valid JSON, the options are a plain comma list, and
					// isJson=false tells the factories which form they received.
					stringArray = strem.split(",");
					isJson = false;
				}
				if (stringArray.length != 0) {
					// Three or more options produce a spinner. One or two options produce the view
					// from createOptionView.
					if (stringArray.length > 2) {
						// When sortOrder is 1, "Others" is appended to the raw option text and the
						// whole string is split again on commas. The spinner then gets a
						// SpinnerSelectionListener.
						if (fields.get(i).sortOrder == 1) {
							strem = strem + "," + "Others";
							stringArray = strem.split(",");
						}
						
						Spinner dropDownChoiceView = ChoiceViewFactory.createSpinner(this, fieldIdBase + i,
								labelText.getId(), (PlaceInfo) fields.get(i),formMode,formData.gender, savedValues,stringArray,isJson, strem);
						if (fields.get(i).sortOrder == 1) {
							dropDownChoiceView
									.setOnItemSelectedListener(new SpinnerSelectionListener(
											this, ""));
						}
						
						dropDownChoiceView.setOnTouchListener(spinnerTouchListener);
						layout.addView(dropDownChoiceView);
					} else {
						
						layout.addView(ChoiceViewFactory.createOptionView(this, fieldIdBase + i,
								labelText.getId(), (PlaceInfo) fields.get(i),formMode,"M", savedValues,stringArray,jsObject,isJson));
					}
				}
			} else if (String.valueOf(fields.get(i).code)
					.equalsIgnoreCase("Date")) {
				Button dateButton = ButtonFactory.createDateButton(this, fieldIdBase + i,
						labelText.getId(), (PlaceInfo) fields.get(i),formMode,"M", savedValues,typeface);
				dateButton.setOnClickListener(dateClickListener);
				layout.addView(dateButton);
			} else if (String.valueOf(fields.get(i).code)
					.equalsIgnoreCase("DateTime")) {
				if (dateTimePicker == null) {
					dateTimePicker = new DateTimeDialog(FormActivity.this,
							dateSetListener2);
					dateTimePicker.initialize();
					dateTimePicker.setCalendar(Calendar.getInstance());
				}
				Button dateTimeButton = ButtonFactory.createDateTimeButton(this, fieldIdBase + i,
						labelText.getId(), (PlaceInfo) fields.get(i),formMode,"M", savedValues,typeface);
				dateTimeButton.setOnClickListener(dateTimeClickListener);
				layout.addView(dateTimeButton);
			} else if (String.valueOf(fields.get(i).code)
					.equalsIgnoreCase("Time")) {
				Button timeButton = ButtonFactory2.createTimeButton(this, fieldIdBase + i,
						labelText.getId(), (PlaceInfo) fields.get(i),formMode,"", savedValues,typeface);
				timeButton.setOnClickListener(timeClickListener);
				layout.addView(timeButton);
			} else if (String.valueOf(fields.get(i).code)
					.equalsIgnoreCase("Choice")) {
				
				// Choice rows get a container background and extra padding because their check
				// boxes stack vertically under the label.
				layout.setBackgroundResource(R.drawable.containerpatch);
				layout.setPadding(15, 15, 0, 15);
				// Check boxes take ids checkboxIdBase + k. After each Choice field the base moves
				// up by 100, and the new base persists across calls. As a result, a Choice field
				// can hold up to 100 boxes before its ids reach the next field's range.
				int idcount = checkboxIdBase;
				String[] stringArray1;
				RelativeLayout checklayout = new RelativeLayout(this);
				LayoutParams checklp = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				checklp.addRule(RelativeLayout.BELOW, (labelText.getId()));
				checklayout.setLayoutParams(checklp);
				choiceLayout = new LinearLayout(this);
				choiceLayout.setOrientation(LinearLayout.VERTICAL);
				choiceLayout.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				String strem1 = fields.get(i).label;
				try {
					strem1 = strem1.replace("\\", "");
					JSONObject jsObject1 = new JSONObject((strem1));

					// For JSON input the box labels are the object's values, not its keys.
					// Otherwise the labels are the comma-separated parts.
					stringArray1 = new String[jsObject1.names().length()];
					for (int iter = 0; iter < jsObject1.names().length(); iter++) {

						stringArray1[iter] = jsObject1.getString(jsObject1
								.names().get(iter).toString());
					}
				} catch (JSONException e) {
					stringArray1 = strem1.split(",");
				}
				
				// Choices are shown in the natural String sort order, which is case-sensitive. The
				// order in the stored text is not used.
				Arrays.sort(stringArray1);
				for (int k = 0; k < stringArray1.length; k++) {
					Log.d("CheckBoxCHeck",stringArray1[k]);
					CheckBox checksh = new CheckBox(this);
					
					// In Edit or Clone mode, a box is disabled when its field has displayType 0
					// and formData.gender matches Constants.sortCodeS or "SI". In any other mode
					// the enabled state is left at its default.
					if((formMode.equalsIgnoreCase("Edit"))||((formMode.equalsIgnoreCase("Clone")))){
						if((fields.get(i).displayType==0)&&((formData.gender.equalsIgnoreCase(Constants.sortCodeS))||
								(formData.gender.equalsIgnoreCase("SI")))){
							checksh.setEnabled(false);
						}
						else{
							checksh.setEnabled(true);
						}
						}
					checksh.setId(idcount + k);
					checksh.setTextColor(Color.WHITE);
					checksh.setText(stringArray1[k]);
					checksh.setButtonDrawable(R.drawable.checkbox_selector);
					
					choiceLayout.addView(checksh);
					
				}
				idcount = idcount + 100;
				checkboxIdBase = idcount;
				checklayout.addView(choiceLayout);
				layout.addView(checklayout);
			} else if (((fields.get(i).code).equalsIgnoreCase("Auto Text"))) {
				autoCompleteText = new AutoCompleteTextView(this);
				// Same lock rule as the other field kinds, except that only Constants.sortCodeS
				// locks here; "SI" does not.
				if((formMode.equalsIgnoreCase("Edit"))||((formMode.equalsIgnoreCase("Clone")))){
				if((fields.get(i).displayType==0)&&((formData.gender.equalsIgnoreCase(Constants.sortCodeS))
						)){
					autoCompleteText.setEnabled(false);
				}
				else{
					autoCompleteText.setEnabled(true);
				}
				}
				String someText = fields.get(i).label;
				// Suggestions are the comma parts of the label, trimmed and sorted. Threshold 1
				// starts suggesting after the first typed character.
				String[] items = someText.split(",");
				for (int k = 0; k < items.length; k++) {
					items[k] = items[k].trim();
				}
				Arrays.sort(items);
				autoCompleteText.setId(fieldIdBase + i);
				autoCompleteText.setBackgroundResource(R.drawable.rtext_new);
				autoCompleteText.setPadding(15, 0, 0, 0);
				autoCompleteText.setHint(fields.get(i).suffix);
				autoCompleteText.setTextSize(16);
				autoCompleteText.setHintTextColor(Color.parseColor("#B0B0B0"));
				autoCompleteText.setTypeface(typeface);
				autoCompleteText.setSingleLine(true);
				autoCompleteText.setImeOptions(EditorInfo.IME_ACTION_DONE);
				autoCompleteText.setThreshold(1);
				autoCompleteText.enoughToFilter();
				autoCompleteText
						.setOnTouchListener(new DropDownShowTouchListener(
								this));
				autoCompleteText.addTextChangedListener(textWatcher);
				autoCompleteText.setOnTouchListener(autoTextTouchListener);
				autoCompleteText.setTextColor(Color.parseColor("#ffffff"));
				FilterableListAdapter adapter = new FilterableListAdapter(
						this, items);
				autoCompleteText.setAdapter(adapter);
				RelativeLayout.LayoutParams autoCompleteTextParams = new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);
				autoCompleteTextParams.addRule(RelativeLayout.BELOW,
						labelText.getId());
				autoCompleteText.setLayoutParams(autoCompleteTextParams);
				layout.addView(autoCompleteText);

			} else if (String.valueOf(fields.get(i).code)
					.equalsIgnoreCase("Route Map Text")) {

				// The route endpoints are cleared for each Route Map field. The route fields on
				// this Activity point at the views of the most recent Route Map field built.
				fromLatLng = null;
				toLatLng = null;
				routeMapLayout = new RelativeLayout(this);
				routeMapLayout.setId(fieldIdBase + i);
				View rview = inflater1.inflate(R.layout.routemap_txt, null);
				routeMapLayout.addView(rview);
				fromText = (EditText) routeMapLayout
						.findViewById(R.id.fromText);
				toText = (EditText) routeMapLayout.findViewById(R.id.toText);
				routeText = (EditText) routeMapLayout
						.findViewById(R.id.showRouteText);
				routeText.setOnTouchListener(routeTextTouchListener);
				// The empty tag means no waypoints until saved values or a route fill it in.
				routeText.setTag("");
				fromLatView = (TextView) routeMapLayout
						.findViewById(R.id.f_Lat);
				fromLngView = (TextView) routeMapLayout
						.findViewById(R.id.f_Lng);
				toLatView = (TextView) routeMapLayout.findViewById(R.id.t_Lat);
				toLngView = (TextView) routeMapLayout.findViewById(R.id.t_Lng);
				fromText.setTypeface(typeface);
				toText.setTypeface(typeface);
				routeText.setTypeface(typeface);
				fromText.setOnClickListener(fromClickListener);
				toText.setOnClickListener(toClickListener);
				fromLayout = (LinearLayout) routeMapLayout
						.findViewById(R.id.fromL);
				toLayout = (LinearLayout) routeMapLayout.findViewById(R.id.toL);
				showRouteButton = (Button) routeMapLayout
						.findViewById(R.id.showBtn);
				fromButton = (Button) fromLayout.findViewById(R.id.fromBtn);
				toButton = (Button) toLayout.findViewById(R.id.toBtn);
				if((formMode.equalsIgnoreCase("Edit"))||((formMode.equalsIgnoreCase("Clone")))){
					if((fields.get(i).displayType==0)&&((formData.gender.equalsIgnoreCase(Constants.sortCodeS)
							))){
						fromText.setEnabled(false);
						toText.setEnabled(false);
						fromButton.setEnabled(false);
						toButton.setEnabled(false);
						fromLayout.setEnabled(false);
						toLayout.setEnabled(false);
						routeText.setEnabled(false);
						showRouteButton.setEnabled(false);
					}
					else{
						fromText.setEnabled(true);
						toText.setEnabled(true);
						fromButton.setEnabled(true);
						toButton.setEnabled(true);
						fromLayout.setEnabled(true);
						toLayout.setEnabled(true);
						routeText.setEnabled(true);
						showRouteButton.setEnabled(true);
					}
				}
				fromLayout.setOnClickListener(fromClickListener);
				toLayout.setOnClickListener(toClickListener);
				fromButton.setOnClickListener(fromButtonClickListener);
				toButton.setOnClickListener(toButtonClickListener);
				showRouteButton.setOnClickListener(showRouteClickListener);
				String ra = "";
				String fa_lat = "";
				String fa_lng = "";
				String ta_lat = "";
				String ta_lng = "";
				String wa = "";
				String fa = "";
				String ta = "";
				try {
					// The saved route is stored as a JSON string under the field's name. Keys are
					// read in order, so a missing key stops the reading there. Keys read earlier
					// keep their values, and the rest stay "".
					JSONObject obj = new JSONObject(
							savedValues
									.getString(fields.get(i).name));
					fa_lat = obj.getString("FA_LAT");
					fa_lng = obj.getString("FA_LNG");
					ta_lat = obj.getString("TA_LAT");
					ta_lng = obj.getString("TA_LNG");
					wa = obj.getString("WAYPOINTS");
					fa = obj.getString("FA");
					ta = obj.getString("TA");
					ra = obj.getString("RMT");

				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Empty saved endpoints leave the from and to fields blank.
				if (fa.equalsIgnoreCase("")) {
					fromText.setText("");
				} else {
					fromText.setText(fa);
				}
				if (ta.equalsIgnoreCase("")) {
					toText.setText("");
				} else {
					toText.setText(ta);
				}

				fromLatView.setText(fa_lat);
				fromLngView.setText(fa_lng);
				toLatView.setText(ta_lat);
				toLngView.setText(ta_lng);
				routeText.setText(ra);
				// The waypoints travel in routeText's tag, not in its visible text.
				routeText.setTag(wa);
				RelativeLayout.LayoutParams rmapParams = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				rmapParams.addRule(RelativeLayout.BELOW, labelText.getId());
				routeMapLayout.setLayoutParams(rmapParams);
				layout.addView(routeMapLayout);

			} else if (String.valueOf(fields.get(i).code).equalsIgnoreCase(
					"Bar Code Scanner")) {

				RelativeLayout barcodeRel = new RelativeLayout(this);
				LayoutParams bcBelow = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				bcBelow.addRule(RelativeLayout.BELOW, (labelText.getId()));
				barcodeRel.setLayoutParams(bcBelow);
				Button bScan = new Button(this);
				bScan.setTextColor(Color.parseColor("#ffffff"));
				bScan.setBackgroundResource(R.drawable.buttonblue_new2);
				bScan.setText("Scan");
				// The fixed id 2846 repeats in every Bar Code Scanner row. The LEFT_OF rule below
				// still finds the right button, because it resolves only among the children of
				// this barcodeRel.
				bScan.setId(2846);
				bScan.setTextSize(16);
				bScan.setTypeface(typeface);
				bScan.setOnClickListener(scanClickListener);
				RelativeLayout.LayoutParams scanParams = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				scanParams.setMargins(5, 5, 0, 5);
				scanParams.addRule(RelativeLayout.CENTER_VERTICAL);
				scanParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				bScan.setLayoutParams(scanParams);
				barcodeRel.addView(bScan);
				inputField = new EditText(this);
				inputField.setId(fieldIdBase + i);
				// The scanner field shares fieldIdBase + i with other controls, so it can be found
				// by the same id rule.
				if (fields.get(i).label.equalsIgnoreCase("")) {
					inputField.setText("");
				} else {
					// A non-empty field label is used as the initial text of the scanner field.
					inputField.setText(fields.get(i).label);
				}
				inputField.setBackgroundResource(R.drawable.barcode_new);
				inputField.setHint(fields.get(i).suffix);
				inputField.setTextSize(16);
				inputField.setTypeface(typeface);
				inputField.setHintTextColor(Color.parseColor("#B0B0B0"));
				inputField.setSingleLine(true);
				inputField.setTextColor(Color.parseColor("#ffffff"));
				RelativeLayout.LayoutParams fieldParams = new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);
				
				fieldParams.addRule(RelativeLayout.CENTER_VERTICAL);
				fieldParams.addRule(RelativeLayout.RIGHT_OF, dotText.getId());
				fieldParams.addRule(RelativeLayout.LEFT_OF, bScan.getId());
				inputField.setLayoutParams(fieldParams);
				barcodeRel.addView(inputField);
				// In Edit or Clone mode, a field with displayType 0 and formData.gender equal to
				// Constants.sortCodeS becomes read-only. Clickable, cursor and focus are switched
				// along with enabled so the field cannot be typed into.
				if((formMode.equalsIgnoreCase("Edit"))||((formMode.equalsIgnoreCase("Clone")))){
					if((fields.get(i).displayType==0)&&((formData.gender.equalsIgnoreCase(Constants.sortCodeS)
							))){
						inputField.setEnabled(false);
						inputField.setClickable(false);
						inputField.setCursorVisible(false);
						inputField.setFocusable(false);
					}
					else{
						inputField.setEnabled(true);
						inputField.setClickable(true);
						inputField.setCursorVisible(true);
						inputField.setFocusable(true);
					}
				}
				layout.addView(barcodeRel);
			}
			else if ((String.valueOf(fields.get(i).code))
					.equalsIgnoreCase("Signature")) {
				
			RelativeLayout sigrel = new RelativeLayout(this);
			LayoutParams sigBelow = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			sigBelow.addRule(RelativeLayout.BELOW, (labelText.getId()));
			sigrel.setLayoutParams(sigBelow);
			ImageView previewImage = new ImageView(this);
		
			previewImage.setId(fieldIdBase + i);
			previewImage.setTag("");
				// The preview starts GONE. The Replace background below applies only if loadImage
				// has already made the preview visible by the time it returns.
				previewImage.setVisibility(View.GONE);
				previewImage.setScaleType(ScaleType.CENTER_INSIDE);
				previewImage.setBackgroundResource(R.drawable.edit_bg);
				if((formMode.equalsIgnoreCase("Edit"))||((formMode.equalsIgnoreCase("Clone")))){
					try {
						   // A saved signature is looked up under the field name + "SIG". Any
						   // failure to read or load it leaves the preview hidden.
						   ImageOperations.loadImage(this,previewImage,savedValues.getString(fields.get(i).name+"SIG").toString());
						} catch (Exception t) {
				            t.printStackTrace();
				        }
				}
				RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
						signatureWidth,
						signatureHeight);
				imageParams.setMargins(5,5,0,5);
				previewImage.setLayoutParams(imageParams);
				sigrel.addView(previewImage);
				Button signatureButton = new Button(this);
				
				signatureButton.setBackgroundResource(R.drawable.signature_new);
				// The Replace background is shown only for an already loaded signature in Edit or
				// Clone mode.
				if((previewImage.getVisibility()==View.VISIBLE)&&((formMode.equalsIgnoreCase("Edit"))||((formMode.equalsIgnoreCase("Clone"))))){
					signatureButton.setBackgroundResource(R.drawable.replacebtn_new);
				}
				// The fixed ids 2847 and 2848 repeat across rows. RIGHT_OF resolves within each
				// row's own container.
				signatureButton.setId(2847);
				signatureButton.setTextSize(16);
				signatureButton.setTypeface(typeface);
				signatureButton.setOnClickListener(signatureClickListener);
				RelativeLayout.LayoutParams sigParams = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				sigParams.setMargins(0, 0, 0,5);
				sigParams.addRule(RelativeLayout.RIGHT_OF,
						previewImage.getId());
				signatureButton.setLayoutParams(sigParams);
				if((formMode.equalsIgnoreCase("Edit"))||((formMode.equalsIgnoreCase("Clone")))){
					if((fields.get(i).displayType==0)&&((formData.gender.equalsIgnoreCase(Constants.sortCodeS)
							))){
						signatureButton.setEnabled(false);
					}
					else{
						signatureButton.setEnabled(true);
					}
				}
				sigrel.addView(signatureButton);
			
				layout.addView(sigrel);
			}
			else if (String.valueOf(fields.get(i).code).equalsIgnoreCase("Image Upload")) {
				
				
				RelativeLayout imageRel = new RelativeLayout(this);
				LayoutParams imageR1Below = new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				imageR1Below.addRule(RelativeLayout.BELOW, (labelText.getId()));
				imageRel.setLayoutParams(imageR1Below);
				ImageView previewImage = new ImageView(this);
				previewImage.setOnClickListener(imageClickListener);
				previewImage.setId(fieldIdBase + i);
				previewImage.setTag("");
				previewImage.setAdjustViewBounds(true);
				previewImage.setVisibility(View.GONE);
				previewImage.setBackgroundResource(R.drawable.date_shape);
				RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
						signatureWidth,
						signatureHeight);
				imageParams.setMargins(5,5,0,5);
				previewImage.setLayoutParams(imageParams);
				if((formMode.equalsIgnoreCase("Edit"))||((formMode.equalsIgnoreCase("Clone")))){
						try {
							
							   ImageOperations.loadImage(this,previewImage,savedValues.getString(fields.get(i).name+"IMG").toString());
							} catch (Exception t) {
					            t.printStackTrace();
					        }
				}
				imageRel.addView(previewImage);
				Button upButton = new Button(this);
				upButton.setTextColor(Color.parseColor("#000000"));
				upButton.setBackgroundResource(R.drawable.addimage_new);
				ViewGroup.LayoutParams uParams = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				upButton.setLayoutParams(uParams);
				if((previewImage.getVisibility()==View.VISIBLE)&&((formMode.equalsIgnoreCase("Edit"))||((formMode.equalsIgnoreCase("Clone"))))){
					upButton.setBackgroundResource(R.drawable.replacebtn_new);
				}
				upButton.setId(2848);
				upButton.setTextSize(16);
				upButton.setTypeface(typeface);
				upButton.setOnClickListener(imageUploadClickListener);
				RelativeLayout.LayoutParams uRelParams = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				uRelParams.setMargins(5, 5, 0,5);
				uRelParams.addRule(RelativeLayout.RIGHT_OF, (previewImage.getId()));
				upButton.setLayoutParams(uRelParams);
				if((formMode.equalsIgnoreCase("Edit"))||((formMode.equalsIgnoreCase("Clone")))){
					if((fields.get(i).displayType==0)&&((formData.gender.equalsIgnoreCase(Constants.sortCodeS)
							))){
						upButton.setEnabled(false);
					}
					else{
						upButton.setEnabled(true);
					}
				}
				imageRel.addView(upButton);
				
				layout.addView(imageRel);
			
			}
			else if (String.valueOf(fields.get(i).code).equalsIgnoreCase("Camera")) {
				RelativeLayout imageRel = new RelativeLayout(this);
				LayoutParams imageR1Below = new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				imageR1Below.addRule(RelativeLayout.BELOW, (labelText.getId()));
				imageRel.setLayoutParams(imageR1Below);
				ImageView previewImage = new ImageView(this);
				previewImage.setOnClickListener(imageClickListener);
				previewImage.setId(fieldIdBase + i);
				previewImage.setTag("");
				previewImage.setAdjustViewBounds(true);
				previewImage.setVisibility(View.GONE);
				previewImage.setBackgroundResource(R.drawable.date_shape);
				RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
						signatureWidth,
						signatureHeight);
				imageParams.setMargins(5,5,0,5);
				previewImage.setLayoutParams(imageParams);
				if((formMode.equalsIgnoreCase("Edit"))||((formMode.equalsIgnoreCase("Clone")))){
						try {
							   ImageOperations.loadImage(this,previewImage,savedValues.getString(fields.get(i).name+"IMG").toString());
							} catch (Exception t) {
					            t.printStackTrace();
					        }
				}
				imageRel.addView(previewImage);
				Button upButton = new Button(this);
				upButton.setTextColor(Color.parseColor("#000000"));
				upButton.setBackgroundResource(R.drawable.addimage_new);
				ViewGroup.LayoutParams uParams = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				upButton.setLayoutParams(uParams);
				if((previewImage.getVisibility()==View.VISIBLE)&&((formMode.equalsIgnoreCase("Edit"))||((formMode.equalsIgnoreCase("Clone"))))){
					upButton.setBackgroundResource(R.drawable.replacebtn_new);
				}
				upButton.setId(2848);
				upButton.setTextSize(16);
				upButton.setTypeface(typeface);
				upButton.setOnClickListener(cameraClickListener);
				RelativeLayout.LayoutParams uRelParams = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				uRelParams.setMargins(5, 5, 0,5);
				uRelParams.addRule(RelativeLayout.RIGHT_OF, (previewImage.getId()));
				upButton.setLayoutParams(uRelParams);
				if((formMode.equalsIgnoreCase("Edit"))||((formMode.equalsIgnoreCase("Clone")))){
					if((fields.get(i).displayType==0)&&((formData.gender.equalsIgnoreCase(Constants.sortCodeS)
							))){
						upButton.setEnabled(false);
					}
					else{
						upButton.setEnabled(true);
					}
				}
				imageRel.addView(upButton);
				layout.addView(imageRel);
			}
			else if (String.valueOf(fields.get(i).code).equalsIgnoreCase("Dual Camera")) {
				RelativeLayout imageRel = new RelativeLayout(this);
				LayoutParams imageR1Below = new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				imageR1Below.addRule(RelativeLayout.BELOW, (labelText.getId()));
				imageRel.setLayoutParams(imageR1Below);
				ImageView previewImage = new ImageView(this);
				previewImage.setOnClickListener(imageClickListener);
				previewImage.setId(fieldIdBase + i);
				previewImage.setTag("");
				previewImage.setAdjustViewBounds(true);
				previewImage.setVisibility(View.GONE);
				previewImage.setBackgroundResource(R.drawable.date_shape);
				RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
						signatureWidth,
						signatureHeight);
				imageParams.setMargins(5,5,0,5);
				previewImage.setLayoutParams(imageParams);
				if((formMode.equalsIgnoreCase("Edit"))||((formMode.equalsIgnoreCase("Clone")))){
						try {
							   ImageOperations.loadImage(this,previewImage,savedValues.getString(fields.get(i).name+"IMG").toString());
							} catch (Exception t) {
					            t.printStackTrace();
					        }
				}
				imageRel.addView(previewImage);
				Button upButton = new Button(this);
				upButton.setTextColor(Color.parseColor("#000000"));
				upButton.setBackgroundResource(R.drawable.addimage_new);
				ViewGroup.LayoutParams uParams = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				upButton.setLayoutParams(uParams);
				if((previewImage.getVisibility()==View.VISIBLE)&&((formMode.equalsIgnoreCase("Edit"))||((formMode.equalsIgnoreCase("Clone"))))){
					upButton.setBackgroundResource(R.drawable.replacebtn_new);
				}
				upButton.setId(2848);
				upButton.setTextSize(16);
				upButton.setTypeface(typeface);
				upButton.setOnClickListener(dualCameraClickListener);
				RelativeLayout.LayoutParams uRelParams = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				uRelParams.setMargins(5, 5, 0,5);
				uRelParams.addRule(RelativeLayout.RIGHT_OF, (previewImage.getId()));
				upButton.setLayoutParams(uRelParams);
				if((formMode.equalsIgnoreCase("Edit"))||((formMode.equalsIgnoreCase("Clone")))){
					if((fields.get(i).displayType==0)&&((formData.gender.equalsIgnoreCase(Constants.sortCodeS)
							))){
						upButton.setEnabled(false);
					}
					else{
						upButton.setEnabled(true);
					}
				}
				imageRel.addView(upButton);
				layout.addView(imageRel);
			}
			
			else {
				
				View filterButton = null;
				// A non-zero maxLength adds an action view at buttonIdBase + i. The text field is
				// then laid out to its left.
				if (fields.get(i).maxLength != 0) {
					filterButton = ActionUtils.createActionView(this,
							fields.get(i).maxLength);
					filterButton.setOnClickListener(categoryClickListener);
					filterButton.setId(buttonIdBase + i);
					layout.addView(filterButton);
				}
				inputField = new EditText(this);
				// A non-zero required value caps the text length. setFilters replaces any earlier
				// filter array, which is why the Alphanumeric branch supplies the length limit
				// again alongside alphanumFilter.
				if(fields.get(i).required!= 0){
					int maxLengthofEditText = fields.get(i).required;
					InputFilter[] fArray = new InputFilter[1]; 
					fArray[0] = new InputFilter.LengthFilter(maxLengthofEditText);
					inputField.setFilters(fArray );
				}
				if((fields.get(i).code).equalsIgnoreCase("Text")){
					inputField.setInputType(android.text.InputType.TYPE_CLASS_TEXT);
				}
				else if((fields.get(i).code).equalsIgnoreCase("Number")){
					inputField.setInputType(android.text.InputType.TYPE_CLASS_NUMBER|android.text.InputType.TYPE_NUMBER_FLAG_SIGNED|android.text.InputType.TYPE_NUMBER_FLAG_DECIMAL);
					inputField.setImeOptions(EditorInfo.IME_ACTION_NEXT);
				}
				else if((fields.get(i).code).equalsIgnoreCase("OTP Verification")){
					inputField.setInputType(android.text.InputType.TYPE_CLASS_TEXT);
					inputField.setImeOptions(EditorInfo.IME_ACTION_NEXT);
					
				}
				else if (("zipcode/pincode").contains((fields.get(i).code))){
					
					inputField.setInputType(android.text.InputType.TYPE_CLASS_NUMBER|android.text.InputType.TYPE_NUMBER_FLAG_SIGNED|android.text.InputType.TYPE_NUMBER_FLAG_DECIMAL);
					inputField.setImeOptions(EditorInfo.IME_ACTION_NEXT);
				}
				else if((fields.get(i).code).equalsIgnoreCase("Alphanumeric")){
					
					if(fields.get(i).required!= 0){
						int maxLengthofEditText = fields.get(i).required;
						InputFilter[] fArray = new InputFilter[2]; 
						fArray[0] = alphanumFilter;
						fArray[1]= new InputFilter.LengthFilter(maxLengthofEditText);
						inputField.setFilters(fArray );
					}
					
					else{
					InputFilter[] fArray = new InputFilter[1];
					fArray[0] = alphanumFilter;
					inputField.setFilters(fArray );
					
					}
					
				}
			
				inputField.setId(fieldIdBase + i);
				
				// A non-empty field label is used as the initial text of the field. The hint
				// always comes from suffix.
				if(fields.get(i).label.equalsIgnoreCase("")){
					inputField.setText("");
				}
				
				else{
			
				inputField.setText(fields.get(i).label);
				}
				inputField.setBackgroundResource(R.drawable.rtext_new);
				inputField.setPadding(15, 0, 0, 0);
				inputField.setHint(fields.get(i).suffix);
				inputField.setTextSize(16);
				inputField.setTypeface(typeface);
				inputField.setHintTextColor(Color.parseColor("#B0B0B0"));
				inputField.setSingleLine(false);
				inputField.setTextColor(Color.parseColor("#ffffff"));
				inputField.addTextChangedListener(textWatcher);
				inputField.setOnTouchListener(autoTextTouchListener);
				RelativeLayout.LayoutParams inputFieldParams = new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);
				inputFieldParams.addRule(RelativeLayout.BELOW,
						labelText.getId());
				if (filterButton != null) {
					inputFieldParams.addRule(RelativeLayout.LEFT_OF,
							filterButton.getId());
				}
				inputField.setLayoutParams(inputFieldParams);
				
				if((formMode.equalsIgnoreCase("Edit"))||((formMode.equalsIgnoreCase("Clone")))){
					if((fields.get(i).displayType==0)&&((formData.gender.equalsIgnoreCase(Constants.sortCodeS)
							))){
						inputField.setEnabled(false);
						inputField.setClickable(false);
						inputField.setCursorVisible(false);
						inputField.setFocusable(false);
					}
					else{
						inputField.setEnabled(true);
						inputField.setClickable(true);
						inputField.setCursorVisible(true);
						inputField.setFocusable(true);
					}
				}
				layout.addView(inputField);
				
				TextView characterCounter = new TextView(this);
				// The counter starts hidden and shows the limit from required. Its tag keeps the
				// same limit as a string for CharCounterWatcher.
				characterCounter.setText((String.valueOf(fields.get(i).required))+" character left");
				characterCounter.setTag((String.valueOf(fields.get(i).required)));
				characterCounter.setTextSize(12);
				characterCounter.setPadding(0, 0, 5, 0);
				characterCounter.setTypeface(typeface, Typeface.ITALIC);
				characterCounter.setTextColor(Color.parseColor("#F0DC82"));
				RelativeLayout.LayoutParams ccounterparams = new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);
				ccounterparams.addRule(
						RelativeLayout.BELOW, inputField.getId());
				ccounterparams.addRule(RelativeLayout.RIGHT_OF,
						dotText.getId());
				characterCounter.setLayoutParams(ccounterparams);
				characterCounter.setGravity(Gravity.RIGHT);
				characterCounter.setVisibility(View.GONE);
				layout.addView(characterCounter);
				
				inputField.addTextChangedListener(new CharCounterWatcher(this,
						characterCounter));
			}
		rootdLayout.addView(layout, layoutLayoutParams);
		}
		// inputField holds the last EditText built by this or any earlier call, because the field
		// is never reset. The comparison matches only an input type of exactly TYPE_CLASS_NUMBER
		// with no flags.
		if (inputField != null && inputField.getInputType() == android.text.InputType.TYPE_CLASS_NUMBER) {
			inputField.setImeOptions(EditorInfo.IME_ACTION_DONE);
			inputField.setOnEditorActionListener(editorActionListener);
		}
		((RelativeLayout) parentLayout.getChildAt(2)).addView(rootdLayout,
				rootdLayoutp);
	}
}
