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
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.lordero.taskease.data.dao.CustomFieldDao;
import com.lordero.taskease.data.model.FieldLabel;
import com.lordero.taskease.data.model.FormItem;
import com.lordero.taskease.data.model.TaskRecord;
import com.lordero.taskease.locationaware.adapters.FilterableListAdapter;
import com.lordero.taskease.locationaware.callback.ClearableCallback;
import com.lordero.taskease.locationaware.e.callback.FieldDescriptor;
import com.lordero.taskease.locationaware.callback.IndexCallback;
import com.lordero.taskease.locationaware.e.callback.LocationCallback;
import com.lordero.taskease.locationaware.callback.PanelCallback;
import com.lordero.taskease.locationaware.callback.RouteCallback;
import com.lordero.taskease.locationaware.callback.SearchPanelListener;
import com.lordero.taskease.locationaware.constants.Constants;
import com.lordero.taskease.locationaware.datetime.AutoCompleteFactory;
import com.lordero.taskease.locationaware.datetime.ButtonFactory;
import com.lordero.taskease.locationaware.datetime.ChoiceViewFactory;
import com.lordero.taskease.locationaware.datetime.DateTimeCallback;
import com.lordero.taskease.locationaware.datetime.DateTimeDialog;
import com.lordero.taskease.locationaware.datetime.FilterAutoCompleteView;
import com.lordero.taskease.locationaware.datetime.ImageOperations;
import com.lordero.taskease.locationaware.e.datetime.TimeButtonFactory;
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
 * Activity that builds the task entry form at runtime from stored field definitions. In Edit or
 * Clone mode it fills each control from saved JSON values. It implements the listed callback
 * interfaces so the form's pickers, route and image flows can report back to it.
 */
public class ToDoEntry extends Activity implements DirectionsListener, LocationCallback, PanelCallback,
        IndexCallback, SearchPanelListener, RouteCallback, ClearableCallback, FormCallback,
        LocationUpdateCallback, ImageSaveCallback {

    DateTimeDialog dateTimeDialog;
    private int imageWidth;
    private int imageHeight;
    /**
     * Compared without regard to case against "Edit" and "Clone". Any other value renders
     * new-entry defaults with no saved values.
     */
    String mode;
    private AutoCompleteTextView autoText;
    private ArrayList fieldData;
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
    LinearLayout choiceLayout;
    /**
     * This and checkedBoxIdBase both start at 1500 and each advance by 100 per Choice field.
     */
    int checkBoxIdBase = 1500;
    int checkedBoxIdBase = 1500;
    private RelativeLayout fieldContainer;
    EditText editField;
    private int fieldMarginTop;
    private int labelIdBase;
    private int colonIdBase;
    private int baseViewId2;
    private int attachIdBase;
    private DateTimeCallback calendarListener;
    private View.OnClickListener fromClickListener;
    private View.OnClickListener toClickListener;
    private TextView.OnEditorActionListener editorActionListener;
    private View.OnClickListener fromButtonClickListener;
    private View.OnClickListener toButtonClickListener;
    private View.OnClickListener showRouteClickListener;
    private View.OnClickListener timeClickListener;
    private View.OnClickListener imageClickListener;
    private View.OnClickListener signatureClickListener;
    private View.OnClickListener scanClickListener;
    private View.OnClickListener dateClickListener;
    private View.OnClickListener dateTimeClickListener;
    View.OnTouchListener routeTouchListener;
    private View.OnTouchListener spinnerTouchListener;
    private View.OnClickListener actionClickListener;
    private View.OnTouchListener editTouchListener;
    private TextWatcher textWatcher;
    private View.OnClickListener imageUploadClickListener;
    private View.OnClickListener cameraClickListener;
    private View.OnClickListener dualCameraClickListener;

    /**
     * Builds one RelativeLayout for each object in jsonArray and appends it to the child at index
     * 2 of parent. Each layout holds one row per field of group `selection` for entryId, and every
     * row reads its saved value from the JSON object at the current index. An empty jsonArray adds
     * nothing. Preconditions: parent is a ViewGroup whose third child is a RelativeLayout, and
     * mode, taskRecord and fieldData are set. In Edit or Clone mode, taskRecord.accessLevel must
     * also be set.
     */
    private void renderFields(int selection, View parent, JSONArray jsonArray) {
        // Starts as an empty object and is replaced only when getJSONObject succeeds. With an
        // empty object, every Edit/Clone lookup throws JSONException, which each field catches,
        // and the field keeps its default.
        JSONObject jsonObject = new JSONObject();
        ViewGroup groupContainer = (ViewGroup) parent;
        if (this.fieldLoader == null) {
            this.fieldLoader = new CustomFieldDao();
        }
        ArrayList listOfFields = CustomFieldDao.getFieldsByGroup(entryId, selection);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (int index = 0; index < jsonArray.length(); index++) {
            try {
                jsonObject = jsonArray.getJSONObject(index);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            RelativeLayout layout = new RelativeLayout(ToDoEntry.this);
            // Padding and margins here are raw pixels, not density-independent units.
            layout.setPadding(20, 20, 20, 20);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(5, 5, 0, 5);

            // The third child of the parent is the container that receives every built layout. The
            // cast at the end of the method requires it to be a RelativeLayout so that the BELOW
            // rules apply.
            ViewGroup fieldByType = (ViewGroup) groupContainer.getChildAt(2);

            // Layout ids chain. The first layout in the container gets 700, and each later one
            // gets the last child's id plus 1 and is placed BELOW it. Example: three JSON objects
            // into an empty container give 700, 701 and 702, stacked in order.
            if (fieldByType.getChildCount() == 0) {
                layout.setId(700);
            } else {
                layout.setId((fieldByType.getChildAt(fieldByType.getChildCount() - 1).getId()) + 1);
                params.addRule(RelativeLayout.BELOW, (fieldByType.getChildAt(fieldByType.getChildCount() - 1).getId()));
            }
            for (int count = 0; count < listOfFields.size(); count++) {
                FormItem formItem = (FormItem) listOfFields.get(count);
                // In record group 1, outside Clone, this clears the status on the shared FormItem.
                // Status 0 is what the Edit-mode lock tests. The same objects serve every JSON
                // object in the loop, so the change also holds for all later layouts.
                if ((taskRecord.groupId == 1 && !(mode.equalsIgnoreCase("Clone")))) {
                    formItem.status = 0;
                }

                // Row holding the label, the separator and the input of one field
                fieldContainer = new RelativeLayout(this);
                // Row ids are 62000 plus the field index, and each row after the first is placed
                // BELOW the previous row's id, so rows follow the order of listOfFields. The same
                // ids repeat in every layout, so they are unique only inside one layout.
                fieldContainer.setId(62000 + count);
                RelativeLayout.LayoutParams rowParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // A hidden row is GONE and gets no top margin, so it takes no space. Only visible
                // rows get the fieldMarginTop gap.
                if (formItem.visible == 0) {
                    fieldContainer.setVisibility(View.GONE);
                } else {
                    fieldContainer.setVisibility(View.VISIBLE);
                    rowParams.setMargins(0, fieldMarginTop, 0, 0);
                }
                if (count != 0) {
                    rowParams.addRule(RelativeLayout.BELOW, count - 1 + 62000);
                }

                TextView labelView = new TextView(this);
                // Inside a row, views are tied together through ids labelIdBase, colonIdBase,
                // baseViewId2 and attachIdBase plus count. Those ranges must not overlap for the
                // largest field count, or RIGHT_OF, BELOW and LEFT_OF rules can bind to the wrong
                // view.
                labelView.setId(labelIdBase + count);
                // Edit and Clone take the label from fieldData, matched on name without regard to
                // case. The first match wins, and with no match the label stays empty.
                if (mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone")) {
                    for (int i = 0; i < fieldData.size(); i++) {
                        if (formItem.name.equalsIgnoreCase(((FieldLabel) fieldData.get(i)).name)) {
                            labelView.setText(((FieldLabel) fieldData.get(i)).label.toString());
                            break;
                        }
                    }
                } else {
                    labelView.setText(formItem.label);
                }
                // The label is read back as plain text and joined with the marker before HTML
                // parsing. Any markup characters in the label text are therefore parsed as HTML
                // too.
                if (formItem.mandatory == 1) {
                    labelView.setText(Html.fromHtml(String.valueOf(labelView.getText().toString())
                            + "<font color='#ffffff'>(*)</font>"));
                }
                labelView.setTextColor(Color.parseColor("#ffffff"));
                labelView.setTypeface(regularFont);
                labelView.setTextSize(16.0F);
                labelView.setPadding(5, 0, 0, 10);
                RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (!String.valueOf(formItem.fieldType).equalsIgnoreCase("Choice")
                        && !String.valueOf(formItem.fieldType).equalsIgnoreCase("Auto Text")) {
                    String.valueOf(formItem.fieldType).equalsIgnoreCase("Custom Option Search");
                }
                labelView.setLayoutParams(labelParams);
                fieldContainer.addView(labelView);

                TextView colonView = new TextView(this);
                colonView.setId(colonIdBase + count);
                colonView.setText(" : ");
                colonView.setTextColor(Color.parseColor("#ffffff"));
                colonView.setTypeface(regularFont);
                colonView.setTextSize(16.0F);
                RelativeLayout.LayoutParams colonParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (!String.valueOf(formItem.fieldType).equalsIgnoreCase("Choice")
                        && !String.valueOf(formItem.fieldType).equalsIgnoreCase("Auto Text")) {
                    String.valueOf(formItem.fieldType).equalsIgnoreCase("Custom Option Search");
                }
                colonParams.addRule(RelativeLayout.RIGHT_OF, labelView.getId());
                colonView.setLayoutParams(colonParams);
                fieldContainer.addView(colonView);

                if (String.valueOf(formItem.fieldType).equalsIgnoreCase("Custom Option Search")) {
                    FilterAutoCompleteView searchView = AutoCompleteFactory.createSearchView(this,
                            baseViewId2 + count, labelView.getId(), (FieldDescriptor) listOfFields.get(count), mode,
                            taskRecord.accessLevel, jsonObject, regularFont);
                    fieldContainer.addView(searchView);
                } else if (String.valueOf(formItem.fieldType).equalsIgnoreCase("Option")) {
                    String options = formItem.options;
                    JSONObject optionObject = null;
                    boolean isJson;
                    String[] values;
                    try {
                        options = options.replace("\\", "");
                        options = options.replace("  \"", "\"");
                        options = options.replace(" \"", "\"");
                        // The JSONObject constructor only decides which format the options use.
                        // Text that parses as JSON takes the pair-splitting path. Anything else,
                        // such as "Yes,No", is read as a plain comma list. Options must not be
                        // null, because replace() runs before the try can catch anything.
                        optionObject = new JSONObject(options);
                        String stripped = options.replace("{", "").replace("}", "");
                        int length = stripped.split("\",\"").length;
                        String[] pairs = stripped.split("\",\"");
                        values = new String[length];
                        for (int i = 0; i < length; i++) {
                            // Keeps the text after the first colon of each pair, with quotes
                            // removed. Example: {"a":"Red","b":"Blue"} loses its braces, splits on
                            // quote-comma-quote into `"a":"Red` and `b":"Blue"`, and gives Red and
                            // Blue. A value that itself holds a colon is cut at that colon, and a
                            // value holding quote-comma-quote splits into two entries.
                            values[i] = pairs[i].split(":")[1].replace("\"", "");
                        }
                        isJson = true;
                    } catch (JSONException ex) {
                        values = options.split(",");
                        isJson = false;
                    }
                    if (values.length != 0) {
                        // More than two values become a spinner; one or two become an option
                        // group. Example: "A,B" gives a group and "A,B,C" gives a spinner. A
                        // string of only commas splits to zero values and adds no control at all.
                        if (values.length > 2) {
                            // Others is offered only in the spinner case, so only when there are
                            // more than two values. For a plain list, "Red,Green,Blue" becomes
                            // four values ending with "Others". The listener below reacts to that
                            // entry being picked.
                            if (formItem.allowOthers == 1) {
                                options = String.valueOf(options) + ",Others";
                                values = options.split(",");
                            }
                            Spinner spinner = ChoiceViewFactory.createSpinner(this, baseViewId2 + count,
                                    labelView.getId(), (FieldDescriptor) listOfFields.get(count), mode,
                                    taskRecord.accessLevel, jsonObject, values, isJson, options);
                            if (formItem.allowOthers == 1) {
                                spinner.setOnItemSelectedListener(new OthersOptionListener(this, ""));
                            }
                            spinner.setOnTouchListener(spinnerTouchListener);
                            fieldContainer.addView(spinner);
                        } else {
                            RelativeLayout optionGroup = ChoiceViewFactory.createOptionGroup(this, baseViewId2 + count,
                                    labelView.getId(), (FieldDescriptor) listOfFields.get(count), mode,
                                    taskRecord.accessLevel, jsonObject, values, optionObject, isJson);
                            fieldContainer.addView(optionGroup);
                        }
                    }
                } else if (String.valueOf(formItem.fieldType).equalsIgnoreCase("Date")) {
                    Button button = ButtonFactory.createDateButton(this, baseViewId2 + count, labelView.getId(),
                            (FieldDescriptor) listOfFields.get(count), mode, taskRecord.accessLevel, jsonObject, regularFont);
                    button.setOnClickListener(dateClickListener);
                    fieldContainer.addView(button);
                } else if (String.valueOf(formItem.fieldType).equalsIgnoreCase("DateTime")) {
                    // One DateTimeDialog serves every DateTime field in the activity. It is
                    // created on the first such field and starts at the current time.
                    if (dateTimeDialog == null) {
                        dateTimeDialog = new DateTimeDialog(this, calendarListener);
                        dateTimeDialog.initialize();
                        dateTimeDialog.setCalendar(Calendar.getInstance());
                    }
                    Button button = ButtonFactory.createDateTimeButton(this, baseViewId2 + count, labelView.getId(),
                            (FieldDescriptor) listOfFields.get(count), mode, taskRecord.accessLevel, jsonObject, regularFont);
                    button.setOnClickListener(dateTimeClickListener);
                    fieldContainer.addView(button);
                } else if (String.valueOf(formItem.fieldType).equalsIgnoreCase("Time")) {
                    Button button = TimeButtonFactory.createTimeButton(this, baseViewId2 + count, labelView.getId(),
                            (FieldDescriptor) listOfFields.get(count), mode, taskRecord.accessLevel, jsonObject, regularFont);
                    button.setOnClickListener(timeClickListener);
                    fieldContainer.addView(button);
                } else if (String.valueOf(formItem.fieldType).equalsIgnoreCase("Choice")) {
                    fieldContainer.setBackgroundResource(R.drawable.containerpatch);
                    fieldContainer.setPadding(15, 15, 0, 15);
                    // Copied before the loop because checkBoxIdBase moves on after this field's
                    // boxes are built.
                    int checkBoxIdStart = checkBoxIdBase;
                    RelativeLayout choiceHolder = new RelativeLayout(this);
                    RelativeLayout.LayoutParams holderParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    holderParams.addRule(RelativeLayout.BELOW, labelView.getId());
                    choiceHolder.setLayoutParams(holderParams);
                    choiceLayout = new LinearLayout(this);
                    choiceLayout.setOrientation(LinearLayout.VERTICAL);
                    choiceLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    String options = formItem.options;
                    String[] choices;
                    try {
                        options = options.replace("\\", "");
                        JSONObject optionObject = new JSONObject(options);
                        choices = new String[optionObject.names().length()];
                        for (int i = 0; i < optionObject.names().length(); i++) {
                            choices[i] = optionObject.getString(optionObject.names().get(i).toString());
                        }
                    } catch (JSONException ex) {
                        choices = options.split(",");
                    }
                    // Choices are sorted, so a box's id offset is its index in sorted order, not
                    // in the source string or JSON. The checked-state lookup below depends on that
                    // same index. The sort also gives a stable order, because a JSONObject's key
                    // order is not fixed.
                    Arrays.sort(choices);
                    for (int i = 0; i < choices.length; i++) {
                        Log.d("CheckBoxCHeck", choices[i]);
                        CheckBox box = new CheckBox(this);
                        if (mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone")) {
                            // Lock rule used by every field type. In Edit or Clone, a field is
                            // disabled when its status is 0 and the access level is
                            // Constants.RESTRICTED_LEVEL or "SI". In other modes the control keeps
                            // its default enabled state. Change all copies of this rule together.
                            if (formItem.status == 0
                                    && (taskRecord.accessLevel.equalsIgnoreCase(Constants.RESTRICTED_LEVEL)
                                    || taskRecord.accessLevel.equalsIgnoreCase("SI"))) {
                                box.setEnabled(false);
                            } else {
                                box.setEnabled(true);
                            }
                        }
                        box.setId(checkBoxIdStart + i);
                        box.setTextColor(Color.WHITE);
                        box.setButtonDrawable(R.drawable.checkbox_selector);
                        box.setText(choices[i]);
                        choiceLayout.addView(box);
                    }
                    // Each Choice field gets a block of 100 ids starting at checkBoxIdBase.
                    // Example: the first Choice field uses 1500, 1501, 1502 and the next starts at
                    // 1600. A field with more than 100 options would run into the next block. The
                    // base is an instance field, so blocks keep rising across rows and across
                    // calls.
                    checkBoxIdBase += 100;
                    if (mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone")) {
                        // Saved selections are matched to boxes by id, starting from
                        // checkedBoxIdBase plus the sorted index j. That base has to point at this
                        // field's block for the lookup to reach these boxes.
                        int checkedIdStart = checkedBoxIdBase;
                        try {
                            String[] selected = jsonObject.getString(formItem.name).toString().split(",");
                            for (int i = 0; i < selected.length; i++) {
                                for (int j = 0; j < choices.length; j++) {
                                    // Spaces are removed from both sides and case is ignored.
                                    // Example: a saved " dark blue" checks the choice "Dark Blue".
                                    // If choices repeat, every matching box is checked.
                                    // findViewById is scoped to choiceLayout, so boxes of other
                                    // Choice fields are never reached.
                                    if (choices[j].replace(" ", "").equalsIgnoreCase(selected[i].toString().replace(" ", ""))) {
                                        ((CheckBox) choiceLayout.findViewById(checkedIdStart + j)).setChecked(true);
                                    }
                                }
                            }
                            checkedBoxIdBase += 100;
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    choiceHolder.addView(choiceLayout);
                    fieldContainer.addView(choiceHolder);
                } else if (formItem.fieldType.equalsIgnoreCase("Auto Text")) {
                    autoText = new AutoCompleteTextView(this);
                    if (mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone")) {
                        if (formItem.status == 0
                                && (taskRecord.accessLevel.equalsIgnoreCase(Constants.RESTRICTED_LEVEL)
                                || taskRecord.accessLevel.equalsIgnoreCase("SI"))) {
                            autoText.setEnabled(false);
                        } else {
                            autoText.setEnabled(true);
                        }
                    }
                    // Suggestions are trimmed and sorted. Example: "b, a ,c" offers a, b and c.
                    String[] suggestions = formItem.options.split(",");
                    for (int i = 0; i < suggestions.length; i++) {
                        suggestions[i] = suggestions[i].trim();
                    }
                    Arrays.sort(suggestions);
                    if (mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone")) {
                        try {
                            autoText.setText(jsonObject.getString(formItem.name).toString());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    autoText.setId(baseViewId2 + count);
                    autoText.setBackgroundResource(R.drawable.rtext_new);
                    autoText.setPadding(15, 0, 0, 0);
                    autoText.setHint(formItem.label);
                    autoText.setHintTextColor(Color.parseColor("#B0B0B0"));
                    autoText.setTextSize(16.0F);
                    autoText.setTypeface(regularFont);
                    autoText.setSingleLine(false);
                    autoText.setImeOptions(EditorInfo.IME_ACTION_DONE);
                    // A threshold of 1 shows suggestions after the first typed character.
                    autoText.setThreshold(1);
                    autoText.enoughToFilter();
                    autoText.setOnTouchListener(new AutoTextTouchListener(this));
                    autoText.addTextChangedListener(textWatcher);
                    autoText.setOnTouchListener(editTouchListener);
                    autoText.setTextColor(Color.parseColor("#ffffff"));
                    FilterableListAdapter adapter = new FilterableListAdapter(this, suggestions);
                    autoText.setAdapter(adapter);
                    RelativeLayout.LayoutParams autoParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    autoParams.addRule(RelativeLayout.BELOW, labelView.getId());
                    autoText.setLayoutParams(autoParams);
                    fieldContainer.addView(autoText);
                } else if (String.valueOf(formItem.fieldType).equalsIgnoreCase("Route Map Text")) {
                    // The route controls and both LatLng values are single instance fields. With
                    // several Route Map Text rows, only the last one built stays referenced, and
                    // its points start cleared.
                    fromLatLng = null;
                    toLatLng = null;
                    routeMapLayout = new RelativeLayout(this);
                    routeMapLayout.setId(baseViewId2 + count);
                    View routeView = inflater.inflate(R.layout.routemap_txt, null);
                    routeMapLayout.addView(routeView);
                    fromTextField = (EditText) routeMapLayout.findViewById(R.id.fromText);
                    toTextField = (EditText) routeMapLayout.findViewById(R.id.toText);
                    routeTextField = (EditText) routeMapLayout.findViewById(R.id.showRouteText);
                    routeTextField.setOnTouchListener(routeTouchListener);
                    routeTextField.setTag("");
                    fromLatView = (TextView) routeMapLayout.findViewById(R.id.f_Lat);
                    fromLngView = (TextView) routeMapLayout.findViewById(R.id.f_Lng);
                    toLatView = (TextView) routeMapLayout.findViewById(R.id.t_Lat);
                    toLngView = (TextView) routeMapLayout.findViewById(R.id.t_Lng);
                    fromTextField.setTypeface(regularFont);
                    toTextField.setTypeface(regularFont);
                    routeTextField.setTypeface(regularFont);
                    fromTextField.setOnClickListener(fromClickListener);
                    toTextField.setOnClickListener(toClickListener);
                    fromLayout = (LinearLayout) routeMapLayout.findViewById(R.id.fromL);
                    toLayout = (LinearLayout) routeMapLayout.findViewById(R.id.toL);
                    showRouteButton = (Button) routeMapLayout.findViewById(R.id.showBtn);
                    fromButton = (Button) fromLayout.findViewById(R.id.fromBtn);
                    toButton = (Button) toLayout.findViewById(R.id.toBtn);
                    if (mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone")) {
                        if (formItem.status == 0
                                && (taskRecord.accessLevel.equalsIgnoreCase(Constants.RESTRICTED_LEVEL)
                                || taskRecord.accessLevel.equalsIgnoreCase("SI"))) {
                            fromTextField.setEnabled(false);
                            toTextField.setEnabled(false);
                            fromButton.setEnabled(false);
                            toButton.setEnabled(false);
                            fromLayout.setEnabled(false);
                            toLayout.setEnabled(false);
                            routeTextField.setEnabled(false);
                            showRouteButton.setEnabled(false);
                        } else {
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
                    toLayout.setOnClickListener(toClickListener);
                    fromButton.setOnClickListener(fromButtonClickListener);
                    toButton.setOnClickListener(toButtonClickListener);
                    showRouteButton.setOnClickListener(showRouteClickListener);
                    String routeText = "";
                    String fromLat = "";
                    String fromLng = "";
                    String toLat = "";
                    String toLng = "";
                    String waypoints = "";
                    String fromAddress = "";
                    String toAddress = "";
                    try {
                        // The saved value is itself a JSON string. The keys are read in this fixed
                        // order, and the first missing key throws, so it and every later key stay
                        // "". Example: a value without WAYPOINTS keeps both coordinate pairs but
                        // leaves the addresses and route text empty. Keep the order in mind when
                        // adding keys.
                        JSONObject routeObject = new JSONObject(jsonObject.getString(formItem.name));
                        fromLat = routeObject.getString("FA_LAT");
                        fromLng = routeObject.getString("FA_LNG");
                        toLat = routeObject.getString("TA_LAT");
                        toLng = routeObject.getString("TA_LNG");
                        waypoints = routeObject.getString("WAYPOINTS");
                        fromAddress = routeObject.getString("FA");
                        toAddress = routeObject.getString("TA");
                        routeText = routeObject.getString("RMT");
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                    // Addresses and coordinates are filled whenever the current JSON object holds
                    // this field, in any mode. Only the route text and waypoints below are limited
                    // to Edit and Clone.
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
                    fromLatView.setText(fromLat);
                    fromLngView.setText(fromLng);
                    toLatView.setText(toLat);
                    toLngView.setText(toLng);
                    if (mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone")) {
                        try {
                            routeTextField.setText(routeText);
                            // Waypoints ride on the route text field's tag. The tag is "" when
                            // there are none, as set when the field was built.
                            routeTextField.setTag(waypoints);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    RelativeLayout.LayoutParams routeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    routeParams.addRule(RelativeLayout.BELOW, labelView.getId());
                    routeMapLayout.setLayoutParams(routeParams);
                    fieldContainer.addView(routeMapLayout);
                } else if (String.valueOf(formItem.fieldType).equalsIgnoreCase("Bar Code Scanner")) {
                    RelativeLayout scanLayout = new RelativeLayout(this);
                    RelativeLayout.LayoutParams scanParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    scanParams.addRule(RelativeLayout.BELOW, labelView.getId());
                    scanLayout.setLayoutParams(scanParams);
                    Button button = new Button(this);
                    button.setTextColor(Color.parseColor("#ffffff"));
                    button.setBackgroundResource(R.drawable.blue_button2_selector);
                    button.setText("Scan");
                    button.setWidth(60);
                    button.setId(2846);
                    button.setTextSize(16.0F);
                    button.setTypeface(regularFont);
                    button.setOnClickListener(scanClickListener);
                    RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    buttonParams.setMargins(5, 5, 0, 5);
                    buttonParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    button.setLayoutParams(buttonParams);
                    scanLayout.addView(button);
                    editField = new EditText(this);
                    editField.setId(baseViewId2 + count);
                    // The options text acts as the initial value in every mode. In Edit or Clone,
                    // a saved value for this field replaces it.
                    if (formItem.options.equalsIgnoreCase("")) {
                        editField.setText("");
                    } else {
                        editField.setText(formItem.options);
                    }
                    editField.setBackgroundResource(R.drawable.barcode_new);
                    editField.setHint(formItem.label);
                    editField.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    editField.setTextSize(16.0F);
                    editField.setTypeface(regularFont);
                    editField.setHintTextColor(Color.parseColor("#B0B0B0"));
                    editField.setSingleLine(false);
                    editField.setTextColor(Color.parseColor("#ffffff"));
                    if (mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone")) {
                        try {
                            Log.d("editOtherFieldData", jsonObject.toString());
                            Log.d("fieldName", formItem.name);
                            Log.d("editOtherFieldData-1", jsonObject.getString(formItem.name).toString());
                            editField.setText(jsonObject.getString(formItem.name).toString());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    textParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    // The text sits between the colon and the scan button, which is why the button
                    // is created and given its id first.
                    textParams.addRule(RelativeLayout.RIGHT_OF, colonView.getId());
                    textParams.addRule(RelativeLayout.LEFT_OF, button.getId());
                    editField.setLayoutParams(textParams);
                    if (mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone")) {
                        if (formItem.status == 0
                                && (taskRecord.accessLevel.equalsIgnoreCase(Constants.RESTRICTED_LEVEL)
                                || taskRecord.accessLevel.equalsIgnoreCase("SI"))) {
                            editField.setEnabled(false);
                            editField.setClickable(false);
                            editField.setCursorVisible(false);
                            // Focus and cursor are turned off as well as enabled, so a locked
                            // field cannot take focus or show a cursor.
                            editField.setFocusable(false);
                        } else {
                            editField.setEnabled(true);
                            editField.setClickable(true);
                            editField.setCursorVisible(true);
                            editField.setFocusable(true);
                        }
                    }
                    scanLayout.addView(editField);
                    fieldContainer.addView(scanLayout);
                } else if (String.valueOf(formItem.fieldType).equalsIgnoreCase("Signature")) {
                    RelativeLayout signatureLayout = new RelativeLayout(this);
                    RelativeLayout.LayoutParams signatureParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    signatureParams.addRule(RelativeLayout.BELOW, labelView.getId());
                    signatureLayout.setLayoutParams(signatureParams);
                    ImageView imageView = new ImageView(this);
                    imageView.setId(baseViewId2 + count);
                    imageView.setTag("");
                    imageView.setVisibility(View.GONE);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    imageView.setBackgroundResource(R.drawable.edit_bg);
                    if (mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone")) {
                        try {
                            // Saved signatures live under the field name plus "SIG"; the image
                            // fields below use the field name plus "IMG".
                            ImageOperations.loadImage(this, imageView,
                                    jsonObject.getString(String.valueOf(formItem.name) + "SIG").toString());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
                    imageParams.setMargins(5, 5, 0, 5);
                    imageView.setLayoutParams(imageParams);
                    signatureLayout.addView(imageView);
                    Button button = new Button(this);
                    button.setBackgroundResource(R.drawable.signature_new);
                    // The view was set GONE above, so this switches to the replace background only
                    // if loadImage made the image visible.
                    if (imageView.getVisibility() == View.VISIBLE
                            && (mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone"))) {
                        button.setBackgroundResource(R.drawable.replacebtn_new);
                    }
                    button.setId(2847);
                    button.setTextSize(16.0F);
                    button.setTypeface(regularFont);
                    button.setOnClickListener(signatureClickListener);
                    RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    buttonParams.setMargins(0, 0, 0, 5);
                    buttonParams.addRule(RelativeLayout.RIGHT_OF, imageView.getId());
                    button.setLayoutParams(buttonParams);
                    if (mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone")) {
                        if (formItem.status == 0
                                && (taskRecord.accessLevel.equalsIgnoreCase(Constants.RESTRICTED_LEVEL)
                                || taskRecord.accessLevel.equalsIgnoreCase("SI"))) {
                            button.setEnabled(false);
                        } else {
                            button.setEnabled(true);
                        }
                    }
                    signatureLayout.addView(button);
                    fieldContainer.addView(signatureLayout);
                } else if (String.valueOf(formItem.fieldType).equalsIgnoreCase("Image Upload")) {
                    RelativeLayout imageLayout = new RelativeLayout(this);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.addRule(RelativeLayout.BELOW, labelView.getId());
                    imageLayout.setLayoutParams(layoutParams);
                    ImageView imageView = new ImageView(this);
                    imageView.setId(baseViewId2 + count);
                    imageView.setTag("");
                    imageView.setAdjustViewBounds(true);
                    imageView.setVisibility(View.GONE);
                    imageView.setOnClickListener(imageClickListener);
                    RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
                    imageParams.setMargins(5, 5, 0, 5);
                    imageView.setLayoutParams(imageParams);
                    if (mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone")) {
                        try {
                            // The lock state is set before loadImage, so it applies even when
                            // reading the saved image throws.
                            if (formItem.status == 0
                                    && (taskRecord.accessLevel.equalsIgnoreCase(Constants.RESTRICTED_LEVEL)
                                    || taskRecord.accessLevel.equalsIgnoreCase("SI"))) {
                                imageView.setEnabled(false);
                            } else {
                                imageView.setEnabled(true);
                            }
                            ImageOperations.loadImage(this, imageView,
                                    jsonObject.getString(String.valueOf(formItem.name) + "IMG").toString());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    imageLayout.addView(imageView);
                    Button button = new Button(this);
                    button.setTextColor(Color.parseColor("#000000"));
                    button.setBackgroundResource(R.drawable.addimage_new);
                    button.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    if (imageView.getVisibility() == View.VISIBLE
                            && (mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone"))) {
                        button.setBackgroundResource(R.drawable.replacebtn_new);
                    }
                    button.setId(2848);
                    button.setTextSize(16.0F);
                    button.setTypeface(regularFont);
                    button.setOnClickListener(imageUploadClickListener);
                    RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    buttonParams.setMargins(5, 5, 0, 5);
                    buttonParams.addRule(RelativeLayout.RIGHT_OF, imageView.getId());
                    button.setLayoutParams(buttonParams);
                    if (mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone")) {
                        if (formItem.status == 0
                                && (taskRecord.accessLevel.equalsIgnoreCase(Constants.RESTRICTED_LEVEL)
                                || taskRecord.accessLevel.equalsIgnoreCase("SI"))) {
                            button.setEnabled(false);
                        } else {
                            button.setEnabled(true);
                        }
                    }
                    imageLayout.addView(button);
                    fieldContainer.addView(imageLayout);
                } else if (String.valueOf(formItem.fieldType).equalsIgnoreCase("Camera")) {
                    RelativeLayout imageLayout = new RelativeLayout(this);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.addRule(RelativeLayout.BELOW, labelView.getId());
                    imageLayout.setLayoutParams(layoutParams);
                    ImageView imageView = new ImageView(this);
                    imageView.setId(baseViewId2 + count);
                    imageView.setTag("");
                    imageView.setAdjustViewBounds(true);
                    imageView.setVisibility(View.GONE);
                    imageView.setOnClickListener(imageClickListener);
                    RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
                    imageParams.setMargins(5, 5, 0, 5);
                    imageView.setLayoutParams(imageParams);
                    if (mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone")) {
                        try {
                            if (formItem.status == 0
                                    && (taskRecord.accessLevel.equalsIgnoreCase(Constants.RESTRICTED_LEVEL)
                                    || taskRecord.accessLevel.equalsIgnoreCase("SI"))) {
                                imageView.setEnabled(false);
                            } else {
                                imageView.setEnabled(true);
                            }
                            ImageOperations.loadImage(this, imageView,
                                    jsonObject.getString(String.valueOf(formItem.name) + "IMG").toString());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    imageLayout.addView(imageView);
                    Button button = new Button(this);
                    button.setTextColor(Color.parseColor("#000000"));
                    button.setBackgroundResource(R.drawable.addimage_new);
                    button.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    if (imageView.getVisibility() == View.VISIBLE
                            && (mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone"))) {
                        button.setBackgroundResource(R.drawable.replacebtn_new);
                    }
                    button.setId(2848);
                    button.setTextSize(16.0F);
                    button.setTypeface(regularFont);
                    button.setOnClickListener(cameraClickListener);
                    RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    buttonParams.setMargins(5, 5, 0, 5);
                    buttonParams.addRule(RelativeLayout.RIGHT_OF, imageView.getId());
                    button.setLayoutParams(buttonParams);
                    if (mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone")) {
                        if (formItem.status == 0
                                && (taskRecord.accessLevel.equalsIgnoreCase(Constants.RESTRICTED_LEVEL)
                                || taskRecord.accessLevel.equalsIgnoreCase("SI"))) {
                            button.setEnabled(false);
                        } else {
                            button.setEnabled(true);
                        }
                    }
                    imageLayout.addView(button);
                    fieldContainer.addView(imageLayout);
                } else if (String.valueOf(formItem.fieldType).equalsIgnoreCase("Dual Camera")) {
                    RelativeLayout imageLayout = new RelativeLayout(this);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.addRule(RelativeLayout.BELOW, labelView.getId());
                    imageLayout.setLayoutParams(layoutParams);
                    ImageView imageView = new ImageView(this);
                    imageView.setId(baseViewId2 + count);
                    imageView.setTag("");
                    imageView.setAdjustViewBounds(true);
                    imageView.setVisibility(View.GONE);
                    imageView.setOnClickListener(imageClickListener);
                    RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
                    imageParams.setMargins(5, 5, 0, 5);
                    imageView.setLayoutParams(imageParams);
                    if (mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone")) {
                        try {
                            if (formItem.status == 0
                                    && (taskRecord.accessLevel.equalsIgnoreCase(Constants.RESTRICTED_LEVEL)
                                    || taskRecord.accessLevel.equalsIgnoreCase("SI"))) {
                                imageView.setEnabled(false);
                            } else {
                                imageView.setEnabled(true);
                            }
                            ImageOperations.loadImage(this, imageView,
                                    jsonObject.getString(String.valueOf(formItem.name) + "IMG").toString());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    imageLayout.addView(imageView);
                    Button button = new Button(this);
                    button.setTextColor(Color.parseColor("#000000"));
                    button.setBackgroundResource(R.drawable.addimage_new);
                    button.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    if (imageView.getVisibility() == View.VISIBLE
                            && (mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone"))) {
                        button.setBackgroundResource(R.drawable.replacebtn_new);
                    }
                    button.setId(2848);
                    button.setTextSize(16.0F);
                    button.setTypeface(regularFont);
                    button.setOnClickListener(dualCameraClickListener);
                    RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    buttonParams.setMargins(5, 5, 0, 5);
                    buttonParams.addRule(RelativeLayout.RIGHT_OF, imageView.getId());
                    button.setLayoutParams(buttonParams);
                    if (mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone")) {
                        if (formItem.status == 0
                                && (taskRecord.accessLevel.equalsIgnoreCase(Constants.RESTRICTED_LEVEL)
                                || taskRecord.accessLevel.equalsIgnoreCase("SI"))) {
                            button.setEnabled(false);
                        } else {
                            button.setEnabled(true);
                        }
                    }
                    imageLayout.addView(button);
                    fieldContainer.addView(imageLayout);
                } else {
                    // Plain text / number input, optionally with an action view beside it
                    View actionView = null;
                    if (formItem.actionType != 0) {
                        // The action view is added before the text field so the text field can be
                        // placed LEFT_OF its id.
                        actionView = ActionUtils.createActionView(this, formItem.actionType);
                        actionView.setOnClickListener(actionClickListener);
                        actionView.setId(attachIdBase + count);
                        fieldContainer.addView(actionView);
                    }
                    editField = new EditText(this);
                    // A maxLength of 0 means no length filter.
                    if (formItem.maxLength != 0) {
                        int maxLength = formItem.maxLength;
                        InputFilter[] filters = {new InputFilter.LengthFilter(maxLength)};
                        editField.setFilters(filters);
                    }
                    // Text and OTP Verification get plain text input, and Number gets signed
                    // decimal input. Any other type keeps the EditText default.
                    if (formItem.fieldType.equalsIgnoreCase("Text")) {
                        editField.setInputType(InputType.TYPE_CLASS_TEXT);
                    } else if (formItem.fieldType.equalsIgnoreCase("OTP Verification")) {
                        editField.setInputType(InputType.TYPE_CLASS_TEXT);
                    } else if (formItem.fieldType.equalsIgnoreCase("Number")) {
                        editField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL
                                | InputType.TYPE_NUMBER_FLAG_SIGNED);
                        editField.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                    }
                    editField.setId(baseViewId2 + count);
                    if (formItem.options.equalsIgnoreCase("")) {
                        editField.setText("");
                    } else {
                        editField.setText(formItem.options);
                    }
                    editField.setBackgroundResource(R.drawable.rtext_new);
                    editField.setPadding(15, 0, 0, 0);
                    editField.setHint(formItem.label);
                    editField.setTextSize(16.0F);
                    editField.setTypeface(regularFont);
                    editField.setHintTextColor(Color.parseColor("#B0B0B0"));
                    editField.setSingleLine(false);
                    editField.setTextColor(Color.parseColor("#ffffff"));
                    if (mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone")) {
                        try {
                            Log.d("editOtherFieldData", jsonObject.toString());
                            Log.d("fieldName", formItem.name);
                            Log.d("editOtherFieldData-1", jsonObject.getString(formItem.name).toString());
                            editField.setText(jsonObject.getString(formItem.name).toString());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    editField.addTextChangedListener(textWatcher);
                    editField.setOnTouchListener(editTouchListener);
                    RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    textParams.addRule(RelativeLayout.BELOW, labelView.getId());
                    if (actionView != null) {
                        textParams.addRule(RelativeLayout.LEFT_OF, actionView.getId());
                    }
                    editField.setLayoutParams(textParams);
                    if (mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone")) {
                        if (formItem.status == 0
                                && (taskRecord.accessLevel.equalsIgnoreCase(Constants.RESTRICTED_LEVEL)
                                || taskRecord.accessLevel.equalsIgnoreCase("SI"))) {
                            editField.setEnabled(false);
                            editField.setClickable(false);
                            editField.setCursorVisible(false);
                            editField.setFocusable(false);
                        } else {
                            editField.setEnabled(true);
                            editField.setClickable(true);
                            editField.setCursorVisible(true);
                            editField.setFocusable(true);
                        }
                    }
                    fieldContainer.addView(editField);
                    // Remaining-characters counter, shown by the watcher below
                    TextView counterView = new TextView(this);
                    // The counter starts GONE; the CharacterCountWatcher attached below drives it.
                    // Its tag holds maxLength as a string, so a field without a limit starts as "0
                    // character left".
                    counterView.setText(String.valueOf(formItem.maxLength) + " character left");
                    counterView.setTag(String.valueOf(formItem.maxLength));
                    counterView.setTextSize(12.0F);
                    counterView.setTypeface(regularFont, Typeface.ITALIC);
                    counterView.setTextColor(Color.parseColor("#F0DC82"));
                    RelativeLayout.LayoutParams counterParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    counterParams.addRule(RelativeLayout.BELOW, editField.getId());
                    counterParams.setMargins(0, 0, 10, 0);
                    counterView.setLayoutParams(counterParams);
                    counterView.setGravity(Gravity.RIGHT);
                    counterView.setVisibility(View.GONE);
                    fieldContainer.addView(counterView);
                    editField.addTextChangedListener(new CharacterCountWatcher(this, counterView));
                }
                layout.addView(fieldContainer, rowParams);
            }

            if (editField != null && editField.getInputType() == InputType.TYPE_CLASS_NUMBER) {
                editField.setImeOptions(EditorInfo.IME_ACTION_DONE);
                editField.setOnEditorActionListener(editorActionListener);
            }
            ((RelativeLayout) groupContainer.getChildAt(2)).addView(layout, params);
        }
    }
}
