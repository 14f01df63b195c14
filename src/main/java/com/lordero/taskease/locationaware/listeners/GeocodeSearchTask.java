/*
 * Forward-geocodes a search string and hands any match to MapDisplay2 as a list of Place objects.
 * doInBackground fetches and parses the geocoding response. onPostExecute dismisses
 * progressDialog, builds at most one Place from the first result, and calls showPlaceChoices with
 * it, or shows a toast when nothing usable came back. Unlike GeocodeAddressTask2, it keeps the
 * coordinates inside the Place and leaves the activity's latitude and longitude untouched.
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.lordero.taskease.locationaware.device2server.Device2ServerClient;

final class GeocodeSearchTask
extends AsyncTask<String, Integer, JSONObject> {
    final MapDisplay2 mapDisplay;
    
    GeocodeSearchTask(MapDisplay2 mapDisplay2) {
        this.mapDisplay = mapDisplay2;
    }

    protected final JSONObject doInBackground(String[] arrstring) {
        return GeocodeSearchTask.fetchGeocodeJson(arrstring);
    }

    protected void onPostExecute(JSONObject jSONObject) {
        CharSequence charSequence;
        this.mapDisplay.progressDialog.dismiss();
        ArrayList searchLocation = new ArrayList<Place>();
        searchLocation.clear();
        // null marks a failed request, whereas an unparsable body arrives as an empty object and
        // ends in the no-location toast.
        if (jSONObject == null) {
            Toast.makeText(this.mapDisplay.getApplicationContext(), "Unable to retrieve Details. Try Again!", Toast.LENGTH_SHORT).show();
            return;
        }
        // The 0.0 defaults never reach a Place: any parse failure also nulls charSequence, so no
        // Place is built.
        Double d = 0.0;
        Double d2 = 0.0;
        try {
           d = ((JSONArray)jSONObject.get("results")).getJSONObject(0).getJSONObject("geometry").getJSONObject("location").getDouble("lng");
           d2 = ((JSONArray)jSONObject.get("results")).getJSONObject(0).getJSONObject("geometry").getJSONObject("location").getDouble("lat");
           charSequence = ((JSONArray)jSONObject.get("results")).getJSONObject(0).getString("formatted_address");
        }
        catch (JSONException jSONException) {
            jSONException.printStackTrace();
            charSequence = null;
        }
        if (charSequence != null) {
            // The Place carries the first result's coordinates and address, and its id is fixed at
            // 1 because the list holds at most one entry.
            Place place = new Place();
            place.latitude = d2;
            place.longitude = d;
            place.name = charSequence.toString();
            place.id = 1;
            searchLocation.add(place);
        }
        // showPlaceChoices is only reached with a non-empty list; an empty one falls through to
        // the toast.
        if (searchLocation.size() != 0) {
            this.mapDisplay.showPlaceChoices(searchLocation);
            return;
        }
        Toast.makeText(this.mapDisplay.getApplicationContext(), "No Location Found on this Name", Toast.LENGTH_SHORT).show();
    }
    
    /**
     * arrstring[0] is placed into the request as given, without URL-encoding.
     */
    private static JSONObject fetchGeocodeJson(String ... arrstring) {
        HttpGet httpGet = new HttpGet("http://maps.google.com/maps/api/geocode/json?address=" + arrstring[0] + "&sensor=true");
        HttpClient httpClient = Device2ServerClient.createHttpClient();
        StringBuilder stringBuilder = new StringBuilder();
        InputStream inputStream = null;
        try {
            inputStream = httpClient.execute(httpGet).getEntity().getContent();
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
            // Reads one char per call until -1, decoding the body as UTF-8.
            do {
                int n;
                if ((n = inputStreamReader.read()) == -1) break;
                stringBuilder.append((char)n);
            } while (true);
        }
        catch (ClientProtocolException clientProtocolException) {
            clientProtocolException.printStackTrace();
            return null;
        }
        catch (IOException iOException2) {
            iOException2.printStackTrace();
            return null;
        }
        finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                }
                catch (IOException iOException) {
                    iOException.printStackTrace();
                }
            }
        }
        // Starts empty, so a parse failure returns {}; a network failure returns null.
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject = new JSONObject(stringBuilder.toString());
        }
        catch (JSONException jSONException) {
            jSONException.printStackTrace();
        }
        return jSONObject;
    }
}
