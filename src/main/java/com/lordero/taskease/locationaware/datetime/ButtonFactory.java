/*
 * Builds date buttons and date-time buttons for a form entry. The first text is
 * placeInfo.getAddress(), or the current date (and time) when that is empty. In Edit or Clone mode
 * the stored value from data replaces it, and the button may be disabled by the same lock rule the
 * other factories use. Each call overwrites the private static currentValue with the value the
 * button represents.
 */
package com.lordero.taskease.locationaware.datetime;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.lordero.taskease.locationaware.listeners.R;
import com.lordero.taskease.locationaware.callback.PlaceInfo;
import com.lordero.taskease.locationaware.constants.Constants;
import com.lordero.taskease.locationaware.utils.AppUtils;

import org.json.JSONObject;

public final class ButtonFactory { 
	 
	/**
	 * Holds the value of the last button built, as a string; every call to either method
	 * overwrites it.
	 */
	private static String currentValue; 
	private static Context context;
 
	/**
	 * mode and placeInfo.getAddress() must be non-null, because equalsIgnoreCase is called on
	 * both.
	 */
	public static Button createButton(Context aContext, int buttonId, int parentId, PlaceInfo placeInfo, String mode, String serialno, JSONObject data,Typeface regularFont) { 

		String strSlNo = "";
		if (serialno == null) {
			 strSlNo = "M";
		} else {
			 strSlNo = serialno;
		}
		
		Context context = aContext;  
 
		Button button = new Button(context); 
		
		// Disabled only in Edit or Clone mode when getIconId() is 0 and the serial number matches
		// Constants.sortCodeS or "SI".
		if(mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone")){
			if(placeInfo.getIconId() == 0 && (strSlNo.equalsIgnoreCase(Constants.sortCodeS) || strSlNo.equalsIgnoreCase("SI"))) {
				button.setEnabled(false);
			} else {
				button.setEnabled(true);
			}
		}
		
		button.setId(buttonId); 

		if (placeInfo.getAddress().equalsIgnoreCase("")) {
		
			button.setText(AppUtils.getCurrentDateStamp());
		}
		else {
			button.setText(placeInfo.getAddress());
		}
		button.setTextColor(Color.parseColor("#ffffff"));
	    button.setHintTextColor(Color.parseColor("#B0B0B0"));
	    
		// Derived from the displayed text; Edit and Clone mode recompute it below.
		currentValue=String.valueOf(AppUtils.dateStringToInt(button.getText().toString()));
		button.setBackgroundResource(R.drawable.date_new);
		button.setGravity(Gravity.LEFT);
		button.setTextSize(16);
		button.setTypeface(regularFont);

		
		if(mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone")){
			
	 
			try {  
				// A non-empty stored value is read as an int date, formatted for display and kept
				// raw in currentValue. If getInt fails, the exception is thrown before setText
				// runs, so both the text and currentValue keep their earlier values.
				if(!data.getString(placeInfo.getName()).equalsIgnoreCase("")){ 
				button.setText(AppUtils.dateIntToString(data.getInt(placeInfo.getName())));
				currentValue=String.valueOf(data.getInt(placeInfo.getName()));
				}
				else {
					// An empty stored value falls back to today's date.
					button.setText(AppUtils.getCurrentDateStamp());
					currentValue=String.valueOf(AppUtils.dateStringToInt(button.getText().toString()));
				}
			} 
			catch (Exception e) { 
				e.printStackTrace(); 
			}
			
			button.setTextColor(Color.parseColor("#ffffff"));
		    button.setHintTextColor(Color.parseColor("#B0B0B0"));
		 }
		RelativeLayout.LayoutParams buttonParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT); 
		buttonParam.addRule(RelativeLayout.CENTER_VERTICAL); 
		buttonParam.addRule(RelativeLayout.BELOW,parentId);  
		// Margins are in pixels: 5 above and 5 below.
		buttonParam.setMargins(0, 5, 0, 5); 
		button.setLayoutParams(buttonParam);
		
		return button;  
	} 
	
/**
 * Same flow as createButton, but the text also carries the time in 12-hour form, and a stored
 * value is kept as a string rather than an int.
 */
public static Button createDateButton(Context aContext, int buttonId, int parentId, PlaceInfo placeInfo, String mode, String serialno, JSONObject data,Typeface regularFont) { 
	 
	String strSlNo = "";
	if (serialno == null) {
		 strSlNo = "M";
	} else {
		 strSlNo = serialno;
	}
		
		Context context = aContext;  
 
		Button button = new Button(context); 
		
		if(mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone")){
			if(placeInfo.getIconId() == 0 && (strSlNo.equalsIgnoreCase(Constants.sortCodeS) || strSlNo.equalsIgnoreCase("SI"))) {
				button.setEnabled(false);
			} else {
				button.setEnabled(true);
			}
		}
		
		button.setId(buttonId); 

		if (placeInfo.getAddress().equalsIgnoreCase("")) {
			 
			// Date stamp, a space, then AppUtils.formatTime12Hour(AppUtils.getCurrentTime()).
			button.setText(AppUtils.getCurrentDateStamp()+" "+AppUtils.formatTime12Hour(AppUtils.getCurrentTime()));
		}
		else {
			button.setText(placeInfo.getAddress());
		}
		button.setTextColor(Color.parseColor("#ffffff"));
	    button.setHintTextColor(Color.parseColor("#B0B0B0"));
	    
		// Parses the combined date-time text with the same dateStringToInt used for plain dates.
		currentValue=String.valueOf(AppUtils.dateStringToInt(button.getText().toString()));
		button.setBackgroundResource(R.drawable.date_new);
		button.setGravity(Gravity.LEFT);
		button.setTextSize(16);
		button.setTypeface(regularFont);

		
		if(mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone")){
			
	 
            try {  
                // An empty stored value falls back to the current date and time.
                if(data.getString(placeInfo.getName()).equalsIgnoreCase("")) {  
                  
                    button.setText(AppUtils.getCurrentDateStamp()+" "+AppUtils.formatTime12Hour(AppUtils.getCurrentTime()));
                    currentValue=String.valueOf(AppUtils.dateStringToInt(button.getText().toString()));
                }
                else {
                    // currentValue is set before the conversion, so if convertUsToAppDateTime
                    // throws, it already holds the stored string while the text keeps its default.
                    currentValue=String.valueOf(data.getString(placeInfo.getName()));
                    button.setText(AppUtils.convertUsToAppDateTime(currentValue));
                }
               
            }   
            catch (Exception e) {   
                e.printStackTrace();   
            } 
			
			button.setTextColor(Color.parseColor("#ffffff"));
		    button.setHintTextColor(Color.parseColor("#B0B0B0"));
		 }
		RelativeLayout.LayoutParams buttonParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT); 
		buttonParam.addRule(RelativeLayout.CENTER_VERTICAL); 
		buttonParam.addRule(RelativeLayout.BELOW,parentId);  
		buttonParam.setMargins(0, 5, 0, 5); 
		button.setLayoutParams(buttonParam);
		
		return button;  
	} 

	
}
