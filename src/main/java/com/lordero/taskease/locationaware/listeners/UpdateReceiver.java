package com.lordero.taskease.locationaware.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.lordero.taskease.locationaware.utils.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class UpdateReceiver extends BroadcastReceiver {
	final ToDoEntry todoEntry;

	UpdateReceiver(ToDoEntry todoEntry){
		this.todoEntry = todoEntry;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		JSONObject jsonObject = null;
		String jsonString = intent.getStringExtra("jsonObject");
		try {
			jsonObject = new JSONObject(jsonString);
		} catch (JSONException e) {
			// A parse failure leaves jsonObject null, and that null is still stored and passed on.
			e.printStackTrace();
		}

		todoEntry.returnFormResponse = jsonObject;
		if (AppUtils.isNetworkConnected(todoEntry.getApplicationContext())) {
			todoEntry.sendReceipt(jsonObject);
			Toast.makeText(
					todoEntry.getApplicationContext(),
					"Updating the server with the specified information",
					Toast.LENGTH_LONG).show();
		} else {
			ToDoEntry.saveReturnForm(todoEntry, jsonObject);
			Toast.makeText(
					todoEntry.getApplicationContext(),
					"Internet connection not available to update the server. Please try again.",
					Toast.LENGTH_LONG).show();
		}
	}

}
