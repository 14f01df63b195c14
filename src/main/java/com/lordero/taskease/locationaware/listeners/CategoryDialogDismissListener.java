/*
 * Dismisses the Dialog given at construction whenever the bound view is clicked, leaving the
 * CategoryEntry activity itself open.
 */
package com.lordero.taskease.locationaware.listeners;

import android.app.Dialog;
import android.view.View;

final class CategoryDialogDismissListener implements android.view.View.OnClickListener
{
  
  CategoryDialogDismissListener(CategoryEntry activity, Dialog dialog)
  {
    this.activity = activity;
    this.dialog = dialog;
  }
  
  public final void onClick(View view)
  {
    dialog.dismiss();
  }
  
  final CategoryEntry activity;
  private final Dialog dialog;

}
