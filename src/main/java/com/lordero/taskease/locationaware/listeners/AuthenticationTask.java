package com.lordero.taskease.locationaware.listeners;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

final class AuthenticationTask extends AsyncTask<JSONObject, Void, HttpResponse> {
	
	private final RegistrationLoginPage page;
	
	AuthenticationTask(RegistrationLoginPage page) {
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
		page.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				String message;
				if (response != null)	{
					try {
						message = EntityUtils.toString(response.getEntity());
						JSONObject jobject = new JSONObject(message);
						message = jobject.getString("message");

						if (message.equalsIgnoreCase("Success")) {
							if (page.loginButton.getText().toString()
									.equalsIgnoreCase("Get ME STARTED!")) {
								page.saveProfileDetails(jobject);
								jobject = page.appDbAdapter
										.getLoggedInDetails();
								page.httpParams = new BasicHttpParams();
								new RegistrationTask(page).execute(jobject);
							} else {
								page.registrationFlag = false;
								page.saveProfileDetails(jobject);
								jobject = page.appDbAdapter
										.getLoggedInDetails();
								if (jobject.getJSONObject("Notification")
										.getBoolean("App Notification")){
									page.startLocationService();
								}
								page.openDashboard();
								page.contentLayout.setVisibility(View.GONE);
								page.bannerView.setVisibility(View.GONE);
								page.splashLayout.setVisibility(View.VISIBLE);
								page.finish();
							}
						} else if (message.equalsIgnoreCase("Failure")) {
							Toast.makeText(page.getApplicationContext(),
									"User Name & Password is INCORRECT",
									Toast.LENGTH_LONG).show();
						} else if (message
								.equalsIgnoreCase("InvalidPassword")) {
							Toast.makeText(page.getApplicationContext(),
									"TaskEase Password is Incorrect",
									Toast.LENGTH_LONG).show();
						} else if (message.equalsIgnoreCase("NonBusiness")) {
							Toast.makeText(page.getApplicationContext(),
									"NOT an existing TaskEase User",
									Toast.LENGTH_LONG).show();
						} else if (message
								.equalsIgnoreCase("InvalidUsername")) {
							Toast.makeText(page.getApplicationContext(),
									"Invalid User Name", Toast.LENGTH_LONG)
									.show();
						} else if (message.equalsIgnoreCase("rejected")) {
							Toast.makeText(page.getApplicationContext(),
									"Unable To Login.Your Business Profile is Rejected...!",
									Toast.LENGTH_LONG).show();
						} else if (message.equalsIgnoreCase("Inactive-Users")) {
							Toast.makeText(page.getApplicationContext(),
									"User is Not Yet Activated..!",
									Toast.LENGTH_LONG).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
						page.logError("Authentication Async Task", response.toString());
					}
				} else {
					Toast.makeText(page.getApplicationContext(),
							"Authentication Error. Please try again",
							Toast.LENGTH_LONG).show();
				}
			}
		});
	}
	
	private HttpResponse sendAuthRequest(JSONObject... objects) {
		try {
			page.httpParams.setParameter("message", objects[0].toString());
			page.httpPost = new HttpPost(
					"https://enterprise.example/portal/authenticationUser.htm");
			page.httpPost.setEntity(new StringEntity(objects[0].toString(), "UTF8"));
			page.httpResponse = page.httpClient.execute(page.httpPost);
		} catch (Exception e) {
			page.httpResponse = null;
		}
		return page.httpResponse;
	}
}
