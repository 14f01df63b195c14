/*
 * Reverse-geocodes the owner's pointLat and pointLng into a street address off the main thread and
 * writes it into the start field. doInBackground fetches the Google Geocoding JSON as a string.
 * onPostExecute then runs on the UI thread: it dismisses the owner's loading dialog, takes
 * formatted_address from the first result and puts it into fromEdit, or shows a toast when nothing
 * usable came back.
 */
package com.lordero.taskease.locationaware.listeners;

import android.os.AsyncTask;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class StartPointTask extends AsyncTask<String, Void, String> {
	private StartPointTask(GetRouteDisplay2Original owner) {
		this.owner = owner;
	}

	/**
	 * The byte parameter is ignored; it only gives this package a visible constructor while the
	 * one-argument one stays private.
	 */
	StartPointTask(GetRouteDisplay2Original owner, byte unused) {
		this(owner);
	}

	protected final String doInBackground(String[] parameters) {
		return fetchReverseAddress();
	}

	protected final void onPostExecute(String address) {
		this.owner.loadingDialog.dismiss();

		String formatted_address = "";

		// An empty body means the request failed or returned nothing, since fetchReverseAddress
		// starts from "" and keeps it on IOException.
		if (!address.equalsIgnoreCase("")) {
			JSONObject jObject = null;
			try {
				jObject = new JSONObject(address);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			JSONArray jArrayResults = null;
			if (jObject != null) {
				try {
					jArrayResults = jObject.getJSONArray("results");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (jArrayResults != null) {
					try {
						// An empty results array makes index 0 throw, which is caught, leaving
						// formatted_address empty so the retry toast is shown.
						JSONObject firstObj = jArrayResults.getJSONObject(0);
						formatted_address = firstObj
								.getString("formatted_address");
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}

			if (!formatted_address.equalsIgnoreCase("")) {
				// Successfully got address
				this.owner.fromEdit.setText(formatted_address);

			} else {
				Toast.makeText(this.owner.getApplicationContext(),
						"Unable to retrieve location. Please try again!", 0)
						.show();
			}

		} else {
			Toast.makeText(this.owner.getApplicationContext(),
					"Unable to retrieve Details. Try Again!", 0).show();
		}
	}

	/**
	 * Builds the request URL from the owner's coordinates, waits up to 15 s to connect and 5 s for
	 * data, and joins the response lines without separators.
	 */
	private String fetchReverseAddress() {

		String url = "https://maps.googleapis.com/maps/api/geocode/json?latlng="
				+ this.owner.pointLat
				+ ","
				+ this.owner.pointLng
				+ "&key=YOUR_API_KEY&sensor=true";

		String jsonResult = "";
		HttpParams httpParameters = new BasicHttpParams();
		// Set the timeout in milliseconds until a connection is established.
		int timeoutConnection = 15000;
		HttpConnectionParams.setConnectionTimeout(httpParameters,
				timeoutConnection);
		// Set the default socket timeout (SO_TIMEOUT)
		// in milliseconds which is the timeout for waiting for data.
		int timeoutSocket = 5000;
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

		HttpClient client = new DefaultHttpClient(httpParameters);
		HttpGet httpget = new HttpGet(url);
		BufferedReader reader = null;
		try {
			HttpResponse response = client.execute(httpget);

			HttpEntity entity = response.getEntity();

			InputStream is = entity.getContent();
			reader = new BufferedReader(new InputStreamReader(
					is));
			String line = null;
			while ((line = reader.readLine()) != null) {
				jsonResult += line;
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
			// Shutting down the connection manager releases the client's connections after this
			// single request.
			client.getConnectionManager().shutdown();
		}
		return jsonResult;
	}

	final GetRouteDisplay2Original owner;
}
