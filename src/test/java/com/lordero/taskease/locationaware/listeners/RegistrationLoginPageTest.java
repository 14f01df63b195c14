/*
 * Drives the login screen under Robolectric against a local TaskServer. Each test builds the
 * activity, fills the email and password fields and clicks a button, then checks the toast, the
 * next started activity, the server's user record and the shared preferences. serverWithUser
 * starts the server for the tests that need one, and stopServer stops it after each test whenever
 * one was started. The server answers on other threads, so results are polled with await; the two
 * tests that start no server check only what the page decides by itself.
 */
package com.lordero.taskease.locationaware.listeners;

import static com.lordero.taskease.TestSupport.EMAIL;
import static com.lordero.taskease.TestSupport.await;
import static com.lordero.taskease.TestSupport.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;

import com.lordero.taskease.locationaware.utils.PreferenceStore;
import com.lordero.taskease.usersecurity.EncryptDecrypt;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Store;
import server.TaskServer;

/** The launcher's login against the replacement task server, its forgotten password and its offline login. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationLoginPageTest {

	/**
	 * Set only by serverWithUser, so it stays null in the field-check and offline tests;
	 * stopServer's null check lets those share the same teardown.
	 */
	private TaskServer server;

	@After
	public void stopServer() {
		if (server != null) {
			server.stop();
		}
	}

	/**
	 * Registers the shared test email with the MD5 hash of "secret", so typing "secret" matches
	 * and anything else is refused. The returned record is the one the server consults, so tests
	 * can read its imei or code after a login, or change imei and active to steer the next answer.
	 */
	private Store.User serverWithUser() throws Exception {
		server = new TaskServer().start();
		return server.store.addUser(EMAIL, EncryptDecrypt.HashingMD5("secret"));
	}

	/** The launcher as Android starts it, with the email and password typed and the login button clicked. */
	private static RegistrationLoginPage logIn(String email, String password) {
		// setup() runs create, start and resume, so the fields exist before they are filled.
		RegistrationLoginPage page = Robolectric.buildActivity(RegistrationLoginPage.class).setup().get();
		((EditText) page.findViewById(R.id.emailId)).setText(email);
		((EditText) page.findViewById(R.id.password)).setText(password);
		// The click comes after both fields are set, because the page reads them when the button
		// is pressed.
		page.findViewById(R.id.loginBtn).performClick();
		return page;
	}

	private static Intent awaitNextScreen(final RegistrationLoginPage page) throws Exception {
		// The one-element array lets the lambda keep the intent it polled. getNextStartedActivity
		// removes the intent from the queue, so the value seen in the condition has to be kept
		// rather than asked for again.
		final Intent[] next = new Intent[1];
		await(() -> (next[0] = shadowOf(page).getNextStartedActivity()) != null);
		return next[0];
	}

	private static void awaitToast(final String text) throws Exception {
		// Only the latest toast is compared, so successive waits in one test need distinct texts
		// to tell one answer from the next.
		await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void logsInAndOpensTheDashboard() throws Exception {
		Store.User user = serverWithUser();
		RegistrationLoginPage page = logIn(EMAIL, "secret");

		// The dashboard intent appears only after the server has accepted the login, so its
		// arrival is awaited.
		assertEquals(TaskListDashboard.class.getName(), awaitNextScreen(page).getComponent().getClassName());
		assertTrue(page.isFinishing());
		// The server stored the device id the page sent, which binds the account to this device.
		assertEquals(page.imei, user.imei);
		assertEquals(user.code, PreferenceStore.getString2(page, "user_code"));
		// These are the saved values that the next launch and the offline login read back.
		assertTrue(prefs().getBoolean("Login Status", false));
		assertEquals(EMAIL, prefs().getString("User EmailId", ""));
		assertEquals(user.passwordHash, prefs().getString("User Password", ""));

		// Remembered: the next start opens the dashboard without asking.
		RegistrationLoginPage again = Robolectric.buildActivity(RegistrationLoginPage.class).setup().get();
		// With "Login Status" saved, a second launch shows the splash and opens the dashboard with
		// no click.
		assertEquals(View.VISIBLE, again.splashLayout.getVisibility());
		assertEquals(TaskListDashboard.class.getName(), awaitNextScreen(again).getComponent().getClassName());
	}

	@Test
	public void refusesAWrongPasswordASecondDeviceAndADeactivatedUser() throws Exception {
		Store.User user = serverWithUser();
		RegistrationLoginPage page = logIn(EMAIL, "guess");
		awaitToast("Authentication Failure");
		assertNull(user.imei);
		// The read defaults to true, so false proves the refusal actually wrote the flag.
		assertFalse(prefs().getBoolean("Registered User", true));
		assertNull(shadowOf(page).getNextStartedActivity());

		// A different device id on the server makes even the right password fail as a second
		// device.
		user.imei = "another-device";
		page = logIn(EMAIL, "secret");
		awaitToast("Security Alert: Due to secuity reasons, you are not allowed to login from more than one device.");
		// Defaulting to true again proves the login status was written false, not merely absent.
		assertFalse(prefs().getBoolean("Login Status", true));
		assertNull(shadowOf(page).getNextStartedActivity());

		user.active = false;
		logIn(EMAIL, "secret");
		awaitToast("Your Taskease account was deactivated.Please contact your admin immediately...");
	}

	@Test
	public void checksTheFieldsBeforeAskingTheServer() {
		// This address fails the page's own email check, and the toast is shown synchronously, so
		// no await is needed.
		logIn("field@taskease", "secret");
		assertEquals("Invalid Email ID", ShadowToast.getTextOfLatestToast());
		logIn(EMAIL, "");
		assertEquals("Password Field cannot be Empty", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog()); // no "Authenticating" progress: nothing was sent
	}

	@Test
	public void aForgottenPasswordIsReplacedByTheServer() throws Exception {
		Store.User user = serverWithUser();
		RegistrationLoginPage page = Robolectric.buildActivity(RegistrationLoginPage.class).setup().get();
		page.findViewById(R.id.forgotPasswordBtn).performClick();
		// The forgot-password mode hides the password field, leaving only the email for the
		// request.
		assertEquals(View.GONE, page.findViewById(R.id.passwordLayout).getVisibility());
		((EditText) page.findViewById(R.id.emailId)).setText("nobody@taskease.example");
		page.findViewById(R.id.submitBtn).performClick();
		awaitToast("Request is from Invalid User ");

		((EditText) page.findViewById(R.id.emailId)).setText(EMAIL);
		page.findViewById(R.id.submitBtn).performClick();
		awaitToast("Login Credentials sent to your Email Id");
		// The server replaced the hash, and the device stored the new one, so a later offline
		// login matches the new password.
		assertNotEquals(EncryptDecrypt.HashingMD5("secret"), user.passwordHash);
		assertEquals(user.passwordHash, prefs().getString("User Password", ""));
		assertTrue(prefs().getBoolean("Password Changed", false));

		// The login-page button restores the password field after a reset.
		page.findViewById(R.id.loginPageBtn).performClick();
		assertEquals(View.VISIBLE, page.findViewById(R.id.passwordLayout).getVisibility());
	}

	@Test
	public void logsInOfflineOnlyWithTheSavedCredentials() throws Exception {
		ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the page treat the device as offline; with nothing saved
		// yet, it refuses on the spot.
		shadowOf(network).setActiveNetworkInfo(null);
		logIn(EMAIL, "secret");
		assertEquals("Due to network problem.Authentication Failed!", ShadowToast.getTextOfLatestToast());

		// What an earlier login on this device left.
		prefs().edit().putBoolean("Registered User", true).putString("User EmailId", EMAIL)
				.putString("User Password", EncryptDecrypt.HashingMD5("secret")).commit();
		// Offline, the typed password is compared with the saved hash, so "guess" fails and
		// "secret" opens the dashboard without any server.
		RegistrationLoginPage page = logIn(EMAIL, "guess");
		assertEquals("Invalid User Name & Password", ShadowToast.getTextOfLatestToast());
		page = logIn(EMAIL, "secret");
		assertEquals(TaskListDashboard.class.getName(), awaitNextScreen(page).getComponent().getClassName());
		assertTrue(prefs().getBoolean("Login Status", false));
	}
}
