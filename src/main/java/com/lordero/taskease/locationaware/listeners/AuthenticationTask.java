/*
 * Runs a login request off the UI thread: the page's progress dialog is shown first, the first
 * JSON argument is posted through the page's shared HTTP client, and the response goes to
 * AuthenticationResponseHandler on the UI thread once the dialog is dismissed. The request and
 * response are stored in fields of the page, which its other tasks also use.
 */
package com.lordero.taskease.locationaware.listeners;

import android.os.AsyncTask;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

final class AuthenticationTask extends AsyncTask<JSONObject, Void, HttpResponse> {
	
	final RegistrationLoginPage page;
	
	AuthenticationTask(RegistrationLoginPage page, byte unused) {
		this.page = page;
	}
	
	@Override
	protected final void onPreExecute() {
		page.progressDialog.setMessage("Authenticating. Please wait...");
		page.progressDialog.show();
	}

	@Override
	protected final HttpResponse doInBackground(JSONObject... objects) {
		return sendAuthRequest(objects);
	}
	
	@Override
	protected final void onPostExecute(final HttpResponse response) {
		page.progressDialog.dismiss();
		page.runOnUiThread(new AuthenticationResponseHandler(this, response));
	}
	
	private HttpResponse sendAuthRequest(JSONObject... objects) {
		try {
			page.httpParams.setParameter("message", objects[0].toString());
			page.httpPost = new HttpPost(
					"https://enterprise.example/portal/authenticationUser.htm");
			page.httpPost.setEntity(new StringEntity(objects[0].toString(), "UTF8"));
			page.httpResponse = page.httpClient.execute(page.httpPost);
		} catch (Exception e) {
			// Any failure, including an empty argument array, yields a null response, so the
			// response handler also receives null.
			page.httpResponse = null;
		}
		return page.httpResponse;
	}
}
