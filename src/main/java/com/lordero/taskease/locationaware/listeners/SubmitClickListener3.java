/*
 * Submit handler for CategoryNameDialog. It rejects an empty name with a toast and runs
 * validateName with the dialog's mode and category id. On success it passes the name to the
 * listener, then closes the dialog and clears the field.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;
import android.widget.Toast;

final class SubmitClickListener3
implements View.OnClickListener {
	final CategoryNameDialog dialog;
	SubmitClickListener3(CategoryNameDialog dialog) {
	       this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View view) {
		// A name made only of spaces is not empty and goes on to validation.
		if (!dialog.nameInput.getText().toString().equalsIgnoreCase("")) {
    		if (dialog.validateName(dialog.mode, dialog.categoryId, dialog.nameInput.getText().toString())) {
    			 dialog.listener.onErrorReported(String.valueOf(dialog.nameInput.getText()));
    			 dialog.dismiss();
    		     dialog.nameInput.setText((CharSequence)"");
   		    }
    		} 
    		else {
    			Toast.makeText(dialog.context, "Please enter some data", Toast.LENGTH_SHORT).show();
    		}
	}
}
