package com.lordero.taskease.locationaware.listeners;

import android.app.Activity;
import android.app.Notification;
import android.util.Log;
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
import android.widget.Toast;
import com.lordero.taskease.data.model.TaskEntry;
import com.lordero.taskease.locationaware.callback.ClearableCallback;
import com.lordero.taskease.locationaware.callback.IndexCallback;
import com.lordero.taskease.locationaware.e.callback.LocationCallback;
import com.lordero.taskease.locationaware.callback.PanelCallback;
import com.lordero.taskease.locationaware.callback.RouteCallback;
import com.lordero.taskease.locationaware.callback.SearchPanelListener;
import com.lordero.taskease.locationaware.directions.DirectionsListener;
import com.lordero.taskease.locationaware.datetime.FilterAutoCompleteView;
import com.lordero.taskease.locationaware.datetime.ImageOperations;
import com.lordero.taskease.locationaware.utils.ImageSaveCallback;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that builds the task entry from a dynamic form: each FormItem in formFields is matched
 * to a view, checked and written into entrySnapshot, and then the task is saved.
 */
public class ToDoEntry extends Activity implements DirectionsListener, LocationCallback, PanelCallback, IndexCallback, SearchPanelListener,RouteCallback, ClearableCallback,LocationCallback2, EntryFormListener, ImageSaveCallback {

    EditText choiceOneText, addressField;
    /**
     * The view for form field i always has the id baseViewId + i, so formFields must stay in the
     * same order the views were created in.
     */
    private int baseViewId;
    String timeText;
    private String dateText2, dateTimeText;
    String mode;
    /**
     * When true, collectFormData refreshes "TUL" and keeps any existing "TSL"; when false, "TSL"
     * is overwritten on every pass.
     */
    boolean dateNotSet = false;
    LinearLayout checkBoxContainer;
    private ArrayList formFields;
    private Spinner spinner;
    private ImageView imageView2;
    private CheckBox checkBox;
    /**
     * Always set to 1..4 by the four branches at the end of collectFormData.
     */
    private int priorityValue;
    private Button button;
    private TaskEntry binding;
    com.lordero.taskease.data.model.TaskRecord taskRecord;
    Notification notification;
    /**
     * Entry JSON keyed by FormItem.name, plus the "TSL"/"TUL" stamps and the name+"SIG" /
     * name+"IMG" companion keys. In Edit mode the Grouping and image branches read the values it
     * already holds before overwriting them.
     */
    private JSONObject entrySnapshot;

    /**
     * Reads every form field into entrySnapshot, validates required fields when state is "Done",
     * sets priorityValue and then calls saveTask or saveTask2. A field is required only when flags
     * == 1, order != 0 and its container is VISIBLE. The first missing required field shows a
     * toast, takes focus and returns without saving.
     */
    protected final void collectFormData(String state) {

        // ids of the check boxes of each Choice field start here and advance by 100 per field
        int parentId = 7000;

        // Created only once, so values from an earlier call or a loaded entry carry over and
        // fields that are hidden now keep their old values.
        if(entrySnapshot == null){
            entrySnapshot = new JSONObject();
        }
        // Shared holder for the current field's text. Each branch that uses it assigns it before
        // reading it.
        String openDialogText = "";
        // With a null formFields the loop is skipped, but the location stamps, priority and save
        // below still run.
        if (formFields != null) {

            // A false result stops here, before any field is read and before anything is saved.
            if (!validateTaskInput()) {
                return;
            }
            if (formFields.size() != 0) {

                // Fields are dispatched by code, compared ignoring case. A code that matches no
                // branch is skipped and writes nothing.
                for (int i = 0; i < formFields.size(); i++) {

                    // **************** Custom AutoComplete View STARTS Here  *********************************

                    if (String.valueOf(
                            ((com.lordero.taskease.data.model.FormItem) formFields.get(i)).code)
                            .equalsIgnoreCase("Custom Option Search")) {
                        // The label holds the options, either as a JSON object or as plain
                        // comma-separated text.
                        String s = ((com.lordero.taskease.data.model.FormItem) formFields
                                .get(i)).label;
                        boolean getValue = true;
                        JSONObject jsonObject = null;
                        String[] list = null;
                        try {
                            // Strips backslashes, then spaces before quotes, so an escaped JSON
                            // label parses. For example {\"a\": \"b\"} becomes {"a":"b"}. The
                            // two-space pattern must run first, or one space would be left behind.
                            s = s.replace("\\", "");
                            s = s.replace("  \"", "\"");
                            s = s.replace(" \"", "\"");

                            jsonObject = new JSONObject(s);
                            list = com.lordero.taskease.locationaware.utils.AppUtils.jsonValuesToArray(jsonObject, false);

                        } catch (JSONException e) {
                            // A label that is not JSON is treated as a comma list. getValue false
                            // means the selected text is stored exactly as shown.
                            list = s.split(",");
                            if(list.length > 2){
                                list = s.split(",");
                            }
                            getValue = false;
                        }


                        // The field is skipped entirely when the option list is empty, so no value
                        // is written for it.
                        if (list.length != 0) {
                            String stringSelected = ((FilterAutoCompleteView) findViewById(baseViewId + i))
                                        .getText().toString();
                            if (((com.lordero.taskease.data.model.FormItem) formFields.get(i)).flags == 1
                                    && state.equalsIgnoreCase("Done")) {

                                if(stringSelected.equalsIgnoreCase("") && ((com.lordero.taskease.data.model.FormItem) formFields.get(i)).order != 0){
                                    // A required field that is empty still passes if its parent
                                    // container is not VISIBLE.
                                    if(((ViewGroup) (((FilterAutoCompleteView) findViewById(baseViewId + i))).getParent()).getVisibility() == View.VISIBLE){
                                        ((FilterAutoCompleteView) findViewById(baseViewId + i)).requestFocus();
                                        Toast.makeText(getApplicationContext(),
                                                String.valueOf(
                                                        ((com.lordero.taskease.data.model.FormItem) formFields
                                                                .get(i)).suffix)
                                                        + " is not allowed empty.", Toast.LENGTH_LONG)
                                                .show();

                                        // Returning here leaves the values already put for earlier
                                        // fields of this pass in entrySnapshot. Nothing is saved.
                                        return;
                                    }
                                }

                            }
                            try {
                                // Only a visible field is written. A hidden one keeps whatever
                                // entrySnapshot already held under its name.
                                if( ((ViewGroup)(((FilterAutoCompleteView) findViewById(baseViewId + i))).getParent()).getVisibility() == View.VISIBLE){
                                    if(getValue){
                                        Map<String,String> map2 = new HashMap<String,String>();
                                        // map2 is filled from the label's JSON and looked up with
                                        // the displayed text. A hit stores the mapped value; a
                                        // miss stores the text as it is.
                                        com.lordero.taskease.locationaware.utils.AppUtils.mapJsonKeysByValue(jsonObject,map2);
                                        if(map2.get(stringSelected) != null){
                                            entrySnapshot.put(((com.lordero.taskease.data.model.FormItem) formFields
                                                    .get(i)).name, map2.get(stringSelected));
                                        }else{
                                            entrySnapshot.put(((com.lordero.taskease.data.model.FormItem) formFields
                                                    .get(i)).name, stringSelected);
                                        }
                                    }else{
                                        entrySnapshot.put(((com.lordero.taskease.data.model.FormItem) formFields
                                                .get(i)).name, stringSelected);
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // **************** Custom AutoComplete View ENDS Here *********************************
                    else if (String.valueOf(
                            ((com.lordero.taskease.data.model.FormItem) formFields.get(i)).code)
                            .equalsIgnoreCase("Option")) {
                        // Same label parsing as the Custom Option Search branch, but the selection
                        // comes from a Spinner.
                        String s = ((com.lordero.taskease.data.model.FormItem) formFields
                                .get(i)).label;
                        boolean getValue = true;
                        JSONObject jsonObject = null;
                        String[] list = null;
                        try {
                            s = s.replace("\\", "");
                            s = s.replace("  \"", "\"");
                            s = s.replace(" \"", "\"");

                            jsonObject = new JSONObject(s);
                            list = com.lordero.taskease.locationaware.utils.AppUtils.jsonValuesToArray(jsonObject, false);

                        } catch (JSONException e) {
                            list = s.split(",");
                            if(list.length > 2){
                                list = s.split(",");
                            }
                            getValue = false;
                        }


                        if (list.length != 0) {
                            // The selection is read through getSelectedItem(), so the spinner must
                            // have an item selected for this to work.
                            String stringSelected = ""
                                    + ((Spinner) findViewById(baseViewId + i))
                                    .getSelectedItem().toString();
                            if (((com.lordero.taskease.data.model.FormItem) formFields.get(i)).flags == 1
                                    && state.equalsIgnoreCase("Done")) {

                                spinner = (Spinner) findViewById(baseViewId + i);
                                if(stringSelected.equalsIgnoreCase("") && ((com.lordero.taskease.data.model.FormItem) formFields.get(i)).order != 0){
                                    if( ((ViewGroup)((Spinner) findViewById(baseViewId + i)).getParent()).getVisibility() == View.VISIBLE){
                                        // Focusability is switched on only so that focus can move
                                        // here and the dropdown can open. It is switched off again
                                        // below, so the spinner does not keep focus in touch mode.
                                        spinner.setFocusable(true);
                                        spinner
                                                .setFocusableInTouchMode(true);
                                        spinner.requestFocus();
                                        spinner.performClick();

                                        Toast.makeText(getApplicationContext(),
                                                String.valueOf(
                                                        ((com.lordero.taskease.data.model.FormItem) formFields
                                                                .get(i)).suffix)
                                                        + " is not allowed empty.", Toast.LENGTH_LONG)
                                                .show();

                                        spinner.setFocusable(false);
                                        spinner
                                                .setFocusableInTouchMode(false);

                                        return;
                                    }

                                }

                            }
                            try {
                                if( ((ViewGroup)((Spinner) findViewById(baseViewId + i)).getParent()).getVisibility() == View.VISIBLE){
                                    if(getValue){
                                        Map<String,String> map2 = new HashMap<String,String>();
                                        com.lordero.taskease.locationaware.utils.AppUtils.mapJsonKeysByValue(jsonObject,map2);
                                        if(map2.get(stringSelected) != null){
                                            entrySnapshot.put(((com.lordero.taskease.data.model.FormItem) formFields
                                                    .get(i)).name, map2.get(stringSelected));
                                        }else{
                                            entrySnapshot.put(((com.lordero.taskease.data.model.FormItem) formFields
                                                    .get(i)).name, stringSelected);
                                        }
                                    }else{
                                        entrySnapshot.put(((com.lordero.taskease.data.model.FormItem) formFields
                                                .get(i)).name, stringSelected);
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    else if (((com.lordero.taskease.data.model.FormItem) formFields.get(i)).code
                            .equalsIgnoreCase("Date")) {

                        // The button field is kept on the object so that it can receive focus in
                        // the required check below.
                        button = (Button) findViewById(baseViewId + i);
                        dateText2 = ""
                                + ((Button) findViewById(baseViewId + i))
                                .getText().toString();
                        if (((com.lordero.taskease.data.model.FormItem) formFields.get(i)).flags == 1
                                && state.equalsIgnoreCase("Done")) {

                            // The "DD-MMM-YYYY" placeholder counts as empty for a required date.
                            if ((dateText2.contains("DD-MMM-YYYY") || dateText2
                                    .equalsIgnoreCase(""))  && ((com.lordero.taskease.data.model.FormItem) formFields.get(i)).order != 0) {
                                if( ((ViewGroup)((Button) findViewById(baseViewId + i)).getParent()).getVisibility() == View.VISIBLE){
                                    button.setFocusable(true);
                                    button.setFocusableInTouchMode(true);
                                    button.requestFocus();

                                    Toast.makeText(
                                            getApplicationContext(),
                                            String.valueOf(
                                                    ((com.lordero.taskease.data.model.FormItem) formFields
                                                            .get(i)).suffix)
                                                    + " is not allowed this 'DD-MMM-YYYY' values", Toast.LENGTH_LONG).show();

                                    button.setFocusable(false);
                                    button.setFocusableInTouchMode(false);

                                    return;
                                }

                            }
                        }else{
                            // When the required check does not apply, the placeholder is turned
                            // into "0" before dateStringToInt.
                            if (dateText2.contains("DD-MMM-YYYY")) {
                                dateText2 = "0";
                            }
                        }
                        try {
                            if(  ((ViewGroup)((Button) findViewById(baseViewId + i)).getParent()).getVisibility() == View.VISIBLE){
                                entrySnapshot.put(
                                        ((com.lordero.taskease.data.model.FormItem) formFields.get(i)).name,
                                        com.lordero.taskease.locationaware.utils.AppUtils.dateStringToInt(dateText2));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else if (((com.lordero.taskease.data.model.FormItem) formFields.get(i)).code
                            .equalsIgnoreCase("DateTime")) {

                        button = (Button) findViewById(baseViewId + i);
                        // A DateTime field has no placeholder check; only an empty string counts
                        // as missing.
                        dateTimeText = ""
                                + ((Button) findViewById(baseViewId + i))
                                .getText().toString();

                        if (((com.lordero.taskease.data.model.FormItem) formFields.get(i)).flags == 1
                                && state.equalsIgnoreCase("Done")) {

                            if ((dateTimeText.equalsIgnoreCase("")) && ((com.lordero.taskease.data.model.FormItem) formFields.get(i)).order != 0) {
                                if( ((ViewGroup)((Button) findViewById(baseViewId + i)).getParent()).getVisibility() == View.VISIBLE){
                                    button.setFocusable(true);
                                    button.setFocusableInTouchMode(true);
                                    button.requestFocus();

                                    Toast.makeText(
                                            getApplicationContext(),
                                            String.valueOf(
                                                    ((com.lordero.taskease.data.model.FormItem) formFields
                                                            .get(i)).suffix)
                                                    + " is not allowed this 'HH:MM' values", Toast.LENGTH_LONG).show();

                                    button.setFocusable(false);
                                    button.setFocusableInTouchMode(false);

                                    return;
                                }
                            }
                        }

                        try {
                            if( ((ViewGroup)((Button) findViewById(baseViewId + i)).getParent()).getVisibility() == View.VISIBLE){
                                entrySnapshot.put(
                                        ((com.lordero.taskease.data.model.FormItem) formFields.get(i)).name,
                                        com.lordero.taskease.locationaware.utils.AppUtils.convertAppToUsDateTime(dateTimeText));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (((com.lordero.taskease.data.model.FormItem) formFields.get(i)).code
                            .equalsIgnoreCase("Time")) {

                        button = (Button) findViewById(baseViewId + i);

                        timeText = ""
                                + ((Button) findViewById(baseViewId + i))
                                .getText().toString();
                        if (((com.lordero.taskease.data.model.FormItem) formFields.get(i)).flags == 1
                                && state.equalsIgnoreCase("Done")) {


                            // The "HH:MM" placeholder counts as empty for a required time.
                            if ((timeText.equalsIgnoreCase("HH:MM") || timeText
                                    .equalsIgnoreCase(""))  && ((com.lordero.taskease.data.model.FormItem) formFields.get(i)).order != 0) {

                                if (((ViewGroup)((Button) findViewById(baseViewId + i)).getParent()).getVisibility() == View.VISIBLE){
                                    button.setFocusable(true);
                                    button.setFocusableInTouchMode(true);
                                    button.requestFocus();
                                    Toast.makeText(
                                            getApplicationContext(),
                                            String.valueOf(
                                                    ((com.lordero.taskease.data.model.FormItem) formFields
                                                            .get(i)).suffix)
                                                    + " is not allowed this 'HH:MM' values", Toast.LENGTH_LONG).show();

                                    button.setFocusable(false);
                                    button.setFocusableInTouchMode(false);

                                    return;
                                }

                            }
                        }else{
                            // When the required check does not apply, the placeholder is stored as
                            // "" and the time stays as text.
                            if (timeText.equalsIgnoreCase("HH:MM")) {
                                timeText = "";
                            }
                        }

                        try {
                            if(((ViewGroup)((Button) findViewById(baseViewId + i)).getParent()).getVisibility() == View.VISIBLE){
                                entrySnapshot.put(
                                        ((com.lordero.taskease.data.model.FormItem) formFields.get(i)).name,
                                        timeText);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    else if (((com.lordero.taskease.data.model.FormItem) formFields
                            .get(i)).code.equalsIgnoreCase("Choice")) {
                        // Any failure while reading a Choice field is caught at the end of this
                        // branch. The field is then skipped and the loop goes on to the next
                        // field.
                        try {
                            String s = ((com.lordero.taskease.data.model.FormItem) formFields
                                    .get(i)).label;
                            // choiceValue true means checked boxes are mapped through the label's
                            // JSON before they are stored.
                            boolean choiceValue = true;
                            JSONObject jsonObject = null;
                            String[] list = null;
                            try {
                                s = s.replace("\\", "");
                                s = s.replace("  \"", "\"");
                                s = s.replace(" \"", "\"");

                                // Parsing here only checks that the label is JSON; the option
                                // count is then taken from the raw text.
                                jsonObject = new JSONObject(s);
                                // Splits the brace-less text on "," and keeps the part after the
                                // first colon. For example {"a":"Red","b":"Blue"} gives Red and
                                // Blue. Option keys and texts must therefore contain no colon and
                                // no "," sequence.
                                s = s.replace("{", "");
                                s = s.replace("}", "");

                                int count = s.split("\",\"").length;
                                String[] items = s.split("\",\"");
                                list = new String[count];

                                for(int k = 0; k < count; k++){
                                    String item = items[k];
                                    list[k] = item.split(":")[1];
                                    list[k] = list[k].replace("\"","");
                                }
                            } catch (JSONException e) {
                                // For a plain label, each comma-separated piece stands for one
                                // check box.
                                list = s.split(",");
                                choiceValue = false;
                            }
                            ArrayList<String> entries = new ArrayList<String>();
                            // Only list.length is used here, as the number of boxes to read, with
                            // ids parentId + 0 .. parentId + length-1.
                            for (int k = 0; k < list.length; k++) {

                                // checkBox ends up on the last box of this field. The visibility
                                // check and the focus handling below use that box.
                                checkBox = (CheckBox) findViewById(parentId + k);
                                if (checkBox.isChecked()) {
                                    String str = checkBox.getText().toString();

                                    if(choiceValue){
                                        Map<String,String> map2 = new HashMap<String,String>();
                                        com.lordero.taskease.locationaware.utils.AppUtils.mapJsonKeysByValue(jsonObject,map2);

                                        // The check box text is used as the lookup key into map2,
                                        // built from the label's JSON.
                                        entries.add(map2.get(str));
                                    }else{
                                        entries.add(str);
                                    }


                                }
                            }
                            // Each Choice field owns a block of 100 ids, and the block advances
                            // even for a hidden field. For example, the third box of the second
                            // Choice field is 7102. A field therefore holds at most 100 boxes.
                            parentId += 100;
                            String choiceText;
                            if (entries.size() != 0) {
                                // Checked values are joined with ",". For example, Red and Blue
                                // checked gives "Red,Blue". None checked gives "".
                                choiceText = com.lordero.taskease.locationaware.utils.AppUtils.joinWithSeparator(entries, ",");
                            } else {
                                choiceText = "";
                            }

                            if (((com.lordero.taskease.data.model.FormItem) formFields.get(i)).flags == 1
                                    && state.equalsIgnoreCase("Done")) {
                                if(choiceText.equalsIgnoreCase("") && ((com.lordero.taskease.data.model.FormItem) formFields.get(i)).order != 0){
                                    // Visibility is read three levels above the check box, so each
                                    // box must sit at that depth in the field's layout.
                                    if( ((View)checkBox.getParent().getParent().getParent()).getVisibility() == View.VISIBLE){
                                        checkBox.setFocusable(true);
                                        checkBox.setFocusableInTouchMode(true);
                                        checkBox.requestFocus();

                                        Toast.makeText(getApplicationContext(),
                                                String.valueOf(
                                                        ((com.lordero.taskease.data.model.FormItem) formFields
                                                                .get(i)).suffix)
                                                        + " is not allowed empty", Toast.LENGTH_LONG)
                                                .show();
                                        checkBox.setFocusable(false);
                                        checkBox
                                                .setFocusableInTouchMode(false);

                                        return;
                                    }

                                }

                            }
                            try {
                                if( ((View)checkBox.getParent().getParent().getParent()).getVisibility() == View.VISIBLE){
                                    entrySnapshot.put(((com.lordero.taskease.data.model.FormItem) formFields
                                            .get(i)).name, choiceText);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // RouteMapEditText
                    else if (((com.lordero.taskease.data.model.FormItem) formFields.get(i)).code
                            .equalsIgnoreCase("Route Map Text")) {

                        // The Route Map Text view is a container; its parts are found by resource
                        // id inside it.
                        View view3 = findViewById(baseViewId + i);

                        EditText showRouteText = ((EditText) view3.findViewById(R.id.showRouteText));

                        openDialogText = showRouteText.getText()
                                .toString();

                        // The waypoints are kept in the route text's tag, so the tag must be set
                        // before this runs.
                        String waypointsStr = showRouteText.getTag().toString();

                        String fromAddress = (String) ((EditText) view3.findViewById(R.id.fromText)).getText()
                                .toString();

                        String toAddress = (String) ((EditText) view3.findViewById(R.id.toText)).getText()
                                .toString();


                        // getting text box values

                        String fAddressLat = (String) ((TextView) view3.findViewById(R.id.f_Lat)).getText()
                                .toString();
                        String fAddressLng = (String) ((TextView) view3.findViewById(R.id.f_Lng)).getText()
                                .toString();

                        String tAddressLat = (String) ((TextView) view3.findViewById(R.id.t_Lat)).getText()
                                .toString();
                        String tAddressLng = (String) ((TextView) view3.findViewById(R.id.t_Lng)).getText()
                                .toString();

                        // checking mandatory fields

                        if (((com.lordero.taskease.data.model.FormItem) formFields.get(i)).flags == 1
                                && state.equalsIgnoreCase("Done")) {
                            // Unlike the other branches, this required check does not look at
                            // visibility.
                            if(openDialogText.equalsIgnoreCase("") && ((com.lordero.taskease.data.model.FormItem) formFields.get(i)).order != 0){
                                showRouteText.requestFocus();

                                Toast.makeText(getApplicationContext(),
                                        String.valueOf(
                                                ((com.lordero.taskease.data.model.FormItem) formFields
                                                        .get(i)).suffix)
                                                + " RouteMapText is not allowed empty",
                                        Toast.LENGTH_LONG).show();
                                return;
                            }

                        }

                        // storing the route in the entry JSON
                        try {
                            // The route is stored as a nested object under the field name.
                            // Coordinates are kept as the text shown in the TextViews. It is
                            // written whether or not the field is visible.
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("FA_LAT", fAddressLat);
                            jsonObject.put("FA_LNG", fAddressLng);
                            jsonObject.put("TA_LAT", tAddressLat);
                            jsonObject.put("TA_LNG", tAddressLng);
                            jsonObject.put("WAYPOINTS", waypointsStr);
                            jsonObject.put("FA", fromAddress);
                            jsonObject.put("TA", toAddress);
                            jsonObject.put("RMT", openDialogText);
                            entrySnapshot.put(
                                    ((com.lordero.taskease.data.model.FormItem) formFields.get(i)).name,
                                    jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Auto Text Area starts here
                    else if (((com.lordero.taskease.data.model.FormItem) formFields.get(i)).code
                            .equalsIgnoreCase("Auto Text")) {
                        openDialogText = "" + ((AutoCompleteTextView) findViewById(baseViewId + i)).getText().toString();
                        if (((com.lordero.taskease.data.model.FormItem) formFields.get(i)).flags == 1
                                && state.equalsIgnoreCase("Done")) {
                            if(openDialogText.equalsIgnoreCase("") && ((com.lordero.taskease.data.model.FormItem) formFields.get(i)).order != 0){
                                if( ((ViewGroup)((AutoCompleteTextView) findViewById(baseViewId + i)).getParent()).getVisibility() == View.VISIBLE){
                                    ((AutoCompleteTextView) findViewById(baseViewId + i)).requestFocus();
                                    Toast.makeText(getApplicationContext(),
                                            String.valueOf(
                                                    ((com.lordero.taskease.data.model.FormItem) formFields
                                                            .get(i)).suffix)
                                                    + " is not allowed empty", Toast.LENGTH_LONG)
                                            .show();

                                    return;
                                }

                            }


                        }
                        try {
                            if( ((ViewGroup)((AutoCompleteTextView) findViewById(baseViewId + i)).getParent()).getVisibility() == View.VISIBLE){
                                entrySnapshot.put(
                                        ((com.lordero.taskease.data.model.FormItem) formFields.get(i)).name,
                                        openDialogText);

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Grouping view starts here
                    else if (((com.lordero.taskease.data.model.FormItem) formFields
                            .get(i)).code.equalsIgnoreCase("Grouping")) {
                        try {
                            RelativeLayout groupView = (RelativeLayout) findViewById(baseViewId + i);
                            JSONArray editedValueArray = new JSONArray();
                            try {
                                // In Edit mode the array already stored for this group is passed
                                // on to collectFormValues. A missing key is only logged, and an
                                // empty array is used instead.
                                if (mode.equalsIgnoreCase("Edit")) {
                                    editedValueArray = entrySnapshot
                                            .getJSONArray(((com.lordero.taskease.data.model.FormItem) formFields
                                                    .get(i)).name);
                                }
                            } catch (Exception e) {
                                Log.d("GroupView get value(editedValueArray)", e.getMessage());
                            }
                            // The group's own id, the state, its layout and any earlier values
                            // decide the rows collected.
                            JSONArray jsonArray = collectFormValues(((com.lordero.taskease.data.model.FormItem) formFields.get(i)).id,state, groupView, editedValueArray);

                            // A null result stops the whole method without saving. An empty array
                            // is a valid result and is stored unless the field is required.
                            if(jsonArray != null){

                                if (((com.lordero.taskease.data.model.FormItem) formFields.get(i)).flags == 1
                                        && state.equalsIgnoreCase("Done")) {

                                    // A required group fails only when it has no rows. Visibility
                                    // is not checked here.
                                    if (jsonArray.length() == 0 && ((com.lordero.taskease.data.model.FormItem) formFields.get(i)).order != 0){
                                        Toast.makeText(

                                                getApplicationContext(),
                                                String.valueOf(
                                                        ((com.lordero.taskease.data.model.FormItem) formFields
                                                                .get(i)).suffix)
                                                        + " is not allowed empty", Toast.LENGTH_LONG)
                                                .show();
                                        return;
                                    }
                                }
                                entrySnapshot.put(
                                        ((com.lordero.taskease.data.model.FormItem) formFields.get(i)).name,
                                        jsonArray);
                            }else{
                                return;
                            }
                        } catch (Exception e) {
                            // Log.d is called only with a non-null message; any failure leaves
                            // this field unwritten.
                            if (e.getMessage() != null) {
                                Log.d("GroupView get value", e.getMessage());
                            }
                        }
                    }

                    else if (((com.lordero.taskease.data.model.FormItem) formFields.get(i)).code
                            .equalsIgnoreCase("Bar Code Scanner")) {
                        openDialogText = "" + ((EditText) findViewById(baseViewId + i)).getText().toString();

                        if (((com.lordero.taskease.data.model.FormItem) formFields.get(i)).flags == 1
                                && state.equalsIgnoreCase("Done")) {

                            if (openDialogText.equalsIgnoreCase("") && ((com.lordero.taskease.data.model.FormItem) formFields.get(i)).order != 0) {
                                if (((ViewGroup)(((EditText) findViewById(baseViewId + i))).getParent()).getVisibility() == View.VISIBLE){
                                    ((EditText) findViewById(baseViewId + i)).requestFocus();
                                    Toast.makeText(getApplicationContext(),
                                            String.valueOf(
                                                    ((com.lordero.taskease.data.model.FormItem) formFields
                                                            .get(i)).suffix)
                                                    + " is not allowed empty", Toast.LENGTH_LONG)
                                            .show();

                                    return;
                                }

                            }
                        }

                        try {
                            if( ((ViewGroup)((EditText) findViewById(baseViewId + i)).getParent()).getVisibility() == View.VISIBLE){
                                entrySnapshot.put(
                                        ((com.lordero.taskease.data.model.FormItem) formFields.get(i)).name,
                                        openDialogText);
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    else if (((com.lordero.taskease.data.model.FormItem) formFields.get(i)).code
                            .equalsIgnoreCase("Signature")) {

                        // The image view's tag holds the signature data, either as a JSONObject or
                        // as its JSON text.
                        imageView2 = (ImageView) findViewById(baseViewId + i);

                        JSONObject jsonObject = null;
                        try {
                            // A null tag casts to null without throwing, which leads to an empty
                            // name below.
                            jsonObject = (JSONObject) imageView2.getTag();
                        }catch(ClassCastException e){
                            e.printStackTrace();
                            try {
                                // When the tag is not a JSONObject, its text is parsed instead. If
                                // that text is not JSON, jsonObject stays null.
                                jsonObject = new JSONObject(imageView2.getTag().toString());
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }

                        }


                        if(jsonObject != null){
                            try {
                                // The stored value is the "Name" entry of the tag object.
                                openDialogText = jsonObject.getString("Name");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }else{
                            openDialogText = "";
                        }

                        if (((com.lordero.taskease.data.model.FormItem) formFields.get(i)).flags == 1
                                && state.equalsIgnoreCase("Done")) {
                            if (openDialogText.equalsIgnoreCase("") && ((com.lordero.taskease.data.model.FormItem) formFields.get(i)).order != 0) {
                                if(((ViewGroup)((ImageView) findViewById(baseViewId + i)).getParent()).getVisibility() == View.VISIBLE){
                                    // The button to focus is the second child of the image's
                                    // parent, so that layout order must be kept.
                                    button = (Button) ((ViewGroup) imageView2
                                            .getParent()).getChildAt(1);
                                    button.setFocusable(true);
                                    button
                                            .setFocusableInTouchMode(true);
                                    button.requestFocus();
                                    Toast.makeText(getApplicationContext(),
                                            String.valueOf(
                                                    ((com.lordero.taskease.data.model.FormItem) formFields
                                                            .get(i)).suffix)
                                                    + " is not allowed empty",
                                            Toast.LENGTH_LONG).show();

                                    button.setFocusable(false);
                                    button
                                            .setFocusableInTouchMode(false);
                                    return;
                                }

                            }
                        }

                        try {

                            if( ((ViewGroup)((ImageView) findViewById(baseViewId + i)).getParent()).getVisibility() == View.VISIBLE){
                                // In Edit mode an upload record is written only if there was no
                                // earlier name or the name changed, compared ignoring case. This
                                // check reads the old value before the put below overwrites it, so
                                // the order of these steps must stay.
                                boolean isEdited = mode.equalsIgnoreCase("Edit");
                                if (isEdited) {
                                    if (entrySnapshot.isNull(((com.lordero.taskease.data.model.FormItem) formFields
                                            .get(i)).name)) {
                                        ImageOperations.saveUploadRecord(openDialogText, "Signature");
                                    } else {
                                        String imgName = entrySnapshot
                                                .getString(((com.lordero.taskease.data.model.FormItem) formFields
                                                        .get(i)).name);
                                        if (!imgName.equalsIgnoreCase(openDialogText)) {
                                            ImageOperations.saveUploadRecord(openDialogText, "Signature");
                                        }
                                    }
                                } else {
                                    ImageOperations.saveUploadRecord(openDialogText, "Signature");
                                }
                                entrySnapshot.put(
                                        ((com.lordero.taskease.data.model.FormItem) formFields.get(i)).name,
                                        openDialogText);

                                // The full tag object is kept next to the name under name+"SIG".
                                entrySnapshot.put(((com.lordero.taskease.data.model.FormItem) formFields.get(i)).name + "SIG",jsonObject);
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    else if (((com.lordero.taskease.data.model.FormItem) formFields.get(i)).code
                            .equalsIgnoreCase("Image Upload")) {

                        // Same handling as Signature, recorded as "Image Upload", with the tag
                        // object stored under name+"IMG".
                        imageView2 = (ImageView) findViewById(baseViewId + i);
                        JSONObject jsonObject = null;

                        try {
                            jsonObject = (JSONObject) imageView2.getTag();
                        }catch(ClassCastException e){
                            e.printStackTrace();
                            try {
                                jsonObject = new JSONObject(imageView2.getTag().toString());
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }

                        }

                        if(jsonObject != null){
                            try {
                                openDialogText = jsonObject.getString("Name");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }else{
                            openDialogText = "";
                        }


                        if (((com.lordero.taskease.data.model.FormItem) formFields.get(i)).flags == 1
                                && state.equalsIgnoreCase("Done")) {
                            if (openDialogText.equalsIgnoreCase("") && ((com.lordero.taskease.data.model.FormItem) formFields.get(i)).order != 0) {
                                if (((ViewGroup)((ImageView) findViewById(baseViewId + i)).getParent()).getVisibility() == View.VISIBLE){
                                    button = (Button) ((ViewGroup) imageView2
                                            .getParent()).getChildAt(1);
                                    button.setFocusable(true);
                                    button
                                            .setFocusableInTouchMode(true);
                                    button.requestFocus();
                                    Toast.makeText(getApplicationContext(),
                                            String.valueOf(
                                                    ((com.lordero.taskease.data.model.FormItem) formFields
                                                            .get(i)).suffix)
                                                    + " is not allowed empty",
                                            Toast.LENGTH_LONG).show();

                                    button.setFocusable(false);
                                    button
                                            .setFocusableInTouchMode(false);
                                    return;
                                }

                            }
                        }

                        try {
                            if( ((ViewGroup)((ImageView) findViewById(baseViewId + i)).getParent()).getVisibility() == View.VISIBLE){
                                boolean isEdited = mode.equalsIgnoreCase("Edit");
                                if (isEdited) {
                                    if (entrySnapshot.isNull(((com.lordero.taskease.data.model.FormItem) formFields
                                            .get(i)).name)) {
                                        ImageOperations.saveUploadRecord(openDialogText, "Image Upload");
                                    } else {
                                        String imgName = entrySnapshot
                                                .getString(((com.lordero.taskease.data.model.FormItem) formFields
                                                        .get(i)).name);
                                        if (!imgName.equalsIgnoreCase(openDialogText)) {
                                            ImageOperations.saveUploadRecord(openDialogText, "Image Upload");
                                        }
                                    }
                                } else {
                                    ImageOperations.saveUploadRecord(openDialogText, "Image Upload");
                                }

                                entrySnapshot.put(
                                        ((com.lordero.taskease.data.model.FormItem) formFields.get(i)).name,
                                        openDialogText);
                                // The full tag object is kept next to the name under name+"IMG".
                                entrySnapshot.put(((com.lordero.taskease.data.model.FormItem) formFields.get(i)).name + "IMG",jsonObject);
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    else if (((com.lordero.taskease.data.model.FormItem) formFields.get(i)).code
                            .equalsIgnoreCase("Camera")) {

                        // Same handling as Signature, recorded as "Camera", with the tag object
                        // under name+"IMG".
                        imageView2 = (ImageView) findViewById(baseViewId + i);
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = (JSONObject) imageView2.getTag();
                        }catch(ClassCastException e){
                            e.printStackTrace();
                            try {
                                jsonObject = new JSONObject(imageView2.getTag().toString());
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }

                        }
                        if(jsonObject != null){
                            try {
                                openDialogText = jsonObject.getString("Name");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }else{
                            openDialogText = "";
                        }

                        if (((com.lordero.taskease.data.model.FormItem) formFields.get(i)).flags == 1
                                && state.equalsIgnoreCase("Done")) {
                            if (openDialogText.equalsIgnoreCase("") && ((com.lordero.taskease.data.model.FormItem) formFields.get(i)).order != 0){
                                if( ((ViewGroup)((ImageView) findViewById(baseViewId + i)).getParent()).getVisibility() == View.VISIBLE){
                                    button = (Button) ((ViewGroup) imageView2
                                            .getParent()).getChildAt(1);
                                    button.setFocusable(true);
                                    button
                                            .setFocusableInTouchMode(true);
                                    button.requestFocus();
                                    Toast.makeText(getApplicationContext(),
                                            String.valueOf(
                                                    ((com.lordero.taskease.data.model.FormItem) formFields
                                                            .get(i)).suffix)
                                                    + " is not allowed empty",
                                            Toast.LENGTH_LONG).show();
                                    button.setFocusable(false);
                                    button
                                            .setFocusableInTouchMode(false);
                                    return;
                                }

                            }
                        }

                        try {

                            if( ((ViewGroup)((ImageView) findViewById(baseViewId + i)).getParent()).getVisibility() == View.VISIBLE){
                                boolean isEdited = mode.equalsIgnoreCase("Edit");

                                if (isEdited) {
                                    if (entrySnapshot.isNull(((com.lordero.taskease.data.model.FormItem) formFields
                                            .get(i)).name)) {
                                        ImageOperations.saveUploadRecord(openDialogText, "Camera");
                                    } else {
                                        String imgName = entrySnapshot
                                                .getString(((com.lordero.taskease.data.model.FormItem) formFields
                                                        .get(i)).name);
                                        if (!imgName.equalsIgnoreCase(openDialogText)) {
                                            ImageOperations.saveUploadRecord(openDialogText, "Camera");
                                        }
                                    }
                                } else {
                                    ImageOperations.saveUploadRecord(openDialogText, "Camera");
                                }

                                entrySnapshot.put(
                                        ((com.lordero.taskease.data.model.FormItem) formFields.get(i)).name,
                                        openDialogText);
                                entrySnapshot.put(((com.lordero.taskease.data.model.FormItem) formFields.get(i)).name + "IMG",jsonObject);
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    else if (((com.lordero.taskease.data.model.FormItem) formFields.get(i)).code
                            .equalsIgnoreCase("Dual Camera")) {

                        // Same handling as Signature, recorded as "Dual Camera", with the tag
                        // object under name+"IMG".
                        imageView2 = (ImageView) findViewById(baseViewId + i);
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = (JSONObject) imageView2.getTag();
                        }catch(ClassCastException e){
                            e.printStackTrace();
                            try {
                                jsonObject = new JSONObject(imageView2.getTag().toString());
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }

                        }
                        if(jsonObject != null){
                            try {
                                openDialogText = jsonObject.getString("Name");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }else{
                            openDialogText = "";
                        }

                        if (((com.lordero.taskease.data.model.FormItem) formFields.get(i)).flags == 1
                                && state.equalsIgnoreCase("Done")) {
                            if (openDialogText.equalsIgnoreCase("") && ((com.lordero.taskease.data.model.FormItem) formFields.get(i)).order != 0){
                                if( ((ViewGroup)((ImageView) findViewById(baseViewId + i)).getParent()).getVisibility() == View.VISIBLE){
                                    button = (Button) ((ViewGroup) imageView2
                                            .getParent()).getChildAt(1);
                                    button.setFocusable(true);
                                    button
                                            .setFocusableInTouchMode(true);
                                    button.requestFocus();
                                    Toast.makeText(getApplicationContext(),
                                            String.valueOf(
                                                    ((com.lordero.taskease.data.model.FormItem) formFields
                                                            .get(i)).suffix)
                                                    + " is not allowed empty",
                                            Toast.LENGTH_LONG).show();
                                    button.setFocusable(false);
                                    button
                                            .setFocusableInTouchMode(false);
                                    return;
                                }

                            }
                        }

                        try {

                            if( ((ViewGroup)((ImageView) findViewById(baseViewId + i)).getParent()).getVisibility() == View.VISIBLE){
                                boolean isEdited = mode.equalsIgnoreCase("Edit");

                                if (isEdited) {
                                    if (entrySnapshot.isNull(((com.lordero.taskease.data.model.FormItem) formFields
                                            .get(i)).name)) {
                                        ImageOperations.saveUploadRecord(openDialogText, "Dual Camera");
                                    } else {
                                        String imgName = entrySnapshot
                                                .getString(((com.lordero.taskease.data.model.FormItem) formFields
                                                        .get(i)).name);
                                        if (!imgName.equalsIgnoreCase(openDialogText)) {
                                            ImageOperations.saveUploadRecord(openDialogText, "Dual Camera");
                                        }
                                    }
                                } else {
                                    ImageOperations.saveUploadRecord(openDialogText, "Dual Camera");
                                }

                                entrySnapshot.put(
                                        ((com.lordero.taskease.data.model.FormItem) formFields.get(i)).name,
                                        openDialogText);
                                entrySnapshot.put(((com.lordero.taskease.data.model.FormItem) formFields.get(i)).name + "IMG",jsonObject);
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    else if (((com.lordero.taskease.data.model.FormItem) formFields.get(i)).code
                            .equalsIgnoreCase("Text")
                            || ((com.lordero.taskease.data.model.FormItem) formFields.get(i)).code
                            .equalsIgnoreCase("OTP Verification")
                            || ((com.lordero.taskease.data.model.FormItem) formFields.get(i)).code
                            .equalsIgnoreCase("Number")
                            || ((com.lordero.taskease.data.model.FormItem) formFields.get(i)).code
                            .equalsIgnoreCase("Alphanumeric")) {

                        // Text, OTP Verification, Number and Alphanumeric fields are all read the
                        // same way, as raw EditText text.
                        openDialogText = ""
                                + ((EditText) findViewById(baseViewId + i))
                                .getText().toString();


                        if (((com.lordero.taskease.data.model.FormItem) formFields.get(i)).flags == 1
                                && state.equalsIgnoreCase("Done")) {

                            if (openDialogText.equalsIgnoreCase("")  && ((com.lordero.taskease.data.model.FormItem) formFields.get(i)).order != 0) {
                                if (((ViewGroup)((EditText) findViewById(baseViewId + i)).getParent()).getVisibility() == View.VISIBLE){
                                    ((EditText) findViewById(baseViewId + i)).requestFocus();
                                    Toast.makeText(getApplicationContext(),
                                            String.valueOf(
                                                    ((com.lordero.taskease.data.model.FormItem) formFields
                                                            .get(i)).suffix)
                                                    + " is not allowed empty", Toast.LENGTH_LONG)
                                            .show();

                                    return;
                                }

                            }
                        }
                        try {

                            if( ((ViewGroup)((EditText) findViewById(baseViewId + i)).getParent()).getVisibility() == View.VISIBLE){
                                entrySnapshot.put(
                                        ((com.lordero.taskease.data.model.FormItem) formFields.get(i)).name,
                                        openDialogText);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }
            }
        }

        // In this mode "TUL" is refreshed on every call and "TSL" is added only once, so the first
        // save stamp is kept.
        if(dateNotSet){
            try {
                entrySnapshot.put("TUL",buildLocationJson(new String[] {"","edit"}));
                // The check scans the whole serialized snapshot, so "TSL" appearing anywhere, in a
                // key or a value, counts as present.
                if(!entrySnapshot.toString().contains("TSL")){
                    entrySnapshot.put("TSL",buildLocationJson(new String[] {"","save"}));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            try {
                // Here "TSL" is replaced on every call.
                entrySnapshot.put("TSL",buildLocationJson(new String[] {"","save"}));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // binding.jsonKey names the snapshot field that is copied to taskRecord.imageWidth. A
        // missing key or any other error stores "".
        if(binding != null){
            try {
                if(binding.jsonKey.equalsIgnoreCase("UnKnown") && binding.jsonKey.equalsIgnoreCase("")){
                    taskRecord.imageWidth = "";
                }else {
                    taskRecord.imageWidth = entrySnapshot.getString(binding.jsonKey);
                }
            }catch (Exception e){
                taskRecord.imageWidth = "";
            }
        }

        // Priority comes from two inputs: a choice other than "None" (compared ignoring case) and
        // a non-empty address. Both give 4, only the address gives 3, only the choice gives 2,
        // neither gives 1.
        if (!choiceOneText.getText().toString().equalsIgnoreCase("None")
                && !(addressField.getText().toString()
                .equalsIgnoreCase(""))) {
            priorityValue = 4;
        } else if (choiceOneText.getText().toString()
                .equalsIgnoreCase("None")
                && !(addressField.getText().toString()
                .equalsIgnoreCase(""))) {
            priorityValue = 3;
        } else if (!choiceOneText.getText().toString()
                .equalsIgnoreCase("None")
                && (addressField.getText().toString()
                .equalsIgnoreCase(""))) {
            priorityValue = 2;
        } else if (choiceOneText.getText().toString()
                .equalsIgnoreCase("None")
                && (addressField.getText().toString()
                .equalsIgnoreCase(""))) {
            priorityValue = 1;
        }

        // Add, FileShare, Current location and Clone go through saveTask; every other mode goes
        // through saveTask2. These names are compared case-sensitively, unlike the rest of the
        // method.
        if (!mode.equals("Add") && !mode.equals("FileShare") && !mode.equals("Current location") && !mode.equals("Clone")) {
            saveTask2(state);
        } else {
            saveTask(state);
        }
    }

}
