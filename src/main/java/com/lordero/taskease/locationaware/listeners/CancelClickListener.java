/*
 * Cancel-button handler for CategoryNameDialog that closes the dialog and empties its name field.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class CancelClickListener
implements View.OnClickListener {
    final CategoryNameDialog dialog;
    
    CancelClickListener(CategoryNameDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
       dialog.dismiss();
       // Clearing after dismiss leaves the field blank if the same dialog instance is shown again.
       dialog.nameInput.setText((CharSequence)"");
    }
}
