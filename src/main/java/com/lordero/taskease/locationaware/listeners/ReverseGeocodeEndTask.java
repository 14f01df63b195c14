/*
 * Turns the display's end coordinates into a street address for the destination field.
 * requestAddress runs off the UI thread, reads endLatitude and endLongitude at that moment, and
 * returns the raw reply text, or an empty string when nothing could be read. onPostExecute
 * dismisses loadingDialog, takes formatted_address from the first result and writes it to toText.
 * If no address is found, it clears toText and shows a retry toast.
 */
package com.lordero.taskease.locationaware.listeners;

import android.os.AsyncTask;
import android.widget.Toast;

import com.lordero.taskease.locationaware.device2server.TlsSocketFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ReverseGeocodeEndTask extends AsyncTask {
    final GetRouteDisplay2 display;

    private ReverseGeocodeEndTask(GetRouteDisplay2 getroutedisplay2)
    {
        display = getroutedisplay2;
    }

    ReverseGeocodeEndTask(GetRouteDisplay2 getroutedisplay2, byte byte0)
    {
        this(getroutedisplay2);
    }

    private String requestAddress()
    {
        // For endLatitude 40.7 and endLongitude -74.0 the query carries latlng=40.7,-74.0.
        String s = "https://maps.googleapis.com/maps/api/geocode/json?latlng=" + display.endLatitude + "," + display.endLongitude + "&key=YOUR_API_KEY&sensor=true";
        BasicHttpParams basichttpparams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(basichttpparams, 15000);
        HttpConnectionParams.setSoTimeout(basichttpparams, 5000);
        HttpClient httpclient = new DefaultHttpClient(basichttpparams);
        // The platform's SSLSocketFactory can't serve https here; TLS as in the server link.
        httpclient.getConnectionManager().getSchemeRegistry().register(new Scheme("https", new TlsSocketFactory(), 443));
        String s1 = "";
        try
        {
            HttpEntity httpentity = httpclient.execute(new HttpGet(s)).getEntity();
            BufferedReader bufferedreader = new BufferedReader(new InputStreamReader(httpentity.getContent()));
            s1 = "";
            String s2;
            // readLine drops line breaks, so the reply is joined into one line; JSON parsing is
            // unaffected.
            while((s2 = bufferedreader.readLine()) != null)
                s1 = s1 + s2;
            bufferedreader.close();
            // The return still passes through finally, which shuts down the client's connection
            // manager.
            return s1;
        }
        catch(IOException ioexception)
        {
            ioexception.printStackTrace();
        }
        finally
        {
            httpclient.getConnectionManager().shutdown();
        }
        // Reached after an IOException; s1 then holds whatever lines were read before it, possibly
        // none.
        return s1;
    }

    @Override
    protected final Object doInBackground(Object aobj[])
    {
        return requestAddress();
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
        String s = (String)obj;
        display.loadingDialog.dismiss();
        // An empty reply gets the details toast and leaves toText as it was.
        if(!s.equalsIgnoreCase(""))
        {
            JSONArray jsonarray1;
            String s1;
            try
            {
                JSONObject jsonobject = new JSONObject(s);
                jsonarray1 = jsonobject.getJSONArray("results");
            }
            catch(JSONException jsonexception)
            {
                jsonexception.printStackTrace();
                jsonarray1 = null;
            }
            s1 = "";
            // An unparsable reply leaves jsonarray1 null and s1 empty; an empty results array
            // makes getJSONObject(0) throw, which also leaves s1 empty.
            if(jsonarray1 != null)
            try
            {
                s1 = jsonarray1.getJSONObject(0).getString("formatted_address");
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
            if(!s1.equalsIgnoreCase(""))
            {
                display.toText.setText(s1);
                
            } else
            {
            	// The destination field is cleared when no address is found, so stale text does
            	// not remain.
            	display.toText.setText("");
                Toast.makeText(display.getApplicationContext(), "Unable to retrieve location. Please try again!", Toast.LENGTH_SHORT).show();
            }
        } else
        {
            Toast.makeText(display.getApplicationContext(), "Unable to retrieve Details. Try Again!", Toast.LENGTH_SHORT).show();
        }
    }

}
