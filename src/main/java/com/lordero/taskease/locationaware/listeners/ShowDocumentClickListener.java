/*
 * Opens DocumentListAcitivty for the current form when it has a backend id, passing that id with
 * reference type "F". Otherwise it shows a toast.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

final class ShowDocumentClickListener implements View.OnClickListener
{

    ShowDocumentClickListener(FormActivity formActivity1)
    {
        this.activity = formActivity1;
    }

    public final void onClick(View view)
    {
        // Missing form data gets the un-synched message, and form data whose formBackendId is 0
        // gets the local-form message.
        if(this.activity.formData == null)
            Toast.makeText(this.activity.getApplicationContext(), "Unable to document for the un-synched form.", Toast.LENGTH_SHORT).show();
        else
        if(this.activity.formData.formBackendId != 0)
        {
            // The id travels as a string under ReferenceID, so id 42 becomes "42", and "F" goes
            // under ReferenceType.
            Bundle bundle = new Bundle();
            Intent intent = new Intent(this.activity, DocumentListAcitivty.class);
            bundle.putString("ReferenceID", String.valueOf(this.activity.formData.formBackendId));
            bundle.putString("ReferenceType", "F");
            intent.putExtras(bundle);
            this.activity.startActivity(intent);
            return;
        } else
        {
            Toast.makeText(this.activity.getApplicationContext(), "Unable to show document for this local form", Toast.LENGTH_SHORT).show();
            return;
        }
    }

    final FormActivity activity;
}
