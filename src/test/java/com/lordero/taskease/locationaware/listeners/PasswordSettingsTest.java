/*
 * Checks the password-change screen from end to end against a local server. loggedIn adds a user
 * whose hash is the MD5 of "secret" and stores matching login preferences. submit opens the
 * settings screen, follows the intent its change-password button starts, fills both fields and
 * presses submit. On success the server's hash and the stored preference both take the new hash,
 * and "Password Changed" is cleared. When the fields differ, or the server's hash was changed
 * first, the stored preference keeps the old hash.
 */
package com.lordero.taskease.locationaware.listeners;

import static com.lordero.taskease.TestSupport.EMAIL;
import static com.lordero.taskease.TestSupport.await;
import static com.lordero.taskease.TestSupport.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.lordero.taskease.usersecurity.EncryptDecrypt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.Store;
import server.TaskServer;

/** The settings screen's password change, sent to the replacement task server. */
@RunWith(RobolectricTestRunner.class)
public class PasswordSettingsTest {

	private TaskServer server;
	/**
	 * The test keeps the server's user object, so it can read and overwrite passwordHash directly.
	 */
	private Store.User user;

	@Before
	public void loggedIn() throws Exception {
		server = new TaskServer().start();
		user = server.store.addUser(EMAIL, EncryptDecrypt.HashingMD5("secret"));
		// The stored password is the same hash the server holds, which is what a successful change
		// request needs.
		prefs().edit().putBoolean("Login Status", true).putString("User EmailId", EMAIL)
				.putString("User Password", user.passwordHash).commit();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** The password screen as the settings screen's "change password" opens it, both fields filled and submitted. */
	private static PasswordSettings submit(String password, String confirmation) {
		ToDoSettings settings = Robolectric.buildActivity(ToDoSettings.class).setup().get();
		settings.findViewById(R.id.changePwd).performClick();
		// The intent the settings button started, so the password screen gets the same extras it
		// would in the app.
		Intent intent = shadowOf(settings).getNextStartedActivity();
		PasswordSettings screen = Robolectric.buildActivity(PasswordSettings.class, intent).setup().get();
		((EditText) screen.findViewById(R.id.newpaswdText1)).setText(password);
		((EditText) screen.findViewById(R.id.newpaswdText2)).setText(confirmation);
		screen.findViewById(R.id.pwdSubmitBtn).performClick();
		return screen;
	}

	@Test
	public void changesThePasswordOnTheServer() throws Exception {
		// The flag is set to true first, so the later false shows that the screen cleared it.
		prefs().edit().putBoolean("Password Changed", true).commit();
		final PasswordSettings screen = submit("newer", "newer");
		// The request runs off the main thread, and the screen finishes only after the server's
		// answer.
		await(() -> screen.isFinishing());
		assertEquals("Password Changed Successfully", ShadowToast.getTextOfLatestToast());
		assertEquals(EncryptDecrypt.HashingMD5("newer"), user.passwordHash);
		assertEquals(user.passwordHash, prefs().getString("User Password", ""));
		assertFalse(prefs().getBoolean("Password Changed", true));
	}

	@Test
	public void keepsThePasswordWhenTheFieldsDifferOrTheServerRefuses() throws Exception {
		String old = user.passwordHash;
		submit("newer", "never");
		// A mismatch is caught before any request, so its toast is there without waiting.
		assertEquals("New Passwords Dont Match", ShadowToast.getTextOfLatestToast());

		// Changing the server-side hash makes the stored one out of date, and the server then
		// refuses the change.
		user.passwordHash = EncryptDecrypt.HashingMD5("changed on the web");
		final PasswordSettings screen = submit("newer", "newer");
		await(() -> "Password Change Not Successfull".equals(ShadowToast.getTextOfLatestToast()));
		// A refused change leaves the screen open, the preference unchanged and the server's hash
		// as set.
		assertFalse(screen.isFinishing());
		assertEquals(old, prefs().getString("User Password", ""));
		assertEquals(EncryptDecrypt.HashingMD5("changed on the web"), user.passwordHash);
	}
}
