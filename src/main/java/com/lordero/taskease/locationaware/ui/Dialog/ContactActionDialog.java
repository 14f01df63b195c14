/*
 * A title-less dialog that offers two actions for one phone number. Tapping the call row is
 * handled by DialCallListener and tapping the message row by SmsListener. Both listeners read
 * context and phoneNumber directly from this dialog, which is why those fields are
 * package-visible. Each listener dismisses the dialog before it starts its intent.
 */
package com.lordero.taskease.locationaware.ui.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordero.taskease.locationaware.listeners.R;

public final class ContactActionDialog extends Dialog {

	public ContactActionDialog(Context context) {
		super(context);
		// Holds an empty string rather than null until setPhoneNumber supplies a number.
		this.phoneNumber = "";
		this.context = context;
	}

	/**
	 * The listeners read phoneNumber only when a row is tapped, so the number can be set either
	 * before or after the dialog is shown.
	 */
	public final void setPhoneNumber(String value) {
		this.phoneNumber = value;
	}

	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getContext().setTheme(android.R.style.Theme_Translucent_NoTitleBar);
		setContentView(R.layout.content_type_action_choose);

		typeface = Typeface.createFromAsset(context.getAssets(),
				"Font/TradeGothicLTStd-Bold.otf");

		headerText = (TextView) findViewById(R.id.headerText);
		callInfoText = (TextView) findViewById(R.id.callinfoTxt);
		msgInfoText= (TextView) findViewById(R.id.msginfoTxt);
		callLayout = (RelativeLayout) findViewById(R.id.call_Layout);
		msgLayout = (RelativeLayout) findViewById(R.id.msg_Layout);

		headerText.setTypeface(typeface);
		callInfoText.setTypeface(typeface);
		msgInfoText.setTypeface(typeface);

		callLayout.setOnClickListener(new DialCallListener(this));
		msgLayout.setOnClickListener(new SmsListener(this));
	}

	private TextView headerText;
	private TextView msgInfoText;
	private TextView callInfoText;
	private RelativeLayout callLayout;
	private RelativeLayout msgLayout;
	private Typeface typeface;
	Context context;
	String phoneNumber;
	
}
