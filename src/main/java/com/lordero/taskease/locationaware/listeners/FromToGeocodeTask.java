package com.lordero.taskease.locationaware.listeners;

import android.os.AsyncTask;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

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

final class FromToGeocodeTask extends AsyncTask<Object, Object, String> {

    /**
     * The screen whose fields are read to build the request and written with the result.
     */
    final ToDoEntry entry;

    FromToGeocodeTask(ToDoEntry toDoEntry){
        entry= toDoEntry;
    }

    // Package-visible constructor; the byte argument is ignored.
    FromToGeocodeTask(ToDoEntry toDoEntry, byte ignored){
        this(toDoEntry);
    }

    @Override
    protected final String doInBackground(Object[] params) {
        // The network work happens here, off the UI thread, so onPostExecute receives only the raw
        // JSON text.
        return requestGeocode();
    }
    @Override
    protected final void onPostExecute(String output) {
        // The dialog is dismissed first, so it closes whether or not the response turns out to be
        // usable.
        entry.progressDialog.dismiss();
        // An empty string is what requestGeocode returns on a network or read failure.
        if(!output.equalsIgnoreCase(""))
        {
            try {
                // getJSONArray throws JSONException when "results" is missing, which lands in the
                // catch below rather than in the null branch.
                JSONArray array = new JSONObject(output).getJSONArray("results");

                if(array!=null)
                {
                    // Only the first result is used; an empty results array makes getJSONObject(0)
                    // throw JSONException, which the catch below reports.
                    JSONObject routes = array.getJSONObject(0);
                    String address=routes.getString("formatted_address");
                    if(!address.equalsIgnoreCase(""))
                    {
                        // The mode is compared case-insensitively; a value other than From or To
                        // leaves every field unchanged and shows no message.
                        if(entry.locationMode.equalsIgnoreCase("From"))
                        {
                            // The selected point becomes the route's start, and the numeric
                            // latitude and longitude are shown beside the address.
                            entry.fromLatLng=entry.selectedLatLng;
                            entry.fromLatView = (TextView)entry.routeView.findViewById(R.id.f_Lat);
                            entry.fromLatView.setText(""+entry.latitude);
                            entry.fromLngView = (TextView)entry.routeView.findViewById(R.id.f_Lng);
                            entry.fromLngView.setText(""+entry.longitude);

                            entry.fromTextField =(EditText)entry.routeView.findViewById(R.id.fromText);
                            entry.fromTextField.setText(address);
                        }
                        else if(entry.locationMode.equalsIgnoreCase("To"))
                        {
                            // Mirrors the From branch, but sets the route's end point and the "to"
                            // views.
                            entry.toLatLng=entry.selectedLatLng;
                            entry.toLatView = (TextView)entry.routeView.findViewById(R.id.t_Lat);
                            entry.toLatView.setText(""+entry.latitude);
                            entry.toLngView = (TextView)entry.routeView.findViewById(R.id.t_Lng);
                            entry.toLngView.setText(""+entry.longitude);

                            entry.toTextField=(EditText)entry.routeView.findViewById(R.id.toText);
                            entry.toTextField.setText(address);
                        }
                    }
                    else
                    {
                        Toast.makeText(entry.getApplicationContext(), "Current Location Details Unavaliable", Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    Toast.makeText(entry.getApplicationContext(), "Unable to retrieve Details. Try Again!", Toast.LENGTH_SHORT).show();
                }

            } catch (JSONException e1) {
                e1.printStackTrace();
                Toast.makeText(entry.getApplicationContext(), "Unable to retrieve Details. Try Again!", Toast.LENGTH_SHORT).show();
                // Parse failures are also passed to the screen's exception log.
                entry.logException("GetCurrentLocation Async task",e1.toString());
            }
        }
        else
        {
            Toast.makeText(entry.getApplicationContext(), "Unable to retrieve Details. Try Again!", Toast.LENGTH_SHORT).show();
        }	}

    private String requestGeocode() {
        // The query gives latitude, then longitude, joined by a comma, for example
        // latlng=12.5,77.25.
        String edURL =
                "https://maps.googleapis.com/maps/api/geocode/json"
                        + "?latlng=" + entry.latitude+ "," +
                        entry.longitude+"&key=YOUR_API_KEY";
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
            // Lines are appended without their line breaks, which does not change the parsed JSON.
            reader = new BufferedReader(new InputStreamReader(entity.getContent()));
            while((inputLine = reader.readLine()) != null){
                string.append(inputLine);
            }
            whole_str=string.toString();

        }catch(Exception e)

        {
            // Any exception, including one from a missing entity, yields an empty result, which
            // onPostExecute reports as a retrieval failure.
            e.printStackTrace();
            whole_str="";
        }
        finally
        {
            // reader is still null if the request failed before the stream was opened, and then
            // there is nothing to close.
            if(reader != null)
            {
                try {
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return whole_str;
    }
}
