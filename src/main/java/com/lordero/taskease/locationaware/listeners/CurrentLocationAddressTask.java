/*
 * Looks up a street address for the form's current latitude and longitude through the Maps
 * geocoding web service, then writes it into the form. The HTTP request runs off the UI thread in
 * doInBackground, and onPostExecute handles the body on the UI thread. The first result's
 * formatted_address, together with the coordinates, goes into the From fields, the To fields or
 * formJsonText, depending on activity.imagePath. An empty body, a bad body or an empty address
 * ends in a toast instead.
 */
package com.lordero.taskease.locationaware.listeners;

import android.os.AsyncTask;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lordero.taskease.locationaware.device2server.Device2ServerClient;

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

final class CurrentLocationAddressTask extends AsyncTask{
    /**
     * The form screen. Its coordinates are read in the background, and its dialog, fields and
     * context are used after the request.
     */
    final FormActivity activity;
    /**
     * This function runs in the background. Fetches and returns the address of the
     * currently active location (latitude and longitude values).
     */
    protected final Object doInBackground(Object[] obj) {
        // Never returns null, because fetchLocationDetails turns every failure into an empty
        // string, which onPostExecute treats as a failed lookup.
        return this.fetchLocationDetails();
    }

    protected final void onPostExecute(Object object) {
        String response = (String) object;
        // Dismissed before any parsing, so the loading dialog closes on every path, including the
        // error toasts and the JSONException branch.
        activity.loadingDialog.dismiss();
        if (!response.equalsIgnoreCase("")) {
            try {
                // Only the first result is read. An empty results array makes getJSONObject(0)
                // throw JSONException, which the catch below answers with the retry toast.
                JSONArray jsonArray = new JSONObject(response)
                        .getJSONArray("results");
                if (jsonArray != null) {
                    String address;
                    if (!((address = jsonArray.getJSONObject(0)
                            .getString("formatted_address"))
                            .equalsIgnoreCase(""))) {
                        // The match is case-insensitive: "from" fills the From fields and "TO"
                        // fills the To fields. Any other value only stores the address in
                        // formJsonText, with no coordinates shown and no call to
                        // setExitConfirmNeeded.
                        if (activity.imagePath.equalsIgnoreCase("From")) {
                            FormActivity.setExitConfirmNeeded(activity);
                            activity.fromLatLng = activity.currentLatLng;
                            activity.fromLatView = (TextView) activity.anchorView
                                    .findViewById(R.id.f_Lat);
                            // Concatenating with "" turns the number into text, for example 12.5
                            // becomes "12.5".
                            activity.fromLatView.setText(activity.currentLatitude + "");
                            activity.fromLngView = (TextView) activity.anchorView
                                    .findViewById(R.id.f_Lng);
                            activity.fromLngView.setText(activity.currentLongitude + "");
                            activity.fromText = (EditText) activity.anchorView
                                    .findViewById(R.id.fromText);
                            activity.fromText.setText(address);
                        } else if (activity.imagePath.equalsIgnoreCase("To")) {
                            FormActivity.setExitConfirmNeeded(activity);
                            activity.toLatLng = activity.currentLatLng;
                            activity.toLatView = (TextView) activity.anchorView
                                    .findViewById(R.id.t_Lat);
                            activity.toLatView.setText(activity.currentLatitude + "");
                            activity.toLngView = (TextView) activity.anchorView
                                    .findViewById(R.id.t_Lng);
                            activity.toLngView.setText(activity.currentLongitude + "");
                            activity.toText = (EditText) activity.anchorView
                                    .findViewById(R.id.toText);
                            activity.toText.setText(address);
                        } else
                            activity.formJsonText = address;
                    } else {
                        Toast.makeText(activity.context,
                                "Current Location Details Unavaliable",
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(activity.context,
                            "Unable to retrieve Details. Try Again!",
                            Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(activity.context,
                        "Unable to retrieve Details. Try Again!",
                        Toast.LENGTH_SHORT).show();
                // The error is printed, toasted and also sent to the activity's own exception log.
                activity.logException("GetCurrentLocation Async task",
                        e.toString());
            }
        } else
            Toast.makeText(activity.context, "Unable to retrieve Details. Try Again!",
                    Toast.LENGTH_SHORT).show();
    }

    private CurrentLocationAddressTask(FormActivity formActivity) {
        this.activity = formActivity;
    }

    private String fetchLocationDetails() {

        // The coordinates are written as lat,lng, so a latitude of 12.97 and a longitude of 77.59
        // give latlng=12.97,77.59.
        String url = "https://maps.googleapis.com/maps/api/geocode/json?latlng="
                + this.activity.currentLatitude + "," + this.activity.currentLongitude + "&" +
                "key=YOUR_API_KEY" +
                "&sensor=true";

        String result = "";
        HttpClient httpClient = Device2ServerClient.createHttpClient();
        BufferedReader bufferedReader = null;
        try {
            HttpResponse httpResponse = httpClient.execute(new HttpGet(url));
            HttpEntity httpEntity = httpResponse.getEntity();
            bufferedReader = new BufferedReader(new InputStreamReader(httpEntity
                    .getContent()));
            String content = "";
            String line;
            // Lines are joined with no separator, which leaves the JSON parseable because line
            // breaks only occur between tokens.
            while ((line = bufferedReader.readLine()) != null) {
                content = content + line;
            }
            result = content;

        } catch (Exception exception) {
            exception.printStackTrace();
            // Any failure, in execute, getContent or readLine, yields an empty string, and
            // onPostExecute answers that with the retry toast.
            result = "";
        } finally {
            // bufferedReader stays null when execute or getContent failed, so close runs only if a
            // stream was actually opened.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException closeException) {
                    closeException.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * The byte argument is ignored, and this constructor only forwards to the private one.
     */
    CurrentLocationAddressTask(FormActivity form_activity, byte b) {
        this(form_activity);
    }
}
