package com.lordero.taskease.locationaware.listeners;

import static com.lordero.taskease.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.EditText;

import com.lordero.taskease.TestSupport;
import com.lordero.taskease.data.analytics.LocationDatabase;
import com.lordero.taskease.data.dao.DownloadDocumentStore;
import com.lordero.taskease.data.dao.LocationDao;
import com.lordero.taskease.data.model.DocumentItem;
import com.lordero.taskease.data.model.TaskRecord;
import com.lordero.taskease.locationaware.constants.AppState;
import com.lordero.taskease.locationaware.constants.Constants;
import com.lordero.taskease.usersecurity.EncryptDecrypt;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.Store;
import server.TaskServer;

/** A file shared into the app from another one: it becomes a task that carries the file. */
@RunWith(RobolectricTestRunner.class)
public class FileSharingTest {

	/**
	 * JUnit makes a fresh folder for each test and deletes it afterwards, so photo files never
	 * carry over between tests.
	 */
	@Rule
	public TemporaryFolder gallery = new TemporaryFolder();
	private TaskServer server;

	@Before
	public void setUp() throws Exception {
		TestSupport.openDatabase();
		ContentValues type = new ContentValues();
		type.put("TaskTypeId", 7);
		type.put("TypeName", "Visit");
		type.put("TaskDescription", 1);
		TestSupport.insertRow("TaskTypeTbl", type);
		// commit() writes synchronously, so the logged-in flag is set before any activity reads
		// it.
		TestSupport.prefs().edit().putBoolean("Login Status", true).commit();
		server = TestSupport.serverWithUser();
		// MediaStand.files is where the photo test below registers its file's path before sharing.
		DualCamActivityTest.MediaStand.install();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void aSharedPhotoBecomesATaskWithThePhoto() throws Exception {
		File photo = gallery.newFile("meter.jpg");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			// Four known bytes; the length checks further down prove the content was copied and
			// uploaded intact.
			out.write(new byte[] {1, 2, 3, 4});
		}
		DualCamActivityTest.MediaStand.files.add(photo.getAbsolutePath());
		// As the system's share sheet starts the app.
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("image/jpeg");
		share.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
		FileSharing sharing = Robolectric.buildActivity(FileSharing.class, share).setup().get();
		// FileSharing finishes itself once it has handed the share on to the entry screen.
		assertTrue(sharing.isFinishing());
		assertEquals("Image", AppState.fileType);
		DocumentItem document = DownloadDocumentStore.getFirstDocument();
		assertEquals("jpg", document.documentType);
		// The shared photo is copied into the download directory under the stored document name,
		// keeping its 4 bytes.
		assertEquals(4, new File(Constants.downloadDirectory, document.documentName).length());

		Intent entryIntent = shadowOf(sharing).getNextStartedActivity();
		// The entry screen learns from this extra that it was opened for a shared file.
		assertEquals("FileShare", entryIntent.getStringExtra("EntryStatus"));
		ToDoEntry entry = Robolectric.buildActivity(ToDoEntry.class, entryIntent).setup().get();
		((EditText) entry.findViewById(R.id.Descriptiontext)).setText("Meter photo");
		entry.findViewById(R.id.ok_button).performClick();
		// The task is saved locally first; sending it to the server happens afterwards, which the
		// awaits below wait for.
		assertEquals("Task Added Successfully in Local", ShadowToast.getTextOfLatestToast());
		assertTrue(entry.isFinishing());
		TaskRecord saved = LocationDao.loadLocAware(entry.savedTaskId);
		assertEquals("Meter photo", saved.description);
		// The raw query needs the database open, and it is closed again so the sync can use it.
		LocationDatabase.openDatabase();
		Cursor linked = LocationDatabase.rawQuery("SELECT loc_id FROM DownloadDocument", new String[] {});
		assertTrue(linked.moveToFirst());
		// The document row's loc_id now points at the new task, which links the photo to it.
		assertEquals(entry.savedTaskId, linked.getInt(0));
		linked.close();
		LocationDatabase.closeDatabase();
		// The sync runs in the background, so the test polls until the server has the task.
		await(() -> !server.store.tasks().isEmpty());
		assertEquals("Meter photo", server.store.tasks().get(0).fields.getString("taskDescription"));
		// The sync then hands the shared document to the server, under the task's server id; the photo stays.
		await(() -> !server.store.documents().isEmpty());
		Store.Document uploaded = server.store.documents().get(0);
		assertEquals(String.valueOf(server.store.tasks().get(0).id), uploaded.referenceId);
		// The document is filed on the server against a task ("T") by that task's server id.
		assertEquals("T", uploaded.referenceType);
		assertEquals(4, uploaded.data.length);
		LocationDatabase.openDatabase();
		Cursor marked = LocationDatabase.rawQuery("SELECT IsBackEnd FROM DownloadDocument", new String[] {});
		assertTrue(marked.moveToFirst());
		// IsBackEnd turns 1 once the upload is done.
		assertEquals(1, marked.getInt(0));
		marked.close();
		LocationDatabase.closeDatabase();
		assertEquals(4, new File(Constants.downloadDirectory, document.documentName).length());
	}

	@Test
	public void aMessageSharedWhileSignedOutWaitsForTheLogin() throws Exception {
		// Overrides the logged-in flag from setUp, so this share must go through the login first.
		TestSupport.prefs().edit().putBoolean("Login Status", false).commit();
		// A second server account, used by the login this test performs.
		server.store.addUser("new@taskease.example", EncryptDecrypt.HashingMD5("secret"));
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/html");
		share.putExtra(Intent.EXTRA_TEXT, "Gas leak at 4 Elm Road");
		FileSharing sharing = Robolectric.buildActivity(FileSharing.class, share).setup().get();
		// When signed out, FileSharing starts RegistrationLoginPage instead of the entry screen.
		Intent login = shadowOf(sharing).getNextStartedActivity();
		assertEquals(RegistrationLoginPage.class.getName(), login.getComponent().getClassName());

		RegistrationLoginPage page = Robolectric.buildActivity(RegistrationLoginPage.class, login).setup().get();
		((EditText) page.findViewById(R.id.emailId)).setText("new@taskease.example");
		((EditText) page.findViewById(R.id.password)).setText("secret");
		page.findViewById(R.id.loginBtn).performClick();
		// A one-element array lets the lambda below store the intent it finds.
		Intent[] next = new Intent[1];
		// The login talks to the server in the background, so the test polls until the page starts
		// its next activity.
		await(() -> (next[0] = shadowOf(page).getNextStartedActivity()) != null);
		assertEquals(FileSharing.class.getName(), next[0].getComponent().getClassName());
		sharing = Robolectric.buildActivity(FileSharing.class, next[0]).setup().get();
		ToDoEntry entry = Robolectric.buildActivity(ToDoEntry.class, shadowOf(sharing).getNextStartedActivity()).setup().get();
		assertEquals("Gas leak at 4 Elm Road", ((EditText) entry.findViewById(R.id.Descriptiontext)).getText().toString());
	}
}
