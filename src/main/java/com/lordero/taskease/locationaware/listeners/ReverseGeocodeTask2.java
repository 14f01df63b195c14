/*
 * Background task that reverse-geocodes the GetAddressFromMap screen's latitude and longitude
 * through the Google geocoding web service and offers the result in the screen's picker dialog.
 * doInBackground runs the HTTP request off the main thread and returns the raw response text;
 * onPostExecute runs on the main thread, dismisses the progress dialog, takes formatted_address
 * from the first result, stores it in defaultAddress and fills the dialog's title, icon and
 * address text. map.latitude and map.longitude must be set before execute, since they are read
 * when the request is built.
 */
package com.lordero.taskease.locationaware.listeners;

import android.os.AsyncTask;
import android.widget.Toast;

import com.lordero.taskease.locationaware.device2server.Device2ServerClient;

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

final class ReverseGeocodeTask2 extends AsyncTask<String, Void, String> {
	final GetAddressFromMap map;

	ReverseGeocodeTask2(GetAddressFromMap map) {
		this.map = map;
	}

	/**
	 * Returns the response body with its line breaks dropped, since readLine strips them; an
	 * IOException leaves whatever was read so far, possibly the empty string.
	 */
	private String requestReverseGeocode() {
		String uri = "https://maps.googleapis.com/maps/api/geocode/json?latlng="
				+ map.latitude
				+ ","
				+ map.longitude
				+ "&key=YOUR_GOOGLE_MAPS_API_KEY&sensor=true";
		HttpGet httpGet = new HttpGet(uri);

		HttpClient client = Device2ServerClient.createHttpClient();
		HttpResponse response;
		StringBuilder stringBuilder = new StringBuilder();
		BufferedReader reader = null;

		try {
			response = client.execute(httpGet);
			HttpEntity entity = response.getEntity();
			reader = new BufferedReader(new InputStreamReader(
					entity.getContent()));
			String line = "";
			while ((line = reader.readLine()) != null) {
				stringBuilder = stringBuilder.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// whatever was read before a failure is still returned
		return stringBuilder.toString();
	}

	@Override
	protected final void onPostExecute(String address) {
		// hide progress dialog
		map.progressDialog.dismiss();

		// An empty string means nothing was read at all, so this is reported as a failed lookup
		// rather than as no address found.
		if (!address.equalsIgnoreCase("")) {
			JSONObject jsonObject = null;
			JSONArray array = null;
			try {
				jsonObject = new JSONObject(address);
				array = jsonObject.getJSONArray("results");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String response = "";
			if (array != null) {
				try {
					// Any failure here, such as an empty results array, leaves response as the
					// empty string and leads to the unavailable message.
					response = array.getJSONObject(0).getString(
							"formatted_address");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// defaultAddress is always overwritten, with "" when nothing was found, so an earlier
			// address never lingers.
			map.defaultAddress = response;
			if (map.defaultAddress.equalsIgnoreCase("")) {
				Toast.makeText(map.getApplicationContext(),
						"Current Location Details Unavailable",
						Toast.LENGTH_SHORT).show();
			} else {
				// The exact value POINT means a picked point; any other sourceTag, null included,
				// is treated as the current location.
				if (!"POINT".equals(map.sourceTag)) {
					map.titleView.setText("Use Current Location");
					map.alertImage.setBackgroundResource(R.drawable.location_icon_white);
				} else {
					map.titleView.setText("Picked Location");
					map.alertImage.setBackgroundResource(R.drawable.location_icon_white);
				}
				map.addressView.setText(map.defaultAddress);
				map.pickerDialog.show();
			}
		} else {
			Toast.makeText(map.getApplicationContext(),
					"Unable to retrieve Details. Try Again!",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected final String doInBackground(String... arg0) {
		return requestReverseGeocode();
	}
}
