/*
 * When a suggestion is chosen, writes its text into the field that AutoCompleteTouchListener
 * recorded, closes the dropdown, clears focus and hides the soft keyboard. It relies on a touch
 * having set AutoCompleteFactory.focusedView before the item click.
 */
package com.lordero.taskease.locationaware.datetime;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

final class SuggestionClickListener implements AdapterView.OnItemClickListener {

    @Override
    public final void onItemClick(AdapterView adView, View v, int index, long arg3) {
        // The item's toString() becomes the field text.
        String selectedText = adView.getItemAtPosition(index).toString();
        
        AutoCompleteFactory.focusedView.setText(selectedText);
     
        if (AutoCompleteFactory.focusedView != null) {
        	AutoCompleteFactory.focusedView.setCursorVisible(true);
        	AutoCompleteFactory.focusedView.clearFocus();
        	AutoCompleteFactory.focusedView.dismissDropDown();
        }
    
        // Uses the context stored by the most recent createAutoComplete call.
        InputMethodManager mgr = (InputMethodManager) AutoCompleteFactory.context.getSystemService(Context.INPUT_METHOD_SERVICE);  
          
        mgr.hideSoftInputFromWindow(AutoCompleteFactory.focusedView.getWindowToken(),0);  
   
    }

}
