package com.lordero.taskease.locationaware.listeners;

import android.app.Activity;
import android.app.Notification;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import com.lordero.taskease.data.model.FormItem;
import com.lordero.taskease.locationaware.adapters.MultiLineSpinnerAdapter;
import com.lordero.taskease.locationaware.callback.ClearableCallback;
import com.lordero.taskease.locationaware.callback.IndexCallback;
import com.lordero.taskease.locationaware.listeners.callback.LocationCallback;
import com.lordero.taskease.locationaware.callback.PanelCallback;
import com.lordero.taskease.locationaware.callback.RouteCallback;
import com.lordero.taskease.locationaware.callback.SearchPanelListener;
import com.lordero.taskease.locationaware.datetime.FilterAutoCompleteView;
import com.lordero.taskease.locationaware.listeners.FormCallback;
import com.lordero.taskease.locationaware.utils.ImageSaveCallback;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that drives dependent form fields. An item depends on another when its value equals
 * that item's name, ignoring case. Its hint picks the effect: Enable/Disable, Show/Hide or
 * LoadData. An item with taskId 1 has dependents of its own, so each change cascades down the
 * chain. The dependency chain must not loop, because the recursion keeps no record of items
 * already visited.
 */
public class ToDoEntry extends Activity
        implements FormCallback, LocationCallback, PanelCallback, IndexCallback, SearchPanelListener, RouteCallback, ClearableCallback, LocationUpdateCallback, LocationChangeCallback, ImageSaveCallback {
    Notification notification;
    /**
     * View ids stored in the same order as the form items, so viewIds.get(n) is the view for
     * formItems item n. It must hold at least as many entries as any formItems list passed in.
     */
    private ArrayList viewIds;


    /**
     * Carries a show or hide change from formItem down to its Show/Hide dependents, recursing
     * through those with taskId 1. sourceView is formItem's own view and is used to read its
     * current selection.
     */
    private void applyVisibility(ArrayList formItems, FormItem formItem, View rootView, int visibility, View sourceView) {
        for (int n = 0; n < formItems.size(); n++) {
            FormItem dependentFormItem = (FormItem) formItems.get(n);
            if (formItem.name.equalsIgnoreCase(dependentFormItem.value)) {
                View dependentView = rootView.findViewById((int) viewIds.get(n));
                if (dependentFormItem.hint.equalsIgnoreCase("Show/Hide")) {
                    if (dependentFormItem.taskId == 1) {
                        applyVisibility(formItems, dependentFormItem, rootView, visibility, dependentView);
                    } else if (dependentFormItem.code.equalsIgnoreCase("Choice")) {
                        // Choice views are wrapped one level deeper, so their row is the
                        // grandparent rather than the parent.
                        View wrapperView = (View) dependentView.getParent().getParent();
                        wrapperView.setVisibility(visibility);
                    } else if(sourceView instanceof Spinner){
                        // For a selection source, hiding always wins. Showing happens only when
                        // the selected value's key equals the dependent's defaultValue, so a
                        // hidden chain cannot reveal rows whose condition does not hold.
                        String value = ((Spinner) sourceView).getSelectedItem().toString();
                        String key = findJsonKeyForValue(formItem.label, value);
                        if (key.equalsIgnoreCase(dependentFormItem.defaultValue) && visibility == View.VISIBLE) {
                            View wrapperView = (View) dependentView.getParent();
                            wrapperView.setVisibility(View.VISIBLE);
                        } else {
                            View wrapperView = (View) dependentView.getParent();
                            wrapperView.setVisibility(View.GONE);
                        }
                    } else if(sourceView instanceof FilterAutoCompleteView){
                        String value = ((FilterAutoCompleteView) sourceView).getText().toString();
                        String key = findJsonKeyForValue(formItem.label, value);
                        if (key.equalsIgnoreCase(dependentFormItem.defaultValue) && visibility == View.VISIBLE) {
                            View wrapperView = (View) dependentView.getParent();
                            wrapperView.setVisibility(View.VISIBLE);
                        } else {
                            View wrapperView = (View) dependentView.getParent();
                            wrapperView.setVisibility(View.GONE);
                        }
                    }  else {
                        View wrapperView = (View) dependentView.getParent();
                        wrapperView.setVisibility(visibility);
                    }
                }
            }
        }
    }

    /**
     * Applies every Enable/Disable and Show/Hide rule from the current selections, starting from
     * each item with taskId 1. Use it to bring a freshly built form in line with its values.
     * Nested dependents are handled through the cascading calls.
     */
    private void applyDependencies(ArrayList formItems, View rootView) {
        String key = "";
        for (int i = 0; i < formItems.size(); i++) {
            FormItem formItem = (FormItem) formItems.get(i);
            if (formItem.taskId == 1) {
                View view = rootView.findViewById((int) viewIds.get(i));
                if (view instanceof Spinner) {
                    String value = ((Spinner) view).getSelectedItem().toString();
                    key = value;
                }else  if(view instanceof FilterAutoCompleteView){
                    String value = ((FilterAutoCompleteView) view).getText().toString();
                    key = value;
                }

                key.replace("\"", "");

                for (int n = 0; n < formItems.size(); n++) {
                    FormItem dependentFormItem = (FormItem) formItems.get(n);
                    if (formItem.name.equalsIgnoreCase(dependentFormItem.value)) {
                        View dependentView = rootView.findViewById((int) viewIds.get(n));
                        if (dependentFormItem.hint.equalsIgnoreCase("Enable/Disable")) {
                            String valId = findJsonKeyForValue(formItem.label, key);
                            if (valId.equalsIgnoreCase(dependentFormItem.defaultValue)) {
                                setViewEnabled(dependentView, true);
                                if (dependentFormItem.taskId == 1) {
                                    applyDependentEnableState(formItems, dependentFormItem, rootView, true);
                                }
                            }
                            else {
                                setViewEnabled(dependentView, false);
                                if (dependentFormItem.taskId == 1) {
                                    applyDependentEnableState(formItems, dependentFormItem, rootView, false);
                                }
                            }
                        } else if (dependentFormItem.hint.equalsIgnoreCase("Show/Hide")) {
                            String valId = findJsonKeyForValue(formItem.label, key);
                            if (valId.equalsIgnoreCase(dependentFormItem.defaultValue)) {
                                if (dependentFormItem.code.equalsIgnoreCase("Choice")) {
                                    View wrapperView = (View) dependentView.getParent().getParent();
                                    wrapperView.setVisibility(View.VISIBLE);
                                } else {
                                    View wrapperView = (View) dependentView.getParent();
                                    wrapperView.setVisibility(View.VISIBLE);
                                }
                                if (dependentFormItem.taskId == 1) {
                                    applyVisibility(formItems, dependentFormItem, rootView, View.VISIBLE, dependentView);
                                }
                            } else {
                                if (dependentFormItem.code.equalsIgnoreCase("Choice")) {
                                    View wrapperView = (View) dependentView.getParent().getParent();
                                    wrapperView.setVisibility(View.GONE);
                                } else {
                                    View wrapperView = (View) dependentView.getParent();
                                    wrapperView.setVisibility(View.GONE);
                                }
                                if (dependentFormItem.taskId == 1) {
                                    applyVisibility(formItems, dependentFormItem, rootView, View.GONE, dependentView);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Called when the field at rootView changes to selectedIndex. rootView's grandparent is used
     * as the root for finding dependent views. selectedIndex must be valid for the field's
     * MultiLineSpinnerAdapter.
     */
    public final void onFieldChanged(FormItem formItem, ArrayList formItems, View rootView, int selectedIndex) {
        FilterAutoCompleteView dependentLoadSearch = null;
        Spinner dependentLoadSpinner = null;
        View wrapperView = (View) rootView.getParent().getParent();
        String key = "";
        if(rootView instanceof Spinner) {
            MultiLineSpinnerAdapter lineSpinnerAdapter = (MultiLineSpinnerAdapter) ((Spinner) rootView).getAdapter();
            key = (String) lineSpinnerAdapter.getItem(selectedIndex);
        } else   if(rootView instanceof FilterAutoCompleteView) {
            MultiLineSpinnerAdapter lineSpinnerAdapter = (MultiLineSpinnerAdapter) ((FilterAutoCompleteView) rootView).getAdapter();
            key = (String) lineSpinnerAdapter.getItem(selectedIndex);
        }

        key.replace("\"","");

        for (int i = 0; i < formItems.size(); i++) {

            FormItem dependentFormItem = (FormItem) formItems.get(i);
            if (formItem.name.equalsIgnoreCase(dependentFormItem.value)) {
                View dependentView = wrapperView.findViewById((int) viewIds.get(i));
                if (dependentFormItem.hint.equalsIgnoreCase("Enable/Disable")) {
                    String valId = findJsonKeyForValue(formItem.label, key);
                    if (valId.equalsIgnoreCase(dependentFormItem.defaultValue)) {
                        setViewEnabled(dependentView, true);
                        if (dependentFormItem.taskId == 1) {
                            applyDependentEnableState(formItems, dependentFormItem, wrapperView, true);
                        }
                    } else {
                        setViewEnabled(dependentView, false);
                        if (dependentFormItem.taskId == 1) {
                            applyDependentEnableState(formItems, dependentFormItem, wrapperView, false);
                        }
                    }
                } else if (dependentFormItem.hint.equalsIgnoreCase("Show/Hide")) {
                    String valId = findJsonKeyForValue(formItem.label, key);
                    // Text is cleared before the row is shown or hidden, so a hidden field does
                    // not keep a value from an earlier choice.
                    if (dependentView instanceof EditText) {
                        ((EditText) dependentView).setText("");
                    }
                    if (valId.equalsIgnoreCase(dependentFormItem.defaultValue)) {
                        if (dependentFormItem.code.equalsIgnoreCase("Choice")) {
                            View wrapperView1 = (View) dependentView.getParent().getParent();
                            wrapperView1.setVisibility(View.VISIBLE);
                        } else {
                            View wrapperView1 = (View) dependentView.getParent();
                            wrapperView1.setVisibility(View.VISIBLE);
                        }
                        if (dependentFormItem.taskId == 1) {
                            applyVisibility(formItems, dependentFormItem, wrapperView, View.VISIBLE, dependentView);
                        }

                    } else {
                        if (dependentFormItem.code.equalsIgnoreCase("Choice")) {
                            View wrapperView1 = (View) dependentView.getParent().getParent();
                            wrapperView1.setVisibility(View.GONE);
                        } else {
                            View wrapperView1 = (View) dependentView.getParent();
                            wrapperView1.setVisibility(View.GONE);
                        }
                        if (dependentFormItem.taskId == 1) {
                            applyVisibility(formItems, dependentFormItem, wrapperView, View.GONE, dependentView);
                        }

                    }
                } else if (dependentFormItem.hint.equalsIgnoreCase("LoadData")) {
                    // Only Spinner and FilterAutoCompleteView targets can be reloaded. Any other
                    // view under a LoadData rule is skipped.
                    if (dependentView instanceof Spinner) {
                        dependentLoadSpinner = (Spinner) dependentView;
                    } else {
                        if (!(dependentView instanceof FilterAutoCompleteView)) {
                            continue;
                        }
                        dependentLoadSearch = (FilterAutoCompleteView) dependentView;
                    }
                    String[] choiceValues = null;
                    String nextLabel = dependentFormItem.label;
                    try {
                        // Normalises the label before JSON parsing. For example, {\"1\":  [\"A\",
                        // \"B\"]} becomes {"1":["A","B"]}. The two-space form is replaced before
                        // the one-space form.
                        nextLabel = nextLabel.replace("\\", "");
                        nextLabel = nextLabel.replace("  \"", "\"");
                        nextLabel = nextLabel.replace(" \"", "\"");
                        // The dependent's label maps each parent choice key to that key's child
                        // choices. The child choices are either an object whose values are taken
                        // in key order, or an array.
                        JSONObject nextJsonObject = new JSONObject(nextLabel);
                        List<String> classifications = new ArrayList<String>();

                        Object key1 = null;

                        try {
                            // JSONObject.get throws when the key is absent. That happens when key
                            // holds the shown label rather than the key.
                            key1 = nextJsonObject.get(key);
                        } catch (JSONException e) {
                            // The selected value is a label: look up the key it belongs to in the parent field's choices
                            String label = formItem.label;
                            // The parent's label must parse the same way. If it fails, the
                            // exception reaches the outer catch.
                            label = label.replace("\\", "");
                            label = label.replace("  \"", "\"");
                            label = label.replace(" \"", "\"");
                            JSONObject jsonObject = new JSONObject(label);
                            Iterator<?> keys = jsonObject.keys();

                            while (keys.hasNext()) {
                                String keyName;
                                // Reverse lookup: finds the parent key whose label matches the
                                // selection, ignoring case, and reads that key's child choices.
                                String elementLabel = jsonObject.getString(keyName = (String) keys.next());
                                if (elementLabel.equalsIgnoreCase(key)) {
                                    key1 = nextJsonObject.get(keyName);
                                    break;
                                }
                            }
                        }

                        if (key1 instanceof JSONObject) {
                            JSONObject keyObject = (JSONObject) key1;
                            Iterator<?> keys = keyObject.keys();
                            while (keys.hasNext()) {
                                String labelKey = (String) keys.next();
                                classifications.add(keyObject.getString(labelKey));
                            }
                        } else {
                            JSONArray kaalpurush = (JSONArray) key1;
                            for (int j = 0; j < kaalpurush.length(); j++) {
                                classifications.add(kaalpurush.getString(j));
                            }
                        }

                        choiceValues = classifications.toArray(new String[classifications.size()]);

                    } catch (JSONException e) {
                        // If a label is not valid JSON, it is treated as a plain comma list. For
                        // example, Red,Green,Blue gives three choices.
                        choiceValues = nextLabel.split(",");
                    }
                    if (dependentView instanceof Spinner) {
                        // The spinner gets adapter mode 0, and the search view gets mode 1.
                        dependentLoadSpinner.setAdapter(new MultiLineSpinnerAdapter(this, choiceValues, 0));
                    } else if (dependentView instanceof FilterAutoCompleteView) {
                        dependentLoadSearch.setAdapter(new MultiLineSpinnerAdapter(this, choiceValues, 1));
                        // Clears text typed against the old choice list so it does not carry over
                        // to the new list.
                        dependentLoadSearch.setText("");
                    }
                }
            }
        }
    }

}
