/*
 * Converts the activity's formJsonText, sent as the latlng parameter, into a street address
 * through the Google Geocoding web service. doInBackground runs the HTTP request off the UI thread
 * and returns the raw JSON body. onPostExecute runs on the UI thread and writes the first result's
 * formatted_address back into formJsonText. Any network or parse failure leaves formJsonText
 * unchanged.
 */
package com.lordero.taskease.locationaware.listeners;

import android.os.AsyncTask;

import com.lordero.taskease.locationaware.device2server.Device2ServerClient;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ReverseGeocodeTask extends AsyncTask {
    final FormActivity activity;
    /**
     * This function runs in the background. Fetches and returns the geocoding response.
     */
    protected final Object doInBackground(Object[] obj) {
        // Returns the response body, or an empty string when the request failed.
        return this.fetchAddress();
    }

    @Override
    protected final void onPostExecute(Object object) {
        String response = (String) object;
        // An empty body marks a failed fetch, so parsing is skipped.
        if (!response.equalsIgnoreCase("")) {
            try {
                JSONArray jsonArray = new JSONObject(response).getJSONArray("results");
                if (jsonArray != null) {
                    String address;
                    // getJSONObject(0) throws JSONException when results is empty, and that
                    // exception is caught below. An empty formatted_address also leaves the field
                    // unchanged.
                    if (!(address = jsonArray.getJSONObject(0)
                            .getString("formatted_address"))
                            .equalsIgnoreCase("")) {
                        activity.formJsonText = address;
                    }
                }
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }
        }
    }

    private ReverseGeocodeTask(FormActivity formActivity) {
        this.activity = formActivity;
    }


    /**
     * Reads the whole response line by line and joins the lines without separators. Any exception
     * during the request or the read yields an empty string.
     */
    private String fetchAddress() {
        String url = "https://maps.googleapis.com/maps/api/geocode/json?latlng=" + this.activity.formJsonText + "&" +
                "key=YOUR_API_KEY" +
                "&sensor=true";
        HttpClient httpClient = Device2ServerClient.createHttpClient();
        String result = "";
        BufferedReader bufferedReader = null;
        try {
            HttpEntity httpEntity = httpClient.execute(new HttpGet(url)).getEntity();
            bufferedReader = new BufferedReader(new InputStreamReader(httpEntity.getContent()));
            String content = "";
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                content = content + line;
            }
            result = content;

        } catch (Exception exception) {
            exception.printStackTrace();
            result = "";
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException ioException) {
                    ioException.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Package-visible constructor that passes through to the private one; the byte argument is
     * ignored.
     */
    ReverseGeocodeTask(FormActivity formActivity, byte b) {
        this(formActivity);
    }
}
