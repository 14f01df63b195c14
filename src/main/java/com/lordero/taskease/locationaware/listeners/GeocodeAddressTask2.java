/*
 * Forward-geocodes a place name and offers the match to MapDisplay2. doInBackground downloads the
 * geocoding response as a JSONObject. onPostExecute dismisses progressDialog, writes the first
 * result's latitude, longitude and formatted_address into the activity, and calls
 * showAddressChoices with a one-entry searchResults array. PositionPickListener later reads
 * searchResults by index and uses the coordinates stored here.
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.lordero.taskease.locationaware.device2server.Device2ServerClient;

final class GeocodeAddressTask2
extends AsyncTask<String, Integer, JSONObject> {
    final MapDisplay2 mapDisplay;
    
    GeocodeAddressTask2(MapDisplay2 mapDisplay2) {
        this.mapDisplay = mapDisplay2;
    }

    /**
     * Only arrstring[0] is used, so execute must pass the query first; the query goes into the
     * request as given, without URL-encoding.
     */
    protected final JSONObject doInBackground(String[] arrstring) {
        return GeocodeAddressTask2.fetchGeocodeJson(arrstring);
    }

    protected void onPostExecute(JSONObject jSONObject) {
        CharSequence charSequence;
        this.mapDisplay.progressDialog.dismiss();
        // null means the request itself failed, which is kept apart from an unreadable body.
        if (jSONObject == null) {
            Toast.makeText(this.mapDisplay.getApplicationContext(), "Unable to retrieve Details. Try Again!", Toast.LENGTH_SHORT).show();
            return;
        }

        // An unparsable response arrives as an empty JSONObject rather than null. It fails
        // here and ends in the "No Location Found" toast.
        try {
            // Longitude and latitude are written to the activity before formatted_address is read,
            // so if that last lookup throws, the coordinates are already replaced even though the
            // no-location toast shows.
            mapDisplay.longitude = ((JSONArray)jSONObject.get("results")).getJSONObject(0).getJSONObject("geometry").getJSONObject("location").getDouble("lng");
            mapDisplay.latitude = ((JSONArray)jSONObject.get("results")).getJSONObject(0).getJSONObject("geometry").getJSONObject("location").getDouble("lat");
            charSequence = ((JSONArray)jSONObject.get("results")).getJSONObject(0).getString("formatted_address");
        }
        catch (JSONException jSONException) {
            jSONException.printStackTrace();
            charSequence = null;
        }
        // searchResults ends with exactly one entry or none, and its length decides between the
        // choice dialog and the toast.
        if (charSequence != null) {
            mapDisplay.searchResults = new CharSequence[]{charSequence};
        } else {
            mapDisplay.searchResults = new CharSequence[0];
        }
        if (mapDisplay.searchResults.length != 0) {
            mapDisplay.showAddressChoices();
            return;
        } else {
            Toast.makeText(this.mapDisplay.getApplicationContext(), "No Location Found on this Name", Toast.LENGTH_SHORT).show();
            return;
        }
    }
    
    private static JSONObject fetchGeocodeJson(String ... arrstring) {
        HttpGet httpGet = new HttpGet("https://maps.googleapis.com/maps/api/geocode/json?address=" + arrstring[0] + "&key=YOUR_GOOGLE_MAPS_API_KEY&sensor=true");
        HttpClient httpClient = Device2ServerClient.createHttpClient();
        final StringBuilder stringBuilder = new StringBuilder();
        try {
            final InputStream content = httpClient.execute(httpGet).getEntity().getContent();
            try {
                final InputStreamReader reader = new InputStreamReader(content, "UTF-8");
                int n = 0;
                // Reads one char at a time until read returns -1, decoding the body as UTF-8.
                do {
                    int read;
                    n = (read = reader.read());
                    if (n == -1) {
                        break;
                    }
                    stringBuilder.append((char)read);
                } while (true);
            }
            finally {
                // The content stream is closed even when reading fails, and the failure then
                // returns null through the catches below.
                content.close();
            }
        }
        catch (ClientProtocolException ex) { return null; }
        catch (IOException ex2) { return null; }
        
        // Starts as an empty object, so a parse failure returns {}; a network failure returns null.
        JSONObject jobj = new JSONObject();
        
        try {
            jobj = new JSONObject(stringBuilder.toString());
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return jobj;
    }
}
