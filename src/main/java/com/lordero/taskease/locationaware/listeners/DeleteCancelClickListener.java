/*
 * The cancel button of the task delete confirmation closes the dialog and leaves the selection and
 * all stored tasks as they were.
 */
package com.lordero.taskease.locationaware.listeners;

import android.app.Dialog;
import android.view.View;

final class DeleteCancelClickListener 
implements View.OnClickListener {
	 
    private final Dialog dialog;
	final TestToDoList list;
   DeleteCancelClickListener(TestToDoList list, Dialog dialog) {
	   this.list = list;
      this.dialog = dialog;
    }
  
    @Override
    public final void onClick(View view) {
    	
      dialog.dismiss();
    }
}
