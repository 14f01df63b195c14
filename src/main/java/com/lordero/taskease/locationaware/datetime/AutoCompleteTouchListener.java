/*
 * Shows the suggestion dropdown when a field is pressed and records that field as focusedView for
 * SuggestionClickListener. It returns false so the field still handles the touch itself.
 */
package com.lordero.taskease.locationaware.datetime;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;

final class AutoCompleteTouchListener implements View.OnTouchListener {

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        
        int action = event.getAction();

     switch (action) {

     case MotionEvent.ACTION_DOWN:
    	 
         // The cast holds because AutoCompleteFactory attaches this listener only to
         // FilterAutoCompleteView instances.
         AutoCompleteFactory.focusedView = (FilterAutoCompleteView) v;
          ((AutoCompleteTextView) v).showDropDown();
          ((AutoCompleteTextView) v).requestFocus();
          ((AutoCompleteTextView) v).setCursorVisible(true);
          
         break;

     }
        
        return false;

    }

}
