/*
 * Dialog button listener that just dismisses the dialog it belongs to; the owner it holds is never
 * read.
 */
package com.lordero.taskease.locationaware.image;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
   final AttachmentOpener owner;

   DismissClickListener(AttachmentOpener owner) {
      this.owner = owner;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
   }
}
