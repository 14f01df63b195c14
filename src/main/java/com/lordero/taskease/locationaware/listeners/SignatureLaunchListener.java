/*
 * Signature-row click handler that records the clicked button as cancelButton and the row's first
 * child as iconLeft on the activity. It then starts SignatureDialog as an ordinary activity and
 * expects no result.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.lordero.taskease.locationaware.ui.Dialog.SignatureDialog;

final class SignatureLaunchListener implements View.OnClickListener {
	final FormActivity activity;
	SignatureLaunchListener(FormActivity activity){
		this.activity=activity;
	}
	@Override
	public final void onClick(View v) {
		activity.cancelButton = (Button) v;
		activity.iconLeft = (ImageView) ((ViewGroup)v .getParent()).getChildAt(0);
		Intent i= new Intent(activity, SignatureDialog.class);
		
		activity.startActivity(i);
	}
}
