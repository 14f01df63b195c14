/*
 * Reverse geocodes the entry's latitude and longitude with the Google Geocoding web API off the
 * main thread, then fills the task entry's location fields on the main thread. doInBackground
 * returns the raw response text, or an empty string on any network error, and onPostExecute parses
 * it. Each outcome also writes the shared Constants fields: zeroInt 0 with the address and
 * coordinates on success, 1 when no address is available, 2 when the response cannot be read or
 * parsed.
 */
package com.lordero.taskease.locationaware.listeners;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.lordero.taskease.locationaware.constants.Constants;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.lordero.taskease.locationaware.device2server.Device2ServerClient;

/**
 * An AsyncTask instance executes only once, so each lookup needs a new one; entry.progressDialog
 * must be set before execute, since onPostExecute dismisses it.
 */
final class CurrentAddressTask extends AsyncTask<Object, Object, String> {

    final ToDoEntry entry;

    CurrentAddressTask(ToDoEntry toDoEntry){
        entry=toDoEntry;
    }

    // Package-visible constructor; the byte argument is ignored.
    CurrentAddressTask(ToDoEntry toDoEntry, byte ignored){
        this(toDoEntry);
    }

    /**
     * The params are unused; the coordinates come from the entry's fields when the request runs.
     */
    @Override
    protected final String doInBackground(Object[] params) {
        return requestGeocode();
    }
    @Override
    protected final void onPostExecute(String output) {
        // The progress dialog closes first, whatever the outcome.
        entry.progressDialog.dismiss();
        // output is never null: requestGeocode returns at least an empty string, which leads to
        // the unavailable branch below.
        if(!output.equalsIgnoreCase(""))
        {
            try {
                // A body without a results array, or with an empty one at getJSONObject(0), throws
                // JSONException and ends in the catch block with zeroInt 2.
                JSONArray array = new JSONObject(output).getJSONArray("results");

                if(array!=null)
                {
                    // Only the first result's formatted_address is used.
                    JSONObject routes = array.getJSONObject(0);
                    String address=routes.getString("formatted_address");
                    if(!address.equalsIgnoreCase(""))
                    {
                        // On success the address and the entry's coordinates are shared through
                        // Constants and shown, the location layout and clear button become visible
                        // and the location box is checked.
                        entry.dateChanged=true;
                        Constants.zeroInt = 0;
                        Constants.emptyString = address;
                        Constants.emptyStringE = String.valueOf(entry.latitude);
                        Constants.emptyStringF = String.valueOf(entry.longitude);
                        entry.addressField.setText(address);
                        entry.latitudeField.setText(String.valueOf(entry.latitude));
                        entry.longitudeField.setText(String.valueOf(entry.longitude));
                        entry.locationLayout.setVisibility(View.VISIBLE);
                        entry.titleField.setVisibility(View.GONE);
                        entry.addressClearButton.setVisibility(View.VISIBLE);
                        entry.locationCheckBox.setChecked(true);
                        if(!entry.dateNotSet)
                        {
                            entry.locationId=0;
                        }
                    }
                    else
                    {
                        // An empty formatted_address clears the fields as
                        // AddressClearClickListener does, stores 0.0 coordinates with code 1 and
                        // shows the unavailable message.
                        Constants.emptyString = "";
                        Constants.emptyStringE = "0.0";
                        Constants.emptyStringF = "0.0";
                        Constants.zeroInt = 1;
                        Constants.emptyStringB = "Current Location Details Unavaliable";
                        entry.latitudeField.setText("");
                        entry.longitudeField.setText("");
                        entry.addressField.setText("");
                        entry.titleField.setText("");
                        entry.locationCheckBox.setChecked(false);
                        entry.locationLayout.setVisibility(View.GONE);
                        entry.addressClearButton.setVisibility(View.GONE);
                        entry.titleField.setVisibility(View.GONE);
                        Toast.makeText(entry.getApplicationContext(), Constants.emptyStringB, Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    // Same reset as the empty-address case, but with code 2 and the retry message.
                    Constants.emptyString = "";
                    Constants.emptyStringE = "0.0";
                    Constants.emptyStringF = "0.0";
                    Constants.zeroInt = 2;
                    Constants.emptyStringB = "Unable to retrieve Details. Try Again!";
                    entry.latitudeField.setText("");
                    entry.longitudeField.setText("");
                    entry.addressField.setText("");
                    entry.titleField.setText("");
                    entry.locationCheckBox.setChecked(false);
                    entry.locationLayout.setVisibility(View.GONE);
                    entry.addressClearButton.setVisibility(View.GONE);
                    entry.titleField.setVisibility(View.GONE);
                    Toast.makeText(entry.getApplicationContext(), Constants.emptyStringB, Toast.LENGTH_SHORT).show();
                }

            } catch (JSONException e1) {
                e1.printStackTrace();
                // Parse failures reset the fields the same way, with code 2, and are also passed
                // to entry.logException.
                Constants.emptyString = "";
                Constants.emptyStringE = "0.0";
                Constants.emptyStringF = "0.0";
                Constants.zeroInt = 2;
                Constants.emptyStringB = "Unable to retrieve Details. Try Again!";
                entry.latitudeField.setText("");
                entry.longitudeField.setText("");
                entry.addressField.setText("");
                entry.titleField.setText("");
                entry.locationCheckBox.setChecked(false);
                entry.locationLayout.setVisibility(View.GONE);
                entry.addressClearButton.setVisibility(View.GONE);
                entry.titleField.setVisibility(View.GONE);
                Toast.makeText(entry.getApplicationContext(), Constants.emptyStringB, Toast.LENGTH_SHORT).show();
                entry.logException("GetCurrentLocation Async task",e1.toString());
            }
        }
        else
        {
            // An empty body, including the one returned after a network error, gives code 1 and
            // the unavailable message; this overwrites the code 2 that requestGeocode set in that
            // case.
            Constants.emptyString = "";
            Constants.emptyStringE = "0.0";
            Constants.emptyStringF = "0.0";
            Constants.zeroInt = 1;
            Constants.emptyStringB = "Current Location Details Unavaliable";
            entry.latitudeField.setText("");
            entry.longitudeField.setText("");
            entry.addressField.setText("");
            entry.titleField.setText("");
            entry.locationCheckBox.setChecked(false);
            entry.locationLayout.setVisibility(View.GONE);
            entry.addressClearButton.setVisibility(View.GONE);
            entry.titleField.setVisibility(View.GONE);
            Toast.makeText(entry.getApplicationContext(), Constants.emptyStringB, Toast.LENGTH_SHORT).show();
        }}

    /**
     * Sends a GET to the Geocoding endpoint and returns the whole body as one string. For latitude
     * 12.5 and longitude 77.25 the query reads latlng=12.5,77.25.
     */
    private String requestGeocode() {
        String edURL =
                "https://maps.googleapis.com/maps/api/geocode/json"
                        + "?latlng=" + entry.latitude + "," +
                        entry.longitude+"&key=YOUR_API_KEY";
        // Stays empty unless the whole body was read, so a failure part way returns empty rather
        // than partial text.
        String whole_str="";
        HttpClient client = Device2ServerClient.createHttpClient();
        HttpResponse responce;
        BufferedReader reader = null;
        String inputLine="";
        StringBuilder string = new StringBuilder();

        try{
            HttpGet get = new HttpGet(edURL);
            responce =  client.execute(get);
            HttpEntity entity = responce.getEntity();
            // The body is decoded with the platform default charset, since InputStreamReader is
            // given none.
            reader = new BufferedReader(new InputStreamReader(entity.getContent()));
            // readLine drops line breaks, so the lines are joined with no separator; JSON parsing
            // is unaffected.
            while((inputLine = reader.readLine()) != null){
                string.append(inputLine);
            }
            whole_str=string.toString();

        }catch(Exception e)

        {
            e.printStackTrace();
            // Any failure in the request or the read lands here and sets code 2 with the retry
            // message in Constants.
            Constants.emptyString = "";
            Constants.emptyStringE = "0.0";
            Constants.emptyStringF = "0.0";
            Constants.zeroInt = 2;
            Constants.emptyStringB = "Unable to retrieve Details. Try Again!";
            whole_str="";
        }
        finally
        {
            // The reader is closed on every path; a failure while closing is only printed.
            if(reader!=null)
            {
                try{
                    reader.close();
                }catch(Exception closeError){
                    closeError.printStackTrace();
                }
            }
        }
        return whole_str;
    }
}
