/*
 * Geocodes task addresses in the background and writes the results back to the stored records.
 * doInBackground loads each Long id's record, sends its title to the Google Maps geocoding service
 * and parses each reply into the result array. onPostExecute saves the first match's coordinates
 * and formatted address into each matching record. The package constructor ignores its byte
 * argument.
 */
package com.lordero.taskease.locationaware.listeners;

import android.os.AsyncTask;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONArray;
import org.json.JSONObject;

import com.lordero.taskease.data.dao.LocationDao;
import com.lordero.taskease.data.model.TaskRecord;
import com.lordero.taskease.locationaware.listeners.HttpClientHolder;

@SuppressWarnings("rawtypes")
final class GeocodeTask4 extends AsyncTask<ArrayList, Void, JSONObject[]>
{
	final TaskSyncService service;

	@Override
	protected final JSONObject[] doInBackground(ArrayList... aa)
	{
		return geocodeAddresses(aa);
	}

	@Override
	protected final void onPostExecute(JSONObject[] result)
	{
		// Built with the application context before the static LocationDao calls below; the
		// instance is not kept.
		new LocationDao(service.getApplicationContext());
		for (int i = 0; i < result.length; i++)
		{
			if (result[i] != null)
			{
				try
				{
					Double lon = new Double(0);
					Double lat = new Double(0);

					// Only the first match is read; an empty results array throws, and the catch
					// leaves that record unchanged.
					lon = ((JSONArray) result[i].get("results")).getJSONObject(0).getJSONObject("geometry").getJSONObject("location").getDouble("lng");

					lat = ((JSONArray) result[i].get("results")).getJSONObject(0).getJSONObject("geometry").getJSONObject("location").getDouble("lat");

					String formatted_address = ((JSONArray) result[i].get("results")).getJSONObject(0).getString("formatted_address");

					if (formatted_address != null)
					{
						// Slot i is written to the id at index i of service.pendingTasks, which
						// matches the request only when that list holds the same ids, in the same
						// order, as the list given to execute.
						TaskRecord taskRecord = LocationDao.loadLocAware(((Long) service.pendingTasks.get(i)).longValue());
						taskRecord.latitude = lat;
						taskRecord.longitude = lon;
						taskRecord.title = formatted_address;
						// Set only after a formatted address came back. Any JSON error leaves the
						// record unchanged. getLocIdsNotSynced skips the task from then on.
						taskRecord.gCalSyncFlag = 1;
						LocationDao.updateLocAware(taskRecord);
					}
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	private GeocodeTask4(TaskSyncService syncService)
	{
		this.service = syncService;
	}

	private JSONObject[] geocodeAddresses(ArrayList... aa)
	{
		// Sized from the first list only; slots stay null until their reply is parsed.
		JSONObject[] results = new JSONObject[aa[0].size()];
		HttpClient myClient = HttpClientHolder.createHttpClient();
		new LocationDao(service.getApplicationContext());
		try
		{
			for (int i = 0; i < aa[0].size(); i++)
			{
				StringBuilder s2 = new StringBuilder();
				// Spaces become %20 and newlines and tabs are dropped, so "12 Main St\n" is sent
				// as 12%20Main%20St.
				String addressPart = LocationDao.loadLocAware(((Long) aa[0].get(i)).longValue()).title.replaceAll(" ", "%20").replaceAll("\n", "").replaceAll("\t", "");

				HttpGet myGet = new HttpGet("http://maps.google.com/maps/api/geocode/json?address=" + addressPart + "&sensor=true");
				HttpResponse myResponse = myClient.execute(myGet);
				InputStream inStream = myResponse.getEntity().getContent();

				try
				{
					InputStreamReader reader = new InputStreamReader(inStream, "UTF-8");
					int ch;
					while ((ch = reader.read()) != -1)
					{
						s2.append((char) ch);
					}
				} finally
				{
					inStream.close();
				}
				JSONObject json = new JSONObject(s2.toString());
				results[i] = json;
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			// Runs on success or failure, once every request has been made.
			myClient.getConnectionManager().shutdown();
		}
		return results;
	}

	GeocodeTask4(TaskSyncService syncService, byte b)
	{
		this(syncService);
	}
}
