package com.lordero.taskease.locationaware.datetime;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.lordero.taskease.locationaware.listeners.R;
import com.lordero.taskease.locationaware.callback.PlaceInfo;
import com.lordero.taskease.locationaware.constants.Constants;

import org.json.JSONObject;

/**
 * Builds the time buttons of a dynamic form, with the lock rule, styling and layout of
 * ButtonFactory. A button with no time shows "HH:MM", which the save code treats as empty.
 */
public final class ButtonFactory2 {

	public static Button createButton(Context aContext, int buttonId, int parentId, PlaceInfo placeInfo, String mode, String serialno, JSONObject data, Typeface regularFont) {

		String strSlNo = serialno == null ? "M" : serialno;

		Button button = new Button(aContext);

		if (mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone")) {
			if (placeInfo.getIconId() == 0 && (strSlNo.equalsIgnoreCase(Constants.sortCodeS) || strSlNo.equalsIgnoreCase("SI"))) {
				button.setEnabled(false);
			} else {
				button.setEnabled(true);
			}
		}

		button.setId(buttonId);

		if (placeInfo.getAddress() == null || placeInfo.getAddress().equalsIgnoreCase("")) {
			button.setText("HH:MM");
		} else {
			button.setText(placeInfo.getAddress());
		}

		// In Edit or Clone mode a stored time replaces the text set above.
		if (mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone")) {
			try {
				if (!data.getString(placeInfo.getName()).equalsIgnoreCase("")) {
					button.setText(data.getString(placeInfo.getName()));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		button.setTextColor(Color.parseColor("#ffffff"));
		button.setHintTextColor(Color.parseColor("#B0B0B0"));
		button.setBackgroundResource(R.drawable.date_new);
		button.setGravity(Gravity.LEFT);
		button.setTextSize(16);
		button.setTypeface(regularFont);

		RelativeLayout.LayoutParams buttonParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		buttonParam.addRule(RelativeLayout.CENTER_VERTICAL);
		buttonParam.addRule(RelativeLayout.BELOW, parentId);
		buttonParam.setMargins(0, 5, 0, 5);
		button.setLayoutParams(buttonParam);

		return button;
	}
}
