package com.lordero.taskease.locationaware.listeners;

import android.app.Activity;
import android.app.Notification;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import com.lordero.taskease.data.dao.CustomFieldDao;
import com.lordero.taskease.data.model.FormItem;
import com.lordero.taskease.locationaware.callback.ClearableCallback;
import com.lordero.taskease.locationaware.callback.IndexCallback;
import com.lordero.taskease.locationaware.e.callback.LocationCallback;
import com.lordero.taskease.locationaware.callback.PanelCallback;
import com.lordero.taskease.locationaware.callback.RouteCallback;
import com.lordero.taskease.locationaware.callback.SearchPanelListener;
import com.lordero.taskease.locationaware.datetime.FilterAutoCompleteView;
import com.lordero.taskease.locationaware.datetime.ImageOperations;
import com.lordero.taskease.locationaware.listeners.FormCallback;
import com.lordero.taskease.locationaware.utils.AppUtils;
import com.lordero.taskease.locationaware.utils.ImageSaveCallback;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that reads its entry form rows back into JSON for saving.
 */
public class ToDoEntry extends Activity implements FormCallback,
        LocationCallback, PanelCallback, IndexCallback,
        SearchPanelListener, RouteCallback, ClearableCallback, DirectionsListener, CustomLocationListener,
        ImageSaveCallback {

    Notification notification;

    /**
     * Compared with "Edit" to decide whether rows start from stored values.
     */
    String mode;

    private CustomFieldDao fieldLoader;

    private int entryId;

    private CheckBox checkBox;
    private Spinner spinner;
    /**
     * Scratch reference reused by the Date, DateTime, Time and image branches, and overwritten on
     * each use.
     */
    private Button button;
    private ImageView imageView2;
    /**
     * View id of field i is baseViewId2 + i, e.g. base 1000 gives field 3 the id 1003. Each row
     * reuses the same ids, so lookups through the row view v stay inside that row.
     */
    private int baseViewId2;
    private String dateText2;
    String timeText;
    private String dateTimeText;

    /**
     * Reads the field views of every entry row into one JSON object per row.
     * Returns null when a mandatory field is left empty while saving with "Done".
     */
    private JSONArray collectFormValues(int dynID, String action, RelativeLayout rl_entry_fields, JSONArray feilds) {

        // Field definitions for this entry and group. Position i in this list drives view id
        // baseViewId2 + i in every row.
        ArrayList<FormItem> feildInfo = fieldLoader.getFieldsByGroup(entryId, dynID);

        JSONArray newfeilds = new JSONArray();

        // check boxes of each Choice field are numbered from 1500, 100 ids per field
        int checkBoxId = 1500;
        // value of the last text, route or image field; an image field whose tag has no name keeps it
        String fieldValue = "";

        // A container with no rows returns an empty array, never null.
        if (rl_entry_fields.getChildCount() != 0) {
            for (int a = 0; a < rl_entry_fields.getChildCount(); a++) {
                JSONObject newJSON = new JSONObject();

                // In Edit mode the row starts as the stored object at the same index, so keys not
                // rewritten below keep their old values. If that read fails, the row starts empty.
                if (mode.equalsIgnoreCase("Edit")) {
                    try {
                        newJSON = feilds.getJSONObject(a);
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }
                View v = rl_entry_fields.getChildAt(a);
                // Every row child must be a ViewGroup holding that row's field views.
                ViewGroup vg = (ViewGroup) v;

                // Child i of a row must match feildInfo.get(i). A row with more children than
                // fields ends in an IndexOutOfBoundsException.
                for (int i = 0; i < vg.getChildCount(); i++) {


                    // String.valueOf turns a null type into "null", so this test and the next
                    // cannot throw. The later branches call equalsIgnoreCase on type directly.
                    if (String.valueOf(feildInfo.get(i).type).equalsIgnoreCase("Custom Option Search")) {

                        String[] hintarray = null;
                        String choiceArray = null;
                        boolean isJSONString = true;

                        // Backslashes and spaces before quotes are removed so escaped or loosely
                        // spaced option text parses as a JSON object.
                        String json = feildInfo.get(i).options;
                        JSONObject obj = null;
                        try {
                            json = json.replace("\\", "");
                            json = json.replace("  \"", "\"");
                            json = json.replace(" \"", "\"");
                            // Options are parsed before the braces are stripped. A parse failure
                            // sends them to the plain comma-list path, where each comma-separated
                            // piece is itself the stored value.
                            obj = new JSONObject(json);
                            choiceArray = json.replace("{", "");
                            choiceArray = choiceArray.replace("}", "");
                            // Worked example after the cleanup: options {"1":"Red","2":"Blue"}
                            // become "1":"Red","2":"Blue", which splits on "," between quotes into
                            // "1":"Red and 2":"Blue". Taking the part after ':' and dropping
                            // quotes gives Red and Blue. So a label must not contain ':' or the
                            // sequence ",".
                            hintarray = new String[choiceArray.split("\",\"").length];
                            hintarray = choiceArray.split("\",\"");
                            String[] hintarray2 = new String[hintarray.length];
                            for (int len2 = 0; len2 < hintarray.length; len2++) {
                                hintarray2[len2] = hintarray[len2].split(":")[1].replace("\"", "");
                            }
                            hintarray = hintarray2;

                        } catch (JSONException e) {
                            // Plain comma list: isJSONString false makes the selected label itself
                            // the stored value.
                            hintarray = json.split(",");
                            isJSONString = false;
                            if (hintarray.length > 2) {
                                hintarray = json.split(",");
                            }
                        }

                        // split drops trailing empty strings. So the array is empty only when the
                        // options are made of commas alone, and then no key is written for this
                        // field.
                        if (hintarray.length != 0) {
                            FilterAutoCompleteView temp = (FilterAutoCompleteView) findViewById(baseViewId2 + i);

                            String input = temp.getText().toString();

                            // The empty check runs only when saving with "Done" and only for
                            // editable fields. A mandatory field that is not editable may be
                            // stored empty.
                            if (feildInfo.get(i).mandatory == 1 && action.equalsIgnoreCase("Done")) {
                                if (input.equalsIgnoreCase("") && feildInfo.get(i).editable != 0) {
                                    ((FilterAutoCompleteView) findViewById(baseViewId2 + i)).requestFocus();
                                    Toast.makeText(getApplicationContext(), feildInfo.get(i).displayName + " is not allowed empty.", Toast.LENGTH_LONG).show();
                                    return null;
                                }
                            }

                            try {
                                if (isJSONString) {
                                    HashMap<String, String> map = new HashMap<>();
                                    AppUtils.mapJsonKeysByValue(obj, map);
                                    // A label missing from map gives null. JSONObject.put with a
                                    // null value removes the key instead of storing it.
                                    newJSON.put(feildInfo.get(i).name, map.get(input));
                                } else {
                                    newJSON.put(feildInfo.get(i).name, input);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    } else if (String.valueOf(feildInfo.get(i).type).equalsIgnoreCase("Option")) {
                        String[] hintarray = null;
                        String choiceArray = null;
                        boolean isJSONString;

                        String json = feildInfo.get(i).options;
                        JSONObject obj = null;
                        try {
                            json = json.replace("\\", "");
                            json = json.replace("  \"", "\"");
                            json = json.replace(" \"", "\"");
                            isJSONString = true;
                            obj = new JSONObject(json);
                            choiceArray = json.replace("{", "");
                            choiceArray = choiceArray.replace("}", "");
                            hintarray = new String[choiceArray.split("\",\"").length];
                            hintarray = choiceArray.split("\",\"");
                            String[] hintarray2 = new String[hintarray.length];
                            for (int len2 = 0; len2 < hintarray.length; len2++) {
                                hintarray2[len2] = hintarray[len2].split(":")[1].replace("\"", "");
                            }
                            hintarray = hintarray2;

                        } catch (JSONException e) {
                            hintarray = json.split(",");
                            isJSONString = false;
                            if (hintarray.length > 2) {
                                hintarray = json.split(",");
                            }
                        }

                        if (hintarray.length != 0) {
                            // More than two options are shown as a Spinner and two or fewer as a
                            // RadioGroup. This threshold must match the one used when the form was
                            // built, or the cast below fails.
                            if (hintarray.length > 2) {

                                spinner = (Spinner) v.findViewById(baseViewId2 + i);
                                String input = spinner.getSelectedItem().toString();

                                if (feildInfo.get(i).mandatory == 1 && action.equalsIgnoreCase("Done")) {
                                    if (input.equalsIgnoreCase("") && feildInfo.get(i).editable != 0) {
                                        spinner.setFocusable(true);
                                        spinner.setFocusableInTouchMode(true);
                                        spinner.requestFocus();
                                        // Opening the dropdown lets the user pick a value at once
                                        // instead of only seeing focus.
                                        spinner.performClick();
                                        Toast.makeText(getApplicationContext(), feildInfo.get(i).displayName + " is not allowed empty.", Toast.LENGTH_LONG).show();
                                        // Focusability is turned on only long enough to take
                                        // focus, then turned off again.
                                        spinner.setFocusable(false);
                                        spinner.setFocusableInTouchMode(false);
                                        return null;
                                    }
                                }

                                try {
                                    if (isJSONString) {
                                        HashMap<String, String> map = new HashMap<>();
                                        AppUtils.mapJsonKeysByValue(obj, map);
                                        newJSON.put(feildInfo.get(i).name, map.get(input));
                                    } else {
                                        newJSON.put(feildInfo.get(i).name, input);
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                RadioGroup rg = (RadioGroup) v.findViewById(baseViewId2 + i);
                                // One button must be checked. The checked id is turned into a
                                // child index, so rb is the selected button and its label is the
                                // input.
                                int childIdOfRadioGroup = rg.indexOfChild(rg.findViewById(rg.getCheckedRadioButtonId()));
                                RadioButton rb = (RadioButton) rg.getChildAt(childIdOfRadioGroup);
                                // The cast assumes the radio button's text is a String.
                                String input = (String) rb.getText();


                                if (feildInfo.get(i).mandatory == 1 && action.equalsIgnoreCase("Done")) {
                                    if (input.equalsIgnoreCase("") && feildInfo.get(i).editable != 0) {
                                        rb.setFocusable(true);
                                        rb.setFocusableInTouchMode(true);
                                        rb.requestFocus();
                                        Toast.makeText(getApplicationContext(), feildInfo.get(i).displayName + " is not allowed empty.", Toast.LENGTH_LONG).show();
                                        rb.setFocusable(false);
                                        rb.setFocusableInTouchMode(false);
                                        return null;
                                    }
                                }

                                try {
                                    if (isJSONString) {
                                        HashMap<String, String> map = new HashMap<>();
                                        AppUtils.mapJsonKeysByValue(obj, map);
                                        newJSON.put(feildInfo.get(i).name, map.get(input));
                                    } else {
                                        newJSON.put(feildInfo.get(i).name, input);
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else if (feildInfo.get(i).type.equalsIgnoreCase("Date")) {
                        button = (Button) v.findViewById(baseViewId2 + i);
                        dateText2 = button.getText().toString();

                        if (feildInfo.get(i).mandatory == 1 && action.equalsIgnoreCase("Done")) {
                            // The button's placeholder text counts as no date chosen, the same as
                            // an empty label.
                            if ((dateText2.contains("DD-MMM-YYYY") || dateText2.equalsIgnoreCase("")) && feildInfo.get(i).editable != 0) {
                                button.setFocusable(true);
                                button.setFocusableInTouchMode(true);
                                button.requestFocus();
                                Toast.makeText(getApplicationContext(), feildInfo.get(i).displayName + " is not allowed this 'DD-MMM-YYYY' values", Toast.LENGTH_LONG).show();
                                button.setFocusable(false);
                                button.setFocusableInTouchMode(false);
                                return null;
                            }
                        } else {
                            // The else belongs to the mandatory/Done test. A mandatory field that
                            // is not editable, saved with Done, keeps the placeholder text for the
                            // conversion below.
                            if (dateText2.contains("DD-MMM-YYYY")) {
                                dateText2 = "";
                            }
                        }

                        try {
                            // The date is stored as the string form of the int from
                            // dateStringToInt, not as the button text.
                            newJSON.put(feildInfo.get(i).name, String.valueOf(AppUtils.dateStringToInt(dateText2)));
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    } else if (feildInfo.get(i).type.equalsIgnoreCase("DateTime")) {
                        button = (Button) v.findViewById(baseViewId2 + i);
                        dateTimeText = button.getText().toString();

                        if (feildInfo.get(i).mandatory == 1 && action.equalsIgnoreCase("Done")) {
                            // Only an empty label is rejected here. No placeholder text is checked
                            // for DateTime.
                            if (dateTimeText.equalsIgnoreCase("") && feildInfo.get(i).editable != 0) {
                                button.setFocusable(true);
                                button.setFocusableInTouchMode(true);
                                button.requestFocus();
                                Toast.makeText(getApplicationContext(), feildInfo.get(i).displayName + " is not allowed this 'DD-MMM-YYYY' values", Toast.LENGTH_LONG).show();
                                button.setFocusable(false);
                                button.setFocusableInTouchMode(false);
                                return null;
                            }
                        }

                        try {
                            // The stored value is the converted form of the button text, not the
                            // text as shown.
                            newJSON.put(feildInfo.get(i).name, AppUtils.convertAppToUsDateTime(dateTimeText));
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    } else if (feildInfo.get(i).type.equalsIgnoreCase("Time")) {
                        button = (Button) v.findViewById(baseViewId2 + i);
                        timeText = button.getText().toString();

                        if (feildInfo.get(i).mandatory == 1 && action.equalsIgnoreCase("Done")) {
                            // "HH:MM" is the button's placeholder and counts as no time chosen.
                            if ((timeText.equalsIgnoreCase("HH:MM") || timeText.equalsIgnoreCase("")) && feildInfo.get(i).editable != 0) {
                                button.setFocusable(true);
                                button.setFocusableInTouchMode(true);
                                button.requestFocus();
                                ((Button) v.findViewById(baseViewId2 + i)).requestFocus();

                                Toast.makeText(getApplicationContext(), feildInfo.get(i).displayName + " is not allowed this 'HH:MM' values", Toast.LENGTH_LONG).show();
                                button.setFocusable(false);
                                button.setFocusableInTouchMode(false);
                                return null;
                            }
                        } else {
                            // The placeholder is stored as an empty string rather than as literal
                            // "HH:MM".
                            if (timeText.equalsIgnoreCase("HH:MM")) {
                                timeText = "";
                            }
                        }

                        try {
                            newJSON.put(feildInfo.get(i).name, timeText);
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }

                    } else if (feildInfo.get(i).type.equalsIgnoreCase("Choice")) {
                        // Any exception in this branch, such as a check box id with no view, is
                        // caught here. It skips this field's key but lets the rest of the row be
                        // read.
                        try {

                            String[] hintarray = null;
                            String choiceArray = null;
                            boolean isJSONString;

                            String json = feildInfo.get(i).options;
                            JSONObject obj = null;
                            try {
                                json = json.replace("\\", "");
                                json = json.replace("  \"", "\"");
                                json = json.replace(" \"", "\"");
                                obj = new JSONObject(json);
                                isJSONString = true;
                                choiceArray = json.replace("{", "");
                                choiceArray = choiceArray.replace("}", "");
                                hintarray = new String[choiceArray.split("\",\"").length];
                                hintarray = choiceArray.split("\",\"");
                                String[] hintarray2 = new String[hintarray.length];
                                for (int len2 = 0; len2 < hintarray.length; len2++) {
                                    hintarray2[len2] = hintarray[len2].split(":")[1].replace("\"", "");
                                }
                                hintarray = hintarray2;

                            } catch (JSONException e) {
                                hintarray = json.split(",");
                                isJSONString = false;
                            }

                            ArrayList<String> selectedOptions = new ArrayList<String>();
                            String input = "";

                            for (int i1 = 0; i1 < hintarray.length; i1++) {
                                int value = Integer.valueOf(i1 + checkBoxId);


                                checkBox = (CheckBox) findViewById(value);
                                if (checkBox.isChecked()) {
                                    String tempString = checkBox.getText().toString();

                                    if (isJSONString) {
                                        HashMap<String, String> map = new HashMap<>();
                                        AppUtils.mapJsonKeysByValue(obj, map);
                                        // In JSON mode the stored value is the map entry for the
                                        // check box label, not the label itself.
                                        String mapVal = map.get(tempString);
                                        selectedOptions.add(mapVal);
                                    } else {
                                        selectedOptions.add(tempString);
                                    }
                                }

                            }
                            // The counter moves on only when the loop above completes. A throw
                            // inside it leaves checkBoxId unchanged for the next Choice field.
                            checkBoxId = checkBoxId + 100;
                            if (selectedOptions.size() != 0) {
                                // Selected values are joined with commas, e.g. checked options A
                                // and C give "A,C".
                                input = AppUtils.joinWithSeparator(selectedOptions, ",");
                            }


                            if (feildInfo.get(i).mandatory == 1 && action.equalsIgnoreCase("Done")) {
                                if (input.equalsIgnoreCase("") && feildInfo.get(i).editable != 0) {
                                    // checkBox is the last option looked up for this field, so
                                    // that option takes focus.
                                    checkBox.setFocusable(true);
                                    checkBox.setFocusableInTouchMode(true);
                                    checkBox.requestFocus();
                                    Toast.makeText(getApplicationContext(), feildInfo.get(i).displayName + " is not allowed empty", Toast.LENGTH_LONG).show();
                                    checkBox.setFocusable(false);
                                    checkBox.setFocusableInTouchMode(false);
                                    return null;
                                }
                            }

                            try {
                                newJSON.put(feildInfo.get(i).name, input);
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else if (feildInfo.get(i).type.equalsIgnoreCase("Route Map Text")) {

                        View vrouteText = v.findViewById(baseViewId2 + i);

                        EditText showRouteTxt = (EditText) vrouteText.findViewById(R.id.showRouteText);
                        EditText fromTxt = (EditText) vrouteText.findViewById(R.id.fromText);
                        EditText toTxt = (EditText) vrouteText.findViewById(R.id.toText);
                        TextView fALatTxt = (TextView) vrouteText.findViewById(R.id.f_Lat);
                        TextView fALngTxt = (TextView) vrouteText.findViewById(R.id.f_Lng);
                        TextView tALatTxt = (TextView) vrouteText.findViewById(R.id.t_Lat);
                        TextView tALngTxt = (TextView) vrouteText.findViewById(R.id.t_Lng);

                        String showRouteText = showRouteTxt.getText().toString();
                        // Waypoints are saved from the text box's tag, not its text, so the tag
                        // must be set before saving.
                        String saveRouteText = showRouteTxt.getTag().toString();
                        String fA = fromTxt.getText().toString();
                        String tA = toTxt.getText().toString();
                        String fALat = fALatTxt.getText().toString();
                        String fALng = fALngTxt.getText().toString();
                        String tALat = tALatTxt.getText().toString();
                        String tALng = tALngTxt.getText().toString();


                        if (feildInfo.get(i).mandatory == 1 && action.equalsIgnoreCase("Done")) {
                            // Only the shown route text is checked. Endpoints and coordinates may
                            // still be empty.
                            if (showRouteText.equalsIgnoreCase("")) {
                                if (feildInfo.get(i).editable != 0) {
                                    showRouteTxt.requestFocus();
                                    Toast.makeText(getApplicationContext(), feildInfo.get(i).displayName + " RouteMapText is not allowed empty", Toast.LENGTH_LONG).show();
                                    return null;
                                }
                            }
                        }

                        try {


                            // The route is stored as one nested object holding the endpoints,
                            // their coordinates, the waypoints and the shown text.
                            JSONObject jSONObject = new JSONObject();
                            jSONObject.put("FA_LAT", fALat);
                            jSONObject.put("FA_LNG", fALng);
                            jSONObject.put("TA_LAT", tALat);
                            jSONObject.put("TA_LNG", tALng);
                            jSONObject.put("WAYPOINTS", saveRouteText);
                            jSONObject.put("FA", fA);
                            jSONObject.put("TA", tA);
                            jSONObject.put("RMT", showRouteText);
                            newJSON.put(feildInfo.get(i).name, jSONObject);

                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                        fieldValue = showRouteText;
                    } else if (feildInfo.get(i).type.equalsIgnoreCase("Auto Text")) {
                        AutoCompleteTextView temp = (AutoCompleteTextView) v.findViewById(baseViewId2 + i);

                        String input = temp.getText().toString();
                        fieldValue = input;

                        if (feildInfo.get(i).mandatory == 1 && action.equalsIgnoreCase("Done")) {
                            if (input.equalsIgnoreCase("") && feildInfo.get(i).editable != 0) {
                                temp = (AutoCompleteTextView) v.findViewById(baseViewId2 + i);
                                temp.requestFocus();
                                Toast.makeText(getApplicationContext(), feildInfo.get(i).displayName + " is not allowed empty", Toast.LENGTH_LONG).show();
                                return null;
                            }
                        }

                        try {
                            newJSON.put(feildInfo.get(i).name, input);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (feildInfo.get(i).type.equalsIgnoreCase("Bar Code Scanner")) {
                        EditText temp1 = (EditText) v.findViewById(baseViewId2 + i);

                        String input = temp1.getText().toString();
                        fieldValue = input;

                        if (feildInfo.get(i).mandatory == 1 && action.equalsIgnoreCase("Done")) {
                            if (input.equalsIgnoreCase("") && feildInfo.get(i).editable != 0) {
                                temp1 = (EditText) v.findViewById(baseViewId2 + i);
                                temp1.requestFocus();
                                Toast.makeText(getApplicationContext(), feildInfo.get(i).displayName + " is not allowed empty", Toast.LENGTH_LONG).show();
                                return null;
                            }
                        }

                        try {
                            newJSON.put(feildInfo.get(i).name, input);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (feildInfo.get(i).type.equalsIgnoreCase("Signature")) {
                        imageView2 = (ImageView) v.findViewById(baseViewId2 + i);

                        JSONObject info = null;
                        try {
                            // The tag may hold a JSONObject or its text form. Other tags are
                            // parsed from toString(), and an unparseable tag leaves info null,
                            // which counts as no image.
                            info = (JSONObject) imageView2.getTag();
                        } catch (ClassCastException e) {
                            e.printStackTrace();
                            try {
                                info = new JSONObject(imageView2.getTag().toString());

                            } catch (JSONException e1) {
                                e1.printStackTrace();
                                info = null;

                            }
                        }
                        if (info != null) {
                            try {
                                fieldValue = info.getString("Name");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            fieldValue = "";
                        }


                        if (feildInfo.get(i).mandatory == 1 && action.equalsIgnoreCase("Done")) {
                            if (fieldValue.equalsIgnoreCase("") && feildInfo.get(i).editable != 0) {


                                // The parent's second child must be a Button. It takes focus so
                                // the user is pointed at the control that supplies the image.
                                ViewGroup lin = (ViewGroup) imageView2.getParent();
                                button = (Button) lin.getChildAt(1);
                                button.setFocusable(true);
                                button.setFocusableInTouchMode(true);
                                button.requestFocus();
                                Toast.makeText(getApplicationContext(), feildInfo.get(i).displayName + " is not allowed empty", Toast.LENGTH_LONG).show();
                                button.setFocusable(false);
                                button.setFocusableInTouchMode(false);

                                return null;
                            }
                        }

                        try {
                            if (mode.equalsIgnoreCase("Edit")) {
                                // In Edit mode newJSON still holds the stored name at this point,
                                // so this comparison must come before the put below. An upload
                                // record is written only when the name changed or none was stored.
                                if (!newJSON.isNull(feildInfo.get(i).name)) {
                                    if (!newJSON.getString(feildInfo.get(i).name).equalsIgnoreCase(fieldValue)) {
                                        ImageOperations.saveUploadRecord(fieldValue, "Signature");
                                    }
                                } else {
                                    ImageOperations.saveUploadRecord(fieldValue, "Signature");
                                }
                            } else {
                                // Outside Edit mode a record is always written, including for an
                                // empty name on a field that is not mandatory.
                                ImageOperations.saveUploadRecord(fieldValue, "Signature");
                            }

                            // The file name goes under the field name and the whole tag object
                            // under name + "SIG". A null info removes that second key.
                            newJSON.put(feildInfo.get(i).name, fieldValue);
                            newJSON.put(feildInfo.get(i).name + "SIG", info);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else if (feildInfo.get(i).type.equalsIgnoreCase("Image Upload")) {
                        imageView2 = (ImageView) v.findViewById(baseViewId2 + i);
                        JSONObject info = null;
                        try {
                            info = (JSONObject) imageView2.getTag();
                        } catch (ClassCastException e) {
                            e.printStackTrace();
                            try {
                                info = new JSONObject(imageView2.getTag().toString());

                            } catch (JSONException e1) {
                                e1.printStackTrace();
                                info = null;

                            }
                        }
                        if (info != null) {
                            try {
                                fieldValue = info.getString("Name");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            fieldValue = "";
                        }


                        if (feildInfo.get(i).mandatory == 1 && action.equalsIgnoreCase("Done")) {
                            if (fieldValue.equalsIgnoreCase("") && feildInfo.get(i).editable != 0) {


                                ViewGroup lin = (ViewGroup) imageView2.getParent();
                                button = (Button) lin.getChildAt(1);
                                button.setFocusable(true);
                                button.setFocusableInTouchMode(true);
                                button.requestFocus();
                                Toast.makeText(getApplicationContext(), feildInfo.get(i).displayName + " is not allowed empty", Toast.LENGTH_LONG).show();
                                button.setFocusable(false);
                                button.setFocusableInTouchMode(false);

                                return null;
                            }
                        }
                        try {
                            if (mode.equalsIgnoreCase("Edit")) {
                                if (!newJSON.isNull(feildInfo.get(i).name)) {
                                    if (!newJSON.getString(feildInfo.get(i).name).equalsIgnoreCase(fieldValue)) {
                                        ImageOperations.saveUploadRecord(fieldValue, "Image Upload");
                                    }
                                } else {
                                    ImageOperations.saveUploadRecord(fieldValue, "Image Upload");
                                }
                            } else {
                                ImageOperations.saveUploadRecord(fieldValue, "Image Upload");
                            }

                            newJSON.put(feildInfo.get(i).name, fieldValue);
                            // Image fields keep the tag object under name + "IMG".
                            newJSON.put(feildInfo.get(i).name + "IMG", info);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (feildInfo.get(i).type.equalsIgnoreCase("Camera")) {
                        imageView2 = (ImageView) v.findViewById(baseViewId2 + i);
                        JSONObject info = null;
                        try {
                            info = (JSONObject) imageView2.getTag();
                        } catch (ClassCastException e) {
                            e.printStackTrace();
                            try {
                                info = new JSONObject(imageView2.getTag().toString());

                            } catch (JSONException e1) {
                                e1.printStackTrace();
                                info = null;

                            }
                        }
                        if (info != null) {
                            try {
                                fieldValue = info.getString("Name");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            fieldValue = "";
                        }


                        if (feildInfo.get(i).mandatory == 1 && action.equalsIgnoreCase("Done")) {
                            if (fieldValue.equalsIgnoreCase("") && feildInfo.get(i).editable != 0) {


                                ViewGroup lin = (ViewGroup) imageView2.getParent();
                                button = (Button) lin.getChildAt(1);
                                button.setFocusable(true);
                                button.setFocusableInTouchMode(true);
                                button.requestFocus();
                                Toast.makeText(getApplicationContext(), feildInfo.get(i).displayName + " is not allowed empty", Toast.LENGTH_LONG).show();
                                button.setFocusable(false);
                                button.setFocusableInTouchMode(false);

                                return null;
                            }
                        }
                        try {

                            if (mode.equalsIgnoreCase("Edit")) {
                                if (!newJSON.isNull(feildInfo.get(i).name)) {
                                    if (!newJSON.getString(feildInfo.get(i).name).equalsIgnoreCase(fieldValue)) {
                                        ImageOperations.saveUploadRecord(fieldValue, "Camera");
                                    }
                                } else {
                                    ImageOperations.saveUploadRecord(fieldValue, "Camera");
                                }
                            } else {
                                ImageOperations.saveUploadRecord(fieldValue, "Camera");
                            }

                            newJSON.put(feildInfo.get(i).name, fieldValue);
                            // Same key layout as Image Upload: name under the field name, tag
                            // under name + "IMG".
                            newJSON.put(feildInfo.get(i).name + "IMG", info);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (feildInfo.get(i).type.equalsIgnoreCase("Dual Camera")) {
                        imageView2 = (ImageView) v.findViewById(baseViewId2 + i);
                        JSONObject info = null;
                        try {
                            info = (JSONObject) imageView2.getTag();
                        } catch (ClassCastException e) {
                            e.printStackTrace();
                            try {
                                info = new JSONObject(imageView2.getTag().toString());

                            } catch (JSONException e1) {
                                e1.printStackTrace();
                                info = null;

                            }
                        }
                        if (info != null) {
                            try {
                                fieldValue = info.getString("Name");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            fieldValue = "";
                        }


                        if (feildInfo.get(i).mandatory == 1 && action.equalsIgnoreCase("Done")) {
                            if (fieldValue.equalsIgnoreCase("") && feildInfo.get(i).editable != 0) {


                                ViewGroup lin = (ViewGroup) imageView2.getParent();
                                button = (Button) lin.getChildAt(1);
                                button.setFocusable(true);
                                button.setFocusableInTouchMode(true);
                                button.requestFocus();
                                Toast.makeText(getApplicationContext(), feildInfo.get(i).displayName + " is not allowed empty", Toast.LENGTH_LONG).show();
                                button.setFocusable(false);
                                button.setFocusableInTouchMode(false);

                                return null;
                            }
                        }
                        try {


                            if (mode.equalsIgnoreCase("Edit")) {
                                if (!newJSON.isNull(feildInfo.get(i).name)) {
                                    if (!newJSON.getString(feildInfo.get(i).name).equalsIgnoreCase(fieldValue)) {
                                        ImageOperations.saveUploadRecord(fieldValue, "Dual Camera");
                                    }
                                } else {
                                    ImageOperations.saveUploadRecord(fieldValue, "Dual Camera");
                                }
                            } else {
                                ImageOperations.saveUploadRecord(fieldValue, "Dual Camera");
                            }

                            newJSON.put(feildInfo.get(i).name, fieldValue);
                            // Same key layout as Image Upload: name under the field name, tag
                            // under name + "IMG".
                            newJSON.put(feildInfo.get(i).name + "IMG", info);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (feildInfo.get(i).type.equalsIgnoreCase("Text") ||
                            feildInfo.get(i).type.equalsIgnoreCase("OTP Verification") ||
                            feildInfo.get(i).type.equalsIgnoreCase("Number") ||
                            feildInfo.get(i).type.equalsIgnoreCase("Alphanumeric")) {
                        // Text, OTP Verification, Number and Alphanumeric fields are all read from
                        // an EditText and stored as typed.
                        EditText textBox = (EditText) v.findViewById(baseViewId2 + i);

                        String input = textBox.getText().toString();
                        fieldValue = input;

                        if (feildInfo.get(i).mandatory == 1 && action.equalsIgnoreCase("Done")) {
                            if (input.equalsIgnoreCase("") && feildInfo.get(i).editable != 0) {
                                ((EditText) v.findViewById(baseViewId2 + i)).requestFocus();
                                Toast.makeText(getApplicationContext(), feildInfo.get(i).displayName + " is not allowed empty", Toast.LENGTH_LONG).show();
                                return null;
                            }
                        }
                        try {
                            newJSON.put(feildInfo.get(i).name, input);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Every row adds exactly one object, even if no field type matched. This keeps
                // index a of the result aligned with index a of feilds.
                newfeilds.put(newJSON);
            }
        }
        return newfeilds;

    }
}
