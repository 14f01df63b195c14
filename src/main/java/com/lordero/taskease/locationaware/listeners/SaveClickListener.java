/*
 * Validates and saves a dynamic form on each click: it walks the activity's field list, reads each
 * field's input from the layout, checks required fields and collects the values into the
 * activity's savedValues JSON object. Most inputs are found at inputIdBase plus the field's list
 * index, while Choice check boxes use their own id range. The field's code decides which view type
 * is read and how its text is converted. The first required field found empty gets a toast,
 * usually with focus moved to it, and the click ends there. Once every field passes, a form
 * description is added and the JSON is written to a new or existing form record through the DAO
 * classes, after which the activity syncs and closes or asks for assignment.
 */
package com.lordero.taskease.locationaware.listeners;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lordero.taskease.R;
import com.lordero.taskease.data.model.FormField;
import com.lordero.taskease.locationaware.datetime.FilterAutoCompleteView;
import com.lordero.taskease.locationaware.datetime.ImageOperations;
import com.lordero.taskease.locationaware.utils.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Click listener that validates the fields of the FormActivity and saves their values.
 */
final class SaveClickListener implements View.OnClickListener {
    /**
     * The form screen this listener reads from and writes to; all state the click uses lives on
     * it, from the field list and view ids to the saved JSON and the current record.
     */
    final FormActivity activity;

    /**
     * Only the activity is kept; no views are looked up here, so each click finds its views fresh
     * by id.
     */
    SaveClickListener(FormActivity activity) {
        this.activity = activity;
    }

    /**
     * Fields are handled one at a time in list order, so a validation message always names the
     * first failing field from the top. The method leaves early only on a validation failure or a
     * null result from addGroups; otherwise the loop runs through the field list and the save step
     * after it follows.
     */
    @Override
    public final void onClick(View view) {
        // Check boxes of a Choice field have ids from this base; each Choice field moves it on by 100
        int choiceIdBase = 6000;
        // savedValues lives on the activity and is made only when missing, so keys written by an
        // earlier click, including one that stopped at a validation message, stay in it unless
        // this pass overwrites them.
        if (activity.savedValues == null) {
            activity.savedValues = new JSONObject();
        }
        // With no field list the loop is skipped, and only the form description and the record are
        // saved.
        if (activity.fieldList != null) {
            for (int i = 0; i < activity.fieldList.size(); i++) {
                // Searchable option fields use a FilterAutoCompleteView; the code match is
                // case-insensitive, so a lower-case code also lands here.
                if (String.valueOf(((FormField) activity.fieldList.get(i)).code).equalsIgnoreCase("Custom Option Search")) {
                    // The field's label carries its options, either as a JSON object or as a
                    // comma-separated list.
                    String options = ((FormField) activity.fieldList.get(i)).label;
                    JSONObject optionsJson = null;
                    String[] optionArray;
                    int jsonOptions;
                    try {
                        // Backslashes are dropped and one or two spaces before a quote are removed
                        // so escaped label text can parse as JSON; for example {\"1\": \"Red\"}
                        // becomes {"1":"Red"}.
                        options = options.replace("\\", "");
                        options = options.replace("  \"", "\"");
                        options = options.replace(" \"", "\"");
                        // If the cleaned label parses as a JSON object, jsonOptions becomes 1 and
                        // the entered text is later mapped through that object; a parse failure
                        // falls through to the comma split with jsonOptions 0, where the entered
                        // text itself is saved.
                        optionsJson = new JSONObject(options);
                        optionArray = AppUtils.jsonValuesToArray(optionsJson, false);
                        jsonOptions = 1;
                    } catch (JSONException e) {
                        // Plain labels are split on commas; for example "Red,Blue" gives two
                        // options.
                        optionArray = options.split(",");
                        if (optionArray.length > 2) {
                            optionArray = options.split(",");
                        }
                        jsonOptions = 0;
                    }
                    // String.split drops trailing empty pieces, so a label made only of commas
                    // gives an empty array, and the field is then skipped entirely: no check and
                    // no value.
                    if (optionArray.length != 0) {
                        // The input for field i was given the id inputIdBase + i, so list position
                        // and view id must stay in step.
                        String value = ((FilterAutoCompleteView) activity.findViewById(activity.inputIdBase + i))
                                .getText().toString();
                        // A field is reported only when all four tests pass: active is 1, the text
                        // is empty, status is non-zero, and the input's parent is shown. Inactive,
                        // optional or hidden fields pass even when empty.
                        if (((FormField) activity.fieldList.get(i)).active == 1) {
                            if (value.equalsIgnoreCase("")) {
                                if (((FormField) activity.fieldList.get(i)).status != 0) {
                                    // getVisibility() returning 0 means View.VISIBLE; the parent,
                                    // not the input, is tested, so hiding the row hides the field
                                    // from validation.
                                    if (((ViewGroup) ((FilterAutoCompleteView) activity.findViewById(activity.inputIdBase + i))
                                            .getParent()).getVisibility() == 0) {
                                        ((FilterAutoCompleteView) activity.findViewById(activity.inputIdBase + i)).requestFocus();
                                        // The field's suffix is put in front of the message.
                                        // Returning here ends the whole click: later fields are
                                        // not read and nothing is written to the database.
                                        Toast.makeText(activity.getApplicationContext(), ((FormField) activity.fieldList.get(i)).suffix + " is not allowed empty.", Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                }
                            }
                        }
                        try {
                            // Only a visible input is saved, so a field whose parent is hidden or
                            // gone leaves its savedValues entry as it was.
                            if (((ViewGroup) ((FilterAutoCompleteView) activity.findViewById(activity.inputIdBase + i))
                                    .getParent()).getVisibility() == 0) {
                                if (jsonOptions != 0) {
                                    // For JSON options the entered text is looked up in the map
                                    // filled from the options object; a hit stores the mapped
                                    // entry under the field name, a miss stores the entered text,
                                    // so text not among the options is still saved.
                                    Map valueMap = new HashMap();
                                    AppUtils.mapJsonKeysByValue(optionsJson, valueMap);
                                    if (valueMap.get(value) != null) {
                                        activity.savedValues.put(((FormField) activity.fieldList.get(i)).name, valueMap.get(value));
                                    } else {
                                        activity.savedValues.put(((FormField) activity.fieldList.get(i)).name, value);
                                    }
                                } else {
                                    activity.savedValues.put(((FormField) activity.fieldList.get(i)).name, value);
                                }
                            }
                        } catch (JSONException e) {
                            // A failed put is only printed; the loop goes on with the next field.
                            e.printStackTrace();
                        }
                    }
                } else if (String.valueOf(((FormField) activity.fieldList.get(i)).code).equalsIgnoreCase("Option")) {
                    String options = ((FormField) activity.fieldList.get(i)).label;
                    JSONObject optionsJson = null;
                    String[] optionArray;
                    int jsonOptions;
                    try {
                        options = options.replace("\\", "");
                        options = options.replace("  \"", "\"");
                        options = options.replace(" \"", "\"");
                        optionsJson = new JSONObject(options);
                        optionArray = AppUtils.jsonValuesToArray(optionsJson, false);
                        jsonOptions = 1;
                    } catch (JSONException e) {
                        optionArray = options.split(",");
                        if (optionArray.length > 2) {
                            optionArray = options.split(",");
                        }
                        jsonOptions = 0;
                    }
                    if (optionArray.length != 0) {
                        // The value is the text of the selected item; it counts as empty only when
                        // that item's text is empty.
                        String value = ((Spinner) activity.findViewById(activity.inputIdBase + i)).getSelectedItem().toString();
                        if (((FormField) activity.fieldList.get(i)).active == 1) {
                            if (value.equalsIgnoreCase("")) {
                                if (((FormField) activity.fieldList.get(i)).status != 0) {
                                    if (((ViewGroup) ((Spinner) activity.findViewById(activity.inputIdBase + i))
                                            .getParent()).getVisibility() == 0) {
                                        // The spinner is kept on the activity's spinner field.
                                        // Focusability is switched on just long enough to take
                                        // focus and open the drop-down with performClick, then
                                        // switched off again so the spinner is not left focusable.
                                        activity.spinner = (Spinner) activity.findViewById(activity.inputIdBase + i);
                                        activity.spinner.setFocusable(true);
                                        activity.spinner.setFocusableInTouchMode(true);
                                        activity.spinner.requestFocus();
                                        activity.spinner.performClick();
                                        Toast.makeText(activity.getApplicationContext(), ((FormField) activity.fieldList.get(i)).suffix + " is not allowed empty.", Toast.LENGTH_LONG).show();
                                        activity.spinner.setFocusable(false);
                                        activity.spinner.setFocusableInTouchMode(false);
                                        return;
                                    }
                                }
                            }
                        }
                        try {
                            if (((ViewGroup) ((Spinner) activity.findViewById(activity.inputIdBase + i))
                                    .getParent()).getVisibility() == 0) {
                                // Same mapping as for searchable options: the selected text is
                                // replaced by its mapped entry when the map has one.
                                if (jsonOptions != 0) {
                                    Map valueMap = new HashMap();
                                    AppUtils.mapJsonKeysByValue(optionsJson, valueMap);
                                    if (valueMap.get(value) != null) {
                                        activity.savedValues.put(((FormField) activity.fieldList.get(i)).name, valueMap.get(value));
                                    } else {
                                        activity.savedValues.put(((FormField) activity.fieldList.get(i)).name, value);
                                    }
                                } else {
                                    activity.savedValues.put(((FormField) activity.fieldList.get(i)).name, value);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (!((FormField) activity.fieldList.get(i)).code.equalsIgnoreCase("text")
                        && !((FormField) activity.fieldList.get(i)).code.equalsIgnoreCase("number")
                        && !((FormField) activity.fieldList.get(i)).code.equalsIgnoreCase("Alphanumeric")) {
                    if (((FormField) activity.fieldList.get(i)).code.equalsIgnoreCase("Auto Text")) {
                        // Auto Text fields store the typed text as is, with no option mapping.
                        String value = ((AutoCompleteTextView) activity.findViewById(activity.inputIdBase + i))
                                .getText().toString();
                        if (((FormField) activity.fieldList.get(i)).active == 1) {
                            if (value.equalsIgnoreCase("")) {
                                if (((FormField) activity.fieldList.get(i)).status != 0) {
                                    if (((ViewGroup) ((AutoCompleteTextView) activity.findViewById(activity.inputIdBase + i))
                                            .getParent()).getVisibility() == 0) {
                                        ((AutoCompleteTextView) activity.findViewById(activity.inputIdBase + i)).requestFocus();
                                        Toast.makeText(activity.getApplicationContext(), ((FormField) activity.fieldList.get(i)).suffix + " is not allowed empty", Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                }
                            }
                        }
                        try {
                            if (((ViewGroup) ((AutoCompleteTextView) activity.findViewById(activity.inputIdBase + i))
                                    .getParent()).getVisibility() == 0) {
                                activity.savedValues.put(((FormField) activity.fieldList.get(i)).name, value);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (String.valueOf(((FormField) activity.fieldList.get(i)).code).equalsIgnoreCase("Date")) {
                        // Date, DateTime and Time inputs are Buttons whose text is the chosen
                        // value; the button is kept on the activity's actionButton3 field, which
                        // later branches also reuse.
                        activity.actionButton3 = (Button) activity.findViewById(activity.inputIdBase + i);
                        String value = "" + activity.actionButton3.getText();
                        if (((FormField) activity.fieldList.get(i)).active == 1) {
                            // Text still holding the DD-MMM-YYYY placeholder, or empty text,
                            // counts as no date chosen for a required field.
                            if (value.contains("DD-MMM-YYYY") || value.equalsIgnoreCase("")) {
                                if (((FormField) activity.fieldList.get(i)).status != 0) {
                                    if (((ViewGroup) ((Button) activity.findViewById(activity.inputIdBase + i))
                                            .getParent()).getVisibility() == 0) {
                                        // Focusability is turned on only to move focus to the
                                        // button, then turned off again so the button is not left
                                        // focusable.
                                        activity.actionButton3.setFocusable(true);
                                        activity.actionButton3.setFocusableInTouchMode(true);
                                        activity.actionButton3.requestFocus();
                                        Toast.makeText(activity.getApplicationContext(), ((FormField) activity.fieldList.get(i)).suffix + " is not allowed this 'DD-MMM-YYYY' values", Toast.LENGTH_LONG).show();
                                        activity.actionButton3.setFocusable(false);
                                        activity.actionButton3.setFocusableInTouchMode(false);
                                        return;
                                    }
                                }
                            }
                        } else if (value.contains("DD-MMM-YYYY")) {
                            // For a field that is not active, the placeholder is replaced with "0"
                            // before conversion, so the stored value comes from
                            // dateStringToInt("0") rather than from the placeholder text.
                            value = "0";
                        }
                        try {
                            if (((ViewGroup) ((Button) activity.findViewById(activity.inputIdBase + i))
                                    .getParent()).getVisibility() == 0) {
                                // The date text is turned into a number by
                                // AppUtils.dateStringToInt and stored as its decimal text, not as
                                // a JSON number.
                                activity.savedValues.put(((FormField) activity.fieldList.get(i)).name, String.valueOf(AppUtils.dateStringToInt(value)));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (String.valueOf(((FormField) activity.fieldList.get(i)).code).equalsIgnoreCase("DateTime")) {
                        // DateTime reads its button the same way as Date and leaves it in
                        // actionButton3.
                        activity.actionButton3 = (Button) activity.findViewById(activity.inputIdBase + i);
                        String value = "" + activity.actionButton3.getText();
                        if (((FormField) activity.fieldList.get(i)).active == 1) {
                            // Only empty text counts as missing for DateTime; no placeholder text
                            // is tested.
                            if (value.equalsIgnoreCase("")) {
                                if (((FormField) activity.fieldList.get(i)).status != 0) {
                                    if (((ViewGroup) ((Button) activity.findViewById(activity.inputIdBase + i))
                                            .getParent()).getVisibility() == 0) {
                                        activity.actionButton3.setFocusable(true);
                                        activity.actionButton3.setFocusableInTouchMode(true);
                                        activity.actionButton3.requestFocus();
                                        Toast.makeText(activity.getApplicationContext(), ((FormField) activity.fieldList.get(i)).suffix + " is not allowed this 'HH:MM' values", Toast.LENGTH_LONG).show();
                                        activity.actionButton3.setFocusable(false);
                                        activity.actionButton3.setFocusableInTouchMode(false);
                                        return;
                                    }
                                }
                            }
                        }
                        try {
                            if (((ViewGroup) ((Button) activity.findViewById(activity.inputIdBase + i))
                                    .getParent()).getVisibility() == 0) {
                                // The stored value is the text returned by
                                // AppUtils.convertAppToUsDateTime, not the button text itself.
                                activity.savedValues.put(((FormField) activity.fieldList.get(i)).name, AppUtils.convertAppToUsDateTime(value));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (String.valueOf(((FormField) activity.fieldList.get(i)).code).equalsIgnoreCase("Time")) {
                        activity.actionButton3 = (Button) activity.findViewById(activity.inputIdBase + i);
                        String value = "" + activity.actionButton3.getText();
                        if (((FormField) activity.fieldList.get(i)).active == 1) {
                            // The HH:MM placeholder or empty text counts as no time chosen.
                            if (value.equalsIgnoreCase("HH:MM") || value.equalsIgnoreCase("")) {
                                if (((FormField) activity.fieldList.get(i)).status != 0) {
                                    if (((ViewGroup) ((Button) activity.findViewById(activity.inputIdBase + i))
                                            .getParent()).getVisibility() == 0) {
                                        activity.actionButton3.setFocusable(true);
                                        activity.actionButton3.setFocusableInTouchMode(true);
                                        activity.actionButton3.requestFocus();
                                        Toast.makeText(activity.getApplicationContext(), ((FormField) activity.fieldList.get(i)).suffix + " is not allowed this 'HH:MM' values", Toast.LENGTH_LONG).show();
                                        activity.actionButton3.setFocusable(false);
                                        activity.actionButton3.setFocusableInTouchMode(false);
                                        return;
                                    }
                                }
                            }
                        } else if (value.equalsIgnoreCase("HH:MM")) {
                            // For an inactive field the placeholder is replaced by an empty
                            // string, so such a field stores "" instead of HH:MM.
                            value = "";
                        }
                        try {
                            if (((ViewGroup) ((Button) activity.findViewById(activity.inputIdBase + i))
                                    .getParent()).getVisibility() == 0) {
                                // The time is stored as the button text, with no conversion.
                                activity.savedValues.put(((FormField) activity.fieldList.get(i)).name, value);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (String.valueOf(((FormField) activity.fieldList.get(i)).code).equalsIgnoreCase("Choice")) {
                        // An exception anywhere in this Choice branch is caught by the outer
                        // handler and printed, and the field is skipped without a check or a
                        // value; the loop then moves on.
                        try {
                            String options = ((FormField) activity.fieldList.get(i)).label;
                            JSONObject optionsJson = null;
                            String[] choiceArray;
                            int jsonOptions;
                            try {
                                options = options.replace("\\", "");
                                options = options.replace("  \"", "\"");
                                options = options.replace(" \"", "\"");
                                optionsJson = new JSONObject(options);
                                // The JSON label is split by hand to get its values in written
                                // order: braces are removed and the text is cut at "," between
                                // pairs. For {"1":"Red","2":"Blue"} this gives "1":"Red and
                                // 2":"Blue"; the part after the colon is taken and quotes are
                                // removed, giving Red and Blue.
                                String pairText = options.replace("{", "").replace("}", "");
                                int count = pairText.split("\",\"").length;
                                String[] pairs = pairText.split("\",\"");
                                choiceArray = new String[count];
                                for (int index = 0; index < count; index++) {
                                    choiceArray[index] = pairs[index].split(":")[1].replace("\"", "");
                                }
                                jsonOptions = 1;
                            } catch (JSONException e) {
                                // Without JSON, the comma-separated pieces of the label give the
                                // number of check boxes to read.
                                choiceArray = options.split(",");
                                jsonOptions = 0;
                            }
                            ArrayList<String> checkedValues = new ArrayList<>();
                            // One check box per option is read at id choiceIdBase + index, so ids
                            // stay distinct between Choice fields only while a field has at most
                            // 100 options.
                            for (int index = 0; index < choiceArray.length; index++) {
                                // The last check box read stays in the activity's checkBox2 field;
                                // the visibility test and the focus step below use it to stand for
                                // the whole group.
                                activity.checkBox2 = (CheckBox) activity.findViewById(choiceIdBase + index);
                                if (activity.checkBox2.isChecked()) {
                                    String checkedText = activity.checkBox2.getText().toString();
                                    if (jsonOptions != 0) {
                                        Map valueMap = new HashMap();
                                        AppUtils.mapJsonKeysByValue(optionsJson, valueMap);
                                        // With JSON options each checked box's text is mapped
                                        // through the options object and the mapped entry is
                                        // collected; plain options collect the box text itself.
                                        checkedValues.add((String) valueMap.get(checkedText));
                                    } else {
                                        checkedValues.add(checkedText);
                                    }
                                }
                            }
                            choiceIdBase += 100;
                            String joinedValues;
                            // Checked values are joined with commas, so Red and Blue checked gives
                            // "Red,Blue"; none checked gives an empty string, which is what the
                            // required test looks for.
                            if (checkedValues.size() != 0) {
                                joinedValues = AppUtils.joinWithSeparator(checkedValues, ",");
                            } else {
                                joinedValues = "";
                            }
                            if (((FormField) activity.fieldList.get(i)).active == 1) {
                                if (joinedValues.equalsIgnoreCase("")) {
                                    if (((FormField) activity.fieldList.get(i)).status != 0) {
                                        // Visibility is taken from the check box's third ancestor,
                                        // the container of the whole group, rather than from the
                                        // box's direct parent.
                                        if (((View) activity.checkBox2.getParent().getParent().getParent()).getVisibility() == 0) {
                                            activity.checkBox2.setFocusable(true);
                                            activity.checkBox2.setFocusableInTouchMode(true);
                                            activity.checkBox2.requestFocus();
                                            Toast.makeText(activity.getApplicationContext(), ((FormField) activity.fieldList.get(i)).suffix + " is not allowed empty", Toast.LENGTH_LONG).show();
                                            activity.checkBox2.setFocusable(false);
                                            activity.checkBox2.setFocusableInTouchMode(false);
                                            return;
                                        }
                                    }
                                }
                            }
                            try {
                                // The same ancestor decides saving, so a hidden group leaves
                                // savedValues unchanged.
                                if (((View) activity.checkBox2.getParent().getParent().getParent()).getVisibility() == 0) {
                                    activity.savedValues.put(((FormField) activity.fieldList.get(i)).name, joinedValues);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (((FormField) activity.fieldList.get(i)).code.equalsIgnoreCase("Route Map Text")) {
                        // Route Map Text uses a container view at the field's id, with its parts
                        // found inside it by resource id.
                        View routeView = activity.findViewById(activity.inputIdBase + i);
                        EditText editText = (EditText) routeView.findViewById(R.id.showRouteText);
                        String value = editText.getText().toString();
                        // The waypoints are carried in the route text view's tag and read as text.
                        String waypoints = editText.getTag().toString();
                        String fromAddress = ((EditText) routeView.findViewById(R.id.fromText)).getText().toString();
                        String toAddress = ((EditText) routeView.findViewById(R.id.toText)).getText().toString();
                        String fromLat = ((TextView) routeView.findViewById(R.id.f_Lat)).getText().toString();
                        String fromLng = ((TextView) routeView.findViewById(R.id.f_Lng)).getText().toString();
                        String toLat = ((TextView) routeView.findViewById(R.id.t_Lat)).getText().toString();
                        String toLng = ((TextView) routeView.findViewById(R.id.t_Lng)).getText().toString();
                        // Unlike most fields, the required test here does not look at visibility,
                        // so an empty required route stops the save even when hidden.
                        if (((FormField) activity.fieldList.get(i)).active == 1) {
                            if (value.equalsIgnoreCase("")) {
                                if (((FormField) activity.fieldList.get(i)).status != 0) {
                                    editText.requestFocus();
                                    Toast.makeText(activity.getApplicationContext(), ((FormField) activity.fieldList.get(i)).suffix + " RouteMapText is not allowed empty", Toast.LENGTH_LONG).show();
                                    return;
                                }
                            }
                        }
                        try {
                            // The route is stored as a nested JSON object: FA_LAT, FA_LNG, TA_LAT
                            // and TA_LNG hold the from and to coordinates as shown text, FA and TA
                            // the two addresses, WAYPOINTS the tag text and RMT the route text. It
                            // is stored with no visibility check.
                            JSONObject route = new JSONObject();
                            route.put("FA_LAT", fromLat);
                            route.put("FA_LNG", fromLng);
                            route.put("TA_LAT", toLat);
                            route.put("TA_LNG", toLng);
                            route.put("WAYPOINTS", waypoints);
                            route.put("FA", fromAddress);
                            route.put("TA", toAddress);
                            route.put("RMT", value);
                            activity.savedValues.put(((FormField) activity.fieldList.get(i)).name, route);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (((FormField) activity.fieldList.get(i)).code.equalsIgnoreCase("Bar Code Scanner")) {
                        // Bar code values are read from an EditText and checked and stored like
                        // plain text fields.
                        String value = ((EditText) activity.findViewById(activity.inputIdBase + i))
                                .getText().toString();
                        if (((FormField) activity.fieldList.get(i)).active == 1) {
                            if (value.equalsIgnoreCase("")) {
                                if (((FormField) activity.fieldList.get(i)).status != 0) {
                                    if (((ViewGroup) ((EditText) activity.findViewById(activity.inputIdBase + i))
                                            .getParent()).getVisibility() == 0) {
                                        ((EditText) activity.findViewById(activity.inputIdBase + i)).requestFocus();
                                        Toast.makeText(activity.getApplicationContext(), ((FormField) activity.fieldList.get(i)).suffix + " is not allowed empty", Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                }
                            }
                        }
                        try {
                            if (((ViewGroup) ((EditText) activity.findViewById(activity.inputIdBase + i))
                                    .getParent()).getVisibility() == 0) {
                                activity.savedValues.put(((FormField) activity.fieldList.get(i)).name, value);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (((FormField) activity.fieldList.get(i)).code.equalsIgnoreCase("Signature")) {
                        // Signature, Image Upload, Camera and Dual Camera fields keep their data
                        // as a JSON tag on an ImageView; the tag's Name entry is the field's
                        // value.
                        JSONObject tag = null;
                        activity.imageView = (ImageView) activity.findViewById(activity.inputIdBase + i);
                        try {
                            // A tag that is a JSONObject is used directly; a tag of another type
                            // is parsed from its text, and a parse failure leaves tag null. A null
                            // tag casts without error, so an image with no tag gives an empty
                            // value.
                            tag = (JSONObject) activity.imageView.getTag();
                        } catch (ClassCastException e) {
                            e.printStackTrace();
                            try {
                                tag = new JSONObject(activity.imageView.getTag().toString());
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                        }
                        String value;
                        if (tag != null) {
                            try {
                                // A tag without a Name entry also gives an empty value.
                                value = tag.getString("Name");
                            } catch (JSONException e) {
                                e.printStackTrace();
                                value = "";
                            }
                        } else {
                            value = "";
                        }
                        if (((FormField) activity.fieldList.get(i)).active == 1) {
                            if (value.equalsIgnoreCase("")) {
                                if (((FormField) activity.fieldList.get(i)).status != 0) {
                                    if (((ViewGroup) ((ImageView) activity.findViewById(activity.inputIdBase + i))
                                            .getParent()).getVisibility() == 0) {
                                        // Focus goes to the second child, index 1, of the image's
                                        // parent, cast to Button, so the layout must place a
                                        // Button there.
                                        ViewGroup viewGroup = (ViewGroup) activity.imageView.getParent();
                                        activity.actionButton3 = (Button) viewGroup.getChildAt(1);
                                        activity.actionButton3.setFocusable(true);
                                        activity.actionButton3.setFocusableInTouchMode(true);
                                        activity.actionButton3.requestFocus();
                                        Toast.makeText(activity.getApplicationContext(), ((FormField) activity.fieldList.get(i)).suffix + " is not allowed empty", Toast.LENGTH_LONG).show();
                                        activity.actionButton3.setFocusable(false);
                                        activity.actionButton3.setFocusableInTouchMode(false);
                                        return;
                                    }
                                }
                            }
                        }
                        try {
                            if (((ViewGroup) ((ImageView) activity.findViewById(activity.inputIdBase + i))
                                    .getParent()).getVisibility() == 0) {
                                // For a visible field saveUploadRecord is called with the name and
                                // the code, then the name is stored under the field name and the
                                // whole tag under the field name plus SIG.
                                ImageOperations.saveUploadRecord(value, "Signature");
                                activity.savedValues.put(((FormField) activity.fieldList.get(i)).name, value);
                                activity.savedValues.put(((FormField) activity.fieldList.get(i)).name + "SIG", tag);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (((FormField) activity.fieldList.get(i)).code.equalsIgnoreCase("Grouping")) {
                        try {
                            // The Grouping container is handed to activity.addGroups with the
                            // field id, which returns the group entries as a JSON array.
                            RelativeLayout relativeLayout = (RelativeLayout) activity.findViewById(activity.inputIdBase + i);
                            JSONArray groupValues = new JSONArray();
                            groupValues = activity.addGroups(((FormField) activity.fieldList.get(i)).id, relativeLayout);
                            // A null array ends the click with no message from this class and
                            // nothing written to the database.
                            if (groupValues == null) {
                                return;
                            }
                            if (((FormField) activity.fieldList.get(i)).active == 1) {
                                // An empty array counts as empty for a required field; groups have
                                // no visibility test and no focus step.
                                if (groupValues.length() == 0) {
                                    if (((FormField) activity.fieldList.get(i)).status != 0) {
                                        Toast.makeText(activity.getApplicationContext(), ((FormField) activity.fieldList.get(i)).suffix + " is not allowed empty", Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                }
                            }
                            // The array is stored under the field name as a JSON array, not as
                            // text.
                            activity.savedValues.put(((FormField) activity.fieldList.get(i)).name, groupValues);
                        } catch (Exception e) {
                            // Any exception from this field is logged at debug level, only when it
                            // carries a message, and the field is skipped without a value.
                            if (e.getMessage() != null) {
                                Log.d("GroupView get value", e.getMessage());
                            }
                        }
                    } else if (((FormField) activity.fieldList.get(i)).code.equalsIgnoreCase("Image Upload")) {
                        JSONObject tag = null;
                        // Image Upload reads its tag and Name exactly as Signature does.
                        activity.imageView = (ImageView) activity.findViewById(activity.inputIdBase + i);
                        try {
                            tag = (JSONObject) activity.imageView.getTag();
                        } catch (ClassCastException e) {
                            e.printStackTrace();
                            try {
                                tag = new JSONObject(activity.imageView.getTag().toString());
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                        }
                        String value;
                        if (tag != null) {
                            try {
                                value = tag.getString("Name");
                            } catch (JSONException e) {
                                e.printStackTrace();
                                value = "";
                            }
                        } else {
                            value = "";
                        }
                        if (((FormField) activity.fieldList.get(i)).active == 1) {
                            if (value.equalsIgnoreCase("")) {
                                if (((FormField) activity.fieldList.get(i)).status != 0) {
                                    if (((ViewGroup) ((ImageView) activity.findViewById(activity.inputIdBase + i))
                                            .getParent()).getVisibility() == 0) {
                                        ViewGroup viewGroup = (ViewGroup) activity.imageView.getParent();
                                        activity.actionButton3 = (Button) viewGroup.getChildAt(1);
                                        activity.actionButton3.setFocusable(true);
                                        activity.actionButton3.setFocusableInTouchMode(true);
                                        activity.actionButton3.requestFocus();
                                        Toast.makeText(activity.getApplicationContext(), ((FormField) activity.fieldList.get(i)).suffix + " is not allowed empty", Toast.LENGTH_LONG).show();
                                        activity.actionButton3.setFocusable(false);
                                        activity.actionButton3.setFocusableInTouchMode(false);
                                        return;
                                    }
                                }
                            }
                        }
                        try {
                            if (((ViewGroup) ((ImageView) activity.findViewById(activity.inputIdBase + i))
                                    .getParent()).getVisibility() == 0) {
                                // The tag is kept under the field name plus IMG, not SIG as for
                                // Signature.
                                ImageOperations.saveUploadRecord(value, "Image Upload");
                                activity.savedValues.put(((FormField) activity.fieldList.get(i)).name, value);
                                activity.savedValues.put(((FormField) activity.fieldList.get(i)).name + "IMG", tag);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (((FormField) activity.fieldList.get(i)).code.equalsIgnoreCase("Camera")) {
                        JSONObject tag = null;
                        // Camera reads its tag and Name exactly as the other image fields do.
                        activity.imageView = (ImageView) activity.findViewById(activity.inputIdBase + i);
                        try {
                            tag = (JSONObject) activity.imageView.getTag();
                        } catch (ClassCastException e) {
                            e.printStackTrace();
                            try {
                                tag = new JSONObject(activity.imageView.getTag().toString());
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                        }
                        String value;
                        if (tag != null) {
                            try {
                                value = tag.getString("Name");
                            } catch (JSONException e) {
                                e.printStackTrace();
                                value = "";
                            }
                        } else {
                            value = "";
                        }
                        if (((FormField) activity.fieldList.get(i)).active == 1) {
                            if (value.equalsIgnoreCase("")) {
                                if (((FormField) activity.fieldList.get(i)).status != 0) {
                                    if (((ViewGroup) ((ImageView) activity.findViewById(activity.inputIdBase + i))
                                            .getParent()).getVisibility() == 0) {
                                        ViewGroup viewGroup = (ViewGroup) activity.imageView.getParent();
                                        activity.actionButton3 = (Button) viewGroup.getChildAt(1);
                                        activity.actionButton3.setFocusable(true);
                                        activity.actionButton3.setFocusableInTouchMode(true);
                                        activity.actionButton3.requestFocus();
                                        Toast.makeText(activity.getApplicationContext(), ((FormField) activity.fieldList.get(i)).suffix + " is not allowed empty", Toast.LENGTH_LONG).show();
                                        activity.actionButton3.setFocusable(false);
                                        activity.actionButton3.setFocusableInTouchMode(false);
                                        return;
                                    }
                                }
                            }
                        }
                        try {
                            if (((ViewGroup) ((ImageView) activity.findViewById(activity.inputIdBase + i))
                                    .getParent()).getVisibility() == 0) {
                                // Camera and Dual Camera store the same pair, the name and the tag
                                // under the field name plus IMG; only the code passed to
                                // saveUploadRecord differs.
                                ImageOperations.saveUploadRecord(value, "Camera");
                                activity.savedValues.put(((FormField) activity.fieldList.get(i)).name, value);
                                activity.savedValues.put(((FormField) activity.fieldList.get(i)).name + "IMG", tag);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (((FormField) activity.fieldList.get(i)).code.equalsIgnoreCase("Dual Camera")) {
                        JSONObject tag = null;
                        activity.imageView = (ImageView) activity.findViewById(activity.inputIdBase + i);
                        try {
                            tag = (JSONObject) activity.imageView.getTag();
                        } catch (ClassCastException e) {
                            e.printStackTrace();
                            try {
                                tag = new JSONObject(activity.imageView.getTag().toString());
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                        }
                        String value;
                        if (tag != null) {
                            try {
                                value = tag.getString("Name");
                            } catch (JSONException e) {
                                e.printStackTrace();
                                value = "";
                            }
                        } else {
                            value = "";
                        }
                        if (((FormField) activity.fieldList.get(i)).active == 1) {
                            if (value.equalsIgnoreCase("")) {
                                if (((FormField) activity.fieldList.get(i)).status != 0) {
                                    if (((ViewGroup) ((ImageView) activity.findViewById(activity.inputIdBase + i))
                                            .getParent()).getVisibility() == 0) {
                                        ViewGroup viewGroup = (ViewGroup) activity.imageView.getParent();
                                        activity.actionButton3 = (Button) viewGroup.getChildAt(1);
                                        activity.actionButton3.setFocusable(true);
                                        activity.actionButton3.setFocusableInTouchMode(true);
                                        activity.actionButton3.requestFocus();
                                        Toast.makeText(activity.getApplicationContext(), ((FormField) activity.fieldList.get(i)).suffix + " is not allowed empty", Toast.LENGTH_LONG).show();
                                        activity.actionButton3.setFocusable(false);
                                        activity.actionButton3.setFocusableInTouchMode(false);
                                        return;
                                    }
                                }
                            }
                        }
                        try {
                            if (((ViewGroup) ((ImageView) activity.findViewById(activity.inputIdBase + i))
                                    .getParent()).getVisibility() == 0) {
                                ImageOperations.saveUploadRecord(value, "Dual Camera");
                                activity.savedValues.put(((FormField) activity.fieldList.get(i)).name, value);
                                activity.savedValues.put(((FormField) activity.fieldList.get(i)).name + "IMG", tag);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Text, number and Alphanumeric fields are plain EditTexts whose text is
                    // stored as typed under the field name.
                    String value = ((EditText) activity.findViewById(activity.inputIdBase + i))
                            .getText().toString();
                    if (((FormField) activity.fieldList.get(i)).active == 1) {
                        if (value.equalsIgnoreCase("")) {
                            if (((FormField) activity.fieldList.get(i)).status != 0) {
                                if (((ViewGroup) ((EditText) activity.findViewById(activity.inputIdBase + i))
                                        .getParent()).getVisibility() == 0) {
                                    ((EditText) activity.findViewById(activity.inputIdBase + i)).requestFocus();
                                    Toast.makeText(activity.getApplicationContext(), ((FormField) activity.fieldList.get(i)).suffix + " is not allowed empty", Toast.LENGTH_LONG).show();
                                    return;
                                }
                            }
                        }
                    }
                    try {
                        if (((ViewGroup) ((EditText) activity.findViewById(activity.inputIdBase + i))
                                .getParent()).getVisibility() == 0) {
                            activity.savedValues.put(((FormField) activity.fieldList.get(i)).name, value);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // After every field passes, a description of the form is added: when isLoaded is true it
        // goes under FUL, built with mode edit, otherwise under FSL, built with mode save. A
        // failed put only prints the error and the save goes on.
        if (activity.isLoaded) {
            try {
                activity.savedValues.put("FUL", activity.buildFormJson(new String[]{"", "edit"}));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                activity.savedValues.put("FSL", activity.buildFormJson(new String[]{"", "save"}));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The record object and its DAO are made only when missing; the DAO calls below are
        // static, so they do not go through the formDao instance.
        if (activity.formData == null) {
            activity.formData = new com.lordero.taskease.data.model.Location2();
        }
        if (activity.formDao == null) {
            activity.formDao = new com.lordero.taskease.data.dao.FormItemDao();
        }
        // formMode decides the path: Edit updates the existing record, Add and Clone insert a new
        // one, and any other mode writes nothing and leaves the activity open.
        if (!activity.formMode.equalsIgnoreCase("Add") && !activity.formMode.equalsIgnoreCase("Clone")) {
            if (activity.formMode.equalsIgnoreCase("Edit")) {
                // The whole savedValues object is stored as its JSON text, and the record's date
                // and time are reset to now.
                activity.formData.formData = activity.savedValues.toString();
                activity.formData.date = AppUtils.dateStringToInt(AppUtils.getCurrentDateStamp());
                activity.formData.time = AppUtils.getCurrentTimeWithSeconds();
                activity.formData.syncStatus = 0;
                // A known location stores its coordinates with formJsonText as the address; with
                // none, 0.0 and 0.0 and the address Unknown are stored.
                if (activity.currentLocation != null) {
                    activity.formData.latitude = activity.currentLocation.getLatitude();
                    activity.formData.longitude = activity.currentLocation.getLongitude();
                    activity.formData.address = activity.formJsonText;
                } else {
                    activity.formData.latitude = 0.0d;
                    activity.formData.longitude = 0.0d;
                    activity.formData.address = "Unknown";
                }
                // Only a successful update moves on; a failed one leaves the activity open with no
                // message. An assigned record is synced, updateIntent is broadcast and the screen
                // closes; an unassigned one shows the assign dialog instead.
                if (com.lordero.taskease.data.dao.FormItemDao.updateFormItem(activity.formData)) {
                    if (activity.formData.assigned == 1) {
                        FormActivity.syncForms(activity);
                        activity.sendBroadcast(activity.updateIntent);
                        activity.finish();
                    } else {
                        activity.showAssignDialog();
                    }
                }
            }
        } else {
            // A new record gets the form type, the saved JSON and the task ids.
            activity.formData.formTypeId = activity.formId;
            activity.formData.formData = activity.savedValues.toString();
            activity.formData.taskId = activity.backendDbId;
            // A backend task id takes priority: with backendDbId 42, taskId is 42 and locTaskId 0;
            // with backendDbId 0 and locationId 7, taskId is 0 and locTaskId 7.
            activity.formData.locTaskId = activity.backendDbId != 0 ? 0 : activity.locationId;
            activity.formData.date = AppUtils.dateStringToInt(AppUtils.getCurrentDateStamp());
            activity.formData.time = AppUtils.getCurrentTimeWithSeconds();
            if (activity.currentLocation != null) {
                activity.formData.latitude = activity.currentLocation.getLatitude();
                activity.formData.longitude = activity.currentLocation.getLongitude();
                activity.formData.address = activity.formJsonText;
            } else {
                activity.formData.latitude = 0.0d;
                activity.formData.longitude = 0.0d;
                activity.formData.address = "Unknown";
            }
            // New records start unsynced with syncStatus 0, marked read with readStatus 1, with
            // source M and selectStatus 0.
            activity.formData.syncStatus = 0;
            activity.formData.readStatus = 1;
            activity.formData.source = "M";
            // A record linked to either a backend task or a location task counts as assigned; a
            // form with neither gets 0 and later shows the assign dialog.
            if (activity.backendDbId != 0) {
                activity.formData.assigned = 1;
            } else if (activity.locationId != 0) {
                activity.formData.assigned = 1;
            } else {
                activity.formData.assigned = 0;
            }
            activity.formData.selectStatus = 0;
            activity.formData.taskTypeId = activity.taskType;
            // A non-positive id from insert means nothing more happens and the activity stays
            // open.
            long insertedId = com.lordero.taskease.data.dao.FormItemDao.insert(activity.formData);
            if (insertedId > 0) {
                if (activity.formDao == null) {
                    activity.formDao = new com.lordero.taskease.data.dao.FormItemDao();
                }
                // The record is reloaded by its new id, cast to int, so the checks below read
                // formItemId from the stored row.
                activity.formData = com.lordero.taskease.data.dao.FormItemDao.getFormItemById((int) insertedId);
                if (activity.formData.assigned == 1) {
                    // Reference rows are considered only when the record points at a task through
                    // either id.
                    if (activity.formData.locTaskId > 0 || activity.formData.taskId > 0) {
                        if (activity.taskReferenceDao == null) {
                            activity.taskReferenceDao = new com.lordero.taskease.data.dao.FormTaskReferenceDao();
                        }
                        boolean hasBackendReference = com.lordero.taskease.data.dao.FormTaskReferenceDao.existsByFormLocIdAndTaskBackEndId(activity.formData.taskId, activity.formData.formItemId);
                        boolean hasLocationReference = com.lordero.taskease.data.dao.FormTaskReferenceDao.existsByFormLocIdAndTaskLocId(activity.formData.formItemId, activity.formData.locTaskId);
                        // A reference row is inserted when no backend reference exists, or when
                        // a backend reference exists but no location reference does. It is not
                        // inserted when both exist.
                        if (hasBackendReference) {
                            if (!hasLocationReference) {
                                com.lordero.taskease.data.dao.FormTaskReferenceDao.insertReference(activity.formData);
                            }
                        } else {
                            com.lordero.taskease.data.dao.FormTaskReferenceDao.insertReference(activity.formData);
                        }
                    }
                    // After insertion an assigned record is synced at once, the update broadcast
                    // goes out and the activity finishes; an unassigned one asks for assignment
                    // instead.
                    FormActivity.syncForms(activity);
                    activity.sendBroadcast(activity.updateIntent);
                    activity.finish();
                } else {
                    activity.showAssignDialog();
                }
            }
        }
    }
}
