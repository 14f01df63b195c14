/*
 * Sends a forgot-password request in the background and reports the outcome on the UI thread. The
 * first JSON argument is posted through the page's shared HTTP client, with the request and
 * response stored on the page. onPostExecute dismisses the page's progress dialog and reads the
 * JSON "message" field. It then either shows an error toast, or clears the email field, saves the
 * returned value as the password and marks the password as changed.
 */
package com.lordero.taskease.locationaware.listeners;

import android.os.AsyncTask;
import android.widget.Toast;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import com.lordero.taskease.locationaware.utils.AppUtils;

final class ForgotPasswordTask extends AsyncTask<JSONObject, Void, HttpResponse> {
	
	private final RegistrationLoginPage page;
	
	ForgotPasswordTask(RegistrationLoginPage page, byte unused) {
		this.page = page;
	}
	
	@Override
	protected final HttpResponse doInBackground(JSONObject... object) {
		return sendForgotRequest(object);
    }
	
	@Override
	protected final void onPostExecute(HttpResponse response) {
		page.progressDialog.dismiss();
		String message;
		if (response != null) {
			try {
				message = EntityUtils.toString(response.getEntity());
				JSONObject jobject = new JSONObject(message);
				message = jobject.getString("message");
				// The comparison ignores case; any value other than Failure counts as success and
				// carries the new password.
				if (message.equalsIgnoreCase("Failure")) {
					Toast.makeText(page.getApplicationContext(), "Request is from Invalid User ",
							Toast.LENGTH_SHORT).show();
				} else if (!message.equalsIgnoreCase("Failure")) {
					page.emailField.setText("");
					Toast.makeText(page.getApplicationContext(),
									"Login Credentials sent to your Email Id",
									Toast.LENGTH_SHORT).show();
					// The password is taken out of the message with AppUtils.extractQuoted before
					// it is saved and flagged as changed.
					message = AppUtils.extractQuoted(message);
					page.savePassword(message);
					page.markPasswordChanged();
				}
			} catch (Exception e) {
				// A body that cannot be read, text that is not JSON, or a missing "message" key
				// all end here with a retry toast and a logged error.
				Toast.makeText(page.getApplicationContext(), "Requisition Error. Please try again",
						Toast.LENGTH_SHORT).show();
				e.printStackTrace();
				page.logError("Forgot Password Async Task", e.toString());
			}
		} else {
			Toast.makeText(page.getApplicationContext(), "Requisition Error. Please try again",
					Toast.LENGTH_SHORT).show();
		}
	}

	private HttpResponse sendForgotRequest(JSONObject... obj) {
		try {
			page.httpParams.setParameter("message", obj[0].toString());
			page.httpPost = new HttpPost(
					"https://enterprise.example/portal/forgetUserPswd.htm");
			page.httpPost.setEntity(new StringEntity(obj[0].toString(), "UTF8"));
			page.httpResponse = page.httpClient.execute(page.httpPost);
		} catch (Exception e) {
			e.printStackTrace();
			// A null return makes onPostExecute show the retry toast instead of parsing a body.
			return null;
		}
		return page.httpResponse;
	}
}
