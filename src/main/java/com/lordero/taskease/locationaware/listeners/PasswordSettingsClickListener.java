/*
 * Submits the password change only when settings.passwordsMatch() returns true; otherwise the
 * click does nothing.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class PasswordSettingsClickListener implements View.OnClickListener {
 final PasswordSettings settings;
 PasswordSettingsClickListener(PasswordSettings settings1) {
    settings = settings1;
 }

 @Override
 public final void onClick(View arg0) {
  if (settings.passwordsMatch())
   settings.submitPasswordChange();
 }
}
