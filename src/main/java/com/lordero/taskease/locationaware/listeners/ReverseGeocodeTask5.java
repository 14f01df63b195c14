/*
 * Reverse-geocodes MapDisplay2's latitude and longitude off the UI thread and, in POINT pick mode,
 * writes the resulting address into addressText. doInBackground returns the raw response text.
 * onPostExecute dismisses progressDialog, takes the first result's formatted_address into
 * currentAddress, and shows a toast when the response is empty or yields no address. The
 * coordinates are read on the background thread, so they must be set before execute and left alone
 * until the request is built.
 */
package com.lordero.taskease.locationaware.listeners;

import android.os.AsyncTask;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.lordero.taskease.locationaware.device2server.Device2ServerClient;

final class ReverseGeocodeTask5
extends AsyncTask<Object, Integer, Object> {
    final MapDisplay2 mapDisplay;
    
     ReverseGeocodeTask5(MapDisplay2 mapDisplay2) {
        this.mapDisplay = mapDisplay2;
    }

    @Override
    protected final Object doInBackground(Object[] arrobject) {
        return this.fetchAddress();
    }

    protected final void onPostExecute(Object object) {
        JSONArray jSONArray = null;
        String string = (String)object;

        this.mapDisplay.progressDialog.dismiss();
        // An empty string means nothing was read, usually because the request failed, and it gets
        // the retry toast.
        if (!string.equalsIgnoreCase("")) {
            String string2 = "";
            try {
                JSONObject jSONObject = new JSONObject(string);
                jSONArray = jSONObject.getJSONArray("results");
            }
            catch (JSONException jSONException) {
                jSONException.printStackTrace();
            }
            // A parse failure or an empty results array leaves string2 empty, which selects the
            // location toast below.
            if (jSONArray != null) {
                try {
                    JSONObject jSONObject = jSONArray.getJSONObject(0);
                    string2 = jSONObject.getString("formatted_address");
                }
                catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
            this.mapDisplay.currentAddress = string2;
            if (!this.mapDisplay.currentAddress.equalsIgnoreCase("")) {
                // Outside POINT mode, the address is kept in currentAddress but not shown.
                if (this.mapDisplay.pickMode.equalsIgnoreCase("POINT")) {
                    this.mapDisplay.addressText.setText(this.mapDisplay.currentAddress);
                }
            } else {
                Toast.makeText(this.mapDisplay.getApplicationContext(), "Unable to retrieve location. Please try again!", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this.mapDisplay.getApplicationContext(), "Unable to retrieve Details. Try Again!", Toast.LENGTH_SHORT).show();
        }
    }

    private String fetchAddress() {
        String string = "https://maps.googleapis.com/maps/api/geocode/json?latlng=" + this.mapDisplay.latitude + "," + this.mapDisplay.longitude + "&key=YOUR_GOOGLE_MAPS_API_KEY&sensor=true";
        HttpClient httpClient = Device2ServerClient.createHttpClient();
        String string2 = "";
        BufferedReader bufferedReader = null;
        try {
            HttpEntity httpEntity = httpClient.execute(new HttpGet(string)).getEntity();
            bufferedReader = new BufferedReader(new InputStreamReader(httpEntity.getContent()));
            // Lines are joined without separators, and the JSON stays parseable.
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
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                }
                catch (IOException iOException) {
                    iOException.printStackTrace();
                }
            }
            // The connection manager is shut down after every request, so each call uses a fresh
            // client from createHttpClient.
            httpClient.getConnectionManager().shutdown();
        }
    }
}
