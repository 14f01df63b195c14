package com.lordero.taskease.locationaware.listeners;

import android.os.AsyncTask;
import android.widget.Toast;

import com.lordero.taskease.data.model.Place;
import com.lordero.taskease.locationaware.device2server.Device2ServerClient;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Same lookup as ForwardGeocodeTask. The first result is wrapped in a Place and passed to
 * GetAddressFromMap.showAddressList instead of being written into map's fields.
 */
final class AddressSearchTask extends AsyncTask<String, Void, JSONObject> {
	final GetAddressFromMap map;

	AddressSearchTask(GetAddressFromMap map) {
		this.map = map;
	}

	// Given an address, return a JSONObject containing the result of forward
	// geocoding that address
	private static JSONObject requestAddressSearch(String... address) {

		// Construct the request
		HttpGet get = new HttpGet(
				"http://maps.google.com/maps/api/geocode/json?address="
						+ address[0] + "&sensor=true");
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
				// Each char is decoded from UTF-8; -1 ends the loop.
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
			// On unreadable or empty input, the empty object created above is returned.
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

		ArrayList<Place> places = new ArrayList<Place>();
		places.clear();

		if (jsonResults != null) {
			// Try to extract the first result from the returned JSON object
			String address = null;
			// address is read last, so a non-null address means both coordinates were parsed.
			// These 0 defaults therefore never reach a Place.
			Double log = new Double(0);
			Double lat = new Double(0);
			try {
				log = ((JSONArray) jsonResults.get("results"))
						.getJSONObject(0).getJSONObject("geometry")
						.getJSONObject("location").getDouble("lng");
				lat = ((JSONArray) jsonResults.get("results"))
						.getJSONObject(0).getJSONObject("geometry")
						.getJSONObject("location").getDouble("lat");
				address = ((JSONArray) jsonResults.get("results"))
						.getJSONObject(0).getString("formatted_address");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// If an address was found
			if (address != null) {
				// Keep it as the only search result
				Place place = new Place();
				place.latitude = lat;
				place.longitude = log;
				place.name = address;
				// The id is fixed at 1 because the list holds at most one result.
				place.id = 1;
				places.add(place);
			}

			// If the user has any search results, show them
			if (places.size() != 0) {
				GetAddressFromMap.showAddressList(map, places);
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
	 * Only address[0] is used by the request.
	 */
	@Override
	protected final JSONObject doInBackground(String... address) {
		return requestAddressSearch(address);
	}
}
