/*
 * Forward-geocodes a typed address in the background and turns the reply into a two-entry list of
 * places for the display. doInBackground sends the first string argument to the geocoding web
 * service and hands back a JSONObject, empty when the request or the parse fails. onPostExecute
 * runs on the UI thread, dismisses the display's loadingDialog, reads the first result's
 * coordinates and formatted address, and passes the list to GetRouteDisplay2.showAddressResults.
 * The display's loadingDialog must be non-null by the time the task finishes.
 */
package com.lordero.taskease.locationaware.listeners;

import android.os.AsyncTask;
import android.widget.Toast;

import com.lordero.taskease.data.model.Place;
import com.lordero.taskease.locationaware.device2server.TlsSocketFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class GeocodeAddressTask extends AsyncTask {
    final GetRouteDisplay2 display;

   private GeocodeAddressTask(GetRouteDisplay2 getroutedisplay2)
    {
        display = getroutedisplay2;
    }

    GeocodeAddressTask(GetRouteDisplay2 getroutedisplay2, byte byte0)
    {
        this(getroutedisplay2);
    }

    private static JSONObject requestGeocode(String as[])
    {
        // Only as[0] is read and it is appended to the query as given; for the input Paris the
        // request asks for address=Paris.
        HttpGet httpget = new HttpGet("https://maps.google.com/maps/api/geocode/json?address=" + as[0] + "&sensor=true");
        BasicHttpParams basichttpparams = new BasicHttpParams();
        // Connecting may take up to 15000 ms and each read may wait up to 5000 ms before an
        // IOException ends the request.
        HttpConnectionParams.setConnectionTimeout(basichttpparams, 15000);
        HttpConnectionParams.setSoTimeout(basichttpparams, 5000);
        HttpClient httpclient = new DefaultHttpClient(basichttpparams);
        // The platform's SSLSocketFactory can't serve https here; TLS as in the server link.
        httpclient.getConnectionManager().getSchemeRegistry().register(new Scheme("https", new TlsSocketFactory(), 443));
        StringBuilder stringbuilder = new StringBuilder();
        try
        {
            InputStream inputstream = httpclient.execute(httpget).getEntity().getContent();
            try
            {
                InputStreamReader inputstreamreader = new InputStreamReader(inputstream, "UTF-8");
                int i;
                // Reads one char at a time from the UTF-8 reader until end of stream, so the whole
                // body ends up in stringbuilder.
                while((i = inputstreamreader.read()) != -1)
                    stringbuilder.append((char)i);
            }
            finally
            {
                inputstream.close();
            }
        }
        // a failed request leaves the response text empty
        catch(ClientProtocolException clientprotocolexception)
        {
        }
        catch(IOException ioexception)
        {
        }
        JSONObject jsonobject = new JSONObject();
        try
        {
            // An empty body, as after a failed request, makes the JSONObject constructor throw, so
            // the empty object created above is returned and the result is never null.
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
        ArrayList arraylist = new ArrayList();
        arraylist.clear();
        if(jsonobject != null)
        {
            Double double1 = new Double(0.0D);
            Double double2 = new Double(0.0D);
            String s1;
            try
            {
                // The path is results[0].geometry.location; a missing results key or an empty
                // results array throws JSONException and lands in the catch below.
                double1 = Double.valueOf(((JSONArray)jsonobject.get("results")).getJSONObject(0).getJSONObject("geometry").getJSONObject("location").getDouble("lng"));
                double2 = Double.valueOf(((JSONArray)jsonobject.get("results")).getJSONObject(0).getJSONObject("geometry").getJSONObject("location").getDouble("lat"));
                s1 = ((JSONArray)jsonobject.get("results")).getJSONObject(0).getString("formatted_address");
            }
            catch(JSONException jsonexception)
            {
                jsonexception.printStackTrace();
                GetRouteDisplay2.logError(display, "ConfirmAddress", jsonexception.toString());
                // s is null here, so any parse failure discards coordinates already read and takes
                // the not-found branch.
                s1 = s;
            }
            if(s1 != null)
            {
                // double2 holds lat and double1 holds lng; for location lat 48.85, lng 2.35 the
                // found place gets latitude 48.85, longitude 2.35, id 1 and the formatted address
                // as its name.
                Place place1 = new Place();
                place1.latitude = double2.doubleValue();
                place1.longitude = double1.doubleValue();
                place1.name = s1;
                place1.id = 1;
                Place place2 = new Place();
                place2.latitude = 0.0D;
                place2.longitude = 0.0D;
                // Each list ends with a "My Location" entry with id -1 and zero coordinates.
                place2.name = "My Location";
                place2.id = -1;
                arraylist.add(place1);
                arraylist.add(place2);
            } else
            {
                // Not found is encoded as id -2 with zero coordinates, followed by the same "My
                // Location" entry.
                Place place = new Place();
                place.latitude = 0.0D;
                place.longitude = 0.0D;
                place.name = "No Location Found";
                place.id = -2;
                Place place3 = new Place();
                place3.latitude = 0.0D;
                place3.longitude = 0.0D;
                place3.name = "My Location";
                place3.id = -1;
                arraylist.add(place);
                arraylist.add(place3);
            }
        } else
        {
            Place place5 = new Place();
            place5.latitude = 0.0D;
            place5.longitude = 0.0D;
            place5.name = "No Location Found";
            place5.id = -2;
            Place place6 = new Place();
            place6.latitude = 0.0D;
            place6.longitude = 0.0D;
            place6.name = "My Location";
            place6.id = -1;
            arraylist.add(place5);
            arraylist.add(place6);
        }
        // Each branch above adds exactly two places, so the list passed on has two entries.
        if(arraylist.size() != 0)
        {
            GetRouteDisplay2.showAddressResults(display, arraylist);
            return;
        } else
        {
            Toast.makeText(display.getApplicationContext(), "No Location Found on this Name", Toast.LENGTH_SHORT).show();
            return;
        }
    }
}
