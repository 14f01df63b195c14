/*
 * Reverse-geocodes the activity's long-press point and writes the first result's formatted address
 * into activity.toEdit. doInBackground runs fetchAddress off the UI thread and returns the whole
 * response body as one string. onPostExecute runs on the UI thread, dismisses loadingDialog first
 * and then parses the JSON. An empty body, a parse failure or a result without an address each end
 * in a toast rather than an address.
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
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class EndPointTask extends AsyncTask
{
  private EndPointTask(
    GetRouteDisplay2Original activity
  )
  {
    super();
    this.activity = activity;
  }

  // Reverse geocodes the activity's coordinates and returns the raw JSON response
  private String fetchAddress()
  {
    String addressURL;
    
    // Latitude comes before longitude in the latlng parameter.
    addressURL = 
      "https://maps.googleapis.com/maps/api/geocode/json?latlng=" + activity.longPressLat + "," + 
        activity.longPressLng + "&key=YOUR_API_KEY&sensor=true";
    
    String result = "";
    HttpParams connectionParams = new BasicHttpParams();
    
    // The connect timeout is 15000 ms and the read timeout 5000 ms; hitting either throws
    // IOException, which is printed and leaves result holding whatever was read so far.
    HttpConnectionParams.setConnectionTimeout(connectionParams, 15 * 1000);
    HttpConnectionParams.setSoTimeout(connectionParams, 5*1000);
    HttpClient httpClient = new DefaultHttpClient(connectionParams);
    HttpGet httpGet = new HttpGet(addressURL);
    try 
    {
      HttpResponse response = httpClient.execute(httpGet);
      HttpEntity urlEntity = response.getEntity();
            
      BufferedReader bReader = new BufferedReader(
        new InputStreamReader(urlEntity.getContent()));
            
      String line;
      while ((line = bReader.readLine()) != null) 
      {
        result += line;
      }
      bReader.close();
    } 
    catch (IOException e) 
    {
      e.printStackTrace();
    }
    finally
    {
      // Runs on both success and failure, so the client's connections are released either way.
      httpClient.getConnectionManager().shutdown();
    }
	return result;
  }

  protected final Object doInBackground(Object... params)
  {
    return fetchAddress();
  } 

  protected final void onPostExecute(Object result)
  {
    String resultString = (String)result;
    activity.loadingDialog.dismiss();
    if(!resultString.equalsIgnoreCase(""))
    {
      String formattedAddress = "";
      JSONObject resultObject = null;
      JSONArray resultArray = null;
      
      try
      {
        // A parse failure leaves resultArray null, so the lookup below is skipped and the empty
        // address leads to the toast.
        resultObject = new JSONObject(resultString);
        resultArray = resultObject.getJSONArray("results"); 
      }
      catch(JSONException jse)
      {
        jse.printStackTrace();
      }

      if(resultArray!=null)
      {
        JSONObject resultItem = null;
        try
        {
          // Only the first match is used; an empty results array throws here and is caught,
          // leaving formattedAddress empty.
          resultItem = resultArray.getJSONObject(0);
          formattedAddress = resultItem.getString("formatted_address");
        }
        catch(Exception e)
        {
          e.printStackTrace();
        }
      }

      if(!formattedAddress.equalsIgnoreCase("")) 
      {
        activity.toEdit.setText(formattedAddress);
      }
      else
      {
        activity.toEdit.setText("");
        Toast.makeText(activity.getApplicationContext(), 
          "Unable to retrieve location. Please try again!", Toast.LENGTH_SHORT).show();
      }
    }
    else
    {
      Toast.makeText(activity.getApplicationContext(), 
        "Unable to retrieve Details. Try Again!", Toast.LENGTH_SHORT).show();
    }
  }
  
  final GetRouteDisplay2Original activity;
  
  /**
   * The one-argument constructor is private, so code outside this class creates the task through
   * this one; the byte is ignored.
   */
  EndPointTask(GetRouteDisplay2Original activity, byte byte0)
  {
    this(activity);
  }
}
