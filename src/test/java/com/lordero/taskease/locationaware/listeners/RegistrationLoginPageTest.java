package com.lordero.taskease.locationaware.listeners;

import static com.lordero.taskease.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.lordero.taskease.usersecurity.EncryptDecrypt;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.Store;
import server.TaskServer;

@RunWith(RobolectricTestRunner.class)
public class RegistrationLoginPageTest {

	private static final String EMAIL = "field@taskease.example";
	private TaskServer server;

	@After
	public void stopServer() {
		if (server != null) {
			server.stop();
		}
	}

	@Test
	public void logsInAndOpensTheDashboard() throws Exception {
		server = new TaskServer().start();
		Store.User user = server.store.addUser(EMAIL, EncryptDecrypt.HashingMD5("secret"));
		final RegistrationLoginPage page = Robolectric.buildActivity(RegistrationLoginPage.class).setup().get();
		((EditText) page.findViewById(R.id.emailId)).setText(EMAIL);
		((EditText) page.findViewById(R.id.password)).setText("secret");
		page.findViewById(R.id.loginBtn).performClick();
		org.robolectric.shadows.ShadowLog.stream = System.out;
		for (int i = 0; i < 100; i++) { org.robolectric.shadows.ShadowLooper.idleMainLooper(); Thread.sleep(50); }
		System.out.println("TOAST " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " imei=" + user.imei);
		final Intent[] next = new Intent[1];
		await(() -> (next[0] = shadowOf(page).getNextStartedActivity()) != null);
		assertEquals(TaskListDashboard.class.getName(), next[0].getComponent().getClassName());
		SharedPreferences prefs = page.getSharedPreferences("TODOLAPreferenceFile", 0);
		assertTrue(prefs.getBoolean("Login Status", false));
		assertEquals(user.passwordHash, prefs.getString("User Password", ""));
	}
}
