package com.lordero.taskease.locationaware.listeners;

import android.os.AsyncTask;
import android.widget.Toast;

import com.lordero.taskease.locationaware.device2server.Device2ServerClient;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs a forward geocode off the UI thread. It writes the first result's longitude, latitude and
 * formatted address back into the owning GetAddressFromMap.
 */
final class ForwardGeocodeTask extends AsyncTask<String, Void, JSONObject> {
	final GetAddressFromMap map;

	ForwardGeocodeTask(GetAddressFromMap map) {
		this.map = map;
	}

	// Given an address, return a JSONObject containing the result of forward
	// geocoding that address
	private static JSONObject requestForwardGeocode(String... address) {

		// Construct the request
		HttpGet get = new HttpGet(
				"https://maps.googleapis.com/maps/api/geocode/json?address="
						+ address[0]
						+ "&key=YOUR_GOOGLE_MAPS_API_KEY&sensor=true");
		HttpClient client = Device2ServerClient.createHttpClient();
		StringBuilder total = new StringBuilder();
		InputStream content = null;
		try {
			// Get the response
			HttpResponse response = client.execute(get);
			HttpEntity responseEntity = response.getEntity();
			content = responseEntity.getContent();
			InputStreamReader reader = new InputStreamReader(content, "UTF-8");

			// Read response
			while (true) {
				// Each char is decoded from UTF-8. read() returning -1 marks the end of the stream.
				int b = reader.read();
				if (b == -1) {
					break;
				}
				total.append((char) b);
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (content != null) {
				try {
					content.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// Convert the response into a JSONObject
		JSONObject jsonObject = new JSONObject();
		try {
			// If nothing was read or the text is not valid JSON, the empty object built above is
			// returned instead.
			jsonObject = new JSONObject(total.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	// When the task finishes, onPostExecute() displays the address.
	@Override
	protected final void onPostExecute(JSONObject jsonResults) {
		// hide progress dialog
		map.progressDialog.dismiss();

		if (jsonResults != null) {
			// Try to extract the first result from the returned JSON object
			String address = null;
			// The coordinates are assigned before formatted_address is read. If only the address
			// is missing, map still gets the new longitude and latitude while address stays null.
			// An empty results array throws at index 0 and also leaves address null.
			try {
				map.longitude = ((JSONArray) jsonResults.get("results"))
						.getJSONObject(0).getJSONObject("geometry")
						.getJSONObject("location").getDouble("lng");
				map.latitude = ((JSONArray) jsonResults.get("results"))
						.getJSONObject(0).getJSONObject("geometry")
						.getJSONObject("location").getDouble("lat");
				address = ((JSONArray) jsonResults.get("results"))
						.getJSONObject(0).getString("formatted_address");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// If an address was found
			if (address != null) {
				// Keep it as the only choice
				map.addressChoices = new CharSequence[1];
				map.addressChoices[0] = address;
			} else {
				// No address was found
				map.addressChoices = new CharSequence[0];
			}

			// If the user has any search results, show them
			if (map.addressChoices.length != 0) {
				GetAddressFromMap.showAddressChoices(map);
			} else {// Display message if no results found
				Toast.makeText(map.getApplicationContext(),
						"No Location Found on this Name", Toast.LENGTH_SHORT)
						.show();
			}
		} else {
			// Display message if the lookup failed
			Toast.makeText(map.getApplicationContext(),
					"Unable to retrieve Details. Try Again!",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Only address[0] is used; extra arguments are ignored.
	 */
	@Override
	protected final JSONObject doInBackground(String... address) {
		return requestForwardGeocode(address);
	}
}
