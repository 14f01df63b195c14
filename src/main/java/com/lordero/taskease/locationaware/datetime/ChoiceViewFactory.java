/*
 * Builds choice widgets for a form entry: a sorted drop-down spinner and a vertical radio group.
 * In nested mode the spinner's items come from the child of the parentEle JSON selected by the
 * parent field's value; placeInfo.getNotes() names that parent field. Otherwise the caller's items
 * are used. In Edit or Clone mode both widgets apply the lock rule and select the entry matching
 * the stored value, comparing without case and mostly with spaces removed.
 */
package com.lordero.taskease.locationaware.datetime;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.lordero.taskease.locationaware.listeners.R;
import com.lordero.taskease.locationaware.adapters.MultiLineSpinnerAdapter;
import com.lordero.taskease.locationaware.callback.PlaceInfo;
import com.lordero.taskease.locationaware.constants.Constants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ChoiceViewFactory {   
	 private static Context context;
	  
	 /**
	  * items is sorted in place further down, so the caller's array is reordered unless nested
	  * mode replaces it.
	  */
	 public static Spinner createSpinner(Context aContext, int viewId, int parentId, PlaceInfo placeInfo, String mode, String serialno, JSONObject data, String[] items, boolean nested, String parentEle) { 
		Context context = aContext;
		String choices = "";
		String strSlNo = "";
		if (serialno == null) {
			 strSlNo = "M";
		} else {
			 strSlNo = serialno;
		}
		
		context = aContext;
		
	      Spinner spinner = new Spinner(context); 
	
	     if((mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone"))){
		       if(nested){
		    	  
		    	   try{
		    	   String key = placeInfo.getNotes();
		    	   
		    	   // Spaces are stripped, e.g. "New York" becomes "NewYork", so the matches below
		    	   // ignore spaces on both sides.
		    	   String value = data.getString(placeInfo.getName()).toString().replace(" ", "");
			        
		    	   JSONObject obj = new JSONObject(parentEle);
		    	 
		    	   List<String> childs = new ArrayList<String>();
		    	   // The empty string marks "no child found"; the array branch below turns it into
		    	   // an empty list.
		    	   Object childEle = "";
		    	    
		    	   
	    		   try {
	    			   // Throws when data lacks the parent field or parentEle has no entry for its
	    			   // value; the fallback then lists every top-level value.
	    			   childEle = obj.get(data.getString(key));
	    		   } catch(JSONException e) {
	    			   // No entry for the parent value: collect every value of the parent object
	    			   obj = new JSONObject(parentEle);
	    			   Iterator<?> keys = obj.keys();
	    			   while( keys.hasNext() ) {
	    		            String objKey = (String)keys.next();
	    		            // A top-level key matching the stored value makes that key's value the
	    		            // choice.
	    		            if(objKey.replace(" ", "").equalsIgnoreCase(value)){
		    	            	 choices = obj.getString(objKey);
		    	             }
	    			    childs.add(obj.getString(objKey));
	    			   
	    			   }
	    		   }
	    		  
	    		   // For a child object, every value becomes an item and the value whose key
	    		   // matches is chosen.
	    		   if ( childEle instanceof JSONObject ) {
	    			   JSONObject objChild = (JSONObject) childEle;
	    			   
	    			   Iterator<?> keys = objChild.keys();
	    			   
	    			   while( keys.hasNext() ) {
	    		            String objKey = (String)keys.next();
	    		            if(value.equalsIgnoreCase(objKey.replace(" ", ""))){
			    	            	 choices = objChild.getString(objKey);
			    	             }
	    		            childs.add(objChild.getString(objKey));
	    		     }
	    		   } else {
	    			   
	    			   // A child that is neither an object, an array nor the marker throws
	    			   // ClassCastException, so the outer catch leaves items as passed in.
	    			   JSONArray objSpinner = "".equals(childEle) ? new JSONArray() : (JSONArray) childEle;
	    			   
	    			   for (int i = 0; i < objSpinner.length(); i++) {
	    				  
	    				   String choice= objSpinner.getString(i);
	    				   childs.add(choice);
	    				   if(value.equalsIgnoreCase(choice.replace(" ", ""))){
	    					   choices = choice;
	    				   }
	    			   }
	    		   }    	  
	    		   
		    	   
		    	   // items is replaced only when the whole nested lookup succeeds.
		    	   String[] toArray = childs.toArray(new String[childs.size()]);
		    	   items = toArray;
		    	   }
		    	   catch (Exception e) { 
					 e.printStackTrace(); 
				}
		    	  
		    } 
 			 
	 			// The lock check runs for nested and flat spinners alike, but only in Edit or
	 			// Clone mode.
	 			if(placeInfo.getIconId() == 0 && (strSlNo.equalsIgnoreCase(Constants.sortCodeS) || strSlNo.equalsIgnoreCase("SI"))) {
	 				spinner.setEnabled(false);
	 			} else {
	 				spinner.setEnabled(true);
	 			}
	       }
	      
		 spinner.setId(viewId ); 
	
		 	// Sorting happens before any selection, so every index below refers to the sorted
		 	// order; String sort is case-sensitive.
		 	Arrays.sort(items);
		 	
		 	MultiLineSpinnerAdapter adapter = new MultiLineSpinnerAdapter(context,items,0);
			spinner.setAdapter(adapter);
	
		      spinner.setBackgroundResource(R.drawable.optionselector_newheight);
	         spinner.setPadding(15, 5, 100, 15);
	         
		 // Fixed height of 80 pixels.
		 RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 80); 
		 relParams.addRule(RelativeLayout.BELOW, parentId);
		  
		 spinner.setLayoutParams(relParams); 
		 
		 
		 
		 
		 if(mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone")){
			 if(nested) {
				 
				 // choices was added to items as the same string, so indexOf finds it; an empty
				 // choice leaves the default first item.
				 if(!choices.equalsIgnoreCase(""))
					 spinner.setSelection(Arrays.asList(items).indexOf(choices),false);
			 } else {
			 
			 try {
				 
				 // parentEle must be non-null here. Example: items ["High","Low"] and stored "Low"
				 // present in parentEle selects index 1; if it is absent, the last sorted item is
				 // selected.
				 if(parentEle.replace(" ", "").contains(data.getString(placeInfo.getName()).replace(" ", ""))) {
					 for(int i=0;i<items.length;i++){ 
					  if((items[i].replace(" ", "").equalsIgnoreCase(data.getString(placeInfo.getName()).toString().replace(" ", ""))) ){
						 spinner.setSelection(i,false);
					 	}
					 }
				} else {
					spinner.setSelection(items.length-1,false);
				}
				 
			} 
			catch (Exception e) { 
				e.printStackTrace(); 
			}
		   }
		 }
		 
		 return spinner; 
	 } 
	 
	 
	 /**
	  * items needs at least one entry, since the first button is checked by default; buttons keep
	  * the caller's order.
	  */
	 public static RelativeLayout createRadioGroup(Context aContext,int radioId,int parentId,PlaceInfo placeInfo, String mode, String serialno, JSONObject data, String[] items, JSONObject parentEle, boolean nested) {
			String strSlNo = "";
			if (serialno == null) {
				 strSlNo = "M";
			} else {
				 strSlNo = serialno;
			}
		Context context = aContext;
		RadioButton boolRadio[];
		RelativeLayout relLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		relParams.addRule(RelativeLayout.BELOW, parentId);
		relLayout.setLayoutParams(relParams);	

		boolRadio = new RadioButton[items.length];
		RadioGroup rg = new RadioGroup(context);
		rg.setId(radioId);
		rg.setOrientation(RadioGroup.VERTICAL);

		String keyVal = "";
		try {
		
		if(nested) {
			// Commas are removed before lookup, e.g. stored "a,b" looks up key "ab". If the lookup
			// fails, keyVal stays empty and a locked group shows only items that keyVal contains.
			keyVal = parentEle.getString(data.getString(placeInfo.getName()).replace(",", ""));
		} else {
			keyVal = data.getString(placeInfo.getName()).replace(",", "");
		}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		

		for(int i=0;i< items.length ; i++) {

			boolRadio[i] = new RadioButton(context);
			if((mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone"))){
					if(placeInfo.getIconId() == 0 && (strSlNo.equalsIgnoreCase(Constants.sortCodeS) || strSlNo.equalsIgnoreCase("SI"))) {
						// Read-only entry: show only the stored choice
						if(keyVal.contains(items[i])) {
						boolRadio[i].setVisibility(View.VISIBLE);
						boolRadio[i].setEnabled(false);
					} else {
						boolRadio[i].setVisibility(View.GONE);
					}
					} else {
						boolRadio[i].setEnabled(true);
					}
		     }
			boolRadio[i].setText(items[i]);
			// Ids run 0 to n-1 within this group.
			boolRadio[i].setId(i);
			rg.addView(boolRadio[i]);

		}

		// This default is replaced by any later match, because the RadioGroup unchecks the
		// previous button; the last match wins.
		boolRadio[0].setChecked(true);
			relLayout.addView(rg);
		
		if(mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone")){
		
			if(nested){ 
				for(int i=0;i< items.length ; i++) {
			try { 
				// Here the stored value is used as a key with its commas kept, unlike the lookup
				// for keyVal.
				if((items[i].replace(" ", "").equalsIgnoreCase(parentEle.get(data.getString(placeInfo.getName())).toString().replace(" ", ""))))
					boolRadio[i].setChecked(true);
			}catch (Exception e) { 
				e.printStackTrace(); 
			}
			}
		} else {
		
			for(int i=0;i< items.length ; i++) {
		try { 
			// Flat mode compares each item directly with the stored value, spaces removed.
			if((items[i].replace(" ", "").equalsIgnoreCase(data.getString(placeInfo.getName()).toString().replace(" ", ""))))
				boolRadio[i].setChecked(true);
			}catch (Exception e) { 
			e.printStackTrace(); 
			}
			}
		}
	}
		
		return relLayout;
	}
	 
}
