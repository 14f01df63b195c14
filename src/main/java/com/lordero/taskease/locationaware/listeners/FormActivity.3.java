package com.lordero.taskease.locationaware.listeners;

import android.app.Activity;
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
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.lordero.taskease.data.model.FormField;
import com.lordero.taskease.data.model.Location2;
import com.lordero.taskease.locationaware.callback.FlagCallback;
import com.lordero.taskease.locationaware.callback.LocationCallback;
import com.lordero.taskease.locationaware.callback.PanelCallback;
import com.lordero.taskease.locationaware.callback.PlaceInfo;
import com.lordero.taskease.locationaware.constants.Constants;
import com.lordero.taskease.locationaware.datetime.AutoCompleteFields;
import com.lordero.taskease.locationaware.datetime.ButtonFactory;
import com.lordero.taskease.locationaware.datetime.ButtonFactory2;
import com.lordero.taskease.locationaware.datetime.ChoiceViewFactory;
import com.lordero.taskease.locationaware.datetime.DateTimeCallback;
import com.lordero.taskease.locationaware.datetime.DateTimeDialog;
import com.lordero.taskease.locationaware.datetime.FilterAutoCompleteView;
import com.lordero.taskease.locationaware.datetime.ImageOperations;
import com.lordero.taskease.locationaware.directions.DirectionsListener;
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
 * Screen that builds a data-entry form at runtime from a list of field definitions, with one row
 * per field. It also receives the direction, location, panel, flag, quick-action, form and
 * image-save callbacks it implements.
 */
public class FormActivity extends Activity implements DirectionsListener, LocationCallback, PanelCallback, FlagCallback, QuickActionListener, FormListener, ImageSaveCallback
{

	/**
	 * Created lazily by the first DateTime field and then shared by every DateTime field on the
	 * form.
	 */
	DateTimeDialog dateTimePicker;

	private Button fromButton;
	private Button toButton;

	TextView fromLatView;
	TextView fromLngView;
	TextView toLatView;
	TextView toLngView;

	Context context;
	Typeface typeface;
	private CheckBox checkBox;
	private AutoCompleteTextView autoCompleteText;
	private RelativeLayout routeMapLayout;
	private EditText routeText;
	EditText fromText;
	EditText toText;
	private Button showRouteButton;
	private LinearLayout fromLayout;
	private LinearLayout toLayout;
	/**
	 * Only the most recent Route Map Text field's coordinates are held here, because building that
	 * field resets both to null.
	 */
	LatLng fromLatLng;
	LatLng toLatLng;

	/**
	 * Used as the width and height for the signature preview and for every image-upload or camera
	 * preview.
	 */
	private int signatureWidth;
	private int signatureHeight;
	/**
	 * Compared case-insensitively against "Edit" and "Clone". Only those two modes restore saved
	 * values and apply the editable lock.
	 */
	String formMode;
	private RelativeLayout customLayout;
	Location2 formData;

	Button actionButton;
	Button actionButton2;

	LinearLayout choiceLayout;

	ImageView imageView;

	/**
	 * Each entry is cast to FormField and also to PlaceInfo, so every element must be both types.
	 */
	ArrayList fieldList;
	RelativeLayout currentRow;

	EditText inputField;
	/**
	 * Id bases that are offset by the field index k. A field's label is labelIdBase + k, its
	 * separator is mediumDelay + k and its input is inputIdBase + k, so these bases must stay more
	 * than the field count apart.
	 */
	int marginTop, labelIdBase, mediumDelay, inputIdBase;
	private int buttonIdBase;
	Button groupButton;
	/**
	 * Saved answers keyed by each field's fieldkey. Image fields use the key plus "SIG" or "IMG".
	 */
	JSONObject savedValues;

	/**
	 * Collects the inputIdBase + k id of every input that gets built, in field order.
	 */
	private ArrayList itemList;

	private View.OnClickListener dateTimeClickListener;
	private View.OnClickListener timeClickListener;
	private View.OnClickListener signatureClickListener;
	private View.OnClickListener imageClickListener;
	private View.OnClickListener scanClickListener;
	private View.OnClickListener categoryClickListener;
	private View.OnClickListener dateClickListener;
	private DateTimeCallback dateSetListener2;
	private InputFilter alphanumFilter;
	private View.OnClickListener addGroupClickListener;
	private View.OnClickListener deleteGroupClickListener;
	private View.OnClickListener fromClickListener;
	private View.OnClickListener toClickListener;
	private View.OnClickListener fromButtonClickListener;
	private View.OnClickListener toButtonClickListener;
	private View.OnClickListener showRouteClickListener;
	private View.OnTouchListener spinnerTouchListener;
	View.OnTouchListener routeTextTouchListener;
	private TextWatcher textWatcher;
	private View.OnTouchListener autoTextTouchListener;
	private View.OnClickListener cameraClickListener;
	private View.OnClickListener dualCameraClickListener;
	private View.OnClickListener imageUploadClickListener;

	/**
	 * Builds one RelativeLayout row per field into a new container and attaches that container to
	 * customLayout only at the end. Any exception escapes to the outer catch, so the whole form is
	 * dropped rather than shown half-built.
	 */
	private void fill_fields(){

		try{
				// Checkbox ids for Choice fields start here and advance by 100 per Choice field.
				// Each such field can therefore hold up to 100 options before its ids reach the
				// next field's.
				int choiceIdBase = 6000;
				// Mirrors choiceIdBase so restored values can find the checkboxes created for the
				// same field.
				int choiceLookupBase=6000;

				RelativeLayout mainLayoutLL = new RelativeLayout(context);

				RelativeLayout.LayoutParams rparams3 = new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

				for(int k=0;k<fieldList.size();k++) {
					FormField fieldss = (FormField)fieldList.get(k);
					Log.d("New CHeck",((FormField)fieldList.get(k)).fielddatatype);
					currentRow = new RelativeLayout(context);
					// Rows are numbered 1..n. Row k is placed BELOW id k, which is the previous
					// row. For example, row k=3 gets id 4 and sits below id 3, the row for k=2.
					currentRow.setId(k+1);

					RelativeLayout.LayoutParams rparams = new RelativeLayout.LayoutParams(
							LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

					// An inactive field still gets a row so the BELOW chain stays unbroken. It is
					// hidden and gets no margins.
					if (fieldss.isactive==0){
						currentRow.setVisibility(View.GONE);
					}
					else {
						currentRow.setVisibility(View.VISIBLE);
						rparams.setMargins(5, marginTop, 5, 5);
					}

					// The first row has no row above it, so it has no BELOW rule and sits at the
					// top.
					if(k!=0)
						rparams.addRule(RelativeLayout.BELOW, k);

					TextView textViewLabel = new TextView(context);
					textViewLabel.setId(labelIdBase + k);
					textViewLabel.setText(((FormField)fieldList.get(k)).fieldname+"");

					// Required fields get an orange "(*)" after the name. The text is re-parsed as
					// HTML so the font tag renders.
					if(((FormField)fieldList.get(k)).required==(1))
					{
						textViewLabel.setText(Html.fromHtml(textViewLabel.getText().toString()+"<font color='#FF9900'>(*)</font>"));
					}
					textViewLabel.setTypeface(typeface);
					textViewLabel.setTextColor(Color.parseColor("#FFFFFF"));
					textViewLabel.setTextSize(16);
					textViewLabel.setPadding(5, 0, 0, 10);
					RelativeLayout.LayoutParams rparams2 = new RelativeLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					if(!String.valueOf(((FormField)fieldList.get(k)).fielddatatype).equalsIgnoreCase("Choice") && !String.valueOf(((FormField)fieldList.get(k)).fielddatatype).equalsIgnoreCase("Auto Text"))
						String.valueOf(((FormField)fieldList.get(k)).fielddatatype).equalsIgnoreCase("Custom Option Search");
					textViewLabel.setLayoutParams(rparams2);
					currentRow.addView(textViewLabel);
					TextView tv = new TextView(context);
					tv.setId(mediumDelay + k);
					tv.setText((" : "));

					tv.setTextColor(Color.WHITE);
					tv.setTypeface(typeface);
					RelativeLayout.LayoutParams labelFieldParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					if(!String.valueOf(((FormField)fieldList.get(k)).fielddatatype).equalsIgnoreCase("Choice") && !String.valueOf(((FormField)fieldList.get(k)).fielddatatype).equalsIgnoreCase("Auto Text"))
						String.valueOf(((FormField)fieldList.get(k)).fielddatatype).equalsIgnoreCase("Custom Option Search");
					labelFieldParams.addRule(RelativeLayout.RIGHT_OF, textViewLabel.getId());
					tv.setLayoutParams(labelFieldParams);
					currentRow.addView(tv);
					// The zipcode test is a case-sensitive substring check, so "zipcode",
					// "pincode" and any other part of "zipcode/pincode" take this branch. The
					// other types here are matched ignoring case.
					if(String.valueOf(((FormField)fieldList.get(k)).fielddatatype).equalsIgnoreCase("Text") || String.valueOf(((FormField)fieldList.get(k)).fielddatatype).equalsIgnoreCase("Number") ||
							(((FormField)fieldList.get(k)).fielddatatype.equalsIgnoreCase("OTP Verification")) ||
							("zipcode/pincode").contains(((FormField)fieldList.get(k)).fielddatatype) ||
							((FormField)fieldList.get(k)).fielddatatype.equalsIgnoreCase("Alphanumeric"))
					{
						View camButton = null;

						// A non-zero fkCameras adds an action view to the row, and the input is
						// laid out LEFT_OF it below.
						if (((FormField)fieldList.get(k)).fkCameras!=0) {
							camButton = ActionUtils.createActionView(FormActivity.this, ((FormField)fieldList.get(k)).fkCameras);
							camButton.setOnClickListener(categoryClickListener);
							camButton.setId(buttonIdBase + k);

							currentRow.addView(camButton);
						}

						inputField = new EditText(context);

						// A length of 0 means no maximum is applied.
						if(((FormField)fieldList.get(k)).length!=0) {
							InputFilter[] FilterArray = new InputFilter[1];
							int MAXLENGTH = ((FormField)fieldList.get(k)).length;
							FilterArray[0] = new InputFilter.LengthFilter(MAXLENGTH);
							inputField.setFilters(FilterArray);
						}
						if(((FormField)fieldList.get(k)).fielddatatype.equalsIgnoreCase("text"))
						{
							inputField.setInputType(InputType.TYPE_CLASS_TEXT);
						}
						else if(((FormField)fieldList.get(k)).fielddatatype.equalsIgnoreCase("number"))
						{
							inputField.setInputType(InputType.TYPE_CLASS_NUMBER);

						}
						else if(((FormField)fieldList.get(k)).fielddatatype.equalsIgnoreCase("OTP Verification"))
						{
							inputField.setInputType(InputType.TYPE_CLASS_TEXT);
							inputField.setImeOptions(EditorInfo.IME_ACTION_NEXT);

						}
						else if(("zipcode/pincode").contains(((FormField)fieldList.get(k)).fielddatatype))
						{
							inputField.setInputType(InputType.TYPE_CLASS_NUMBER| InputType.TYPE_NUMBER_FLAG_DECIMAL |InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
							inputField.setImeOptions(EditorInfo.IME_ACTION_NEXT);

						}
						else if(((FormField)fieldList.get(k)).fielddatatype.equalsIgnoreCase("Alphanumeric")){
							if(((FormField)fieldList.get(k)).length!=0) {
								InputFilter[] FilterArray = new InputFilter[2];
								int MAXLENGTH = ((FormField)fieldList.get(k)).length;
								FilterArray[0] = alphanumFilter;
								FilterArray[1] = new InputFilter.LengthFilter(MAXLENGTH);
								inputField.setFilters(FilterArray);
							}
							else {
								inputField.setFilters(new InputFilter[]{alphanumFilter});
							}
						}

						inputField.setId(inputIdBase + k);
						inputField.setText("");
						inputField.setBackgroundResource(R.drawable.rtext_new);
						inputField.setPadding(15, 0, 0, 0);

						inputField.setHint(((FormField)fieldList.get(k)).fieldname);
						inputField.setTextSize(16);
						inputField.setTypeface(typeface);
						inputField.setSingleLine(false);
						inputField.setHintTextColor(Color.parseColor("#B0B0B0"));
						inputField.setTextColor(Color.parseColor("#ffffff"));
						inputField.addTextChangedListener(textWatcher);
						inputField.setOnTouchListener(autoTextTouchListener);
						RelativeLayout.LayoutParams rparams1 = new RelativeLayout.LayoutParams(
								LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
						rparams1.addRule(RelativeLayout.BELOW, textViewLabel.getId());
						if (camButton != null) {
							rparams1.addRule(RelativeLayout.LEFT_OF, camButton.getId());
						}
						inputField.setLayoutParams(rparams1);
				// In Edit and Clone, a field marked editable == 0 is locked when the status
				// matches Constants.sortCodeS or "SI". The other field types below check only
				// sortCodeS.
				if((formMode.equalsIgnoreCase("Edit")) || (formMode.equalsIgnoreCase("Clone"))) {
					if ((((FormField) fieldList.get(k)).editable == (0)) && ((formData.Status.equalsIgnoreCase(Constants.sortCodeS)) || (formData.Status.equalsIgnoreCase("SI")))) {
						inputField.setEnabled(false);
						inputField.setClickable(false);
						inputField.setCursorVisible(false);
						inputField.setFocusable(false);
					} else {
						inputField.setEnabled(true);
						inputField.setClickable(true);
						inputField.setCursorVisible(true);
						inputField.setFocusable(true);
					}
				}
				// Recorded for this field whatever the form mode.
				itemList.add(inputIdBase + k);

						currentRow.addView(inputField);

						// Starts at the full length and keeps that length as a string in its tag.
						// It stays hidden until CharCounterWatcher changes it.
						final TextView counter = new TextView(this);
						counter.setText((String.valueOf(((FormField)fieldList.get(k)).length)) + " character left");
						counter.setTag(String.valueOf(((FormField)fieldList.get(k)).length));
						counter.setTextSize(12);
						counter.setPadding(0, 0, 5, 0);
						counter.setTypeface(typeface, Typeface.ITALIC);
						counter.setTextColor(Color.parseColor("#F0DC82"));

						RelativeLayout.LayoutParams countParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
						countParams.addRule(RelativeLayout.BELOW, inputField.getId());
						countParams.addRule(RelativeLayout.RIGHT_OF, tv.getId());

						counter.setLayoutParams(countParams);
						counter.setGravity(Gravity.RIGHT);
						counter.setVisibility(View.GONE);

						// The saved value is set after textWatcher is attached but before
						// CharCounterWatcher, so only textWatcher sees this restore.
						if ((formMode.equalsIgnoreCase("Edit")) || (formMode.equalsIgnoreCase("Clone"))) {
							try{
								inputField.setText(savedValues.getString(((FormField)fieldList.get(k)).fieldkey).toString());
							}
							catch (Exception e){
								e.printStackTrace();
							}
						}

						currentRow.addView(counter);

						// Attached last so the restored text does not count against the counter.
						inputField.addTextChangedListener(new CharCounterWatcher(counter));

					}
					else if(String.valueOf(((FormField)fieldList.get(k)).fielddatatype).equalsIgnoreCase("Auto Text"))
					{
						autoCompleteText = new AutoCompleteTextView(context);
						// Suggestions are the comma-separated choice_values in sorted order.
						// Threshold 1 shows them after one typed character.
						String[] autoValues = ((FormField)fieldList.get(k)).choice_values.split(",");
						Arrays.sort(autoValues);
						if((formMode.equalsIgnoreCase("Edit")) || (formMode.equalsIgnoreCase("Clone"))) {
							try{
								autoCompleteText.setText(savedValues.getString(((FormField)fieldList.get(k)).fieldkey).toString());
							}
							catch (Exception e){
								e.printStackTrace();
							}
						}
						ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, autoValues);
						autoCompleteText.setAdapter(adapter);
						autoCompleteText.setId(inputIdBase + k);
						autoCompleteText.setBackgroundResource(R.drawable.rtext_new);
						autoCompleteText.setPadding(15, 0, 0, 0);
						autoCompleteText.setHint(((FormField)fieldList.get(k)).fieldname);
						autoCompleteText.setTextSize(16);
						autoCompleteText.setTypeface(typeface);
						autoCompleteText.setSingleLine(false);
						autoCompleteText.setThreshold(1);
						autoCompleteText.setId(inputIdBase + k);
						autoCompleteText.setBackgroundResource(R.drawable.rtext_new);
						autoCompleteText.setHintTextColor(Color.parseColor("#B0B0B0"));
						autoCompleteText.setHint(((FormField)fieldList.get(k)).fieldname);
						autoCompleteText.setTextSize(16);
						autoCompleteText.setTypeface(typeface);
						autoCompleteText.setSingleLine(false);
						autoCompleteText.setImeOptions(EditorInfo.IME_ACTION_DONE);
						autoCompleteText.setThreshold(1);
						autoCompleteText.enoughToFilter();
						autoCompleteText.setOnTouchListener(new AutoCompleteTouchListener(this));
						autoCompleteText.addTextChangedListener(textWatcher);
						autoCompleteText.setOnTouchListener(autoTextTouchListener);
						autoCompleteText.setTextColor(Color.parseColor("#ffffff"));
						RelativeLayout.LayoutParams autoParams = new RelativeLayout.LayoutParams(
								LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
						autoParams.addRule(RelativeLayout.CENTER_VERTICAL);
						autoParams.addRule(RelativeLayout.BELOW, textViewLabel.getId());
						autoCompleteText.setLayoutParams(autoParams);
						currentRow.addView(autoCompleteText);
						itemList.add(inputIdBase + k);
					}
					// This begins a separate if-chain from the text and auto-text chain above. The
					// type names differ, so each field still gets only one widget.
					if (String.valueOf(((FormField)fieldList.get(k)).fielddatatype).equalsIgnoreCase("DateTime")) {
						// The shared dialog is initialized once, starting at the current date and
						// time.
						if (dateTimePicker == null) {
							dateTimePicker = new DateTimeDialog(FormActivity.this, dateSetListener2);
							dateTimePicker.initialize();
							dateTimePicker.setCurrentDate(Calendar.getInstance());
						}
						Button b = ButtonFactory.createDateButton(FormActivity.this, inputIdBase + k, textViewLabel.getId(), (PlaceInfo) fieldList.get(k), formMode, "M", savedValues , typeface);
						b.setOnClickListener(dateTimeClickListener);
						itemList.add(inputIdBase + k);
						currentRow.addView(b);
					}
					else if(String.valueOf(((FormField)fieldList.get(k)).fielddatatype).equalsIgnoreCase("Custom Option Search")){
						FilterAutoCompleteView customText = AutoCompleteFields.createAutoCompleteField(FormActivity.this, inputIdBase + k, textViewLabel.getId(), (PlaceInfo) fieldList.get(k), formMode, "M", savedValues , typeface);
						customText.setTag(fieldList.get(k));
						customText.setOnItemClickListener(new AddressSuggestionItemClickListener(FormActivity.this, customText));
						currentRow.addView(customText);
						itemList.add(inputIdBase + k);
					}
					else if(String.valueOf(((FormField)fieldList.get(k)).fielddatatype).equalsIgnoreCase("Option")){


						String files = ((FormField)fieldList.get(k)).choice_values;

						String[] op = null;
						boolean isJson = false;

						// choice_values may be a JSON object or a comma list. Backslashes and
						// spaces before quotes are removed first so an escaped JSON string can
						// parse. If parsing fails, the text is split on commas instead.
						try {
							files=files.replace("\\","");
							files=files.replace("  \"","\"");
							files=files.replace(" \"","\"");
							JSONObject json = new JSONObject(files);
							op = AppUtils.jsonValuesToArray(json, ((FormField)fieldList.get(k)).isOthers==1);
							isJson=true;
						} catch (JSONException e) {
							op=files.split(",");
							isJson=false;
						}
						// The spinner is built only when at least one option exists.
						if(op.length!=0) {
							if(((FormField)fieldList.get(k)).isOthers==1)
							{
								files = files + ",Others";
								op=files.split(",");
							}

							Spinner sp = ChoiceViewFactory.createSpinner(FormActivity.this, inputIdBase + k, textViewLabel.getId(), (PlaceInfo) fieldList.get(k), formMode, "M", savedValues, op, isJson, files);
							sp.setTag(fieldList.get(k));


							// A selection listener is attached only for auto-filter or "Others"
							// fields.
							if (((FormField)fieldList.get(k)).autoFilter==1 || ((FormField)fieldList.get(k)).isOthers==1) {
								sp.setOnItemSelectedListener(new SpinnerSelectionListener("",fieldList));
							}
							sp.setOnTouchListener(spinnerTouchListener);
							currentRow.addView(sp);
							itemList.add(inputIdBase + k);
						}
					}

					else if(String.valueOf(((FormField)fieldList.get(k)).fielddatatype).equalsIgnoreCase("Route Map Text")){

						LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						// Reset so this field starts with no chosen endpoints.
						fromLatLng = null;
						toLatLng = null;

						routeMapLayout = new RelativeLayout(context);
						routeMapLayout.setId(inputIdBase + k);

						View child = mInflater.inflate(R.layout.routemap_txt, null);

						routeMapLayout.addView(child);

						fromText = (EditText) routeMapLayout.findViewById(R.id.fromText);
						toText = (EditText) routeMapLayout.findViewById(R.id.toText);
						routeText=(EditText)routeMapLayout.findViewById(R.id.showRouteText);
						routeText.setOnTouchListener(routeTextTouchListener);
						// The route text's tag carries the waypoints string. It starts empty and
						// is replaced from the saved WAYPOINTS on Edit or Clone.
						routeText.setTag("");

						fromLatView = (TextView) routeMapLayout.findViewById(R.id.f_Lat);
						fromLngView  = (TextView) routeMapLayout.findViewById(R.id.f_Lng);
						toLatView  = (TextView) routeMapLayout.findViewById(R.id.t_Lat);
						toLngView  = (TextView) routeMapLayout.findViewById(R.id.t_Lng);

						fromText.setTypeface(typeface);
						toText.setTypeface(typeface);
						routeText.setTypeface(typeface);

						fromText.setOnClickListener(fromClickListener);
						toText.setOnClickListener(toClickListener);

						fromLayout = (LinearLayout) routeMapLayout.findViewById(R.id.fromL);
						toLayout = (LinearLayout) routeMapLayout.findViewById(R.id.toL);

						fromButton = (Button) fromLayout.findViewById(R.id.fromBtn);
						toButton = (Button) toLayout.findViewById(R.id.toBtn);

						fromButton.setOnClickListener(fromButtonClickListener);
						toButton.setOnClickListener(toButtonClickListener);

						showRouteButton=(Button) routeMapLayout.findViewById(R.id.showBtn);

						if((formMode.equalsIgnoreCase("Edit")) || (formMode.equalsIgnoreCase("Clone")))
						{
							// The route field is locked only for the sortCodeS status, not for
							// "SI".
							if( (((FormField)fieldList.get(k)).editable== 0) && formData.Status.equalsIgnoreCase(Constants.sortCodeS)){
								fromText.setEnabled(false);
								toText.setEnabled(false);
								fromButton.setEnabled(false);
								toButton.setEnabled(false);
								fromLayout.setEnabled(false);
								toLayout.setEnabled(false);
								routeText.setEnabled(false);
								showRouteButton.setEnabled(false);
							}
							else {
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
						showRouteButton.setOnClickListener(showRouteClickListener);


						String fromText1="",toText1="",routeMT_RR = "";

						// Coordinates default to "0" and the texts default to empty.
						String fromLat = "0";
						String fromLng = "0";

						String toLat = "0";
						String toLng = "0";
						String wp="";



						// The saved value is a JSON object with the keys FA_LAT, FA_LNG, TA_LAT,
						// TA_LNG, WAYPOINTS, FA, TA and RMT. A missing key stops reading at that
						// point: values already read are kept and the rest keep their defaults.
						try {
							JSONObject ls = new JSONObject(savedValues.getString(((FormField)fieldList.get(k)).fieldkey));

							fromLat = ls.getString("FA_LAT");
							fromLng = ls.getString("FA_LNG");

							toLat = ls.getString("TA_LAT");
							toLng = ls.getString("TA_LNG");

							wp=ls.getString("WAYPOINTS");

							fromText1=ls.getString("FA");
							toText1=ls.getString("TA");
							routeMT_RR = ls.getString("RMT");
						} catch (JSONException e) {
							e.printStackTrace();
							routeMT_RR = "";
						}
						if (fromText1.equalsIgnoreCase("")){
							fromText.setText("");
						}
						else {
							fromText.setText(fromText1);
						}
						if (toText1.equalsIgnoreCase("")) {
							toText.setText("");
						}
						else {
							toText.setText(toText1);
						}
						fromLatView.setText(fromLat);
						fromLngView.setText(fromLng);
						toLatView.setText(toLat);
						toLngView.setText(toLng);
						if((formMode.equalsIgnoreCase("Edit")) || (formMode.equalsIgnoreCase("Clone")))
						{
							try {
								String showRoute=routeMT_RR;
								routeText.setText(showRoute);
								routeText.setTag(wp);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						RelativeLayout.LayoutParams routeParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						routeParams.addRule(RelativeLayout.BELOW, textViewLabel.getId());
						routeMapLayout.setLayoutParams(routeParams);

						currentRow.addView(routeMapLayout);
						itemList.add(inputIdBase + k);

					}
					else if(String.valueOf(((FormField)fieldList.get(k)).fielddatatype).equalsIgnoreCase("Choice")){
						// A Choice row gets a container background and padding, and its checkboxes
						// stack vertically beneath the label.
						currentRow.setBackgroundResource(R.drawable.containerpatch);

						currentRow.setPadding(15, 15, 0, 15);
						RelativeLayout rowLayout = new RelativeLayout(context);
						RelativeLayout.LayoutParams alignParent = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
						alignParent.addRule(RelativeLayout.BELOW, textViewLabel.getId());

						rowLayout.setLayoutParams(alignParent);

						choiceLayout = new LinearLayout(context);
						choiceLayout.setOrientation(LinearLayout.VERTICAL);

						choiceLayout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
						String files = ((FormField)fieldList.get(k)).choice_values;

						String[] op = null;
						// For a JSON object the option texts are its values, taken in the order of
						// names(). Otherwise the text is split on commas.
						try {
							files=files.replace("\\","");
							JSONObject json = new JSONObject(files);
							op = new String[json.names().length()];
							for (int i = 0; i < json.names().length(); i++) {
								op[i] = json.getString(json.names().get(i).toString());
							}
						} catch (JSONException e) {
							op=files.split(",");
						}
						// Options are sorted before ids are assigned, so checkbox id base + i
						// matches the sorted position i.
						Arrays.sort(op);
						for (int i = 0; i < op.length; i++) {
							Log.d("CheckBoxCHeck", op[i]);
							checkBox=new CheckBox(context);
							if((formMode.equalsIgnoreCase("Edit")) || (formMode.equalsIgnoreCase("Clone")))
							{
								if ((((FormField)fieldList.get(k)).editable == (0)) && formData.Status.equalsIgnoreCase(Constants.sortCodeS)) {
									checkBox.setEnabled(false);
								}
								else{
									checkBox.setEnabled(true);
								}
							}
							// For example, the second Choice field's third option gets id 6000 +
							// 100 + 2 = 6102.
							checkBox.setId(choiceIdBase+i);
							checkBox.setTextColor(Color.WHITE);
							checkBox.setButtonDrawable(R.drawable.checkbox_selector);
							checkBox.setText(op[i]);
						choiceLayout.addView(checkBox);
						}
						choiceIdBase+=100;

						if((formMode.equalsIgnoreCase("Edit")) || (formMode.equalsIgnoreCase("Clone")))
						{
							try {
								// Saved choices are a comma list. A checkbox is checked when its
								// text equals a saved entry, ignoring spaces and case, so "New
								// York" matches "newyork".
								String s[]=savedValues.getString(((FormField)fieldList.get(k)).fieldkey).toString().split(",");
								for(int a=0;a<s.length;a++){
									for(int b=0;b<op.length;b++){
										if(op[b].replace(" ","").equalsIgnoreCase(s[a].toString().replace(" ",""))){
											((CheckBox)choiceLayout.findViewById(choiceLookupBase+b)).setChecked(true);
										}
									}
								}
							}
							catch (Exception e){
								e.printStackTrace();
							}
							// keeps the lookup ids in step with choiceIdBase even when no saved value exists
							choiceLookupBase+=100;
						}
						rowLayout.addView(choiceLayout);
						itemList.add(inputIdBase + k);
						currentRow.addView(rowLayout);

					}
					else if(String.valueOf(((FormField)fieldList.get(k)).fielddatatype).equalsIgnoreCase("Date")){
						Button b = ButtonFactory.createButton(this, inputIdBase + k, textViewLabel.getId(),(PlaceInfo) fieldList.get(k), formMode, "M", savedValues , typeface);
						b.setOnClickListener(dateClickListener);
						currentRow.addView(b);
						itemList.add(inputIdBase + k);
					}
					else if(String.valueOf(((FormField)fieldList.get(k)).fielddatatype).equalsIgnoreCase("DateTime")){
						if (dateTimePicker == null) {
							dateTimePicker = new DateTimeDialog(FormActivity.this, dateSetListener2);
							dateTimePicker.initialize();
							dateTimePicker.setCurrentDate(Calendar.getInstance());
						}
						Button b = ButtonFactory.createDateButton(FormActivity.this, inputIdBase + k, textViewLabel.getId(), (PlaceInfo) fieldList.get(k), formMode, "M", savedValues , typeface);
						b.setOnClickListener(dateTimeClickListener);
						itemList.add(inputIdBase + k);
						currentRow.addView(b);
					}
					else if(String.valueOf(((FormField)fieldList.get(k)).fielddatatype).equalsIgnoreCase("Time")){
						Button b = ButtonFactory2.createButton(this, inputIdBase + k, textViewLabel.getId(), (PlaceInfo) fieldList.get(k), formMode, "M", savedValues , typeface);
						b.setOnClickListener(timeClickListener);
						currentRow.addView(b);
						itemList.add(inputIdBase + k);
					}
					else if(String.valueOf(((FormField)fieldList.get(k)).fielddatatype).equalsIgnoreCase("Bar Code Scanner")){

						RelativeLayout r = new RelativeLayout(FormActivity.this);
						RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						rParams.addRule(RelativeLayout.BELOW, textViewLabel.getId());
						r.setLayoutParams(rParams);
						Button cb = new Button(FormActivity.this);
						cb.setTextColor(Color.parseColor("#ffffff"));
						cb.setBackgroundResource(R.drawable.buttonblue_new2);
						cb.setText("Scan");
						// Fixed id. It is referenced only inside this field's own wrapper layout,
						// so each wrapper has its own copy.
						cb.setId(2846);
						cb.setTextSize(16);
						cb.setTypeface(typeface);
						cb.setOnClickListener(scanClickListener);
						RelativeLayout.LayoutParams test = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						test.setMargins(5,5,0,5);
						test.addRule(RelativeLayout.CENTER_VERTICAL);
						test.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
						cb.setLayoutParams(test);
						r.addView(cb);
						inputField=new EditText(FormActivity.this);

						inputField.setId(inputIdBase + k);
						inputField.setBackgroundResource(R.drawable.barcode_new);
						inputField.setHint(((FormField)fieldList.get(k)).fieldname);
						inputField.setTextSize(16);
						inputField.setTypeface(typeface);
						inputField.setHintTextColor(Color.parseColor("#B0B0B0"));
						inputField.setSingleLine(false);
						inputField.setTextColor(Color.parseColor("#ffffff"));
						if((formMode.equalsIgnoreCase("Edit")) || (formMode.equalsIgnoreCase("Clone")))
						{
							try {
								inputField.setText(savedValues.getString(((FormField)fieldList.get(k)).fieldkey).toString());
							}
							catch (Exception e){
								e.printStackTrace();
							}
						}
						RelativeLayout.LayoutParams test1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
						test1.addRule(RelativeLayout.CENTER_VERTICAL);
						test1.addRule(RelativeLayout.RIGHT_OF, tv.getId());
						// The text field fills the space left of the Scan button.
						test1.addRule(RelativeLayout.LEFT_OF, cb.getId());
						inputField.setLayoutParams(test1);
						r.addView(inputField);
						if((formMode.equalsIgnoreCase("Edit")) || (formMode.equalsIgnoreCase("Clone")))
						{
							if( (((FormField)fieldList.get(k)).editable== 0) && formData.Status.equalsIgnoreCase(Constants.sortCodeS)){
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
						itemList.add(inputIdBase + k);
						currentRow.addView(r);


					}

					else if(String.valueOf(((FormField)fieldList.get(k)).fielddatatype).equalsIgnoreCase("Signature")){

						RelativeLayout r = new RelativeLayout(FormActivity.this);
						RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						rParams.addRule(RelativeLayout.BELOW, textViewLabel.getId());
						r.setLayoutParams(rParams);
						ImageView dummyV=new ImageView(FormActivity.this);
						dummyV.setId(inputIdBase + k);
						dummyV.setTag("");
						dummyV.setVisibility(View.GONE);
						dummyV.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
						dummyV.setBackgroundResource(R.drawable.edit_bg);
						if((formMode.equalsIgnoreCase("Edit")) || (formMode.equalsIgnoreCase("Clone")))
						{
							try {
								// The preview starts GONE with an empty tag. The "SIG" suffix
								// selects the saved signature for this field.
								ImageOperations.bindSignatureView(FormActivity.this, dummyV, savedValues.getString(((FormField)fieldList.get(k)).fieldkey+"SIG").toString());
							}
							catch (Exception e){
								e.printStackTrace();
							}
						}
						RelativeLayout.LayoutParams test = new RelativeLayout.LayoutParams(signatureWidth, signatureHeight);
						test.setMargins(5, 5, 0, 5);
						dummyV.setLayoutParams(test);
						r.addView(dummyV);

						Button signbutton = new Button(FormActivity.this);
						signbutton.setBackgroundResource(R.drawable.signature_new);
						// This check must run after binding, because only a bound signature can
						// make the preview visible. In that case the button switches to the
						// replace drawable.
						if(dummyV.getVisibility()==View.VISIBLE && (formMode.equalsIgnoreCase("Edit") || formMode.equalsIgnoreCase("Clone"))){
							signbutton.setBackgroundResource(R.drawable.replacebtn_new);
						}
						// Fixed id, referenced only inside this field's wrapper layout.
						signbutton.setId(2847);
						signbutton.setTextSize(16);
						signbutton.setTypeface(typeface);
						signbutton.setOnClickListener(signatureClickListener);

						RelativeLayout.LayoutParams signButtonParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						signButtonParam.setMargins(0, 0, 0, 5);
						signButtonParam.addRule(RelativeLayout.RIGHT_OF, dummyV.getId());

						signbutton.setLayoutParams(signButtonParam);
						if((formMode.equalsIgnoreCase("Edit")) || (formMode.equalsIgnoreCase("Clone")))
						{
							if( (((FormField)fieldList.get(k)).editable== 0) && formData.Status.equalsIgnoreCase(Constants.sortCodeS)){
								signbutton.setEnabled(false);
							}
							else{
								signbutton.setEnabled(true);
							}
						}
						r.addView(signbutton);
						currentRow.addView(r);
						itemList.add(inputIdBase + k);


					}
					else if(String.valueOf(((FormField)fieldList.get(k)).fielddatatype).equalsIgnoreCase("Grouping")){
						// A Grouping row holds a container for repeated sub-rows, an add button, a
						// hidden delete button and divider lines.
						textViewLabel.setTextColor(Color.parseColor("#f79128"));
						currentRow.setBackgroundResource(R.drawable.orange);
						RelativeLayout test2 = new RelativeLayout(FormActivity.this);
						// The sub-row container takes the field's input id, and the controls below
						// use fixed offsets from it. For k=2 they are base+477 for add, base+302
						// for delete, and base+313 and base+314 for the lines.
						test2.setId(inputIdBase + k);
						itemList.add( inputIdBase + k);
						RelativeLayout.LayoutParams groupParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						groupParams.addRule(RelativeLayout.BELOW, textViewLabel.getId());
						test2.setLayoutParams(groupParams);
						currentRow.addView(test2);

						actionButton = new Button(FormActivity.this);
						actionButton.setBackgroundResource(R.drawable.addgrouping_selector);
						actionButton.setId(inputIdBase + k+475);
						// The group level is kept in the tag so the add listener knows which level
						// to repeat.
						actionButton.setTag(((FormField)fieldList.get(k)).level);
						actionButton.setOnClickListener(addGroupClickListener);
						RelativeLayout.LayoutParams actionParam = new RelativeLayout.LayoutParams(50,50);
						actionParam.addRule(RelativeLayout.BELOW, test2.getId());
						actionParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

						actionParam.setMargins(5,5,0,5);
						actionButton.setLayoutParams(actionParam);
						currentRow.addView(actionButton);

						Button deleteButton = new Button(FormActivity.this);
						deleteButton.setId(inputIdBase + k+300);
						// Starts hidden.
						deleteButton.setVisibility(View.GONE);
						deleteButton.setBackgroundResource(R.drawable.deletegrouping_selector);
						deleteButton.setOnClickListener(deleteGroupClickListener);
						RelativeLayout.LayoutParams deleteParam = new RelativeLayout.LayoutParams(45,60);
						deleteParam.addRule(RelativeLayout.LEFT_OF,actionButton.getId());
						deleteParam.addRule(RelativeLayout.BELOW, test2.getId());
						deleteParam.setMargins(0,0,20,0);
						deleteButton.setLayoutParams(deleteParam);
						currentRow.addView(deleteButton);


						ImageView i = new ImageView(FormActivity.this);
						i.setBackgroundColor(Color.parseColor("#ffffff"));
						i.setId(inputIdBase + k+311);
						i.setTag(((FormField)fieldList.get(k)).level);
						RelativeLayout.LayoutParams objImage = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 3);
						objImage.addRule(RelativeLayout.RIGHT_OF, tv.getId());
						objImage.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
						objImage.setMargins(5,20,0,0);
						i.setLayoutParams(objImage);

						currentRow.addView(i);

						ImageView i1 = new ImageView(FormActivity.this);
						i1.setBackgroundColor(Color.parseColor("#ffffff"));
						i1.setId(inputIdBase + k+312);
						i1.setTag(((FormField)fieldList.get(k)).level);

						RelativeLayout.LayoutParams objImage1 = new RelativeLayout.LayoutParams(100, 3);
						objImage1.addRule(RelativeLayout.LEFT_OF, textViewLabel.getId());
						objImage1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);objImage1.setMargins(0,20,0,0);
						i1.setLayoutParams(objImage1);
						currentRow.addView(i1);

						ImageView i2 = new ImageView(FormActivity.this);
						i2.setBackgroundColor(Color.parseColor("#ffffff"));

						RelativeLayout.LayoutParams objImage2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 3);
						objImage2.addRule(RelativeLayout.BELOW, actionButton.getId());
						objImage2.setMargins(5, 0, 0, 0);
						i2.setLayoutParams(objImage2);
						currentRow.addView(i2);

					}
					else if(String.valueOf(((FormField)fieldList.get(k)).fielddatatype).equalsIgnoreCase("Image Upload")){

						RelativeLayout r = new RelativeLayout(FormActivity.this);
						RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
						rParams.addRule(RelativeLayout.BELOW, textViewLabel.getId());
						r.setLayoutParams(rParams);
						ImageView img=new ImageView(FormActivity.this);
						img.setOnClickListener(imageClickListener);
						img.setId(inputIdBase + k);
						img.setTag("");
						img.setAdjustViewBounds(true);
						img.setVisibility(View.GONE);
						img.setBackgroundResource(R.drawable.date_shape);
						RelativeLayout.LayoutParams lpImg = new RelativeLayout.LayoutParams(signatureWidth, signatureHeight);
						lpImg.setMargins(5, 5, 0, 5);
						img.setLayoutParams(lpImg);
						if((formMode.equalsIgnoreCase("Edit")) || (formMode.equalsIgnoreCase("Clone")))
						{
							try {
								// The "IMG" suffix selects this field's saved picture. The button
								// switches to the replace drawable only if binding made the
								// preview visible.
								ImageOperations.bindSignatureView(FormActivity.this, img, savedValues.getString(((FormField)fieldList.get(k)).fieldkey+"IMG").toString());
							}
							catch (Exception e){
								e.printStackTrace();
							}
						}
						r.addView(img);
						Button b=new Button(FormActivity.this);
						b.setTextColor(Color.parseColor("#000000"));
						b.setBackgroundResource(R.drawable.addimage_new);
						b.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
						if(img.getVisibility()==View.VISIBLE && (formMode.equalsIgnoreCase("Edit") || formMode.equalsIgnoreCase("Clone"))){
							b.setBackgroundResource(R.drawable.replacebtn_new);
						}
						// Image Upload, Camera and Dual Camera build the same layout with fixed id
						// 2848 inside their own wrapper. They differ only in the click listener
						// attached.
						b.setId(2848);
						b.setTextSize(16);
						b.setTypeface(typeface);
						b.setOnClickListener(imageUploadClickListener);

						RelativeLayout.LayoutParams buttonParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						buttonParam.setMargins(5, 5, 0, 5);
						buttonParam.addRule(RelativeLayout.RIGHT_OF, img.getId());

						b.setLayoutParams(buttonParam);
						if((formMode.equalsIgnoreCase("Edit")) || (formMode.equalsIgnoreCase("Clone")))
						{
							if( (((FormField)fieldList.get(k)).editable== 0) && formData.Status.equalsIgnoreCase(Constants.sortCodeS)){
								b.setEnabled(false);
							}
							else{
								b.setEnabled(true);
							}
						}
						r.addView(b);
						currentRow.addView(r);
						itemList.add(inputIdBase + k);

					}
					else if(String.valueOf(((FormField)fieldList.get(k)).fielddatatype).equalsIgnoreCase("Camera")){

						RelativeLayout r = new RelativeLayout(FormActivity.this);
						RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
						rParams.addRule(RelativeLayout.BELOW, textViewLabel.getId());
						r.setLayoutParams(rParams);
						ImageView img=new ImageView(FormActivity.this);
						img.setOnClickListener(imageClickListener);
						img.setId(inputIdBase + k);
						img.setTag("");
						img.setAdjustViewBounds(true);
						img.setVisibility(View.GONE);
						img.setBackgroundResource(R.drawable.date_shape);
						RelativeLayout.LayoutParams lpImg = new RelativeLayout.LayoutParams(signatureWidth, signatureHeight);
						lpImg.setMargins(5, 5, 0, 5);
						img.setLayoutParams(lpImg);
						if((formMode.equalsIgnoreCase("Edit")) || (formMode.equalsIgnoreCase("Clone")))
						{
							try {
								ImageOperations.bindSignatureView(FormActivity.this, img, savedValues.getString(((FormField)fieldList.get(k)).fieldkey+"IMG").toString());
							}
							catch (Exception e){
								e.printStackTrace();
							}
						}
						r.addView(img);
						Button b=new Button(FormActivity.this);
						b.setTextColor(Color.parseColor("#000000"));
						b.setBackgroundResource(R.drawable.addimage_new);
						b.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
						if(img.getVisibility()==View.VISIBLE && (formMode.equalsIgnoreCase("Edit") || formMode.equalsIgnoreCase("Clone"))){
							b.setBackgroundResource(R.drawable.replacebtn_new);
						}
						b.setId(2848);
						b.setTextSize(16);
						b.setTypeface(typeface);
						b.setOnClickListener(cameraClickListener);

						RelativeLayout.LayoutParams buttonParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						buttonParam.setMargins(5, 5, 0, 5);
						buttonParam.addRule(RelativeLayout.RIGHT_OF, img.getId());

						b.setLayoutParams(buttonParam);
						if((formMode.equalsIgnoreCase("Edit")) || (formMode.equalsIgnoreCase("Clone")))
						{
							if( (((FormField)fieldList.get(k)).editable== 0) && formData.Status.equalsIgnoreCase(Constants.sortCodeS)){
								b.setEnabled(false);
							}
							else{
								b.setEnabled(true);
							}
						}
						r.addView(b);
						currentRow.addView(r);
						itemList.add(inputIdBase + k);


					}
					else if(String.valueOf(((FormField)fieldList.get(k)).fielddatatype).equalsIgnoreCase("Dual Camera")){

						RelativeLayout r = new RelativeLayout(FormActivity.this);
						RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
						rParams.addRule(RelativeLayout.BELOW, textViewLabel.getId());
						r.setLayoutParams(rParams);
						ImageView img=new ImageView(FormActivity.this);
						img.setOnClickListener(imageClickListener);
						img.setId(inputIdBase + k);
						img.setTag("");
						img.setAdjustViewBounds(true);
						img.setVisibility(View.GONE);
						img.setBackgroundResource(R.drawable.date_shape);
						RelativeLayout.LayoutParams lpImg = new RelativeLayout.LayoutParams(signatureWidth, signatureHeight);
						lpImg.setMargins(5, 5, 0, 5);
						img.setLayoutParams(lpImg);
						if((formMode.equalsIgnoreCase("Edit")) || (formMode.equalsIgnoreCase("Clone")))
						{
							try {
								ImageOperations.bindSignatureView(FormActivity.this, img, savedValues.getString(((FormField)fieldList.get(k)).fieldkey+"IMG").toString());
							}
							catch (Exception e){
								e.printStackTrace();
							}
						}
						r.addView(img);
						Button b=new Button(FormActivity.this);
						b.setTextColor(Color.parseColor("#000000"));
						b.setBackgroundResource(R.drawable.addimage_new);
						b.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
						if(img.getVisibility()==View.VISIBLE && (formMode.equalsIgnoreCase("Edit") || formMode.equalsIgnoreCase("Clone"))){
							b.setBackgroundResource(R.drawable.replacebtn_new);
						}
						b.setId(2848);
						b.setTextSize(16);
						b.setTypeface(typeface);
						b.setOnClickListener(dualCameraClickListener);

						RelativeLayout.LayoutParams buttonParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						buttonParam.setMargins(5, 5, 0, 5);
						buttonParam.addRule(RelativeLayout.RIGHT_OF, img.getId());

						b.setLayoutParams(buttonParam);
						if((formMode.equalsIgnoreCase("Edit")) || (formMode.equalsIgnoreCase("Clone")))
						{
							if( (((FormField)fieldList.get(k)).editable== 0) && formData.Status.equalsIgnoreCase(Constants.sortCodeS)){
								b.setEnabled(false);
							}
							else{
								b.setEnabled(true);
							}
						}
						r.addView(b);
						currentRow.addView(r);
						itemList.add(inputIdBase + k);


					}

					// The row is added to the container before its group sub-rows are built below.
					mainLayoutLL.addView(currentRow,rparams);
					// On Edit or Clone, a saved JSON array whose first object is non-empty
					// rebuilds one sub-row set per saved entry. An empty first object adds one
					// blank set. Any parse or lookup failure, including an empty array, also falls
					// back to one blank set.
					if(String.valueOf(((FormField)fieldList.get(k)).fielddatatype).equalsIgnoreCase("Grouping")) {
						if ((formMode.equalsIgnoreCase("Edit")) || (formMode.equalsIgnoreCase("Clone"))) {
							JSONArray jArr = null;
							try {
								// Cleared before each group is rebuilt.
								groupButton = null;
								jArr = new JSONArray(savedValues.getString(((FormField) fieldList.get(k)).fieldkey));
								if ((jArr.getJSONObject(0).length()) != 0) {
									buildFormRows(((FormField) fieldList.get(k)).level, currentRow, jArr);
								} else {
									try {
										addFieldRows(currentRow, ((FormField) fieldList.get(k)).level);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
								addFieldRows(currentRow, ((FormField) fieldList.get(k)).level);
							}
						} else {
							try {
								addFieldRows(currentRow, ((FormField) fieldList.get(k)).level);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
			// Runs only after every row exists, so dependent controls can find the rows they refer
			// to. The container is attached to the screen only after this call.
			refreshDependentControls(fieldList,mainLayoutLL);
			customLayout.addView(mainLayoutLL, rparams3);
			return;
		}catch(Exception e){
			e.printStackTrace();
		}

	}


}
