/*
 * Builds a single-line suggestion field for one form entry, with options from
 * placeInfo.getAddress(): a JSON object's values when the text parses, otherwise a comma split.
 * Every field built here shares one touch listener and one item-click listener. The touch listener
 * records the touched field in focusedView, and the click listener writes the chosen suggestion
 * into that field and uses the static context to hide the keyboard. In Edit or Clone mode the
 * field may be locked and is prefilled from data. Each call overwrites the static adapter, context
 * and autoComplete fields, so they hold only the most recent field.
 */
package com.lordero.taskease.locationaware.datetime;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.lordero.taskease.locationaware.listeners.R;
import com.lordero.taskease.locationaware.adapters.MultiLineSpinnerAdapter;
import com.lordero.taskease.locationaware.callback.PlaceInfo;
import com.lordero.taskease.locationaware.constants.Constants;
import com.lordero.taskease.locationaware.utils.AppUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AutoCompleteFactory { 

 /**
  * Replaced by each call, so it holds the adapter of the last field built.
  */
 private static MultiLineSpinnerAdapter adapter;
 /**
  * Package-visible so SuggestionClickListener can reach the input method service; set by the last
  * createAutoComplete call.
  */
 static Context context;
 /**
  * Written by AutoCompleteTouchListener on touch down and read by SuggestionClickListener; stays
  * null until a field is first touched.
  */
 static FilterAutoCompleteView focusedView;
 private static FilterAutoCompleteView autoComplete;
 /**
  * One listener instance serves every field this factory builds, so per-field state lives in
  * focusedView, not in the listener.
  */
 private static View.OnTouchListener touchListener =  new AutoCompleteTouchListener();
 private static AdapterView.OnItemClickListener adaptViewListener = new SuggestionClickListener();

 /**
  * mode must be non-null, since equalsIgnoreCase is called on it; the returned view still has to
  * be added to a RelativeLayout for its layout rules to apply.
  */
 public static FilterAutoCompleteView createAutoComplete(Context aContext, int autoId, int parentId, PlaceInfo placeInfo, String mode, String serialno, JSONObject data,Typeface regularFont) {
	 
		String strSlNo = "";
		// A null serial number is treated as "M" for the lock check below.
		if (serialno == null) {
			 strSlNo = "M";
		} else {
			 strSlNo = serialno;
		}
	 	String strArray = placeInfo.getAddress();
	 	
	 	String options[] = null;
	 	boolean jsonobj = false;
	 	
	 	try {
			// Backslashes are removed when the text does not parse as it stands, and spaces before
			// quotes are removed so escaped or padded JSON parses, e.g. {\"a\": \"b\"} becomes
			// {"a":"b"}.
			try {
				new JSONObject(strArray);
			} catch (JSONException notPlain) {
				strArray = strArray.replace("\\","");
			}
			// The two-space form must be replaced first: after the one-space replace, `:  "x"`
			// would become `: "x"` and keep a space.
			strArray = strArray.replace("  \"","\"");	// when there are two spaces
			strArray = strArray.replace(" \"","\"");			
			JSONObject jsonItems = new JSONObject(strArray);
			
			// Only the object's values become options; its keys are used later to find the stored
			// choice.
			options = AppUtils.jsonValuesToArray(jsonItems,false);
			 // Tells the prefill step below to look up the stored value inside the nested JSON
			 // rather than show it as is.
			 jsonobj = true;
	 	}   catch (JSONException e) {			
				// For example "Red, Green" gives "Red" and " Green"; the pieces are not trimmed.
				options = strArray.split(",");
	 	}   
	 	
	 	// Stored before the field is built so the click listener can use it for any field created
	 	// since.
	 	context = aContext;  

		autoComplete = new FilterAutoCompleteView(context); 
		autoComplete.clearFocus();
		autoComplete.setCursorVisible(true);
		autoComplete.computeScroll();
		autoComplete.setOnTouchListener(touchListener);
		autoComplete.setOnItemClickListener(adaptViewListener);
		autoComplete.setId(autoId); 
		
		autoComplete.setBackgroundResource(R.drawable.rtext_new);
		autoComplete.setPadding(15, 15, 0, 15); 
		autoComplete.setHint(placeInfo.getPhone());
		autoComplete.setTextSize(16);
		autoComplete.setTypeface(regularFont);
		autoComplete.setClickable(true);
		autoComplete.setHintTextColor(Color.parseColor("#B0B0B0"));
	    autoComplete.setSingleLine(true);
	    autoComplete.setTextColor(Color.parseColor("#ffffff"));
	    
		RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		relParams.addRule(RelativeLayout.CENTER_VERTICAL);
		relParams.addRule(RelativeLayout.BELOW, parentId); 
		autoComplete.setLayoutParams(relParams);  
		
		// Lock rule: in Edit or Clone mode the field is disabled when getIconId() is 0 and the
		// serial number matches Constants.sortCodeS or "SI", ignoring case; in other modes it
		// stays enabled as set above.
		if(mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone")){
 			if(placeInfo.getIconId() == 0 && (strSlNo.equalsIgnoreCase(Constants.sortCodeS) || strSlNo.equalsIgnoreCase("SI"))) {
 				autoComplete.setEnabled(false);
 				autoComplete.setClickable(false);
 				autoComplete.setCursorVisible(false);
 				autoComplete.setFocusable(false);
 				
 			} else {
 				autoComplete.setEnabled(true);
 				autoComplete.setClickable(true);
 				autoComplete.setCursorVisible(true);
 				autoComplete.setFocusable(true);
 				
 			}
 	   }
		
		adapter = new MultiLineSpinnerAdapter(context, options, 1);
		autoComplete.setAdapter(adapter);
		
		if(mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone")){
			
			// In the JSON case the text comes only from a nested match, and choices stays empty
			// when nothing matches.
			if ( jsonobj ) {  
				
				String choices = "";
				
				try { 
					
				 // getNotes() names the parent field in data; that field's value selects the child
				 // entry in the options object.
				 String key = placeInfo.getNotes();
		    	   
		    	   // getString throws when data lacks this field; the catch below then leaves
		    	   // choices empty, so the text is cleared.
		    	   String value = data.getString(placeInfo.getName()).toString().trim();
		    	  
		    	   // Without a parent field the text stays empty
		    	   if(!key.equalsIgnoreCase("")) {
		    	 
			    	   JSONObject obj = new JSONObject(strArray);
			    	 
			    	   List<String> childs = new ArrayList<String>(); 
			    	    
			    	   // Example: options {"A":{"x":"X1"}}, with data holding "A" under the notes
			    	   // key and "x" under the name, gives the child {"x":"X1"}, and choices
			    	   // becomes "X1".
			    	   Object childEle = obj.get(data.getString(key));
		    		  
		    		   if ( childEle instanceof JSONObject ) {
		    			   JSONObject objChild = (JSONObject) childEle;
		    			 
		    			   Iterator<?> keys = objChild.keys();
		    			 
		    			   // When several keys match ignoring case, the last one wins.
		    			   while( keys.hasNext() ) {
		    		            String objKey = (String)keys.next();
		    		            if(value.equalsIgnoreCase(objKey)){
				    	            	 choices = objChild.getString(objKey);
				    	             }
		    		     }
		    		   } else  if ( childEle instanceof JSONArray ) {
		    			   
		    			   JSONArray objSpinner = (JSONArray) childEle;
		    			   
		    			   for (int i = 0; i < objSpinner.length(); i++) {
		    				  
		    				   String choice= objSpinner.getString(i);
		    				   if(value.equalsIgnoreCase(choice)){
		    					   choices = choice;
		    				   }
		    			   }
		    		   } else {
		    			   // Any child type other than object, array or string throws
		    			   // ClassCastException here, which the catch below handles.
		    			   String choice = (String) childEle;
		    			   if(value.equalsIgnoreCase(choice)){
		    				   choices = choice;
		    			   }
		    		   }
		    	   }
		    	   
				} 
				catch (Exception e) { 
					e.printStackTrace(); 
				}
				
				try { 
					// Runs even when choices is empty, so an unmatched entry shows the hint.
					autoComplete.setText(choices);
				} 
				catch (Exception e) { 
					e.printStackTrace(); 
				}
				
			} else {
				
				try { 
					// Without JSON options the stored value is shown exactly as saved.
					autoComplete.setText(data.getString(placeInfo.getName()));
				} 
				catch (Exception e) { 
					e.printStackTrace(); 
				}
			}
		 }
		return autoComplete;
  
 } 

}
