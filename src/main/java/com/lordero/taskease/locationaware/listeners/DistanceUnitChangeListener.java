/*
 * Stores the chosen distance unit when the kms or miles radio button is checked, and changes the
 * hint text to the matching recommended range.
 */
package com.lordero.taskease.locationaware.listeners;

import android.widget.RadioGroup;

final class DistanceUnitChangeListener implements RadioGroup.OnCheckedChangeListener {
	final ToDoSettings settings;

	DistanceUnitChangeListener(ToDoSettings settings) {
		this.settings = settings;
	}

	

	@Override
	public final void onCheckedChanged(RadioGroup radiogroup, int kmsOrMilesId) {
		if (kmsOrMilesId == R.id.kmsBtn) {
			settings.preferencesEditor.putBoolean("Distance Units in Kms", true);
			settings.kmText.setText("( 1-2 kms recommended )");
		} else if (kmsOrMilesId == R.id.milesBtn) {
			settings.preferencesEditor.putBoolean("Distance Units in Kms", false);
			settings.kmText.setText("( 1-2 miles recommended )");
		}
		// The commit runs for any checked id. When the id matches neither button, nothing was put,
		// so no value changes.
		settings.preferencesEditor.commit();
	}

}
