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
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.lordero.taskease.data.dao.CustomFieldDao;
import com.lordero.taskease.data.model.FormItem;
import com.lordero.taskease.data.model.Task;
import com.lordero.taskease.data.model.TaskRecord;
import com.lordero.taskease.locationaware.adapters.FilterableListAdapter;
import com.lordero.taskease.locationaware.callback.ClearableCallback;
import com.lordero.taskease.locationaware.listeners.callback.FormField;
import com.lordero.taskease.locationaware.callback.IndexCallback;
import com.lordero.taskease.locationaware.listeners.callback.LocationCallback;
import com.lordero.taskease.locationaware.callback.PanelCallback;
import com.lordero.taskease.locationaware.callback.RouteCallback;
import com.lordero.taskease.locationaware.callback.SearchPanelListener;
import com.lordero.taskease.locationaware.constants.Constants;
import com.lordero.taskease.locationaware.datetime.AutoCompleteFactory;
import com.lordero.taskease.locationaware.datetime.ButtonFactory;
import com.lordero.taskease.locationaware.datetime.ButtonFactory2;
import com.lordero.taskease.locationaware.datetime.ChoiceViewFactory;
import com.lordero.taskease.locationaware.datetime.DateTimeCallback;
import com.lordero.taskease.locationaware.datetime.DateTimeDialog;
import com.lordero.taskease.locationaware.datetime.FilterAutoCompleteView;
import com.lordero.taskease.locationaware.datetime.ImageOperations;
import com.lordero.taskease.locationaware.directions.DirectionsListener;
import com.lordero.taskease.locationaware.listeners.utils.IconViewFactory;
import com.lordero.taskease.locationaware.utils.ImageSaveCallback;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that builds its entry form at runtime from the custom field definitions. Each row gets
 * a label, a colon and a widget chosen by the field code.
 */
public class ToDoEntry extends Activity implements DirectionsListener,
		LocationCallback, PanelCallback, IndexCallback,
		SearchPanelListener, RouteCallback,
		ClearableCallback, FormCallback, LocationCallback2,
		ImageSaveCallback {

	/**
	 * Created on the first date-time field and reused afterwards.
	 */
	DateTimeDialog dateTimeHelper;
	/**
	 * Index of the group whose rows were built last.
	 */
	private int mapReady;
	private int imageWidth;
	private int imageHeight;
	String mode;
	private AutoCompleteTextView autoText;
	/**
	 * Holds Task items, which are cast back when labels are looked up by title.
	 */
	private ArrayList savedValues;
	Typeface regularFont;
	TaskRecord taskRecord;
	private CustomFieldDao fieldLoader;
	private int entryId;
	private RelativeLayout routeMapLayout;
	private EditText routeTextField;
	private Button showRouteButton;
	EditText fromTextField;
	EditText toTextField;
	private LinearLayout fromLayout;
	private LinearLayout toLayout;
	private Button fromButton;
	private Button toButton;
	LatLng fromLatLng;
	LatLng toLatLng;
	TextView fromLatView;
	TextView fromLngView;
	TextView toLatView;
	TextView toLngView;
	Notification notification;
	LinearLayout checkBoxContainer;
	/**
	 * Next id for check boxes. It advances by 100 for each choice field.
	 */
	int choiceIdBase = 1500;
	/**
	 * Must stay equal to choiceIdBase at the point where a field's boxes are created, so that the
	 * edit lookup finds them.
	 */
	int choiceEditIdBase = 1500;
	Button lastButton = null;
	private RelativeLayout placeInfoLayout;
	EditText editField;
	private int fieldMarginTop;
	private int labelIdBase;
	private int colonIdBase;
	private int baseViewId2;
	/**
	 * Stored field values keyed by field name. Signature and image values use the suffixes SIG and
	 * IMG.
	 */
	private JSONObject entryJsonData;
	private int iconIdBase;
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
	private View.OnClickListener dateClickListener;
	private View.OnClickListener dateTimeClickListener;
	View.OnTouchListener routeTouchListener;
	private View.OnTouchListener onSpinnerTouch;
	private View.OnClickListener iconClickListener;
	private View.OnTouchListener editTouchListener;
	private TextWatcher fieldTextWatcher;
	private View.OnClickListener onImageUploadClick;
	private View.OnClickListener cameraClickListener;
	private View.OnClickListener dualCameraClickListener;


	/**
	 * Builds one row for each field of a group, creating the widget that
	 * matches the field type, and appends the rows below the rows already
	 * shown in the form container.
	 * @param rootView view whose third child holds the field rows
	 * @param childIndex the group whose fields are added
	 */
	private void addFieldRows(View rootView, int childIndex) {

		// mapReady remembers the group built last. Switching to another group clears lastButton so
		// it does not point at a button of the previous group.
		if (mapReady != childIndex) {
			mapReady = childIndex;
			lastButton = null;
		}

		ViewGroup relativeLayout = (ViewGroup) rootView;

		// The loader is created on first use and kept for later groups.
		if (fieldLoader == null)
			fieldLoader = new CustomFieldDao();

		ArrayList<FormItem> list = fieldLoader.getFieldsByGroup(entryId, childIndex);

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		TextView label;

		RelativeLayout routeLayout = new RelativeLayout(this);
		routeLayout.setPadding(20,20,20,20);
		RelativeLayout.LayoutParams lep2 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		lep2.setMargins(5, 5, 0, 5);

		// The field rows go into the third child of rootView. It is cast to RelativeLayout when
		// the block is added at the end, so it must be a RelativeLayout for the BELOW rule to
		// apply.
		ViewGroup child = (ViewGroup) relativeLayout.getChildAt(2);

		// the new block is placed below the last block already in the container
		if(child.getChildCount() == 0){
			routeLayout.setId(700);
		}else {
			routeLayout.setId(child.getChildAt(child.getChildCount() - 1).getId() + 1);
			lep2.addRule(RelativeLayout.BELOW, child.getChildAt(child.getChildCount() - 1).getId());
		}


		for (int i = 0; i < list.size(); i++) {

			// On a locked record every field of the group is forced to status 0, except in Clone
			// mode. Combined with the status-code check further down, this makes the fields
			// read-only in Edit mode. The change is made on the loaded FormItem objects before any
			// widget is built.
			if(taskRecord.lockFlag == 1) {

				if(!mode.equalsIgnoreCase("Clone")){
					list.get(i).status = 0;
				}

			}

			placeInfoLayout = new RelativeLayout(this);
			// Row ids are 62000 plus the position in the group, and every row after the first is
			// placed below the previous row. For example, the third row gets id 62002 and sits
			// below 62001. Ids restart at 62000 for each group, but the rows live inside a
			// separate block per call.
			placeInfoLayout.setId(i + 62000);

			RelativeLayout.LayoutParams lep3 = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

			// A row with order 0 is kept but hidden and gets no top margin. Every other row is
			// spaced by fieldMarginTop.
			if (list.get(i).order==0) {
				placeInfoLayout.setVisibility(View.GONE);

			} else {
				placeInfoLayout.setVisibility(View.VISIBLE);

				lep3.setMargins(0, fieldMarginTop, 0, 0);

			}
			if (i != 0) {
				lep3.addRule(RelativeLayout.BELOW, (62000+i) - 1);
			}

			label = new TextView(this);
			label.setId(i + labelIdBase);

			if(mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone")) {
				for (int j = 0; j < savedValues.size(); j++) {
					Task check = (Task) savedValues.get(j);


					// The label takes the description of the first saved Task whose title matches
					// the field name, ignoring case. If none matches, the label stays empty.
					if (list.get(i).name.equalsIgnoreCase(check.title)) {
						label.setText(check.description.toString());
						break;
					}
				}
			}else {
				label.setText(list.get(i).suffix);
			}

			if(list.get(i).selected == 1){
				// The current label text is passed through Html.fromHtml together with the
				// required marker, so any markup in the label text is interpreted as well.
				label.setText(Html.fromHtml(label.getText().toString()  + "<font color='#ffffff'>(*)</font>"));
			}

			label.setTextColor(Color.parseColor("#ffffff"));
			label.setTypeface(regularFont);
			label.setTextSize(16);
			label.setPadding(5, 0, 0, 10);


			RelativeLayout.LayoutParams lep1 = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			if(!String.valueOf(list.get(i).code).equalsIgnoreCase("Choice") && !String.valueOf(list.get(i).code).equalsIgnoreCase("Auto Text") && !String.valueOf(list.get(i).code).equalsIgnoreCase("Custom Option Search")){

			}


			label.setLayoutParams(lep1);
			placeInfoLayout.addView(label);

			TextView colonTextView = new TextView(this);
			colonTextView.setId(i + colonIdBase);
			colonTextView.setText(" : ");
			colonTextView.setTextColor(Color.parseColor("#ffffff"));
			colonTextView.setTypeface(regularFont);
			colonTextView.setTextSize(16);
			RelativeLayout.LayoutParams colonLayoutParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			if(!String.valueOf(list.get(i).code).equalsIgnoreCase("Choice") && !String.valueOf(list.get(i).code).equalsIgnoreCase("Auto Text") && !String.valueOf(list.get(i).code).equalsIgnoreCase("Custom Option Search")){

			}
			colonLayoutParams.addRule(RelativeLayout.RIGHT_OF, label.getId());
			colonTextView.setLayoutParams(colonLayoutParams);
			placeInfoLayout.addView(colonTextView);


			if(String.valueOf(list.get(i).code).equalsIgnoreCase("DateTime")) {


				// One DateTimeDialog is created lazily on the first date-time field, starting at
				// the current time, and it is shared by every date-time button built afterwards.
				if (dateTimeHelper == null) {
					dateTimeHelper = new DateTimeDialog(this, calendarListener);
					dateTimeHelper.initialize();
					dateTimeHelper.setDate(Calendar.getInstance());
				}

				Button dateButton = ButtonFactory.createDateButton(this, i + baseViewId2, label.getId(), (FormField) list.get(i), mode, taskRecord.statusCode, entryJsonData, regularFont);
				dateButton.setOnClickListener(dateTimeClickListener);

				placeInfoLayout.addView(dateButton);


			}else if(String.valueOf(list.get(i).code).equalsIgnoreCase("Custom Option Search")){


				FilterAutoCompleteView autoCompleteTextView = AutoCompleteFactory.createAutoComplete(this, i + baseViewId2, label.getId(), (FormField) list.get(i), mode, taskRecord.statusCode, entryJsonData, regularFont);

				placeInfoLayout.addView(autoCompleteTextView);



			}else if (String.valueOf(list.get(i).code).equalsIgnoreCase("Option")) {


				// options are stored either as a JSON object or as a comma-separated list
				boolean isJSONFormat = false;
				String valueArray[] = null;
				JSONObject jsonObject = null;
				String line = "";
				try {

					line = list.get(i).label;

					// Backslashes are removed and spaces before quotes are collapsed so that
					// escaped option text can be parsed as JSON. Text that still fails to parse
					// falls back to a comma-separated list.
					line = line.replace("\\", "");

					line = line.replace("  \"", "\"");
					line = line.replace(" \"", "\"");

					jsonObject = new JSONObject(line);
					// Braces are stripped and the text is split on the quote-comma-quote
					// separator, and each pair keeps the part after its first colon. For example,
					// {"a":"Red","b":"Blue"} yields Red and Blue. A value that itself contains ':'
					// or '","' would come out cut short, so values are expected to contain
					// neither.
					String strippedLine = line.replace("{", "").replace("}", "");

					String abc[] = strippedLine.split("\",\"");
					valueArray = new String[abc.length];
					String valueList[] = strippedLine.split("\",\"");
					for (int j = 0; j < valueList.length; j++) {
						String string[] = valueList[j].split(":");
						valueArray[j] = string[1].replace("\"", "");

					}


					isJSONFormat = true;
				} catch (JSONException e) {
					isJSONFormat = false;
					// In the fallback, line holds the raw label, and a label without commas gives
					// a single option.
					valueArray = line
							.split(",");
				}


				if(valueArray.length!=0){
					// Three or more values give a spinner, and one or two values give a radio
					// group. For example, "Yes,No" becomes a radio group, and the "Others" entry
					// is only ever added in the spinner case.
					if (valueArray.length > 2) {
						// When enabled is 1, "Others" is appended as the last entry and the array
						// is rebuilt by splitting the whole line on commas. Only spinners that
						// carry this extra entry get the item-selected listener.
						if(list.get(i).enabled == 1){
							line = line + ",Others";
							valueArray = line
									.split(",");
						}

						Spinner spinner = ChoiceViewFactory.createSpinner(this, i + baseViewId2, label.getId(), (FormField) list.get(i), mode, taskRecord.statusCode, entryJsonData, valueArray, isJSONFormat,  line);

						if(list.get(i).enabled == 1){
							spinner.setOnItemSelectedListener(new CategoryItemSelectedListener2(this, ""));
						}
						spinner.setOnTouchListener(onSpinnerTouch);


						placeInfoLayout.addView(spinner);

					} else {



						RelativeLayout radioGroupLayout = ChoiceViewFactory.createRadioGroup(this, i + baseViewId2, label.getId(), (FormField) list.get(i), mode, taskRecord.statusCode, entryJsonData, valueArray, jsonObject, isJSONFormat);

						placeInfoLayout.addView(radioGroupLayout);

					}
				}

			} else if (String.valueOf(list.get(i).code).equalsIgnoreCase("Date")) {

				Button dateButton = ButtonFactory.createButton(this, i + baseViewId2, label.getId(), (FormField) list.get(i), mode, taskRecord.statusCode, entryJsonData, regularFont);
				dateButton.setOnClickListener(dateClickListener);

				placeInfoLayout.addView(dateButton);

			} else if (String.valueOf(list.get(i).code).equalsIgnoreCase("DateTime")) {


				if (dateTimeHelper == null) {
				dateTimeHelper = new DateTimeDialog(this, calendarListener);
				dateTimeHelper.initialize();
				dateTimeHelper.setDate(Calendar.getInstance());
				}

				Button dateButton = ButtonFactory.createDateButton(this, i + baseViewId2, label.getId(), (FormField) list.get(i), mode, taskRecord.statusCode, entryJsonData, regularFont);
				dateButton.setOnClickListener(dateTimeClickListener);

				placeInfoLayout.addView(dateButton);


			}else if (String.valueOf(list.get(i).code).equalsIgnoreCase("Time")) {

				Button timeButton = ButtonFactory2.createButton(this, i + baseViewId2, label.getId(), (FormField) list.get(i), mode, taskRecord.statusCode, entryJsonData, regularFont);

				timeButton.setOnClickListener(onTimeClick);

				placeInfoLayout.addView(timeButton);

			}else if (String.valueOf(list.get(i).code).equalsIgnoreCase("Choice")) {

				placeInfoLayout.setBackgroundResource(R.drawable.containerpatch);
				placeInfoLayout.setPadding(15,15,0,15);

				int checkBoxId = choiceIdBase;

				RelativeLayout l = new RelativeLayout(this);
				RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

				relativeParams.addRule(RelativeLayout.BELOW, label.getId());
				l.setLayoutParams(relativeParams);


				checkBoxContainer = new LinearLayout(this);
				checkBoxContainer.setOrientation(LinearLayout.VERTICAL);
				checkBoxContainer.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT));



				String line = "";
				String[] valueList = {};
				try {

					line = list.get(i).label;

					line = line.replace("\\", "");

					JSONObject jsonObject = new JSONObject(line);

					// A JSON label gives the values of its keys in the order JSONObject.names()
					// returns them, and any other label is split on commas.
					valueList = new String[jsonObject.names().length()];
					for (int j = 0; j < jsonObject.names().length(); j++) {
						valueList[j] = jsonObject.getString(jsonObject.names().get(j)
								.toString());
					}

				} catch (JSONException e) {
					valueList = line
							.split(",");
				}


				// Values are sorted before the boxes are created. Box ids therefore follow the
				// alphabetical position of each value, not the stored order, and the edit matching
				// below relies on that same sorted array.
				Arrays.sort(valueList);


				for (int k = 0; k < valueList.length; k++) {

					Log.d("CheckBoxCHeck", valueList[k]);



					CheckBox checkBox = new CheckBox(this);

						if (mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone")) {

							// A widget is disabled only in Edit or Clone mode, when the field's
							// status is 0 and the record's status code equals Constants.sortCodeS
							// or "SI", ignoring case. In any other mode the enabled state is left
							// as created. The same rule is repeated for every field type below.
							if (list.get(i).status == 0 && (taskRecord.statusCode.equalsIgnoreCase(Constants.sortCodeS) || taskRecord.statusCode.equalsIgnoreCase("SI"))) {

								checkBox.setEnabled(false);
							}else {

								checkBox.setEnabled(true);
							}
						}

					checkBox.setId(checkBoxId + k);
					checkBox.setTextColor(Color.WHITE);
					checkBox.setButtonDrawable(R.drawable.checkbox_selector);

					checkBox.setText(valueList[k]);
					checkBoxContainer.addView(checkBox);
				}



				// Each choice field reserves a block of 100 ids, so the first field's boxes start
				// at 1500 and the next field's at 1600. A field with more than 100 options would
				// overlap the next block.
				choiceIdBase = choiceIdBase + 100;


				if (mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone")) {

					// The lookup below finds the boxes by id. It only works while choiceEditIdBase
					// equals the base that was used when this field's boxes were created, so both
					// counters must advance by 100 for each choice field.
					int checkBoxEditId = choiceEditIdBase;

					try {


						String editOtherFieldData = (entryJsonData.getString(list.get(i).name).toString());
						String value[] = editOtherFieldData.split(",");
						for (int m = 0; m < value.length; m++) {

							for (int n = 0; n < valueList.length; n++) {
								// Stored selections are a comma-separated string. They are
								// compared with case and all spaces ignored, so a stored "Red,
								// Blue" checks the boxes labelled Red and Blue.
								if (valueList[n].replace(" ", "").equalsIgnoreCase(value[m].toString().replace(" ", ""))) {

									((CheckBox) checkBoxContainer.findViewById(checkBoxEditId + n)).setChecked(true);
								}
							}


						}

						choiceEditIdBase = choiceEditIdBase + 100;

					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}

				l.addView(checkBoxContainer);
				placeInfoLayout.addView(l);

			} else if (list.get(i).code.equalsIgnoreCase("Auto Text")) {

				autoText = new AutoCompleteTextView(this);

				if (mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone")) {

					if (list.get(i).status == 0 && (taskRecord.statusCode.equalsIgnoreCase(Constants.sortCodeS) || taskRecord.statusCode.equalsIgnoreCase("SI"))) {

						autoText.setEnabled(false);
					}else {

						autoText.setEnabled(true);
					}
				}

				String[] PLACES = list.get(i).label.split(",");

				// Options are trimmed and sorted so that the suggestions appear alphabetically
				// without the spaces around the commas.
				for(int a =0 ;a<PLACES.length;a++){
					PLACES[a] = PLACES[a].trim();
				}



				Arrays.sort(PLACES);

				if (mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone")) {
					try {
						autoText.setText(entryJsonData.getString(list.get(i).name).toString());
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}


				autoText.setId(i + baseViewId2);

				autoText.setBackgroundResource(R.drawable.rtext_new);
				autoText.setPadding(15, 0, 0, 0);

				autoText.setHint(list.get(i).suffix);
				autoText.setHintTextColor(Color.parseColor("#B0B0B0"));
				autoText.setTextSize(16);
				autoText.setTypeface(regularFont);
				autoText.setSingleLine(false);
				autoText.setImeOptions(EditorInfo.IME_ACTION_DONE);
				// A threshold of 1 makes suggestions appear after the first typed character.
				autoText.setThreshold(1);
				autoText.enoughToFilter();

				autoText.setOnTouchListener(new DropDownTouchHandler(this));

				autoText.addTextChangedListener(fieldTextWatcher);
				autoText.setOnTouchListener(editTouchListener);

				autoText.setTextColor(Color.parseColor("#ffffff"));
				FilterableListAdapter adapter = new FilterableListAdapter(this, PLACES);
				autoText.setAdapter(adapter);
				RelativeLayout.LayoutParams autoTextParams = new RelativeLayout.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

				autoTextParams.addRule(RelativeLayout.BELOW, label.getId());

				autoText.setLayoutParams(autoTextParams);
				placeInfoLayout.addView(autoText);

			} else if (String.valueOf(list.get(i).code).equalsIgnoreCase(
					"Route Map Text")) {

				// The coordinates are reset so that a route field never starts with points picked
				// for an earlier route field.
				fromLatLng = null;
				toLatLng = null;



				routeMapLayout = new RelativeLayout(this);
				routeMapLayout.setId(i + baseViewId2);

				View view = inflater.inflate(R.layout.routemap_txt, null);

				routeMapLayout.addView(view);


				// These fields always refer to the views of the route field built last. Listeners
				// that read them see only that field.
				fromTextField = (EditText) routeMapLayout
						.findViewById(R.id.fromText);
				toTextField = (EditText) routeMapLayout
						.findViewById(R.id.toText);
				routeTextField = (EditText) routeMapLayout
						.findViewById(R.id.showRouteText);
				routeTextField.setOnTouchListener(routeTouchListener);
				// The tag carries the waypoints string and starts as "" so that it is never null
				// when read back. In Edit or Clone mode it is replaced by the stored WAYPOINTS.
				routeTextField.setTag("");


				fromLatView = (TextView) routeMapLayout.findViewById(R.id.f_Lat);
				fromLngView = (TextView) routeMapLayout.findViewById(R.id.f_Lng);
				toLatView = (TextView) routeMapLayout.findViewById(R.id.t_Lat);
				toLngView = (TextView) routeMapLayout.findViewById(R.id.t_Lng);

				fromTextField.setTypeface(regularFont);
				toTextField.setTypeface(regularFont);
				routeTextField.setTypeface(regularFont);

				fromTextField.setOnClickListener(fromClickListener);

				toTextField.setOnClickListener(onToClick);

				fromLayout = (LinearLayout) routeMapLayout
						.findViewById(R.id.fromL);
				toLayout = (LinearLayout) routeMapLayout.findViewById(R.id.toL);
				showRouteButton = (Button) routeMapLayout
						.findViewById(R.id.showBtn);

				fromButton = (Button) fromLayout.findViewById(R.id.fromBtn);
				toButton = (Button) toLayout.findViewById(R.id.toBtn);

				if(mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone")) {

					if (list.get(i).status == 0 && (taskRecord.statusCode.equalsIgnoreCase(Constants.sortCodeS) || taskRecord.statusCode.equalsIgnoreCase("SI"))) {

						fromTextField.setEnabled(false);
						toTextField.setEnabled(false);
						fromButton.setEnabled(false);
						toButton.setEnabled(false);
						fromLayout.setEnabled(false);
						toLayout.setEnabled(false);
						routeTextField.setEnabled(false);
						showRouteButton.setEnabled(false);
					}else {

						fromTextField.setEnabled(true);
						toTextField.setEnabled(true);
						fromButton.setEnabled(true);
						toButton.setEnabled(true);
						fromLayout.setEnabled(true);
						toLayout.setEnabled(true);
						routeTextField.setEnabled(true);
						showRouteButton.setEnabled(true);
					}
				}

				fromLayout.setOnClickListener(fromClickListener);
				toLayout.setOnClickListener(onToClick);

				fromButton.setOnClickListener(fromButtonListener);
				toButton.setOnClickListener(onToButtonClick);
				showRouteButton.setOnClickListener(onShowRouteClick);

				String rmtViewText = "";
				String fromAddress = "";
				String toAddress = "";
				String fromAddrLat = "";
				String fromAddrLng = "";
				String toAddrLat = "";
				String toAddrLng = "";

				String waypoints = "";

				try {


					// All keys are read inside one try block, in this order: FA_LAT, FA_LNG,
					// TA_LAT, TA_LNG, WAYPOINTS, FA, TA, RMT. The first missing key stops the
					// reading, so only the keys before it keep their values and the rest stay "".
					// For example, a record without WAYPOINTS shows empty from, to and route texts
					// even if they are stored.
					JSONObject object = new JSONObject(entryJsonData.getString(list.get(i).name));

					fromAddrLat = object.getString("FA_LAT");
					fromAddrLng = object.getString("FA_LNG");
					toAddrLat = object.getString("TA_LAT");
					toAddrLng = object.getString("TA_LNG");
					waypoints = object.getString(("WAYPOINTS"));
					fromAddress = object.getString("FA");
					toAddress = object.getString("TA");

					rmtViewText = object.getString(("RMT"));


				} catch (JSONException e) {
					e.printStackTrace();
				}


				if (fromAddress.equalsIgnoreCase("")) {
					fromTextField.setText("");

				} else {
					fromTextField.setText(fromAddress);

				}
				if (toAddress.equalsIgnoreCase("")) {
					toTextField.setText("");

				} else {
					toTextField.setText(toAddress);

				}

				fromLatView.setText(fromAddrLat);
				fromLngView.setText(fromAddrLng);

				toLatView.setText(toAddrLat);
				toLngView.setText(toAddrLng);

				if (mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone")) {

					try {

						routeTextField.setText(rmtViewText);
						routeTextField.setTag(waypoints);

					} catch (Exception e1) {
						e1.printStackTrace();
					}

				}

				RelativeLayout.LayoutParams autoTextParams = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

				autoTextParams.addRule(RelativeLayout.BELOW, label.getId());

				routeMapLayout.setLayoutParams(autoTextParams);
				placeInfoLayout.addView(routeMapLayout);


			} else if (String.valueOf(list.get(i).code).equalsIgnoreCase(
					"Bar Code Scanner")) {

				RelativeLayout scanLayout = new RelativeLayout(this);
				RelativeLayout.LayoutParams scanRelativeParams = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				scanRelativeParams.addRule(RelativeLayout.BELOW, label.getId());
				scanLayout.setLayoutParams(scanRelativeParams);

				Button scanButton = new Button(this);
				scanButton.setTextColor(Color.parseColor("#ffffff"));
				scanButton.setBackgroundResource(R.drawable.blue_button2_selector);
				scanButton.setText("Scan");
				scanButton.setWidth(60);

				// The fixed id only serves as the LEFT_OF anchor for the text field. Anchors are
				// resolved among siblings in scanLayout, so it does not clash with the ids of
				// other rows.
				scanButton.setId(2846);
				scanButton.setTextSize(16);
				scanButton.setTypeface(regularFont);
				scanButton.setOnClickListener(onScanClick);


				RelativeLayout.LayoutParams scanButtonParams = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

				scanButtonParams.setMargins(5,5,0,5);

				scanButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
				scanButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				scanButton.setLayoutParams(scanButtonParams);

				scanLayout.addView(scanButton);

				editField = new EditText(this);

				editField.setId(i + baseViewId2);

				// The field is pre-filled from the label. In Edit or Clone mode the stored value
				// replaces it if one exists under the field name.
				if(list.get(i).label.equalsIgnoreCase("")){
					editField.setText("");
				}else {
					editField.setText(list.get(i).label);
				}

				editField.setBackgroundResource(R.drawable.barcode_new);
				editField.setHint(list.get(i).suffix);
				editField.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT));
				editField.setTextSize(16);
				editField.setTypeface(regularFont);
				editField.setHintTextColor(Color.parseColor("#B0B0B0"));
				editField.setSingleLine(false);

				editField.setTextColor(Color.parseColor("#ffffff"));

				if(mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone")) {

					try {

							Log.d("editOtherFieldData", entryJsonData.toString());

						Log.d("fieldName", list.get(i).name);

							String editOtherFieldData = (entryJsonData.getString(list.get(i).name).toString());
							Log.d("editOtherFieldData-1", editOtherFieldData);

							editField.setText(editOtherFieldData);

					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}



				RelativeLayout.LayoutParams scanFieldParams = new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

				scanFieldParams.addRule(RelativeLayout.CENTER_VERTICAL);
				// The text field is stretched between the colon and the scan button on the same
				// line.
				scanFieldParams.addRule(RelativeLayout.RIGHT_OF, colonTextView.getId());
				scanFieldParams.addRule(RelativeLayout.LEFT_OF, scanButton.getId());

				editField.setLayoutParams(scanFieldParams);

				if(mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone")) {

					if (list.get(i).status == 0 && (taskRecord.statusCode.equalsIgnoreCase(Constants.sortCodeS) || taskRecord.statusCode.equalsIgnoreCase("SI"))) {

						editField.setEnabled(false);
						editField.setClickable(false);

						editField.setCursorVisible(false);

						editField.setFocusable(false);
					}else {
						editField.setEnabled(true);
						editField.setClickable(true);

						editField.setCursorVisible(true);

						editField.setFocusable(true);
					}
				}

				scanLayout.addView(editField);
				placeInfoLayout.addView(scanLayout);


			} else if (String.valueOf(list.get(i).code).equalsIgnoreCase(
					"Signature")) {

				RelativeLayout signatureParentLayout = new RelativeLayout(this);
				RelativeLayout.LayoutParams signatureParams = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				signatureParams.addRule(RelativeLayout.BELOW, label.getId());
				signatureParentLayout.setLayoutParams(signatureParams);
				ImageView signatureView = new ImageView(this);
				signatureView.setId(i + baseViewId2);
				signatureView.setTag("");
				signatureView.setVisibility(View.GONE);
				signatureView.setScaleType(ScaleType.CENTER_INSIDE);
				signatureView.setBackgroundResource(R.drawable.edit_bg);


				if(mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone")) {

					try {

						// Stored signatures are keyed by the field name plus "SIG", while image
						// fields below use the field name plus "IMG".
						ImageOperations.bindSignatureView(this, signatureView, entryJsonData.getString(list.get(i).name+"SIG").toString());

					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}


				RelativeLayout.LayoutParams signatureViewParams = new RelativeLayout.LayoutParams(
						imageWidth, imageHeight);
				signatureViewParams.setMargins(5, 5, 0, 5);

				signatureView.setLayoutParams(signatureViewParams);
				signatureParentLayout.addView(signatureView);

				Button signatureButton = new Button(this);
				signatureButton.setBackgroundResource(R.drawable.signature_new);

				// The view starts hidden. The replace background is used only if binding the
				// stored signature left the view visible.
				if (signatureView.getVisibility() == View.VISIBLE) {
					if(mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone"))
						signatureButton.setBackgroundResource(R.drawable.replacebtn_new);
				}


				signatureButton.setId(2847);
				signatureButton.setTextSize(16);
				signatureButton.setTypeface(regularFont);
				signatureButton.setOnClickListener(onSignatureClick);


				RelativeLayout.LayoutParams signatureButtonParams = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

				signatureButtonParams.setMargins(0,0,0,5);

				signatureButtonParams.addRule(RelativeLayout.RIGHT_OF, signatureView.getId());
				signatureButton.setLayoutParams(signatureButtonParams);

				if(mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone")) {

					if (list.get(i).status == 0 && (taskRecord.statusCode.equalsIgnoreCase(Constants.sortCodeS) || taskRecord.statusCode.equalsIgnoreCase("SI"))) {

						signatureButton.setEnabled(false);

					}else {
						signatureButton.setEnabled(true);
					}
				}

				signatureParentLayout.addView(signatureButton);

				placeInfoLayout.addView(signatureParentLayout);

			} else if (String.valueOf(list.get(i).code).equalsIgnoreCase(
					"Image Upload")) {

				RelativeLayout imageParentLayout = new RelativeLayout(this);
				RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				imageParams.addRule(RelativeLayout.BELOW, label.getId());
				imageParentLayout.setLayoutParams(imageParams);

				ImageView imageView = new ImageView(this);
				imageView.setId(i + baseViewId2);
				imageView.setTag("");
				imageView.setAdjustViewBounds(true);
				imageView.setVisibility(ImageView.GONE);
				imageView.setOnClickListener(imageClickListener);

				RelativeLayout.LayoutParams imageOBJParams = new RelativeLayout.LayoutParams(
						imageWidth, imageHeight);
				imageOBJParams.setMargins(5, 5, 0, 5);
				imageView.setLayoutParams(imageOBJParams);


				if(mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone")) {

					try {


						if (list.get(i).status == 0 && (taskRecord.statusCode.equalsIgnoreCase(Constants.sortCodeS) || taskRecord.statusCode.equalsIgnoreCase("SI"))) {

							imageView.setEnabled(false);

						}else {
							imageView.setEnabled(true);
						}

						ImageOperations.bindSignatureView(this, imageView, entryJsonData.getString(list.get(i).name+"IMG").toString());

					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}

				imageParentLayout.addView(imageView);

				Button imageButton = new Button(this);
				imageButton.setTextColor(Color.parseColor("#000000"));
				imageButton.setBackgroundResource(R.drawable.addimage_new);
				imageButton
						.setLayoutParams(new LayoutParams(
								LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT));
				// The replace background is chosen only when the stored image was bound and made
				// the view visible.
				if (imageView.getVisibility() == View.VISIBLE) {
					if(mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone"))
						imageButton.setBackgroundResource(R.drawable.replacebtn_new);
				}

				imageButton.setId(2848);
				imageButton.setTextSize(16);
				imageButton.setTypeface(regularFont);
				imageButton.setOnClickListener(onImageUploadClick);


				RelativeLayout.LayoutParams imageBtnlep1 = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

				imageBtnlep1.setMargins(5,5,0,5);
				imageBtnlep1.addRule(RelativeLayout.RIGHT_OF, imageView.getId());
				imageButton.setLayoutParams(imageBtnlep1);
				if(mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone")) {

					if (list.get(i).status == 0 && (taskRecord.statusCode.equalsIgnoreCase(Constants.sortCodeS) || taskRecord.statusCode.equalsIgnoreCase("SI"))) {

						imageButton.setEnabled(false);

					}else {
						imageButton.setEnabled(true);
					}
				}

				imageParentLayout.addView(imageButton);
				placeInfoLayout.addView(imageParentLayout);


			} else if (String.valueOf(list.get(i).code).equalsIgnoreCase(
					"Camera")) {

				RelativeLayout imageParentLayout = new RelativeLayout(this);
				RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				imageParams.addRule(RelativeLayout.BELOW, label.getId());
				imageParentLayout.setLayoutParams(imageParams);

				ImageView imageView = new ImageView(this);
				imageView.setId(i + baseViewId2);
				imageView.setTag("");
				imageView.setAdjustViewBounds(true);
				imageView.setVisibility(ImageView.GONE);
				imageView.setOnClickListener(imageClickListener);

				RelativeLayout.LayoutParams imageOBJParams = new RelativeLayout.LayoutParams(
						imageWidth, imageHeight);
				imageOBJParams.setMargins(5, 5, 0, 5);
				imageView.setLayoutParams(imageOBJParams);


				if(mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone")) {

					try {

						if (list.get(i).status == 0 && (taskRecord.statusCode.equalsIgnoreCase(Constants.sortCodeS) || taskRecord.statusCode.equalsIgnoreCase("SI"))) {

							imageView.setEnabled(false);

						}else {
							imageView.setEnabled(true);
						}

						ImageOperations.bindSignatureView(this, imageView, entryJsonData.getString(list.get(i).name+"IMG").toString());

					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}

				imageParentLayout.addView(imageView);

				Button imageButton = new Button(this);
				imageButton.setTextColor(Color.parseColor("#000000"));
				imageButton.setBackgroundResource(R.drawable.addimage_new);
				imageButton
						.setLayoutParams(new LayoutParams(
								LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT));
				if (imageView.getVisibility() == View.VISIBLE) {
					if(mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone"))
						imageButton.setBackgroundResource(R.drawable.replacebtn_new);
				}

				imageButton.setId(2848);
				imageButton.setTextSize(16);
				imageButton.setTypeface(regularFont);
				imageButton.setOnClickListener(cameraClickListener);


				RelativeLayout.LayoutParams imageBtnlep1 = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

				imageBtnlep1.setMargins(5,5,0,5);
				imageBtnlep1.addRule(RelativeLayout.RIGHT_OF, imageView.getId());
				imageButton.setLayoutParams(imageBtnlep1);
				if(mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone")) {

					if (list.get(i).status == 0 && (taskRecord.statusCode.equalsIgnoreCase(Constants.sortCodeS) || taskRecord.statusCode.equalsIgnoreCase("SI"))) {
						imageButton.setEnabled(false);
					}else {
						imageButton.setEnabled(true);
					}
				}

				imageParentLayout.addView(imageButton);
				placeInfoLayout.addView(imageParentLayout);


			} else if (String.valueOf(list.get(i).code).equalsIgnoreCase(
					"Dual Camera")) {

				RelativeLayout imageParentLayout = new RelativeLayout(this);
				RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				imageParams.addRule(RelativeLayout.BELOW, label.getId());
				imageParentLayout.setLayoutParams(imageParams);

				ImageView imageView = new ImageView(this);
				imageView.setId(i + baseViewId2);
				imageView.setTag("");
				imageView.setAdjustViewBounds(true);
				imageView.setVisibility(ImageView.GONE);
				imageView.setOnClickListener(imageClickListener);

				RelativeLayout.LayoutParams imageOBJParams = new RelativeLayout.LayoutParams(
						imageWidth, imageHeight);
				imageOBJParams.setMargins(5, 5, 0, 5);
				imageView.setLayoutParams(imageOBJParams);


				if(mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone")) {

					try {

						if (list.get(i).status == 0 && (taskRecord.statusCode.equalsIgnoreCase(Constants.sortCodeS) || taskRecord.statusCode.equalsIgnoreCase("SI"))) {

							imageView.setEnabled(false);

						}else {
							imageView.setEnabled(true);
						}

						ImageOperations.bindSignatureView(this, imageView, entryJsonData.getString(list.get(i).name+"IMG").toString());

					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}

				imageParentLayout.addView(imageView);

				Button imageButton = new Button(this);
				imageButton.setTextColor(Color.parseColor("#000000"));
				imageButton.setBackgroundResource(R.drawable.addimage_new);
				imageButton
						.setLayoutParams(new LayoutParams(
								LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT));
				if (imageView.getVisibility() == View.VISIBLE) {
					if(mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone"))
						imageButton.setBackgroundResource(R.drawable.replacebtn_new);
				}

				imageButton.setId(2848);
				imageButton.setTextSize(16);
				imageButton.setTypeface(regularFont);
				imageButton.setOnClickListener(dualCameraClickListener);
				RelativeLayout.LayoutParams imageBtnlep1 = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

				imageBtnlep1.setMargins(5,5,0,5);
				imageBtnlep1.addRule(RelativeLayout.RIGHT_OF, imageView.getId());
				imageButton.setLayoutParams(imageBtnlep1);
				if(mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone")) {

					if (list.get(i).status == 0 && (taskRecord.statusCode.equalsIgnoreCase(Constants.sortCodeS) || taskRecord.statusCode.equalsIgnoreCase("SI"))) {

						imageButton.setEnabled(false);
					}else {
						imageButton.setEnabled(true);
					}
				}

				imageParentLayout.addView(imageButton);
				placeInfoLayout.addView(imageParentLayout);


			} else {

				// plain text input, optionally with an icon on its right
				View iconView = null;
				// An iconType of 0 means no icon. The icon is added before the text field, which
				// is then laid out to its left.
				if (list.get(i).iconType != 0) {
					iconView = IconViewFactory.createIcon(this, list.get(i).iconType);
					iconView.setOnClickListener(iconClickListener);
					iconView.setId(i + iconIdBase);
					placeInfoLayout.addView(iconView);
				}

				editField = new EditText(this);

				if (list.get(i).maxLength != 0) {
					int maxLength = list.get(i).maxLength;
					InputFilter[] filters = {new InputFilter.LengthFilter(maxLength)};
					editField.setFilters(filters);
				}

				// Codes not listed here, including unknown ones, keep the default input type of a
				// new EditText.
				if (list.get(i).code.equalsIgnoreCase("Text")) {
					editField.setInputType(InputType.TYPE_CLASS_TEXT);
				} else if (list.get(i).code.equalsIgnoreCase("OTP Verification")) {
					editField.setInputType(InputType.TYPE_CLASS_TEXT);
				} else if (list.get(i).code.equalsIgnoreCase("Number")) {
					// Number fields accept signed decimals and move to the next field from the
					// keyboard.
					editField.setInputType(InputType.TYPE_CLASS_NUMBER
							| InputType.TYPE_NUMBER_FLAG_DECIMAL
							| InputType.TYPE_NUMBER_FLAG_SIGNED);
					editField.setImeOptions(EditorInfo.IME_ACTION_NEXT);
				} else if (list.get(i).code.equalsIgnoreCase("Alphanumeric")) {
					// setFilters replaces the whole filter array. The length filter set above
					// would be lost, so it is added again next to the alphanumeric filter.
					if (list.get(i).maxLength != 0) {
						int maxLength = list.get(i).maxLength;
						editField.setFilters(new InputFilter[]{alphanumericFilter, new InputFilter.LengthFilter(maxLength)});
					} else {
						editField.setFilters(new InputFilter[]{alphanumericFilter});
					}
				}

				editField.setId(i + baseViewId2);

				if(list.get(i).label.equalsIgnoreCase("")){
					editField.setText("");
				}else {
					editField.setText(list.get(i).label);
				}

				editField.setBackgroundResource(R.drawable.rtext_new);
				editField.setPadding(15, 0, 0, 0);
				editField.setHint(list.get(i).suffix);
				editField.setTextSize(16);
				editField.setTypeface(regularFont);
				editField.setHintTextColor(Color.parseColor("#B0B0B0"));
				editField.setSingleLine(false);
				editField.setTextColor(Color.parseColor("#ffffff"));

				if(mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone")) {

					try {

						Log.d("editOtherFieldData", entryJsonData.toString());

						Log.d("fieldName", list.get(i).name);

						String editOtherFieldData = (entryJsonData.getString(list.get(i).name).toString());
						Log.d("editOtherFieldData-1", editOtherFieldData);

						editField.setText(editOtherFieldData);

					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}

				editField.addTextChangedListener(fieldTextWatcher);
				editField.setOnTouchListener(editTouchListener);

				RelativeLayout.LayoutParams textFieldParams = new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

				textFieldParams.addRule(RelativeLayout.BELOW, label.getId());
				if (iconView != null) {
					textFieldParams.addRule(RelativeLayout.LEFT_OF, iconView.getId());
				}

				editField.setLayoutParams(textFieldParams);

				if(mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone")) {

					if (list.get(i).status == 0 && (taskRecord.statusCode.equalsIgnoreCase(Constants.sortCodeS) || taskRecord.statusCode.equalsIgnoreCase("SI"))) {

						editField.setEnabled(false);
						editField.setClickable(false);

						editField.setCursorVisible(false);

						editField.setFocusable(false);
					}else {
						editField.setEnabled(true);
						editField.setClickable(true);

						editField.setCursorVisible(true);

						editField.setFocusable(true);
					}
				}

				placeInfoLayout.addView(editField);

				// hidden counter of the characters still allowed in the field
				TextView counterView = new TextView(this);
				counterView.setText(String.valueOf(list.get(i).maxLength) + " character left");
				counterView.setTag(String.valueOf(list.get(i).maxLength));
				counterView.setTextSize(12);
				counterView.setTypeface(regularFont, Typeface.ITALIC);
				counterView.setTextColor(Color.parseColor("#F0DC82"));

				RelativeLayout.LayoutParams counterParams = new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				counterParams.addRule(RelativeLayout.BELOW, editField.getId());
				counterParams.setMargins(0, 0, 10, 0);
				counterView.setLayoutParams(counterParams);
				counterView.setGravity(Gravity.RIGHT);
				counterView.setVisibility(View.GONE);

				placeInfoLayout.addView(counterView);

				editField.addTextChangedListener(new CharacterCountWatcher(this, counterView, (byte) 0));
			}

			// Each row gets its own layout params, so the BELOW and margin rules of one row do not
			// leak into another.
			routeLayout.addView(placeInfoLayout, lep3);
		}

		if (editField != null) {
			// 2 is InputType.TYPE_CLASS_NUMBER. Only the EditText built last is checked here,
			// which is the last text or bar-code field of this group, or of an earlier call if
			// this group built none. That field gets the Done action so it ends input instead of
			// moving to a next field.
			if (editField.getInputType() == 2) {
				editField.setImeOptions(EditorInfo.IME_ACTION_DONE);
				editField.setOnEditorActionListener(editorActionListener);
			}
		}

		((RelativeLayout) relativeLayout.getChildAt(2)).addView(routeLayout, lep2);

	}

}
