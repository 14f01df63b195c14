/*
 * Geocodes a typed place name in the background and shows the first match. doInBackground fetches
 * the JSON reply. onPostExecute runs on the UI thread: it closes the owner's loading dialog,
 * stores the first result's longitude and latitude on the owner, and offers its formatted address
 * through showAddressPicker. A null reply means the request failed and shows a retry toast. A
 * reply with no usable first result shows a not-found toast.
 */
package com.lordero.taskease.locationaware.listeners;

import android.os.AsyncTask;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class LookupTask extends AsyncTask<String, Void, JSONObject> {

	private LookupTask(GetRouteDisplay2Original owner) {
		this.owner = owner;
	}

	LookupTask(GetRouteDisplay2Original owner, byte unused) {
		this(owner);
	}

	/**
	 * This part runs off the UI thread; in this class, views and the owner's fields are touched
	 * only in onPostExecute.
	 */
	protected final JSONObject doInBackground(String[] strings) {
		return fetchGeocodeJson(strings);
	}

	protected final void onPostExecute(JSONObject json) {
		this.owner.loadingDialog.dismiss();

		if (json != null) {
			String formatted_address = null;

			try {
				// Longitude, latitude and address are read in that order. A JSONException partway
				// through leaves the owner with coordinates already stored but no address, and the
				// not-found toast is shown. An empty reply object or an empty results array also
				// ends in that toast.
				this.owner.currentLng = ((JSONArray) json.get("results"))
						.getJSONObject(0).getJSONObject("geometry")
						.getJSONObject("location").getDouble("lng");

				this.owner.currentLat = ((JSONArray) json.get("results"))
						.getJSONObject(0).getJSONObject("geometry")
						.getJSONObject("location").getDouble("lat");

				formatted_address = ((JSONArray) json.get("results"))
						.getJSONObject(0).getString("formatted_address");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			String address = formatted_address;

			if (address != null) {

				// addressItems has length one on success and zero otherwise, and that length
				// chooses between showing the results and the not-found message.
				this.owner.addressItems = new CharSequence[1];
				this.owner.addressItems[0] = address;

			} else {
				this.owner.addressItems = new CharSequence[0];
			}

			if (this.owner.addressItems.length != 0) {

				this.owner.showAddressPicker();

			} else {
				Toast.makeText(this.owner.getApplicationContext(), "No Location Found on this Name", Toast.LENGTH_SHORT).show();
			}
		} else {
			// The literal 0 is the value of Toast.LENGTH_SHORT.
			Toast.makeText(this.owner.getApplicationContext(),
					"Unable to retrieve Details. Try Again!", 0).show();
		}
	}

	/**
	 * strings must hold at least one element. Timeouts are 15000 ms to connect and 5000 ms to
	 * read. A failed request returns null; a body that does not parse gives an empty
	 * JSONObject.
	 */
	private static JSONObject fetchGeocodeJson(String[] strings) {

		// Only strings[0] is used; any further arguments are ignored.
		HttpGet request = new HttpGet(
				"https://maps.googleapis.com/maps/api/geocode/json?address="
						+ strings[0]
						+ "&key=YOUR_API_KEY&sensor=true");

		HttpParams httpParams = new BasicHttpParams();

		HttpConnectionParams.setConnectionTimeout(httpParams, 15000);
		HttpConnectionParams.setSoTimeout(httpParams, 5000);

		HttpClient client = new DefaultHttpClient(httpParams);
		StringBuilder body = new StringBuilder();

		InputStream content = null;
		try {
			content = client.execute(request)
					.getEntity().getContent();
			InputStreamReader reader = new InputStreamReader(content, "UTF-8");
			// Reads one character per call until read returns -1, so each character of the body
			// costs one call on the reader.
			int i = reader.read();

			while (true) {
				if (i == -1)
					break;
				body.append((char) i);
				i = reader.read();
			}
		} catch (ClientProtocolException e) {
			return null;
		} catch (IOException e) {
			return null;
		} finally {
			// This block runs on every path, including the early null returns. It closes the
			// stream and shuts down the connection manager, so each lookup creates and releases
			// its own client.
			if (content != null) {
				try {
					content.close();
				} catch (IOException e) {
				}
			}
			client.getConnectionManager().shutdown();
		}

		JSONObject json = new JSONObject();
		try {
			json = new JSONObject(body.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	final GetRouteDisplay2Original owner;
}
