/*
 * Turns seek bar progress into a distance in half steps and shows it in the owner's header with
 * the current unit. Every change, whether made by the user or not, also sends the new distance and
 * unit to the owner's listener.
 */
package com.lordero.taskease.locationaware.listeners;

import android.widget.SeekBar;

final class DistanceSeekListener implements SeekBar.OnSeekBarChangeListener {

	final RadiusSelector owner;

	DistanceSeekListener(RadiusSelector distancepopup) {
		owner = distancepopup;
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekbar) {
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekbar) {
	}

	@Override
	public final void onProgressChanged(SeekBar seekbar, int i, boolean fromUser) {
		double d = 0;
		float f = 0;
		// Progress counts half units: progress 7 gives 3.5, progress 1 gives 0.5 and progress 0
		// gives 0.
		d = (double)i/2;
		f = (float) d;
		if (owner.unit == 'K') {
			owner.headerText.setText((new StringBuilder())
					.append("Show Tasks on Route For ").append(owner.formatter.format(f))
					.append(" Kms").toString());
		} else {
			owner.headerText.setText((new StringBuilder())
					.append("Show Tasks on Route For ").append(owner.formatter.format(f))
					.append(" Miles").toString());
		}
		owner.distance = f;
		owner.listener.onValueChanged(owner.distance, owner.unit);
	}
}
