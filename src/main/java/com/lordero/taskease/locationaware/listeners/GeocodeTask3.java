/*
 * Resolves a typed address into map coordinates off the UI thread and hands the outcome to the
 * owning route screen as a list of choices. doInBackground calls fetchGeocodeJson, which makes a
 * blocking HTTP GET to the Google geocoding endpoint and parses the body into a JSONObject.
 * onPostExecute then runs on the UI thread, closes the owner's loading dialog and reads the first
 * result's location and formatted address. It builds two Place entries: the found address (id 1)
 * or a "No Location Found" placeholder (id -2), followed by a "My Location" entry (id -1). It
 * passes them to the owner's showPlaceChoices.
 */
package com.lordero.taskease.locationaware.listeners;

import android.os.AsyncTask;
import android.widget.Toast;

import com.lordero.taskease.data.model.Place;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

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

final class GeocodeTask3 extends AsyncTask<String, Void, JSONObject> {
	private GeocodeTask3(GetRouteDisplay2Original owner) {
		this.owner = owner;
	}

	GeocodeTask3(GetRouteDisplay2Original owner, byte unused) {
		this(owner);
	}

	/**
	 * Runs on a worker thread, and only strings[0] is used, as the address text.
	 */
	protected final JSONObject doInBackground(String[] strings) {
		return fetchGeocodeJson(strings);
	}

	/**
	 * AsyncTask runs this on the UI thread after the fetch, so the owner's dialog and views can be
	 * touched here.
	 */
	protected final void onPostExecute(JSONObject json) {

		this.owner.loadingDialog.dismiss();

		ArrayList<Place> arraylist = new ArrayList<Place>();
		arraylist.clear();

		if (json != null) {
			Double longitude = new Double(0.0);
			Double latitude = new Double(0.0);
			String formatted_address = null;
			// A missing key or an empty results array throws JSONException. That leaves
			// formatted_address null, so the placeholder branch below is taken.
			try {
				longitude = ((JSONArray) json.get("results")).getJSONObject(0)
						.getJSONObject("geometry").getJSONObject("location")
						.getDouble("lng");
				latitude = ((JSONArray) json.get("results")).getJSONObject(0)
						.getJSONObject("geometry").getJSONObject("location")
						.getDouble("lat");
				formatted_address = ((JSONArray) json.get("results"))
						.getJSONObject(0).getString("formatted_address");
			} catch (JSONException e) {
				e.printStackTrace();
				GetRouteDisplay2Original.logError(this.owner, "ConfirmAddress", e.toString());
			}

			String address = formatted_address;

			// A real match gets id 1, with coordinates taken from results[0].geometry.location.
			if (address != null) {

				Place place = new Place();
				place.latitude = latitude;
				place.longitude = longitude;
				place.name = address;
				place.id = 1;

				Place otherPlace = new Place();
				otherPlace.latitude = 0.0D;
				otherPlace.longitude = 0.0D;
				otherPlace.name = "My Location";
				otherPlace.id = -1;

				arraylist.add(place);
				arraylist.add(otherPlace);

			} else {
				Place place = new Place();
				place.latitude = 0.0D;
				place.longitude = 0.0D;
				place.name = "No Location Found";
				place.id = -2;

				Place otherPlace = new Place();
				otherPlace.latitude = 0.0D;
				otherPlace.longitude = 0.0D;
				otherPlace.name = "My Location";
				otherPlace.id = -1;

				arraylist.add(place);
				arraylist.add(otherPlace);
			}
		} else {
			Place place = new Place();
			place.latitude = 0.0D;
			place.longitude = 0.0D;
			place.name = "No Location Found";
			place.id = -2;

			Place otherPlace = new Place();
			otherPlace.latitude = 0.0D;
			otherPlace.longitude = 0.0D;
			otherPlace.name = "My Location";
			otherPlace.id = -1;

			arraylist.add(place);
			arraylist.add(otherPlace);
		}

		if (arraylist.size() != 0) {
			GetRouteDisplay2Original.showPlaceChoices(this.owner, arraylist);
		} else {
			Toast.makeText(this.owner.getApplicationContext(),
					"No Location Found on this Name", 0).show();
		}
	}

	/**
	 * strings[0] is appended to the query unchanged. The whole response body is then read one
	 * character at a time into a StringBuilder.
	 */
	private static JSONObject fetchGeocodeJson(String[] strings) {
		HttpGet request = new HttpGet(
				"http://maps.google.com/maps/api/geocode/json?address="
						+ strings[0] + "&sensor=true");
		HttpParams httpParams = new BasicHttpParams();
		// The client waits up to 15 s to connect and 5 s between reads.
		HttpConnectionParams.setConnectionTimeout(httpParams, 15000);
		HttpConnectionParams.setSoTimeout(httpParams, 5000);

		HttpClient client = new DefaultHttpClient(httpParams);

		StringBuilder body = new StringBuilder();

		// Network and protocol errors are swallowed here, leaving body empty or partly filled.
		try {
			InputStream content = client.execute(request)
					.getEntity().getContent();
			InputStreamReader reader = new InputStreamReader(content, "UTF-8");
			int i = reader.read();

			while (true) {
				if (i == -1)
					break;
				body.append((char) i);

				i = reader.read();
			}

		} catch (ClientProtocolException e) {
		} catch (IOException e) {
		} finally {
			// Shuts down the client's connections whether or not the request succeeded.
			client.getConnectionManager().shutdown();
		}

		// Starting from an empty object means an unparseable body, such as the empty text left by
		// a network failure, yields {} rather than null.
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
