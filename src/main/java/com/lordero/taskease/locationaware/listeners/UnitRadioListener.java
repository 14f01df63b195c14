/*
 * Switches the radius popup between kilometres and miles when a radio button is checked. It keeps
 * both buttons in step, sets the owner's unit to 'K' or 'M', redraws the header with the unchanged
 * distance, and reports the distance and unit to the listener.
 */
package com.lordero.taskease.locationaware.listeners;

import android.widget.RadioGroup;

final class UnitRadioListener implements RadioGroup.OnCheckedChangeListener {

	final RadiusSelector owner;

	UnitRadioListener(RadiusSelector distancepopup) {
		owner = distancepopup;
	}

	@Override
	public final void onCheckedChanged(RadioGroup radiogroup, int i) {
		if (i == R.id.kmsBtn) {
			applyUnit(1);
		} else if (i == R.id.milesBtn) {
			applyUnit(2);
		}
	}

	/**
	 * A value of 1 selects kilometres and 2 selects miles; any other value does nothing.
	 */
	private void applyUnit(int i) {
		if (i == 1) {
			owner.kmsButton.setChecked(true);
			owner.milesButton.setChecked(false);
			owner.unit = 'K';
			owner.headerText.setText((new StringBuilder())
					.append("Show Tasks on Route For ").append(owner.formatter.format(owner.distance))
					.append(" Kms").toString());
			owner.listener.onValueChanged(owner.distance, owner.unit);
		} else if (i == 2) {
			owner.kmsButton.setChecked(false);
			owner.milesButton.setChecked(true);
			owner.unit = 'M';
			owner.headerText.setText((new StringBuilder())
					.append("Show Tasks on Route For ").append(owner.formatter.format(owner.distance))
					.append(" Miles").toString());
			owner.listener.onValueChanged(owner.distance, owner.unit);
		}
	}
}
