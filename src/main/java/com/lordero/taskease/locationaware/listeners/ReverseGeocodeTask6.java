/*
 * Turns the CategoryEntry's current latitude and longitude into an address over HTTP on a
 * background thread. The JSON is parsed on the UI thread. On success it fills the address,
 * latitude and longitude fields and the shared Constants location values; on any failure it clears
 * them. locationStatus is 0 on success, 1 for an empty response and 2 for a parse failure. The
 * progress dialog on the entry must already be showing, because onPostExecute dismisses it first.
 */
package com.lordero.taskease.locationaware.listeners;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.lordero.taskease.locationaware.constants.Constants;
import com.lordero.taskease.locationaware.listeners.HttpClientHolder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ReverseGeocodeTask6 extends AsyncTask<Object, Object, Object> {
	final CategoryEntry categoryEntry;

	private ReverseGeocodeTask6(CategoryEntry categoryEntry) {
		this.categoryEntry = categoryEntry;
	}

	/**
	 * The byte argument is ignored; this constructor only forwards to the private one.
	 */
	ReverseGeocodeTask6(CategoryEntry categoryEntry, byte unused) {
		this(categoryEntry);
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return fetchAddressJson();
	}

	@Override
	protected final void onPostExecute(Object result) {
		// The cast holds because doInBackground only returns fetchAddressJson's String.
		String jsonString = (String) result;

		// The dialog is dismissed before any branch, so it closes on every outcome.
		categoryEntry.progressDialog.dismiss();
		if (!jsonString.equalsIgnoreCase("")) {
			JSONArray json = null;
			try {
				JSONObject jsonObject = new JSONObject(jsonString);
				// A missing or non-array "Placemark" throws JSONException, which the catch below
				// handles.
				json = jsonObject.getJSONArray("Placemark");

				if (json != null) {
					// Only the first placemark's address is used. An empty array throws
					// JSONException from getJSONObject(0).
					String retrievedAddress = json.getJSONObject(0)
							.getString("address");
					Constants.locationStatus = 0;
					Constants.currentAddress = retrievedAddress;
					// The coordinates are stored as text; for example, a latitude of 12.5 becomes
					// "12.5".
					Constants.currentLatitude = String
							.valueOf(categoryEntry.currentLatitude);
					Constants.currentLongitude = String
							.valueOf(categoryEntry.currentLongitude);
					categoryEntry.addressText.setText(Constants.currentAddress);
					categoryEntry.latitudeText.setText(Constants.currentLatitude);
					categoryEntry.longitudeText.setText(Constants.currentLongitude);

					// The clear button and address name field are shown only on success and hidden
					// on every failure path.
					categoryEntry.clearAddressButton.setVisibility(View.VISIBLE);

					categoryEntry.addressNameText.setVisibility(View.VISIBLE);
				} else {
					Constants.currentAddress = "";
					Constants.currentLatitude = "0.0";
					Constants.currentLongitude = "0.0";
					Constants.locationStatus = 2;
					Constants.locationMessage = "Unable to retrieve Details. Try Again!";

					categoryEntry.latitudeText.setText("");
					categoryEntry.longitudeText.setText("");
					categoryEntry.addressText.setText("");
					categoryEntry.addressNameText.setText("");
					categoryEntry.clearAddressButton.setVisibility(View.GONE);
					categoryEntry.addressNameText.setVisibility(View.GONE);
					Toast.makeText(categoryEntry.getApplicationContext(),
							Constants.locationMessage,
							Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// Applies the same reset as the no-array branch and also records the exception
				// through logException.
				Constants.currentAddress = "";
				Constants.currentLatitude = "0.0";
				Constants.currentLongitude = "0.0";
				Constants.locationStatus = 2;
				Constants.locationMessage = "Unable to retrieve Details. Try Again!";

				categoryEntry.latitudeText.setText("");
				categoryEntry.longitudeText.setText("");
				categoryEntry.addressText.setText("");
				categoryEntry.addressNameText.setText("");
				categoryEntry.clearAddressButton.setVisibility(View.GONE);
				categoryEntry.addressNameText.setVisibility(View.GONE);

				categoryEntry.logException("GetCurrentLocation Async Task", e.toString());

				Toast.makeText(categoryEntry.getApplicationContext(),
						Constants.locationMessage, Toast.LENGTH_SHORT).show();
			}
		} else {
			// An IOException in fetchAddressJson sets locationStatus 2 and returns "". That empty
			// result lands here, which sets locationStatus to 1 and replaces the message.
			Constants.currentAddress = "";
			Constants.currentLatitude = "0.0";
			Constants.currentLongitude = "0.0";
			Constants.locationStatus = 1;
			Constants.locationMessage = "Current Location Details Unavaliable";

			categoryEntry.latitudeText.setText("");
			categoryEntry.longitudeText.setText("");
			categoryEntry.addressText.setText("");
			categoryEntry.addressNameText.setText("");
			categoryEntry.clearAddressButton.setVisibility(View.GONE);
			categoryEntry.addressNameText.setVisibility(View.GONE);

			Toast.makeText(categoryEntry.getApplicationContext(), Constants.locationMessage,
					Toast.LENGTH_SHORT).show();
		}
	}


	/**
	 * Builds the query from the entry's coordinates; for example, 12.5 and 77.6 give q=12.5,77.6.
	 * It reads the body line by line and joins the lines without newlines, which leaves the JSON
	 * intact.
	 */
	private String fetchAddressJson() {
		String retrievedJsonString = "";
		String url = "http://maps.google.com/maps/geo?q="
				+ categoryEntry.currentLatitude + ","
				+ categoryEntry.currentLongitude
				+ "&output=json&sensor=true";
		HttpClient client = HttpClientHolder.createHttpClient();
		HttpResponse response;
		HttpGet request;
		// Stays null until the entity stream opens, so finally closes the reader only if it was
		// opened.
		BufferedReader in = null;
		try {
			request = new HttpGet(url);
			response = client.execute(request);
			HttpEntity entity = response.getEntity();
			in = new BufferedReader(new InputStreamReader(
					entity.getContent()));
			String l = null;
			while ((l = in.readLine()) != null) {
				retrievedJsonString += l;
			}
		} catch (IOException e) {
			e.printStackTrace();
			Constants.currentAddress = "";
			Constants.currentLatitude = "0.0";
			Constants.currentLongitude = "0.0";
			Constants.locationStatus = 2;
			Constants.locationMessage = "Unable to retrieve Details. Try Again!";
			// Reset to "" so a body that was only partly read before the failure is not returned.
			retrievedJsonString = "";
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Runs on success and on failure, shutting down the client created for this one
			// request.
			client.getConnectionManager().shutdown();
		}
		return retrievedJsonString;
	}
}
