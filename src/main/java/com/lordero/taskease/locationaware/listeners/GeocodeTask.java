/*
 * Reverse-geocodes the current coordinates of a FileSharing screen in the background and applies
 * the result to that screen. doInBackground calls fetchAddress on a worker thread; it returns the
 * raw response text, or an empty string on failure. onPostExecute runs on the UI thread. It
 * dismisses the loading dialog, then either fills the address, latitude and longitude fields or
 * clears them and shows a toast. Every outcome also records its result in the static Constants
 * fields emptyString, emptyStringE, emptyStringF, zeroInt and emptyStringB.
 */
package com.lordero.taskease.locationaware.listeners;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.lordero.taskease.locationaware.constants.Constants;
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

/**
 * Raw AsyncTask: the result object is always the String returned by fetchAddress.
 */
final class GeocodeTask extends AsyncTask {

    private GeocodeTask(FileSharing fileSharing) {
        this.sharing = fileSharing;
    }

    /**
     * Builds the query from latitude, a comma, longitude and a sensor flag; for example, 12.5 and
     * 77.25 give "12.5,77.25&sensor=true". It sends a GET to the Google geocoding service and
     * joins the body lines.
     */
    private String fetchAddress()
    {
        String string = "";
        string = (new StringBuilder()).append(string).append(sharing.currentLatitude).append(",").append(sharing.currentLongitude).append("&sensor=true").toString();
        String string1 = (new StringBuilder()).append("http://maps.googleapis.com/maps/api/geocode/json?latlng=").append(string).toString();
        // The client comes from Device2ServerClient, and the request runs on the worker thread
        // that doInBackground uses.
        HttpClient httpclient = Device2ServerClient.createHttpClient();
        BufferedReader bufferedreader = null;
        try
        {
            HttpResponse httpresponse = httpclient.execute(new HttpGet(string1));
            HttpEntity httpentity = httpresponse.getEntity();
            bufferedreader = new BufferedReader(new InputStreamReader(httpentity.getContent()));
            // string and string1 are reused as the accumulated body and the current line. Line
            // breaks are dropped, which JSON parsing tolerates.
            for(string = ""; (string1 = bufferedreader.readLine()) != null;)
                string = (new StringBuilder()).append(string).append(string1).toString();

        } catch(Exception exception)
        {
            // Any network or read failure stores failure values in Constants with zeroInt 2 and
            // returns an empty string. onPostExecute then takes its empty-result branch, which
            // sets zeroInt to 1 and replaces the message.
            exception.printStackTrace();
            Constants.emptyString = "";
            Constants.emptyStringE = "0.0";
            Constants.emptyStringF = "0.0";
            Constants.zeroInt = 2;
            Constants.emptyStringB = "Unable to retrieve Details. Try Again!";
            string = "";
        }
        finally
        {
            // The reader stays null when execute or getContent threw, so it is closed only when it
            // was opened.
            if(bufferedreader != null)
            {
                try
                {
                    bufferedreader.close();
                } catch(IOException ioexception)
                {
                    ioexception.printStackTrace();
                }
            }
        }
        return string;
    }

    @Override
    protected final Object doInBackground(Object... aobj) {
        return fetchAddress();
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
        String s = (String)obj;
        // Dismissed first so the loading dialog closes on every outcome.
        sharing.loadingDialog.dismiss();
        if(!s.equalsIgnoreCase(""))
        {
            try
            {
                // getJSONArray throws JSONException when "results" is missing, and
                // getJSONObject(0) throws when the array is empty. Both cases land in the catch
                // below.
                JSONArray resultsArray = new JSONObject(s).getJSONArray("results");
                if(resultsArray != null)
                {
                    // Only the first result's formatted_address is used.
                    String address = resultsArray.getJSONObject(0).getString("formatted_address");
                    if (!address.equalsIgnoreCase(""))
                    {
                        // Success path: flags the screen as modified, stores the address and both
                        // coordinates in Constants with zeroInt 0, fills the three fields, shows
                        // the clear button and map, hides the title field and ticks the reminder
                        // box.
                        sharing.modified = true;
                        Constants.zeroInt = 0;
                        Constants.emptyString = address;
                        Constants.emptyStringE =  String.valueOf(sharing.currentLatitude);
                        Constants.emptyStringF = String.valueOf(sharing.currentLongitude);
                        sharing.addressField.setText(address);
                        sharing.latitudeField.setText(String.valueOf(sharing.currentLatitude));
                        sharing.longitudeField.setText(String.valueOf(sharing.currentLongitude));
                        sharing.clearAddressButton.setVisibility(View.VISIBLE);
                        sharing.titleField.setVisibility(View.GONE);
                        sharing.mapLayout.setVisibility(View.VISIBLE);
                        sharing.reminderCheckBox.setChecked(true);
                        // A new entry resets categoryLocationId to 0; while editing, the existing
                        // id is kept.
                        if(!sharing.isEditing)
                            sharing.categoryLocationId = 0;
                        return;
                    }
                    // A blank formatted_address sets zeroInt to 1, clears every field, unticks the
                    // reminder, hides the map and clear button, then shows the stored message in a
                    // toast.
                    Constants.emptyString = "";
                    Constants.emptyStringE = "0.0";
                    Constants.emptyStringF = "0.0";
                    Constants.zeroInt = 1;
                    Constants.emptyStringB = "Current Location Details Unavaliable";
                    sharing.latitudeField.setText("");
                    sharing.longitudeField.setText("");
                    sharing.addressField.setText("");
                    sharing.titleField.setText("");
                    sharing.reminderCheckBox.setChecked(false);
                    sharing.clearAddressButton.setVisibility(View.GONE);
                    sharing.mapLayout.setVisibility(View.GONE);
                    sharing.titleField.setVisibility(View.GONE);
                    Toast.makeText(sharing.getApplicationContext(), Constants.emptyStringB, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Same clearing as above, but with zeroInt 2 and the retry message, for the case
                // with no results array.
                Constants.emptyString = "";
                Constants.emptyStringE = "0.0";
                Constants.emptyStringF = "0.0";
                Constants.zeroInt = 2;
                Constants.emptyStringB = "Unable to retrieve Details. Try Again!";
                sharing.latitudeField.setText("");
                sharing.longitudeField.setText("");
                sharing.addressField.setText("");
                sharing.titleField.setText("");
                sharing.reminderCheckBox.setChecked(false);
                sharing.clearAddressButton.setVisibility(View.GONE);
                sharing.mapLayout.setVisibility(View.GONE);
                sharing.titleField.setVisibility(View.GONE);
                Toast.makeText(sharing.getApplicationContext(), Constants.emptyStringB, Toast.LENGTH_SHORT).show();
                return;
            }
            catch(JSONException jsonexception)
            {
                // Malformed JSON, a missing results key or an empty array: clears the screen like
                // the other failure paths with zeroInt 2, and also writes a log entry.
                jsonexception.printStackTrace();
                Constants.emptyString = "";
                Constants.emptyStringE = "0.0";
                Constants.emptyStringF = "0.0";
                Constants.zeroInt = 2;
                Constants.emptyStringB = "Unable to retrieve Details. Try Again!";
                sharing.latitudeField.setText("");
                sharing.longitudeField.setText("");
                sharing.addressField.setText("");
                sharing.titleField.setText("");
                sharing.reminderCheckBox.setChecked(false);
                sharing.clearAddressButton.setVisibility(View.GONE);
                sharing.mapLayout.setVisibility(View.GONE);
                sharing.titleField.setVisibility(View.GONE);
                Toast.makeText(sharing.getApplicationContext(), Constants.emptyStringB, Toast.LENGTH_SHORT).show();
                sharing.writeLog("GetCurrentLocation Async task", jsonexception.toString());
                return;
            }
        }
        // An empty response, including one returned after a fetch failure, gives zeroInt 1 and the
        // unavailable message.
        Constants.emptyString = "";
        Constants.emptyStringE = "0.0";
        Constants.emptyStringF = "0.0";
        Constants.zeroInt = 1;
        Constants.emptyStringB = "Current Location Details Unavaliable";
        sharing.latitudeField.setText("");
        sharing.longitudeField.setText("");
        sharing.addressField.setText("");
        sharing.titleField.setText("");
        sharing.reminderCheckBox.setChecked(false);
        sharing.clearAddressButton.setVisibility(View.GONE);
        sharing.mapLayout.setVisibility(View.GONE);
        sharing.titleField.setVisibility(View.GONE);
        Toast.makeText(sharing.getApplicationContext(), Constants.emptyStringB, Toast.LENGTH_SHORT).show();
    }

    /**
     * Package-visible constructor that delegates to the private one.
     */
    GeocodeTask(FileSharing fileSharing, byte byte0)
    {
        this(fileSharing);
    }

    /**
     * The screen that supplies currentLatitude and currentLongitude and whose views receive the
     * result.
     */
    final FileSharing sharing;

}
