/*
 * Interprets the authentication reply by reading the body as text, parsing it as JSON and
 * branching on its "message" field, and it touches views, so it must run on the UI thread. Success
 * stores the user code and next auto-gen code in PreferenceStore, saves login details, starts the
 * location service, swaps content and banner for the splash layout and opens the dashboard. Each
 * named failure clears login details and toasts. When the response is null or cannot be read or
 * parsed, the page's earlier login state decides whether the success steps still run.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;
import android.widget.Toast;

import com.lordero.taskease.locationaware.utils.PreferenceStore;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Handles the authentication server response on the page.
 */
class AuthenticationResponseHandler
    implements Runnable
{
    final AuthenticationTask task;
    private final HttpResponse response;

    AuthenticationResponseHandler(AuthenticationTask task, HttpResponse response)
    {
        this.task = task;
        this.response = response;
    }

    @Override
    public void run()
    {
        // A null response skips parsing, and the final branches then check the stored "Login
        // Status" preference instead.
        if (response != null) {
            try {
                // EntityUtils.toString consumes the entity, so the body is read once, and an IO
                // failure goes to the catch below.
                String responseStr = EntityUtils.toString(response.getEntity());
                // An empty body only toasts and logs, and login details are neither saved nor
                // cleared.
                if (responseStr.equalsIgnoreCase("")) {
                    String toast = "Server busy!... No response";
                    Toast.makeText(task.page.getApplicationContext(), toast, Toast.LENGTH_LONG).show();
                    task.page.logError("Authentication Process", responseStr + "Toast: No response");
                } else {
                    JSONObject jobj = new JSONObject(responseStr);
                    // getString throws JSONException when "message" is missing, which sends
                    // control to the catch fallback rather than the final else.
                    String responseMessage = jobj.getString("message");
                    task.page.logError("Authentication Process", jobj.toString());
                    // A missing userCode or nextAutoGenCode throws into the catch before login
                    // details are saved.
                    if (responseMessage.equalsIgnoreCase("IMEI-valid-Success")) {
                        PreferenceStore.putString(task.page, "user_code", jobj.getString("userCode"));
                        PreferenceStore.putString(task.page, "auto_gen_code", jobj.getString("nextAutoGenCode"));
                        RegistrationLoginPage.saveLoginDetails(task.page);
                        task.page.startLocationService();
                        // Content and banner are hidden and the splash shown before openDashboard,
                        // the same order the two fallback branches use.
                        task.page.contentLayout.setVisibility(View.GONE);
                        task.page.bannerView.setVisibility(View.GONE);
                        task.page.splashLayout.setVisibility(View.VISIBLE);
                        task.page.openDashboard();
                        String toast = "Authentication Success";
                        Toast.makeText(task.page.getApplicationContext(), toast, Toast.LENGTH_LONG).show();
                    } else if (responseMessage.equalsIgnoreCase("Login-Failure")) {
                        RegistrationLoginPage.clearLoginDetails(task.page);
                        String toast = "Authentication Failure";
                        Toast.makeText(task.page.getApplicationContext(), toast, Toast.LENGTH_LONG).show();
                    } else if (responseMessage.equalsIgnoreCase("IMEI-Invalid-Failure")) {
                        RegistrationLoginPage.clearLoginDetails(task.page);
                        final String toast = "Security Alert: Due to secuity reasons, " +
                                "you are not allowed to login from more than one device.";
                        Toast.makeText(task.page.getApplicationContext(), toast, Toast.LENGTH_LONG).show();
                    } else if (responseMessage.equalsIgnoreCase("Deactivate User")) {
                        RegistrationLoginPage.clearLoginDetails(task.page);
                        String toast = "Your Taskease account was deactivated.Please contact your admin immediately...";
                        Toast.makeText(task.page, toast, Toast.LENGTH_LONG).show();
                    } else {
                        // Only this catch-all branch, among the parsed messages, returns the page
                        // to its login view.
                        RegistrationLoginPage.clearLoginDetails(task.page);
                        task.page.showLoginView();
                        String toast = "Authentication Error. Please try again.";
                        Toast.makeText(task.page.getApplicationContext(), toast, Toast.LENGTH_LONG).show();
                    }
                    // Runs after every parsed message, so the logged params never include the
                    // password.
                    task.page.params.remove("password");
                    task.page.logger.logMessage("Login Page - Authentication Async Task - Response from Authentication URL is "
                            + responseMessage + ", Input is " + task.page.params.toString());
                }
            } catch (Exception ex) {
                // Here the in-memory loginStatus decides: true repeats the success steps without
                // storing codes or a success toast, and false clears details and shows the login
                // view.
                String toast = "Authentication Error. Please try again";
                Toast.makeText(task.page.getApplicationContext(), toast, Toast.LENGTH_LONG).show();
                task.page.logError("Authentication Async Task", ex.toString());
                if (task.page.loginStatus) {
                    RegistrationLoginPage.saveLoginDetails(task.page);
                    task.page.startLocationService();
                    task.page.contentLayout.setVisibility(View.GONE);
                    task.page.bannerView.setVisibility(View.GONE);
                    task.page.splashLayout.setVisibility(View.VISIBLE);
                    task.page.openDashboard();
                } else {
                    RegistrationLoginPage.clearLoginDetails(task.page);
                    task.page.showLoginView();
                }
            }
        } else if (task.page.prefs.getBoolean("Login Status", false)) {
            // Saved login with a null response: same success steps and toast, but no user code or
            // auto-gen code is written.
            RegistrationLoginPage.saveLoginDetails(task.page);
            task.page.startLocationService();
            task.page.contentLayout.setVisibility(View.GONE);
            task.page.bannerView.setVisibility(View.GONE);
            task.page.splashLayout.setVisibility(View.VISIBLE);
            task.page.openDashboard();
            String toast = "Authentication Success";
            Toast.makeText(task.page.getApplicationContext(), toast, Toast.LENGTH_LONG).show();
        } else {
            // No saved login and a null response: details are cleared and logged, but the login
            // view is not shown.
            String toast = "Server Busy. Please try again";
            Toast.makeText(task.page.getApplicationContext(), toast, Toast.LENGTH_SHORT).show();
            RegistrationLoginPage.clearLoginDetails(task.page);
            task.page.logger.logMessage("Login Page - Authentication Async Task - Response from Authentication URL is NULL");
        }
    }
}
