/*
 * Submits a password change in the background and reports the server's verdict on the UI thread.
 * submitPasswordChange posts the first JSON argument through the settings screen's shared HTTP
 * client and stores the request and response on that screen. It also buffers the response body so
 * the body can still be read later. onPostExecute dismisses the screen's progress dialog and turns
 * the JSON "message" value into a toast. Only Success saves the password and clears the changed
 * flag.
 */
package com.lordero.taskease.locationaware.listeners;

import android.os.AsyncTask;
import android.widget.Toast;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

final class PasswordChangeTask extends AsyncTask<JSONObject, Void, HttpResponse> {
	
	private final PasswordSettings settings;
	
	PasswordChangeTask(PasswordSettings settings, byte unused) {
		this.settings = settings;
	}

	@Override
	protected final HttpResponse doInBackground(JSONObject... object) {
		return submitPasswordChange(object);
	}

	
	@Override
	protected final void onPostExecute(HttpResponse response) {
		settings.progressDialog.dismiss();
		String message;
		if (response != null) {
			try {
				message = EntityUtils.toString(response.getEntity());
				JSONObject jobject = new JSONObject(message);
				message = jobject.getString("message");
				// Comparisons ignore case; a value other than Success, Failure or Demo-Users shows
				// no toast at all.
				if (message.equalsIgnoreCase("Success")) {
					Toast.makeText(settings.getApplicationContext(), "Password Changed Successfully",
							Toast.LENGTH_SHORT).show();
					settings.savePassword();
					settings.clearPasswordChangedFlag();
				}
				else if (message.equalsIgnoreCase("Failure"))
					Toast.makeText(settings.getApplicationContext(), "Password Change Not Successfull",
							Toast.LENGTH_SHORT).show();
				else if (message.equalsIgnoreCase("Demo-Users"))
					Toast.makeText(settings.getApplicationContext(), "Change password restricted for demo users...!",
							Toast.LENGTH_SHORT).show();
			} catch (ParseException e) {
				e.printStackTrace();
				Toast.makeText(settings.getApplicationContext(), "Submission Error. Please try again", Toast.LENGTH_SHORT)
						.show();
			} catch (IOException e) {
				e.printStackTrace();
				Toast.makeText(settings.getApplicationContext(), "Submission Error. Please try again", Toast.LENGTH_SHORT)
						.show();
			} catch (Exception e) {
				Toast.makeText(settings.getApplicationContext(), "Submission Error. Please try again", Toast.LENGTH_SHORT)
						.show();
			}
		} else {
			// A null response, produced when the request failed, gets the same submission-error
			// toast.
			Toast.makeText(settings.getApplicationContext(), "Submission Error. Please try again", Toast.LENGTH_SHORT)
					.show();
		}
	}

	private HttpResponse submitPasswordChange(JSONObject... obj) {
		try {
			settings.httpParams.setParameter("message", obj[0].toString());
			settings.httpPost = new HttpPost(
					"https://enterprise.example/portal/passwordReset.htm");
			settings.httpPost.setEntity(new StringEntity(obj[0].toString(), "UTF8"));
			settings.httpResponse = settings.httpClient.execute(settings.httpPost);
			// BufferedHttpEntity reads a streamed body into memory, so EntityUtils.toString can
			// read it later on the UI thread.
			if (settings.httpResponse.getEntity() != null)
				settings.httpResponse.setEntity(new BufferedHttpEntity(settings.httpResponse.getEntity()));
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			// Network and protocol errors return null, which onPostExecute reports as a submission
			// error.
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return settings.httpResponse;
	}

}
