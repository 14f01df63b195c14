/*
 * Reverse-geocodes MapDisplay2's latitude and longitude off the UI thread and shows the resulting
 * address in the activity's locationDialog. doInBackground fetches the raw geocoding response as
 * one string. onPostExecute runs on the UI thread: it dismisses progressDialog, pulls the first
 * result's formatted_address into currentAddress, and titles the dialog according to
 * usingCurrentLocation. The caller must set latitude and longitude and create progressDialog
 * before execute, because fetchAddress reads the coordinates and onPostExecute dismisses the
 * dialog.
 */
package com.lordero.taskease.locationaware.listeners;

import android.os.AsyncTask;
import android.widget.Toast;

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

import com.lordero.taskease.R;
import com.lordero.taskease.locationaware.device2server.Device2ServerClient;

final class CurrentLocationTask2
extends AsyncTask<Object, Integer, Object>{
    final MapDisplay2 mapDisplay;
    
    CurrentLocationTask2(MapDisplay2 mapDisplay2) {
        this.mapDisplay = mapDisplay2;
    }

    @Override
    protected final Object doInBackground(Object[] arrobject) {
        return this.fetchAddress();
    }

    protected final void onPostExecute(Object object) {
        JSONArray jSONArray = null;

        // fetchAddress never returns null: an IOException returns whatever was read so far, often
        // an empty string, which leads to the retry toast at the end.
        String string = (String)object;
        this.mapDisplay.progressDialog.dismiss();
        if (!string.equalsIgnoreCase("")) {
            String string2 = "";
            try {
                JSONObject jSONObject = new JSONObject(string);
                // A malformed body or a missing results array leaves jSONArray null, so string2
                // stays empty.
                jSONArray = jSONObject.getJSONArray("results");
            }
            catch (JSONException jSONException) {
                jSONException.printStackTrace();
            }
            if (jSONArray != null) {
                try {
                    // Only the first result is used. An empty array throws here and is caught,
                    // which again leaves the address empty.
                    JSONObject jSONObject = jSONArray.getJSONObject(0);
                    string2 = jSONObject.getString("formatted_address");
                }
                catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
            this.mapDisplay.currentAddress = string2;
            // An empty address here means a response arrived but gave no usable result, and it
            // gets a different toast from an empty response.
            if (this.mapDisplay.currentAddress.equalsIgnoreCase("")) {
                Toast.makeText(this.mapDisplay.getApplicationContext(), "Current Location Details Unavailable", Toast.LENGTH_SHORT).show();
            } else {
                // usingCurrentLocation picks the title and icon, so one dialog serves both the
                // device position and a picked point.
                if (this.mapDisplay.usingCurrentLocation) {
                    this.mapDisplay.locationDialog.setTitle("Use Current Location");
                    this.mapDisplay.locationDialog.setIcon(R.drawable.mylocicon);
                } else {
                    this.mapDisplay.locationDialog.setTitle("Picked Location");
                    this.mapDisplay.locationDialog.setIcon(R.drawable.location_icon_white);
                }
                this.mapDisplay.locationDialog.setMessage(this.mapDisplay.currentAddress);
                try {
                    // show can throw if the activity's window is gone by the time the task
                    // finishes, and the exception is only logged.
                    this.mapDisplay.locationDialog.show();
                }
                catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
            return;
        }
        Toast.makeText(this.mapDisplay.getApplicationContext(), "Unable to retrieve Details. Try Again!", Toast.LENGTH_SHORT).show();
    }
    
    private String fetchAddress() {
        // The coordinates are appended as Java's default double text; for example, 12.5 and -3.25
        // give latlng=12.5,-3.25.
        String string = "https://maps.googleapis.com/maps/api/geocode/json?latlng=" + this.mapDisplay.latitude + "," + this.mapDisplay.longitude + "&key=YOUR_GOOGLE_MAPS_API_KEY&sensor=true";
        HttpClient httpClient = Device2ServerClient.createHttpClient();
        String string2 = "";
        BufferedReader bufferedReader = null;
        try {
            HttpGet httpGet = new HttpGet(string);
            HttpResponse httpResponse = httpClient.execute(httpGet);
            HttpEntity httpEntity = httpResponse.getEntity();
            bufferedReader = new BufferedReader(new InputStreamReader(httpEntity.getContent()));
            // Lines are joined without separators, and the JSON parser accepts the result
            // unchanged.
            do {
                String string3 = bufferedReader.readLine();
                if (string3 == null) break;
                string2 = string2 + string3;
            } while (true);
            return string2;
        }
        catch (IOException iOException) {
            iOException.printStackTrace();
            return string2;
        }
        finally {
            // The reader is closed on every exit, including the returns inside try and catch.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                }
                catch (IOException iOException) {
                    iOException.printStackTrace();
                }
            }
        }
    }
}
