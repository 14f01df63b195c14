/*
 * Looks up a typed place name in the background and offers the found address for the user to
 * confirm. requestGeocode sends the first argument to the geocoding web service and returns the
 * parsed reply, or null when the request fails. onPostExecute dismisses the display's
 * loadingDialog, writes the first result's coordinates into fromLatitude and fromLongitude, stores
 * the formatted address in addressChoices and calls showAddressPicker. AddressPickListener later
 * reads those same fields. Failures end in one of two toasts.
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
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class GeocodeLocationTask extends AsyncTask {
    final GetRouteDisplay2 display;

 private GeocodeLocationTask(GetRouteDisplay2 getroutedisplay2)
    {
    	display = getroutedisplay2;
    }

    GeocodeLocationTask(GetRouteDisplay2 getroutedisplay2, byte byte0)
    {
        this(getroutedisplay2);
    }

    private static JSONObject requestGeocode(String as[])
    {
        // Only as[0] is read. No https scheme is registered here, so DefaultHttpClient's default
        // registry serves this request.
        HttpGet httpget = new HttpGet("https://maps.googleapis.com/maps/api/geocode/json?address=" + as[0] + "&key=YOUR_API_KEY&sensor=true");
        BasicHttpParams basichttpparams = new BasicHttpParams();
        // Connecting may take up to 15000 ms and each read may wait up to 5000 ms.
        HttpConnectionParams.setConnectionTimeout(basichttpparams, 15000);
        HttpConnectionParams.setSoTimeout(basichttpparams, 5000);
        HttpClient httpclient = new DefaultHttpClient(basichttpparams);
        StringBuilder stringbuilder = new StringBuilder();
        InputStream inputstream = null;
        try
        {
            inputstream = httpclient.execute(httpget).getEntity().getContent();
            InputStreamReader inputstreamreader = new InputStreamReader(inputstream, "UTF-8");
            int i;
            while((i = inputstreamreader.read()) != -1)
                stringbuilder.append((char)i);
        }
        // a failed request yields null
        catch(ClientProtocolException clientprotocolexception)
        {
            return null;
        }
        catch(IOException ioexception)
        {
            return null;
        }
        finally
        {
            if(inputstream != null)
            {
                try
                {
                    inputstream.close();
                }
                catch(IOException ioexception)
                {
                }
            }
            // Runs on every path, including the early returns, so the stream is closed and the
            // client's connections are released before the method exits.
            httpclient.getConnectionManager().shutdown();
        }
        JSONObject jsonobject = new JSONObject();
        try
        {
            // A body that is not valid JSON yields an empty object rather than null, which
            // onPostExecute treats as not found.
            jsonobject = new JSONObject(stringbuilder.toString());
        }
        catch(JSONException jsonexception)
        {
            jsonexception.printStackTrace();
        }
        return jsonobject;
    }

    @Override
    protected final Object doInBackground(Object aobj[])
    {
        String as[] = (String[])aobj;
        return requestGeocode(as);
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
        String s = null;
        JSONObject jsonobject = (JSONObject)obj;
        display.loadingDialog.dismiss();
        // A failed request arrives here as null and shows the retry toast. An empty object's
        // missing "results" throws, s stays null, and the user sees the "No Location Found" toast.
        if(jsonobject != null)
        {
            try
            {
            	// Longitude and latitude are written to the display before formatted_address is
            	// read. A result without an address still moves fromLatitude and
            	// fromLongitude.
            	display.fromLongitude = ((JSONArray)jsonobject.get("results")).getJSONObject(0).getJSONObject("geometry").getJSONObject("location").getDouble("lng");
            	// With location lat 51.5, lng -0.12, fromLatitude becomes 51.5 and fromLongitude
            	// -0.12.
            	display.fromLatitude = ((JSONArray)jsonobject.get("results")).getJSONObject(0).getJSONObject("geometry").getJSONObject("location").getDouble("lat");
                s = ((JSONArray)jsonobject.get("results")).getJSONObject(0).getString("formatted_address");
            }
            catch(JSONException jsonexception)
            {
                jsonexception.printStackTrace();
            }
            if(s != null)
            {
            	// addressChoices holds one entry on success and none otherwise. AddressPickListener
            	// reads it by index.
            	display.addressChoices = new CharSequence[1];
            	display.addressChoices[0] = s;
                 
            } else
            {
            	display.addressChoices = new CharSequence[0];
            }
            if(display.addressChoices.length != 0)
            {
            	// Shows a picker over the one-entry addressChoices.
            	display.showAddressPicker();
            } else
            {
                Toast.makeText(display.getApplicationContext(), "No Location Found on this Name", Toast.LENGTH_SHORT).show();
            }
        } else
        {
            Toast.makeText(display.getApplicationContext(), "Unable to retrieve Details. Try Again!", Toast.LENGTH_SHORT).show();
        }
    }

}
