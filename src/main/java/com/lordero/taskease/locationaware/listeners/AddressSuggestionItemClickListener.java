/*
 * Handles a pick from the suggestion list of a filtering auto-complete field. It reloads the
 * dependent controls for the field's form definition, writes the chosen text into the field, and
 * then closes the drop-down and the keyboard. The field is fixed at construction, and its tag must
 * hold a FormField.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.lordero.taskease.data.model.FormField;
import com.lordero.taskease.locationaware.datetime.FilterAutoCompleteView;
import com.lordero.taskease.locationaware.utils.AppUtils;

final class AddressSuggestionItemClickListener implements AdapterView.OnItemClickListener {
	final FormActivity activity;
	AddressSuggestionItemClickListener(FormActivity activity, FilterAutoCompleteView field){
		this.activity=activity;
		textView = field;
	}
	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		FormField currentField = (FormField) textView.getTag();

		// Dependent controls are reloaded from the list position before the field's text is
		// replaced.
		activity.reloadChildControls(currentField, activity.fieldList,
				textView, position);

		String selection = parent.getItemAtPosition(position)
				.toString();

		textView.setText(selection);
		
		// Focus and the drop-down are released only when a row view is supplied.
		if(view != null) {
	       textView.setCursorVisible(true);  
	        textView.clearFocus();
	        textView.dismissDropDown();
	    }
		
		AppUtils.hideKeyboard(activity, view);
		
	}
	private final FilterAutoCompleteView textView;
}
