package com.lordero.taskease.locationaware.listeners;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.lordero.taskease.data.dao.FormFieldDao;
import com.lordero.taskease.data.model.FormField;
import com.lordero.taskease.data.model.Location2;
import com.lordero.taskease.locationaware.datetime.ButtonFactory;
import com.lordero.taskease.locationaware.datetime.ButtonFactory2;
import com.lordero.taskease.locationaware.datetime.AutoCompleteFactory;
import com.lordero.taskease.locationaware.datetime.ChoiceViewFactory;
import com.lordero.taskease.locationaware.datetime.DateTimeCallback;
import com.lordero.taskease.locationaware.datetime.DateTimeDialog;
import com.lordero.taskease.locationaware.datetime.FilterAutoCompleteView;
import com.lordero.taskease.locationaware.datetime.ImageOperations;
import com.lordero.taskease.locationaware.adapters.FilterableListAdapter;
import com.lordero.taskease.locationaware.callback.FlagCallback;
import com.lordero.taskease.locationaware.callback.LocationCallback;
import com.lordero.taskease.locationaware.callback.PanelCallback;
import com.lordero.taskease.locationaware.constants.Constants;
import com.lordero.taskease.locationaware.directions.DirectionsListener;
import com.lordero.taskease.locationaware.utils.ActionUtils;
import com.lordero.taskease.locationaware.utils.ImageSaveCallback;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds its form at run time from FormField definitions and receives direction, location, panel,
 * flag, quick action, swipe and image save callbacks.
 */
public class FormActivity extends Activity implements DirectionsListener, LocationCallback, PanelCallback, FlagCallback, QuickActionListener, SwipeListener, ImageSaveCallback {
    private static final String EMPTY_STRING = "";
    private static final String NUMBER = "Number";
    private static final String TEXT = "Text";
    private static final String CUSTOM_RESTRICTION = "Custom Option Search";
    private static final String AUTO_TEXT = "Auto Text";
    private static final String CHOICE = "Choice";
    private static final String TIME = "Time";
    private static final String DATE_TIME = "DateTime";
    private static final String DATE = "Date";
    private static final String OPTION = "Option";
    private static final String BAR_CODE_SCANNER = "Bar Code Scanner";
    private static final String SCAN = "Scan";
    private static final String EDIT = "Edit";
    private static final String CLONE = "Clone";
    private static final String FIELD_NAME = "fieldName";
    private static final String IMG_SUFFIX = "IMG";
    private static final String EDIT_OTHER_FIELD_DATA = "editOtherFieldData";
    private static final String SIG_SUFFIX = "SIG";
    private static final String SIGNATURE = "Signature";
    private static final String CAMERA = "Camera";
    private static final String DUAL_CAMERA = "Dual Camera";
    private static final String IMAGE_UPLOAD = "Image Upload";
    private static final String ROUTE_MAP_TEXT = "Route Map Text";
    private static final String WAYPOINTS = "WAYPOINTS";
    private static final String JSON_KEY_TA = "TA";
    private static final String JSON_KEY_FA = "FA";
    private static final String JSON_KEY_TA_LNG = "TA_LNG";
    private static final String JSON_KEY_TA_LAT = "TA_LAT";
    private static final String JSON_KEY_FA_LNG = "FA_LNG";
    private static final String JSON_KEY_FA_LAT = "FA_LAT";
    private static final String JSON_KEY_RMT = "RMT";
    private static final String REMOVE_BACKSLASH = "\\";
    private static final String COMMA = ",";
    private static final String OPEN_CURLY_BRACE = "{";
    private static final String CLOSE_CURLY_BRACE = "}";
    private static final String QUOTE = "\"";
    private static final String MULTI_OPTION_SEPARATOR = "\",\"";
    private static final String ENTER = " character left";
    private static final String COLON = ":";
    private static final String OTHERS = "Others";
    private static final String MOBILE = "SI";
    private static final int BARCODE_SCANNER_VIEW_ID = 2846;
    private static final String CHARACTER_COUNT_COLOR = "#F0DC82";
    private static final String INPUT_TEXT_COLOR = "#ffffff";
    /**
     * formMode is compared ignoring case against "Edit" and "Clone". Only those modes restore
     * saved values and set the enabled state of inputs.
     */
    int formId;
    int marginTop;
    private int fieldIdBase;
    private int buttonIdBase;
    int labelIdBase;
    int mediumDelay;
    private Button showRouteButton;
    int checkboxIdBase;
    int checkedIdBase;
    Typeface typeface;
    Location2 formData;
    String formMode;

    LinearLayout choiceLayout;
    JSONObject savedValues;
    private View.OnClickListener imageClickListener;
    private View.OnClickListener imageUploadClickListener;
    private View.OnClickListener dualCameraClickListener;
    private View.OnClickListener categoryClickListener;
    private View.OnClickListener fromButtonClickListener;
    private View.OnClickListener toButtonClickListener;
    private View.OnClickListener showRouteClickListener;
    EditText fromText;
    EditText toText;
    private EditText routeText;
    private Button fromButton;
    private Button toButton;
    private RelativeLayout routeMapLayout;
    private LinearLayout fromLayout;
    private LinearLayout toLayout;
    TextView fromLatView;
    TextView fromLngView;
    TextView toLatView;
    TextView toLngView;
    View.OnTouchListener routeTextTouchListener;
    LatLng fromLatLng;
    LatLng toLatLng;
    private TextWatcher textWatcher;
    private AutoCompleteTextView autoCompleteText;
    private View.OnTouchListener autoTextTouchListener;
    private int signatureWidth;
    private int signatureHeight;
    private View.OnClickListener signatureClickListener;
    private View.OnClickListener cameraClickListener;
    /**
     * inputField, autoCompleteText and the route map fields are overwritten for every matching
     * field, so after a build they refer to the last such view created.
     */
    EditText inputField;
    private View.OnClickListener scanClickListener;
    private TextView.OnEditorActionListener editorActionListener;
    private View.OnClickListener dateClickListener;
    DateTimeDialog dateTimePicker;
    private View.OnClickListener timeClickListener;
    private View.OnClickListener dateTimeClickListener;
    private DateTimeCallback dateSetListener2;
    private FormFieldDao fieldBuilder;
    private View.OnClickListener fromClickListener;
    private View.OnClickListener toClickListener;
    private View.OnTouchListener spinnerTouchListener;
    RelativeLayout currentRow;
    Button formButton;
    ImageView formImageView;
    int formNumber;

    /**
     * Builds one section per entry of formValues. Each section holds one row for every field of
     * formGroup in form formId, and all sections share the same field list. The section is
     * appended to the child at index 2 of groupView, which must be a RelativeLayout. formMode and
     * formData must be non-null. An empty formValues adds nothing.
     */
    private void addFieldRows(int formGroup, View groupView, JSONArray formValues) {
        // inputObject is replaced only when getJSONObject succeeds. If an entry cannot be read,
        // the previous entry's values are used. On the first entry it stays an empty object, so
        // every restore lookup below throws and is caught.
        JSONObject inputObject = new JSONObject();
        ViewGroup formLayout = (ViewGroup) groupView;
        // The DAO is created on first use and kept for later calls. The field list itself is
        // reread on every call.
        if (fieldBuilder == null) {
            fieldBuilder = new FormFieldDao();
        }
        ArrayList<FormField> sectionFields = fieldBuilder.getFormFieldsByGroup(formId, formGroup);
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
        LayoutInflater inflater = (LayoutInflater) getSystemService("layout_inflater");
        for (int i = 0; i < formValues.length(); i++) {

            try {
                inputObject = formValues.getJSONObject(i);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Each section is one boxed RelativeLayout holding every field row for one entry of
            // formValues.
            RelativeLayout sectionLayout = new RelativeLayout(this);
            sectionLayout.setBackgroundResource(R.drawable.nfirstbox);
            sectionLayout.setPadding(20, 20, 20, 20);
            // -1 is MATCH_PARENT and -2 is WRAP_CONTENT, here and in the other LayoutParams below.
            RelativeLayout.LayoutParams layouParams = new RelativeLayout.LayoutParams(-1, -2);
            ViewGroup row = (ViewGroup) formLayout.getChildAt(2);

            // Sections are chained by id. The first section in an empty container gets 700, and
            // each later one takes the id of the container's last child plus one and is laid out
            // BELOW it. For example, three sections get 700, 701 and 702 and stack vertically.
            if (row.getChildCount() == 0) {
                sectionLayout.setId(700);
            } else {
                sectionLayout.setId(row.getChildAt(row.getChildCount() - 1).getId() + 1);
                layouParams.addRule(RelativeLayout.BELOW, row.getChildAt(row.getChildCount() - 1).getId());
            }

            for (int j = 0; j < sectionFields.size(); j++) {
                FormField field = sectionFields.get(j);
                this.currentRow = new RelativeLayout(this);
                this.currentRow.setId(62000 + j);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -2);

                // Status 0 hides the row (8 is GONE) and gives it no top margin, while 0 is
                // VISIBLE. When a BELOW anchor is GONE, RelativeLayout follows that anchor's own
                // rule, so a hidden row leaves no gap.
                if (field.status == 0) {
                    this.currentRow.setVisibility(8);
                } else {
                    this.currentRow.setVisibility(0);
                    params.setMargins(0, this.marginTop, 0, 0);
                }

                if (j != 0) {
                    params.addRule(RelativeLayout.BELOW, (j - 1) + 62000);
                }

                TextView fieldLabel = new TextView(this);
                // Per-row ids come from three bases: labelIdBase + j for the label, mediumDelay +
                // j for the colon and fieldIdBase + j for the value view. The value view of field
                // j is found by fieldIdBase + j, so these ranges must not overlap for any j below
                // the field count.
                fieldLabel.setId(this.labelIdBase + j);
                // suffix supplies the label text and the hint. label holds the option definitions
                // for choice-like fields and the default text for text and barcode fields.
                fieldLabel.setText(field.suffix);

                // active == 1 appends an orange (*) marker to the label through Html.fromHtml.
                if (field.active == 1) {
                    fieldLabel.setText(Html.fromHtml(fieldLabel.getText().toString() + "<font color='#FF9900'>(*)</font>"));
                }
                fieldLabel.setTextColor(Color.parseColor("#ffffff"));
                fieldLabel.setTypeface(this.typeface);
                fieldLabel.setTextSize(16.0f);
                fieldLabel.setPadding(5, 0, 0, 10);

                RelativeLayout.LayoutParams labelparams = new RelativeLayout.LayoutParams(-2, -2);

                if (String.valueOf(sectionFields.get(j).code).equalsIgnoreCase(CHOICE)
                        || (String.valueOf(sectionFields.get(j).code).equalsIgnoreCase(AUTO_TEXT))
                        || (String.valueOf(sectionFields.get(j).code).equalsIgnoreCase(CUSTOM_RESTRICTION))) {
                }

                fieldLabel.setLayoutParams(labelparams);
                currentRow.addView(fieldLabel);

                TextView colonTextView = new TextView(this);
                colonTextView.setId(this.mediumDelay + j);
                colonTextView.setText(" : ");
                colonTextView.setTextColor(Color.parseColor("#ffffff"));
                colonTextView.setTypeface(this.typeface);
                colonTextView.setTextSize(16.0f);

                RelativeLayout.LayoutParams colonParams = new RelativeLayout.LayoutParams(-2, -2);

                if (String.valueOf(sectionFields.get(j).code).equalsIgnoreCase(CHOICE)
                        || (String.valueOf(sectionFields.get(j).code).equalsIgnoreCase(AUTO_TEXT))
                        || (String.valueOf(sectionFields.get(j).code).equalsIgnoreCase(CUSTOM_RESTRICTION))) {
                }
                colonParams.addRule(RelativeLayout.RIGHT_OF, fieldLabel.getId());
                colonTextView.setLayoutParams(colonParams);
                currentRow.addView(colonTextView);

                // Auto Text and Custom Option Search fields are both built entirely by
                // AutoCompleteFactory, using the field id fieldIdBase + j and anchoring below the
                // label.
                if ((String.valueOf(sectionFields.get(j).code).equalsIgnoreCase(AUTO_TEXT))
                        || (String.valueOf(sectionFields.get(j).code).equalsIgnoreCase(CUSTOM_RESTRICTION))) {

                    FilterAutoCompleteView autoCompleteView = AutoCompleteFactory.createAutoComplete(this, this.fieldIdBase + j, fieldLabel.getId(),
                            sectionFields.get(j), this.formMode, this.formData.gender, inputObject, this.typeface);

                    this.currentRow.addView(autoCompleteView);
                } else if (String.valueOf(sectionFields.get(j).code).equalsIgnoreCase(OPTION)) {
                    /** Option */
                    boolean isJson = false;

                    String[] options = new String[0];
                    String optionJson = sectionFields.get(j).label;
                    // Backslashes are removed and spaces before a quote are collapsed first, so an
                    // escaped or loosely spaced JSON string can still be parsed by the JSONObject
                    // constructor below.
                    optionJson = optionJson.replace(REMOVE_BACKSLASH, EMPTY_STRING);
                    optionJson = optionJson.replace("  \"", QUOTE);
                    optionJson = optionJson.replace(" \"", QUOTE);
                    JSONObject inputOptions = null;
                    // Options come either as a JSON object of key/value pairs or as a comma separated list
                    try {
                        inputOptions = new JSONObject(optionJson);
                        isJson = true;
                        // A JSON option string is split on the quote-comma-quote separator after
                        // its braces are removed, and each piece keeps only the text after its
                        // first colon, with quotes stripped. For {"a":"Red","b":"Blue"} this
                        // yields Red and Blue. The keys are discarded, and a value that itself
                        // contains a colon keeps only the part up to the next colon.
                        String optionPairs = optionJson.replace(OPEN_CURLY_BRACE, EMPTY_STRING);
                        optionPairs = optionPairs.replace(CLOSE_CURLY_BRACE, EMPTY_STRING);
                        options = new String[optionPairs.split(MULTI_OPTION_SEPARATOR).length];
                        String[] temp = optionPairs.split(MULTI_OPTION_SEPARATOR);
                        for (int k = 0; k < options.length; k++) {
                            options[k] = temp[k].split(COLON)[1].replace(QUOTE, EMPTY_STRING);
                        }
                    } catch (JSONException e) {
                        // Options that are not valid JSON are treated as a plain comma list.
                        // "Red,Blue" gives Red and Blue, and the pieces are not trimmed.
                        options = optionJson.split(COMMA);
                    }

                    // A zero-length option array adds no value view to the row, so the row shows
                    // only its label and colon.
                    if (options.length != 0) {
                        // More than two options are shown as a spinner. One or two options are
                        // shown as a radio group, which also receives the parsed JSONObject, or
                        // null when the options came from a comma list.
                        if (options.length > 2) {
                            // With sortOrder 1, "Others" is appended to the raw option string and
                            // the string is re-split on commas. For example, "A,B,C" becomes A, B,
                            // C, Others. The same flag attaches SpinnerSelectionListener below.
                            if (sectionFields.get(j).sortOrder == 1) {
                                optionJson += COMMA + OTHERS;
                                options = optionJson.split(COMMA);
                            }
                            Spinner spinner = ChoiceViewFactory.createSpinner(this,
                                    this.fieldIdBase + j, fieldLabel.getId(),
                                    sectionFields.get(j), this.formMode, this.formData.gender,
                                    inputObject, options, isJson, optionJson);
                            if (sectionFields.get(j).sortOrder == 1) {
                                spinner.setOnItemSelectedListener(new SpinnerSelectionListener(this, EMPTY_STRING));
                            }
                            spinner.setOnTouchListener(spinnerTouchListener);
                            this.currentRow.addView(spinner);
                        } else {
                            RelativeLayout radioLayout = ChoiceViewFactory.createRadioGroup(this,
                                    this.fieldIdBase + j, fieldLabel.getId(),
                                    sectionFields.get(j), this.formMode, this.formData.gender,
                                    inputObject, options, inputOptions, isJson);
                            this.currentRow.addView(radioLayout);
                        }
                    }
                } else if (String.valueOf(sectionFields.get(j).code).equalsIgnoreCase(DATE)) {
                    /** Date */
                    Button dateButton = ButtonFactory.createButton(this, this.fieldIdBase + j,
                            fieldLabel.getId(), sectionFields.get(j), this.formMode, EMPTY_STRING,
                            inputObject, this.typeface);
                    dateButton.setOnClickListener(this.dateClickListener);
                    this.currentRow.addView(dateButton);
                } else if (String.valueOf(sectionFields.get(j).code).equalsIgnoreCase(DATE_TIME)) {
                    /** Date & Time */
                    if (this.dateTimePicker == null) {
                        this.dateTimePicker = new DateTimeDialog(this, this.dateSetListener2);
                        this.dateTimePicker.init();
                        this.dateTimePicker.setCalendar(Calendar.getInstance());
                    }
                    // The DateTime button reads its stored value from savedValues rather than from
                    // this section's inputObject.
                    Button button = ButtonFactory.createDateButton(this, this.fieldIdBase + j,
                            fieldLabel.getId(), sectionFields.get(j), this.formMode,
                            "M", this.savedValues, this.typeface);
                    button.setOnClickListener(this.dateTimeClickListener);
                    this.currentRow.addView(button);
                } else if (String.valueOf(sectionFields.get(j).code).equalsIgnoreCase(TIME)) {
                    /** Time */
                    Button timeButton = ButtonFactory2.createButton(this, this.fieldIdBase + j,
                            fieldLabel.getId(), sectionFields.get(j), this.formMode, EMPTY_STRING, inputObject,
                            this.typeface);
                    timeButton.setOnClickListener(this.timeClickListener);
                    this.currentRow.addView(timeButton);
                } else if (String.valueOf(sectionFields.get(j).code).equalsIgnoreCase(CHOICE)) {
                    /** Choice */
                    this.currentRow.setBackgroundResource(R.drawable.containerpatch);
                    this.currentRow.setPadding(15, 15, 0, 15);
                    int multiCheckId = this.checkboxIdBase;
                    RelativeLayout multiRadioContainer = new RelativeLayout(this);
                    RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(-2, -2);
                    containerParams.addRule(RelativeLayout.BELOW, fieldLabel.getId());
                    multiRadioContainer.setLayoutParams(containerParams);
                    this.choiceLayout = new LinearLayout(this);
                    this.choiceLayout.setOrientation(LinearLayout.VERTICAL);
                    this.choiceLayout.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
                    // For Choice, only the JSON values are kept as options. Keys are dropped and
                    // the JSONObject names order is not relied on, because the list is sorted
                    // next.
                    String optionJson = sectionFields.get(j).label;
                    String[] options = new String[0];
                    try {
                        optionJson = optionJson.replace(REMOVE_BACKSLASH, EMPTY_STRING);
                        JSONObject inputOptions = new JSONObject(optionJson);
                        options = new String[inputOptions.names().length()];
                        for (int k = 0; k < inputOptions.names().length(); k++) {
                            options[k] = inputOptions.getString(inputOptions.names().get(k).toString());
                        }
                    } catch (JSONException e) {
                        options = optionJson.split(COMMA);
                    }
                    // Arrays.sort uses natural String order, which is case sensitive, so "Zinc"
                    // sorts before "apple". The checkbox ids below follow this sorted order.
                    Arrays.sort(options);
                    for (int k = 0; k < options.length; k++) {
                        Log.d("CheckBoxCHeck", options[k]);
                        CheckBox checkBox = new CheckBox(this);

                        // In Edit or Clone mode, displayType 0 combined with formData.gender equal
                        // to Constants.sortCodeS or "SI" makes the checkbox read-only. The other
                        // field types check only Constants.sortCodeS.
                        if (this.formMode.equalsIgnoreCase(EDIT) || this.formMode.equalsIgnoreCase(CLONE)) {
                            if (sectionFields.get(j).displayType == 0
                                    && (this.formData.gender.equalsIgnoreCase(Constants.sortCodeS)
                                    || this.formData.gender.equalsIgnoreCase(MOBILE))) {
                                checkBox.setEnabled(false);
                            } else {
                                checkBox.setEnabled(true);
                            }
                        }
                        // Checkbox ids are checkboxIdBase + k, and the base moves by 100 per
                        // Choice field. With a base of 5000 and three options, the ids are 5000 to
                        // 5002 and the next Choice field starts at 5100. More than 100 options
                        // would overlap the next field's range.
                        checkBox.setId(multiCheckId + k);
                        // -1 is the ARGB int for white.
                        checkBox.setTextColor(-1);
                        checkBox.setButtonDrawable(R.drawable.checkbox_selector);
                        checkBox.setText(options[k]);
                        this.choiceLayout.addView(checkBox);
                    }
                    this.checkboxIdBase += 100;

                    if (this.formMode.equalsIgnoreCase(EDIT) || this.formMode.equalsIgnoreCase(CLONE)) {
                        // The checkboxes are looked up as checkedIdBase + l, so they are found
                        // only while checkedIdBase equals the checkboxIdBase value used to create
                        // them above.
                        int checkedId = this.checkedIdBase;

                        try {
                            // The saved Choice value is a comma list. Each entry is matched
                            // against the options ignoring spaces and case, so "Light Blue" ticks
                            // "LightBlue".
                            String checkedOptions = inputObject.getString(sectionFields.get(j).name).toString();
                            String[] checkedOption = checkedOptions.split(COMMA);

                            for (int k = 0; k < checkedOption.length; k++) {
                                for (int l = 0; l < options.length; l++) {
                                    if (options[l].replace(" ", EMPTY_STRING).equalsIgnoreCase(checkedOption[k].toString().replace(" ", EMPTY_STRING))) {
                                        ((CheckBox) this.choiceLayout.findViewById(checkedId + l)).setChecked(true);
                                    }
                                }
                            }
                            // checkedIdBase advances only when the restore above completes without
                            // throwing.
                            this.checkedIdBase += 100;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    multiRadioContainer.addView(this.choiceLayout);
                    this.currentRow.addView(multiRadioContainer);
                } else if ((sectionFields.get(j).code.equalsIgnoreCase(AUTO_TEXT))) {
                    /** AutoText */
                    this.currentRow.setPadding(15, 0, 0, 20);
                    this.autoCompleteText = new AutoCompleteTextView(this);

                    if (this.formMode.equalsIgnoreCase(EDIT) || this.formMode.equalsIgnoreCase(CLONE)) {
                        if (sectionFields.get(j).displayType == 0 && this.formData.gender.equalsIgnoreCase(Constants.sortCodeS)) {
                            this.autoCompleteText.setEnabled(false);
                        } else {
                            this.autoCompleteText.setEnabled(true);
                        }
                    }
                    String[] autoCompleteList = sectionFields.get(j).label.split(COMMA);
                    for (int k = 0; k < autoCompleteList.length; k++) {
                        autoCompleteList[k] = autoCompleteList[k].trim();
                    }
                    Arrays.sort(autoCompleteList);
                    this.autoCompleteText.setId(this.fieldIdBase + j);
                    this.autoCompleteText.setBackgroundResource(R.drawable.rtext_new);
                    this.autoCompleteText.setPadding(15, 0, 0, 0);
                    this.autoCompleteText.setHint(sectionFields.get(j).suffix);
                    this.autoCompleteText.setTextSize(16);
                    this.autoCompleteText.setHintTextColor(Color.parseColor("#B0B0B0"));
                    this.autoCompleteText.setTypeface(this.typeface);
                    this.autoCompleteText.setSingleLine(true);
                    this.autoCompleteText.setImeOptions(6);
                    this.autoCompleteText.setThreshold(1);
                    this.autoCompleteText.enoughToFilter();
                    this.autoCompleteText.setOnTouchListener(new AutocompleteOpenTouchListener(this));
                    this.autoCompleteText.addTextChangedListener(this.textWatcher);
                    this.autoCompleteText.setOnTouchListener(this.autoTextTouchListener);
                    this.autoCompleteText.setTextColor(Color.parseColor(INPUT_TEXT_COLOR));
                    FilterableListAdapter adapter = new FilterableListAdapter(this, autoCompleteList);
                    this.autoCompleteText.setAdapter(adapter);
                    RelativeLayout.LayoutParams autotextparams = new RelativeLayout.LayoutParams(-1, -2);
                    autotextparams.addRule(RelativeLayout.BELOW, fieldLabel.getId());
                    this.autoCompleteText.setLayoutParams(autotextparams);
                    this.currentRow.addView(autoCompleteText);
                } else if (String.valueOf(sectionFields.get(j).code).equalsIgnoreCase(ROUTE_MAP_TEXT)) {
                    /** Route Map */
                    fromLatLng = null;
                    toLatLng = null;
                    routeMapLayout = new RelativeLayout(this);
                    routeMapLayout.setId(this.fieldIdBase + j);
                    // The inflated route layout must contain fromText, toText, showRouteText,
                    // f_Lat, f_Lng, t_Lat, t_Lng, fromL, toL and showBtn, and the from and to
                    // buttons inside fromL and toL. Each is dereferenced without a null check.
                    View routeLayout = inflater.inflate(R.layout.routemap_txt, null);

                    routeMapLayout.addView(routeLayout);
                    this.fromText = (EditText) routeMapLayout.findViewById(R.id.fromText);
                    this.toText = (EditText) routeMapLayout.findViewById(R.id.toText);
                    this.routeText = (EditText) routeMapLayout.findViewById(R.id.showRouteText);
                    this.routeText.setOnTouchListener(this.routeTextTouchListener);
                    this.fromLatView = (TextView) routeMapLayout.findViewById(R.id.f_Lat);
                    this.fromLngView = (TextView) routeMapLayout.findViewById(R.id.f_Lng);
                    this.toLatView = (TextView) routeMapLayout.findViewById(R.id.t_Lat);
                    this.toLngView = (TextView) routeMapLayout.findViewById(R.id.t_Lng);
                    this.fromText.setTypeface(this.typeface);
                    this.toText.setTypeface(this.typeface);
                    this.routeText.setTypeface(this.typeface);
                    this.fromText.setOnClickListener(this.fromClickListener);
                    this.toText.setOnClickListener(this.toClickListener);
                    this.fromLayout = (LinearLayout) routeMapLayout.findViewById(R.id.fromL);
                    this.toLayout = (LinearLayout) routeMapLayout.findViewById(R.id.toL);
                    this.showRouteButton = (Button) routeMapLayout.findViewById(R.id.showBtn);
                    this.fromButton = (Button) this.fromLayout.findViewById(R.id.fromBtn);
                    this.toButton = (Button) this.toLayout.findViewById(R.id.toBtn);

                    if (this.formMode.equalsIgnoreCase(EDIT) || this.formMode.equalsIgnoreCase(CLONE)) {
                        if (sectionFields.get(j).displayType == 0
                                && this.formData.gender.equalsIgnoreCase(Constants.sortCodeS)) {
                            this.fromText.setEnabled(false);
                            this.toText.setEnabled(false);
                            this.fromButton.setEnabled(false);
                            this.toButton.setEnabled(false);
                            this.fromLayout.setEnabled(false);
                            this.toLayout.setEnabled(false);
                            this.routeText.setEnabled(false);
                            this.showRouteButton.setEnabled(false);
                        } else {
                            this.fromText.setEnabled(true);
                            this.toText.setEnabled(true);
                            this.fromButton.setEnabled(true);
                            this.toButton.setEnabled(true);
                            this.fromLayout.setEnabled(true);
                            this.toLayout.setEnabled(true);
                            this.routeText.setEnabled(true);
                            this.showRouteButton.setEnabled(true);
                        }
                    }

                    this.fromLayout.setOnClickListener(this.fromClickListener);
                    this.toLayout.setOnClickListener(this.toClickListener);
                    this.fromButton.setOnClickListener(this.fromButtonClickListener);
                    this.toButton.setOnClickListener(this.toButtonClickListener);
                    this.showRouteButton.setOnClickListener(this.showRouteClickListener);

                    String routeJSON = EMPTY_STRING;
                    String faLatitude = EMPTY_STRING;
                    String faLongitude = EMPTY_STRING;
                    String taLatitude = EMPTY_STRING;
                    String taLongitude = EMPTY_STRING;
                    String waypoints = EMPTY_STRING;
                    String fromAddress = EMPTY_STRING;
                    String toAddress = EMPTY_STRING;
                    try {
                        // The saved route value is itself a JSON string with the keys FA_LAT,
                        // FA_LNG, TA_LAT, TA_LNG, WAYPOINTS, FA, TA and RMT, read in that order.
                        // getString throws at the first missing key, so that key and every later
                        // key stay empty.
                        JSONObject routeObject = new JSONObject(inputObject.getString(sectionFields.get(j).name));
                        faLatitude = routeObject.getString(JSON_KEY_FA_LAT);
                        faLongitude = routeObject.getString(JSON_KEY_FA_LNG);
                        taLatitude = routeObject.getString(JSON_KEY_TA_LAT);
                        taLongitude = routeObject.getString(JSON_KEY_TA_LNG);
                        waypoints = routeObject.getString(WAYPOINTS);
                        fromAddress = routeObject.getString(JSON_KEY_FA);
                        toAddress = routeObject.getString(JSON_KEY_TA);
                        routeJSON = routeObject.getString(JSON_KEY_RMT);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The addresses and coordinates are shown in every mode when present. The
                    // route text and the waypoints tag are restored only in Edit and Clone.
                    if (fromAddress.equalsIgnoreCase(EMPTY_STRING)) {
                        this.fromText.setText(EMPTY_STRING);
                    } else {
                        this.fromText.setText(fromAddress);
                    }

                    if (toAddress.equalsIgnoreCase(EMPTY_STRING)) {
                        this.toText.setText(EMPTY_STRING);
                    } else {
                        this.toText.setText(toAddress);
                    }

                    this.fromLatView.setText(faLatitude);
                    this.fromLngView.setText(faLongitude);
                    this.toLatView.setText(taLatitude);
                    this.toLngView.setText(taLongitude);

                    if (this.formMode.equalsIgnoreCase(EDIT) || this.formMode.equalsIgnoreCase(CLONE)) {
                        try {
                            this.routeText.setText(routeJSON);
                            // The waypoints string is kept as the route text's tag rather than as
                            // visible text.
                            this.routeText.setTag(waypoints);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    RelativeLayout.LayoutParams routeparams = new RelativeLayout.LayoutParams(-2, -2);
                    routeparams.addRule(RelativeLayout.BELOW, fieldLabel.getId());
                    routeMapLayout.setLayoutParams(routeparams);
                    this.currentRow.addView(routeMapLayout);
                } else if (String.valueOf(sectionFields.get(j).code).equalsIgnoreCase(BAR_CODE_SCANNER)) {
                    /** Barcode Scanner */
                    RelativeLayout barcodeContainer = new RelativeLayout(this);
                    RelativeLayout.LayoutParams barcodeContainerParams = new RelativeLayout.LayoutParams(-2, -2);
                    barcodeContainerParams.addRule(RelativeLayout.BELOW, fieldLabel.getId());
                    barcodeContainer.setLayoutParams(barcodeContainerParams);
                    Button scanButton = new Button(this);
                    scanButton.setTextColor(Color.parseColor(INPUT_TEXT_COLOR));
                    scanButton.setBackgroundResource(R.drawable.buttonblue_new2);
                    scanButton.setText(SCAN);
                    // The scan button has the fixed id 2846, and the input field is laid out
                    // LEFT_OF that id. That id must stay unique among the container's children.
                    scanButton.setId(BARCODE_SCANNER_VIEW_ID);
                    scanButton.setTextSize(16);
                    scanButton.setTypeface(this.typeface);
                    scanButton.setOnClickListener(this.scanClickListener);
                    RelativeLayout.LayoutParams barcodeButtonParams = new RelativeLayout.LayoutParams(-2, -2);
                    barcodeButtonParams.setMargins(5, 5, 0, 5);
                    barcodeButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    barcodeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    scanButton.setLayoutParams(barcodeButtonParams);
                    barcodeContainer.addView(scanButton);
                    this.inputField = new EditText(this);
                    this.inputField.setId(this.fieldIdBase + j);

                    // The field's label is used as the default text of the barcode input.
                    if (sectionFields.get(j).label.equalsIgnoreCase(EMPTY_STRING)) {
                        this.inputField.setText(EMPTY_STRING);
                    } else {
                        this.inputField.setText(sectionFields.get(j).label);
                    }
                    this.inputField.setBackgroundResource(R.drawable.barcode_new);
                    this.inputField.setHint(sectionFields.get(j).suffix);
                    this.inputField.setTextSize(16);
                    this.inputField.setTypeface(this.typeface);
                    this.inputField.setHintTextColor(Color.parseColor("#B0B0B0"));
                    this.inputField.setSingleLine(true);
                    this.inputField.setTextColor(Color.parseColor(INPUT_TEXT_COLOR));
                    RelativeLayout.LayoutParams inputParams = new RelativeLayout.LayoutParams(-1, -2);
                    inputParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    inputParams.addRule(RelativeLayout.RIGHT_OF, colonTextView.getId());
                    inputParams.addRule(RelativeLayout.LEFT_OF, scanButton.getId());
                    this.inputField.setLayoutParams(inputParams);
                    barcodeContainer.addView(this.inputField);

                    if (formMode.equalsIgnoreCase(EDIT) || formMode.equalsIgnoreCase(CLONE)) {
                        if (sectionFields.get(j).displayType == 0 && formData.gender.equalsIgnoreCase(Constants.sortCodeS)) {
                            this.inputField.setEnabled(false);
                            this.inputField.setClickable(false);
                            this.inputField.setCursorVisible(false);
                            this.inputField.setFocusable(false);
                        } else {
                            this.inputField.setEnabled(true);
                            this.inputField.setClickable(true);
                            this.inputField.setCursorVisible(true);
                            this.inputField.setFocusable(true);
                        }
                    }
                    this.currentRow.addView(barcodeContainer);
                } else if (String.valueOf(sectionFields.get(j).code).equalsIgnoreCase(SIGNATURE)) {
                    /** Signature */
                    RelativeLayout signatureContainer = new RelativeLayout(this);
                    RelativeLayout.LayoutParams imageparams = new RelativeLayout.LayoutParams(-2, -2);
                    imageparams.addRule(RelativeLayout.BELOW, fieldLabel.getId());
                    signatureContainer.setLayoutParams(imageparams);

                    ImageView signature = new ImageView(this);
                    signature.setId(this.fieldIdBase + j);
                    signature.setTag(EMPTY_STRING);
                    signature.setVisibility(View.GONE);
                    signature.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    signature.setBackgroundResource(R.drawable.edit_bg);

                    if ((this.formMode.equalsIgnoreCase(EDIT)) || this.formMode.equalsIgnoreCase(CLONE)) {
                        try {
                            // Saved signatures are stored under the field name plus "SIG". Image
                            // Upload, Camera and Dual Camera use the field name plus "IMG".
                            ImageOperations.bindSignatureView(this, signature, inputObject.getString(sectionFields.get(j).name + SIG_SUFFIX).toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Signature and image previews all share the same signatureWidth by
                    // signatureHeight size.
                    RelativeLayout.LayoutParams signatureParams = new RelativeLayout.LayoutParams(this.signatureWidth, this.signatureHeight);
                    signatureParams.setMargins(5, 5, 0, 5);
                    signature.setLayoutParams(signatureParams);
                    signatureContainer.addView(signature);
                    Button signatureUpload = new Button(this);
                    signatureUpload.setBackgroundResource(R.drawable.signature_new);

                    if ((signature.getVisibility() == View.VISIBLE) && (this.formMode.equalsIgnoreCase(EDIT) || this.formMode.equalsIgnoreCase(CLONE))) {
                        signatureUpload.setBackgroundResource(R.drawable.replacebtn_new);
                    }
                    signatureUpload.setId(2847);
                    signatureUpload.setTextSize(16);
                    signatureUpload.setTypeface(this.typeface);
                    signatureUpload.setOnClickListener(this.signatureClickListener);
                    RelativeLayout.LayoutParams signatureUploadParams = new RelativeLayout.LayoutParams(-2, -2);
                    signatureUploadParams.setMargins(0, 0, 0, 5);
                    // While the signature view is GONE, RelativeLayout ignores this RIGHT_OF
                    // anchor and the button sits at the container's left edge.
                    signatureUploadParams.addRule(RelativeLayout.RIGHT_OF, signature.getId());
                    signatureUpload.setLayoutParams(signatureUploadParams);

                    if (this.formMode.equalsIgnoreCase(EDIT) || this.formMode.equalsIgnoreCase(CLONE)) {
                        if (sectionFields.get(j).displayType == 0 && this.formData.gender.equalsIgnoreCase(Constants.sortCodeS)) {
                            signatureUpload.setEnabled(false);
                        } else {
                            signatureUpload.setEnabled(true);
                        }
                    }
                    signatureContainer.addView(signatureUpload);
                    this.currentRow.addView(signatureContainer);
                } else if (String.valueOf(sectionFields.get(j).code).equalsIgnoreCase(IMAGE_UPLOAD)) {
                    /** Image Upload */
                    RelativeLayout imageContainer = new RelativeLayout(this);
                    RelativeLayout.LayoutParams imageContainerParams = new RelativeLayout.LayoutParams(-1, -2);
                    imageContainerParams.addRule(RelativeLayout.BELOW, fieldLabel.getId());
                    imageContainer.setLayoutParams(imageContainerParams);
                    ImageView uploadImage = new ImageView(this);
                    uploadImage.setOnClickListener(this.imageClickListener);
                    uploadImage.setId(this.fieldIdBase + j);
                    uploadImage.setTag(EMPTY_STRING);
                    uploadImage.setAdjustViewBounds(true);
                    uploadImage.setVisibility(View.GONE);
                    uploadImage.setBackgroundResource(R.drawable.date_shape);
                    RelativeLayout.LayoutParams uploadImageParams = new RelativeLayout.LayoutParams(this.signatureWidth, this.signatureHeight);
                    uploadImageParams.setMargins(5, 5, 0, 5);
                    uploadImage.setLayoutParams(uploadImageParams);

                    if (this.formMode.equalsIgnoreCase(EDIT) || this.formMode.equalsIgnoreCase(CLONE)) {
                        try {
                            // Image Upload, Camera and Dual Camera share this layout and the
                            // imageClickListener on the preview. They differ only in the listener
                            // on the add button.
                            ImageOperations.bindSignatureView(this, uploadImage, inputObject.getString(sectionFields.get(j).name + IMG_SUFFIX).toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    imageContainer.addView(uploadImage);
                    Button imageButton = new Button(this);
                    imageButton.setTextColor(Color.parseColor("#000000"));
                    imageButton.setBackgroundResource(R.drawable.addimage_new);
                    imageButton.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));

                    if ((uploadImage.getVisibility() == View.VISIBLE) && (this.formMode.equalsIgnoreCase(EDIT) || this.formMode.equalsIgnoreCase(CLONE))) {
                        imageButton.setBackgroundResource(R.drawable.replacebtn_new);
                    }
                    imageButton.setId(2848);
                    imageButton.setTextSize(16);
                    imageButton.setTypeface(this.typeface);
                    imageButton.setOnClickListener(this.imageUploadClickListener);
                    RelativeLayout.LayoutParams signatureImageParams = new RelativeLayout.LayoutParams(-2, -2);
                    signatureImageParams.setMargins(5, 5, 0, 5);
                    signatureImageParams.addRule(RelativeLayout.RIGHT_OF, uploadImage.getId());
                    imageButton.setLayoutParams(signatureImageParams);

                    if (this.formMode.equalsIgnoreCase(EDIT) || this.formMode.equalsIgnoreCase(CLONE)) {
                        if (sectionFields.get(j).displayType == 0 && this.formData.gender.equalsIgnoreCase(Constants.sortCodeS)) {
                            imageButton.setEnabled(false);
                        } else {
                            imageButton.setEnabled(true);
                        }
                    }
                    imageContainer.addView(imageButton);
                    this.currentRow.addView(imageContainer);
                } else if (String.valueOf(sectionFields.get(j).code).equalsIgnoreCase(CAMERA)) {
                    /** Camera */
                    RelativeLayout cameraContainer = new RelativeLayout(this);
                    RelativeLayout.LayoutParams cameraContainerParams = new RelativeLayout.LayoutParams(-1, -2);
                    cameraContainerParams.addRule(RelativeLayout.BELOW, fieldLabel.getId());
                    cameraContainer.setLayoutParams(cameraContainerParams);
                    ImageView cameraImageView = new ImageView(this);
                    cameraImageView.setOnClickListener(this.imageClickListener);
                    cameraImageView.setId(this.fieldIdBase + j);
                    cameraImageView.setTag(EMPTY_STRING);
                    cameraImageView.setAdjustViewBounds(true);
                    cameraImageView.setVisibility(View.GONE);
                    cameraImageView.setBackgroundResource(R.drawable.date_shape);
                    RelativeLayout.LayoutParams cameraImageParams = new RelativeLayout.LayoutParams(this.signatureWidth, this.signatureHeight);
                    cameraImageParams.setMargins(5, 5, 0, 5);
                    cameraImageView.setLayoutParams(cameraImageParams);

                    if (this.formMode.equalsIgnoreCase(EDIT) || this.formMode.equalsIgnoreCase(CLONE)) {
                        try {
                            ImageOperations.bindSignatureView(this, cameraImageView, inputObject.getString(sectionFields.get(j).name + IMG_SUFFIX).toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    cameraContainer.addView(cameraImageView);
                    Button cameraButton = new Button(this);
                    cameraButton.setTextColor(Color.parseColor("#000000"));
                    cameraButton.setBackgroundResource(R.drawable.addimage_new);
                    cameraButton.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));

                    if ((cameraImageView.getVisibility() == View.VISIBLE) && (this.formMode.equalsIgnoreCase(EDIT) || this.formMode.equalsIgnoreCase(CLONE))) {
                        cameraButton.setBackgroundResource(R.drawable.replacebtn_new);
                    }
                    cameraButton.setId(2848);
                    cameraButton.setTextSize(16);
                    cameraButton.setTypeface(this.typeface);
                    cameraButton.setOnClickListener(this.cameraClickListener);
                    RelativeLayout.LayoutParams cameraButtonParams = new RelativeLayout.LayoutParams(-2, -2);
                    cameraButtonParams.setMargins(5, 5, 0, 5);
                    cameraButtonParams.addRule(RelativeLayout.RIGHT_OF, cameraImageView.getId());
                    cameraButton.setLayoutParams(cameraButtonParams);

                    if (this.formMode.equalsIgnoreCase(EDIT) || this.formMode.equalsIgnoreCase(CLONE)) {
                        if (sectionFields.get(j).displayType == 0 && this.formData.gender.equalsIgnoreCase(Constants.sortCodeS)) {
                            cameraButton.setEnabled(false);
                        } else {
                            cameraButton.setEnabled(true);
                        }
                    }
                    cameraContainer.addView(cameraButton);
                    this.currentRow.addView(cameraContainer);
                } else if (String.valueOf(sectionFields.get(j).code).equalsIgnoreCase(DUAL_CAMERA)) {
                    /** Dual Camera */
                    RelativeLayout dualCameraContainer = new RelativeLayout(this);
                    RelativeLayout.LayoutParams dualCameraContainerParams = new RelativeLayout.LayoutParams(-1, -2);
                    dualCameraContainerParams.addRule(RelativeLayout.BELOW, fieldLabel.getId());
                    dualCameraContainer.setLayoutParams(dualCameraContainerParams);
                    ImageView dualCameraImageView = new ImageView(this);
                    dualCameraImageView.setOnClickListener(this.imageClickListener);
                    dualCameraImageView.setId(this.fieldIdBase + j);
                    dualCameraImageView.setTag(EMPTY_STRING);
                    dualCameraImageView.setAdjustViewBounds(true);
                    dualCameraImageView.setVisibility(View.GONE);
                    dualCameraImageView.setBackgroundResource(R.drawable.date_shape);
                    RelativeLayout.LayoutParams dualCameraImageParams = new RelativeLayout.LayoutParams(this.signatureWidth, this.signatureHeight);
                    dualCameraImageParams.setMargins(5, 5, 0, 5);
                    dualCameraImageView.setLayoutParams(dualCameraImageParams);

                    if (this.formMode.equalsIgnoreCase(EDIT) || this.formMode.equalsIgnoreCase(CLONE)) {
                        try {
                            ImageOperations.bindSignatureView(this, dualCameraImageView, inputObject.getString(sectionFields.get(j).name + IMG_SUFFIX).toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    dualCameraContainer.addView(dualCameraImageView);
                    Button dualCameraButton = new Button(this);
                    dualCameraButton.setTextColor(Color.parseColor("#000000"));
                    dualCameraButton.setBackgroundResource(R.drawable.addimage_new);
                    dualCameraButton.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));

                    if ((dualCameraImageView.getVisibility() == View.VISIBLE) && (this.formMode.equalsIgnoreCase(EDIT) || this.formMode.equalsIgnoreCase(CLONE))) {
                        dualCameraButton.setBackgroundResource(R.drawable.replacebtn_new);
                    }
                    dualCameraButton.setId(2848);
                    dualCameraButton.setTextSize(16);
                    dualCameraButton.setTypeface(this.typeface);
                    dualCameraButton.setOnClickListener(this.dualCameraClickListener);
                    RelativeLayout.LayoutParams dualCameraButtonParams = new RelativeLayout.LayoutParams(-2, -2);
                    dualCameraButtonParams.setMargins(5, 5, 0, 5);
                    dualCameraButtonParams.addRule(RelativeLayout.RIGHT_OF, dualCameraImageView.getId());
                    dualCameraButton.setLayoutParams(dualCameraButtonParams);

                    if (this.formMode.equalsIgnoreCase(EDIT) || this.formMode.equalsIgnoreCase(CLONE)) {
                        if (sectionFields.get(j).displayType == 0 && this.formData.gender.equalsIgnoreCase(Constants.sortCodeS)) {
                            dualCameraButton.setEnabled(false);
                        } else {
                            dualCameraButton.setEnabled(true);
                        }
                    }
                    dualCameraContainer.addView(dualCameraButton);
                    this.currentRow.addView(dualCameraContainer);
                } else {
                    /** Text/Number */
                    View quickActionView = null;
                    // A non-zero maxLength adds a quick action view with id buttonIdBase + j, and
                    // the input field is laid out LEFT_OF it.
                    if (sectionFields.get(j).maxLength != 0) {
                        quickActionView = ActionUtils.createActionView(this, sectionFields.get(j).maxLength);
                        quickActionView.setOnClickListener(this.categoryClickListener);
                        quickActionView.setId(this.buttonIdBase + j);
                        this.currentRow.addView(quickActionView);
                    }

                    this.inputField = new EditText(this);

                    // required is used as the character limit. With required 50, the LengthFilter
                    // stops input at 50 characters. The counter below starts at "50 character
                    // left" and carries "50" as its tag.
                    if (sectionFields.get(j).required != 0) {
                        int inputLimit = sectionFields.get(j).required;
                        InputFilter[] inputFilterArray = new InputFilter[1];
                        inputFilterArray[0] = new InputFilter.LengthFilter(inputLimit);
                        this.inputField.setFilters(inputFilterArray);
                    }
                    if (sectionFields.get(j).code.equalsIgnoreCase(TEXT)) {
                        // 1 is TYPE_CLASS_TEXT.
                        this.inputField.setInputType(1);
                    } else if (sectionFields.get(j).code.equalsIgnoreCase(NUMBER)) {
                        // Number fields accept signed decimals. IME option 5 is actionNext.
                        this.inputField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                        this.inputField.setImeOptions(5);
                    }
                    this.inputField.setId(this.fieldIdBase + j);

                    // The label is the default text. In Edit or Clone mode it is then replaced by
                    // the saved value under the field name, when one exists.
                    if (sectionFields.get(j).label.equalsIgnoreCase(EMPTY_STRING)) {
                        this.inputField.setText(EMPTY_STRING);
                    } else {
                        this.inputField.setText(sectionFields.get(j).label);
                    }
                    this.inputField.setBackgroundResource(R.drawable.rtext_new);
                    this.inputField.setPadding(15, 0, 0, 0);
                    this.inputField.setHint(sectionFields.get(j).suffix);
                    this.inputField.setTextSize(16);
                    this.inputField.setTypeface(this.typeface);
                    this.inputField.setHintTextColor(Color.parseColor("#B0B0B0"));
                    this.inputField.setSingleLine(false);
                    this.inputField.setTextColor(Color.parseColor(INPUT_TEXT_COLOR));

                    if (this.formMode.equalsIgnoreCase(EDIT) || this.formMode.equalsIgnoreCase(CLONE)) {
                        try {
                            Log.d(EDIT_OTHER_FIELD_DATA, inputObject.toString());
                            Log.d(FIELD_NAME, sectionFields.get(j).name);
                            Log.d("editOtherFieldData-1", inputObject.getString(sectionFields.get(j).name).toString());
                            this.inputField.setText(inputObject.getString(sectionFields.get(j).name).toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    RelativeLayout.LayoutParams inputParams = new RelativeLayout.LayoutParams(-1, -2);
                    inputParams.addRule(RelativeLayout.RIGHT_OF, colonTextView.getId());
                    if (quickActionView != null) {
                        inputParams.addRule(RelativeLayout.LEFT_OF, quickActionView.getId());
                    }
                    this.inputField.setLayoutParams(inputParams);

                    // In Edit or Clone mode, displayType 0 with formData.gender equal to
                    // Constants.sortCodeS turns off editing, clicking, focus and the cursor. In
                    // other modes these are left at the EditText defaults.
                    if (this.formMode.equalsIgnoreCase(EDIT) || this.formMode.equalsIgnoreCase(CLONE)) {
                        if (sectionFields.get(j).displayType == 0
                                && this.formData.gender.equalsIgnoreCase(Constants.sortCodeS)) {
                            this.inputField.setEnabled(false);
                            this.inputField.setClickable(false);
                            this.inputField.setCursorVisible(false);
                            this.inputField.setFocusable(false);
                        } else {
                            this.inputField.setEnabled(true);
                            this.inputField.setClickable(true);
                            this.inputField.setCursorVisible(true);
                            this.inputField.setFocusable(true);
                        }
                    }
                    this.currentRow.addView(inputField);
                    TextView characterCountView = new TextView(this);
                    // The counter text and tag both start from the field's limit, so a field with
                    // no limit shows "0 character left".
                    characterCountView.setText(new StringBuilder(String.valueOf(String.valueOf(sectionFields.get(j).required))).append(ENTER).toString());
                    characterCountView.setTag(String.valueOf(sectionFields.get(j).required));
                    characterCountView.setTextSize(12);
                    characterCountView.setPadding(0, 0, 5, 0);
                    characterCountView.setTypeface(this.typeface, Typeface.ITALIC);
                    characterCountView.setTextColor(Color.parseColor(CHARACTER_COUNT_COLOR));
                    RelativeLayout.LayoutParams characterCountParams = new RelativeLayout.LayoutParams(-1, -2);
                    characterCountParams.addRule(RelativeLayout.BELOW, this.inputField.getId());
                    characterCountParams.addRule(RelativeLayout.RIGHT_OF, colonTextView.getId());
                    characterCountView.setLayoutParams(characterCountParams);
                    // Gravity 5 is RIGHT, which aligns the counter with the right edge of the
                    // input.
                    characterCountView.setGravity(5);
                    // The counter starts hidden and is handed to CharCounterWatcher together with
                    // this input.
                    characterCountView.setVisibility(View.GONE);
                    currentRow.addView(characterCountView);
                    this.inputField.addTextChangedListener(new CharCounterWatcher(this, characterCountView, (byte) 0));
                }
                // params carries the row's top margin and its BELOW rule, so it is passed here
                // instead of being set on the row earlier.
                sectionLayout.addView(currentRow, params);
            }

            if ((this.inputField != null) && (this.inputField.getInputType() == InputType.TYPE_CLASS_NUMBER)) {
                this.inputField.setImeOptions(6);
                this.inputField.setOnEditorActionListener(this.editorActionListener);
            }
            ((RelativeLayout) formLayout.getChildAt(2)).addView(sectionLayout, layouParams);
        }
    }

}
