/*
 * Builds a single-line dropdown text field whose options come from the place's address string. The
 * string is parsed as JSON when it can be, and otherwise split on commas; the options are then
 * sorted. For the Edit and Clone actions, the field is enabled or locked from the icon id and the
 * flag. The stored task JSON then narrows the options and picks the text to show. Every field
 * shares one touch listener, which records the last touched field in the static weak reference and
 * opens the dropdown.
 */
package com.lordero.taskease.locationaware.datetime;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.RelativeLayout;

import com.lordero.taskease.locationaware.adapters.MultiLineSpinnerAdapter;
import com.lordero.taskease.locationaware.callback.PlaceInfo;
import com.lordero.taskease.locationaware.constants.Constants;
import com.lordero.taskease.locationaware.listeners.R;
import com.lordero.taskease.locationaware.utils.AppUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AutoCompleteFields {

    /**
     * Written by DropdownTouchListener on each finger-down. It is weak so that a field can be
     * collected together with its screen.
     */
    static WeakReference<FilterAutoCompleteView> lastFocusedView;
    /**
     * One listener instance serves every field created here; it holds no per-field state.
     */
    private static View.OnTouchListener touchListener = new DropdownTouchListener();


    /**
     * The field and its adapter belong to the screen of the given context; only a weak reference
     * to the last touched field outlives it.
     */
    public static FilterAutoCompleteView createAutoCompleteField(Context context, int controlIndex, int anchorId, PlaceInfo fieldPlace, String taskAction, String jsonFlag, JSONObject taskJson, Typeface typeface) {
    	// A null flag is treated as "M". The flag is only compared with Constants.sortCodeS and
    	// "SI" below, so "M" never locks the field.
    	String jsonFlag_ = (jsonFlag == null ? "M" : jsonFlag);
    	String[] jsonData;
    	boolean jsonParsed;
    	String selectedItem="";
    	String address = fieldPlace.getAddress();
    	try {
    		// Backslashes are stripped when the text does not parse as it stands, and spaces before
    		// quotes are stripped before parsing, so {\"a\": \"b\"} becomes {"a":"b"} and parses.
    		try {
    			new JSONObject(address);
    		} catch (JSONException notPlain) {
    			address = address.replace("\\", "");
    		}
    		address = address.replace("  \"", "\"");
            address = address.replace(" \"", "\"");
    		JSONObject options = new JSONObject(address);
    		jsonData = AppUtils.jsonValuesToArray(options, false);
    		jsonParsed = true;
    	} catch (JSONException ex) {
    		// Fallback for text that is not JSON. For example, "a,b" gives ["a","b"]; the pieces
    		// are not trimmed, so "a, b" gives "a" and " b".
    		jsonData = address.split(",");
    		jsonParsed=false;
    	} 
    	
    	// Uses natural String order, which is case-sensitive, so "Zone" sorts before "area".
    	Arrays.sort(jsonData);
    	FilterAutoCompleteView activeTextView = new FilterAutoCompleteView(context);		
    	activeTextView.clearFocus();
    	activeTextView.setCursorVisible(true);
    	activeTextView.computeScroll();
    	activeTextView.setOnTouchListener(touchListener);
    	activeTextView.setId(controlIndex);
    	activeTextView.setBackgroundResource(R.drawable.rtext_new);
		activeTextView.setPadding(15, 15, 0, 15);
    	activeTextView.setHint(fieldPlace.getPhone());
    	activeTextView.setTextSize(16);
    	activeTextView.setTypeface(typeface);
    	activeTextView.setClickable(true);
    	activeTextView.setHintTextColor(Color.parseColor("#B0B0B0"));
    	activeTextView.setSingleLine(true);
    	activeTextView.setTextColor(Color.parseColor("#ffffff"));
    	final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			params.addRule(RelativeLayout.BELOW, anchorId);
		activeTextView.setLayoutParams(params);
		boolean enableDisableFlag = false;
		// For any other action, the field keeps its default enabled state.
		if (taskAction.equalsIgnoreCase("Edit") || taskAction.equalsIgnoreCase("Clone")) {
			// The field is locked only when the icon id is 0 and the flag is sortCodeS or "SI";
			// every other Edit/Clone case is explicitly enabled.
			if (fieldPlace.getIconId() == 0 && (jsonFlag_.equalsIgnoreCase(Constants.sortCodeS) || jsonFlag_.equalsIgnoreCase("SI"))) {
				enableDisableFlag = false;
    			activeTextView.setEnabled(enableDisableFlag);
    			activeTextView.setClickable(enableDisableFlag);
    			activeTextView.setCursorVisible(enableDisableFlag);
    			activeTextView.setFocusable(enableDisableFlag);
        	} else {
        		enableDisableFlag = true;
        		activeTextView.setEnabled(enableDisableFlag);
    			activeTextView.setClickable(enableDisableFlag);
    			activeTextView.setCursorVisible(enableDisableFlag);
    			activeTextView.setFocusable(enableDisableFlag);
        	}
		}
		
		// The full sorted list is attached first, so new tasks and failed lookups below still
		// offer every option.
		MultiLineSpinnerAdapter suggestionAdapter = new MultiLineSpinnerAdapter(context, jsonData, 1);
		activeTextView.setAdapter(suggestionAdapter);
    	 
		// In Edit and Clone, the stored value under the field's name, trimmed, narrows the options
		// and picks the preselection.
		if (taskAction.equalsIgnoreCase("Edit") || taskAction.equalsIgnoreCase("Clone")) {
			try {
	    		if (jsonParsed) {			
	            	// The notes value names a key in the task JSON; that key's value is then used
	            	// as a key into the options object.
	            	String indexName = fieldPlace.getNotes();
	            	String matchString = taskJson.getString(fieldPlace.getName()).toString().trim();
	    			JSONObject lookups_ = new JSONObject(address);
	    			List<String> values = new ArrayList<>();
	    			Object matchedObject;
	    			boolean keyMatched = false;
	    			try {
	    				// Throws JSONException when either key is absent, which sends control to
	    				// the case-insensitive key search.
	    				matchedObject = lookups_.get(taskJson.getString(indexName));
	    			} catch (JSONException e) {
	    				// fall back to the first key matching the field value, ignoring case
	    				JSONObject lookups = new JSONObject(address);
	    				Iterator<String> keys = lookups.keys();

	    				// With no matching key, matchedObject stays "" and selectedItem stays ""
	    				// unless the stored value is itself "".
	    				matchedObject = "";
	    				while (keys.hasNext()) {
	    					String key = keys.next();
	    					
	    					if (key.equalsIgnoreCase(matchString)) {
	    						matchedObject = lookups_.get(key);
	    						keyMatched = true;
	    						break;
	    					}
	    				}
	    			}
	    			
	    			// A nested object supplies its values as the options, and the value under a
	    			// key equal to the stored value becomes the selection.
	    			if (matchedObject instanceof JSONObject) {
	    				JSONObject JsonObject = (JSONObject)matchedObject;
	    				Iterator<String> keys = JsonObject.keys();
	    				while (keys.hasNext()) {
	    					String key = keys.next();

	    					if (matchString.equalsIgnoreCase(key))
		    					selectedItem = JsonObject.getString(key);

	    					values.add(JsonObject.getString(key));
	    				}
	    			} else if  (matchedObject instanceof JSONArray) {
	    				JSONArray JsonObject = (JSONArray)matchedObject;

	    				for (int k=0; k<JsonObject.length(); k++) {
	    					final String curValue = JsonObject.getString(k);
	    					values.add(curValue);

	    					if (matchString.equalsIgnoreCase(curValue))
	    	    				selectedItem = curValue;
	    				}    				
	    			} else {
	    				// For example, with options {"North":"N1"}, no indexName key and stored
	    				// value "north", the search matches key "North", so "N1" is selected.
	    				String plainValue = String.valueOf(matchedObject);
	    				if (keyMatched || matchString.equalsIgnoreCase(plainValue))
	    					selectedItem = plainValue;
	    			}
	    			
	    			// An empty values list leaves the full option list in place.
	    			if (values.size() > 0) {
	    				jsonData = values.toArray(new String[values.size()]);
	    				Arrays.sort(jsonData);
	    			}
	    			
	    			suggestionAdapter = new MultiLineSpinnerAdapter(context, jsonData, 1);
	    			activeTextView.setAdapter(suggestionAdapter);
	    		} else
	    			activeTextView.setText(taskJson.getString(fieldPlace.getName()));
	    	} catch (Exception e) {
	    		// Any failure, such as a missing field-name key, leaves the full option list and
	    		// an empty selection.
	    		e.printStackTrace();
	    	}
			
			try {
	    		if (jsonParsed) {
	    			// For JSON fields this always writes the text, even an empty one, so an
	    			// unmatched field is shown empty.
	    			activeTextView.setText(selectedItem);
	    		}
	    		
	    	} catch (Exception e) {
	    		e.printStackTrace();
	    	}
		}
    	return activeTextView;
    }
}
