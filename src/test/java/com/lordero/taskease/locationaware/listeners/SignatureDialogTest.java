/*
 * Exercises the signature screen under Robolectric. A task entry with a "Signature" field starts
 * SignatureDialog, a simulated stroke is drawn on its pad, and saving writes a PNG. The entry then
 * stores that PNG in its record, and the upload worker sends it to the local server. setUp opens
 * the test database and starts a server with the test user before each test, and tearDown stops
 * it. The second test counts the files in the dialog's signature folder to tell a discarded
 * signature from a saved one.
 */
package com.lordero.taskease.locationaware.listeners;

import static com.lordero.taskease.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordero.taskease.TestSupport;
import com.lordero.taskease.data.dao.LocationDao;
import com.lordero.taskease.data.model.TaskRecord;
import com.lordero.taskease.locationaware.constants.Constants;
import com.lordero.taskease.locationaware.ui.Dialog.SignatureDialog;
import com.lordero.taskease.locationaware.utils.FileSaver;

import java.io.File;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.Store;
import server.TaskServer;

/** Signatures: signed on SignatureDialog for a task's field, saved as a file and uploaded. */
@RunWith(RobolectricTestRunner.class)
public class SignatureDialogTest {

	private TaskServer server;

	@Before
	public void setUp() throws Exception {
		TestSupport.openDatabase();
		server = TestSupport.serverWithUser();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Takes points as x, y pairs. The first pair becomes ACTION_DOWN, the last ACTION_UP and any
	 * in between ACTION_MOVE, all sharing one down time with event times offset by the index. For
	 * example, (10, 10, 40, 30, 80, 20) gives DOWN at (10, 10) at +0 ms, MOVE at (40, 30) at +2
	 * and UP at (80, 20) at +4. The value count must be even, since each step reads points[i + 1].
	 */
	static void stroke(View pad, float... points) {
		long time = SystemClock.uptimeMillis();
		for (int i = 0; i < points.length; i += 2) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN
					: i == points.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			pad.dispatchTouchEvent(MotionEvent.obtain(time, time + i, action, points[i], points[i + 1], 0));
		}
	}

	@Test
	public void signsForATaskAndUploadsTheSignature() throws Exception {
		DualCamActivityTest.taskTypeWithField("Signature");
		ToDoEntry entry = DualCamActivityTest.addEntry();
		View button = entry.findViewById(2847);
		// Clicking the view with that id must start SignatureDialog, which the next assertion
		// checks on the captured intent.
		button.performClick();
		Intent start = shadowOf(entry).getNextStartedActivity();
		assertEquals(SignatureDialog.class.getName(), start.getComponent().getClassName());
		// Building the dialog from the captured intent gives it the extras the entry sent.
		SignatureDialog dialog = Robolectric.buildActivity(SignatureDialog.class, start).setup().get();
		ViewGroup area = (ViewGroup) dialog.findViewById(R.id.signatureView);
		// The pad is the first child of the signature area; the save below needs a drawn stroke to
		// write.
		stroke(area.getChildAt(0), 10, 10, 40, 30, 80, 20);
		dialog.findViewById(R.id.signSaveBtn).performClick();
		assertTrue(dialog.isFinishing());

		// After the save, the preview sits beside the button in the same parent, and its picture
		// name leads to the saved file.
		View preview = ((ViewGroup) button.getParent()).getChildAt(0);
		String name = DualCamActivityTest.pictureName(preview);
		assertTrue(name.endsWith(".png"));
		assertTrue(new File(Constants.downloadDirectory, name).length() > 0);
		// OK stores the entry, and its record's JSON must name the file both under the field key
		// and in the "MeterSIG" object.
		entry.findViewById(R.id.ok_button).performClick();
		TaskRecord saved = LocationDao.loadLocAware(entry.savedTaskId);
		JSONObject values = new JSONObject(saved.otherColumns);
		assertEquals(name, values.getString("Meter"));
		assertEquals(name, values.getJSONObject("MeterSIG").getString("Name"));
		// The upload runs on a worker, so the test waits for the server to receive it before
		// reading it.
		await(() -> !server.store.uploads.isEmpty());
		Store.Upload upload = server.store.uploads.get(0);
		assertEquals(name, upload.reference);
		// The file counts as sent only once it has left the queue of pending files.
		await(() -> DualCamActivityTest.queued(name) == null);
		ToDoEntryTest.awaitServer();
	}

	@Test
	public void closingAsksBeforeSavingASignature() throws Exception {
		FileSaver.getInstance().register(null);
		SignatureDialog cleared = Robolectric.buildActivity(SignatureDialog.class).setup().get();
		// The folder's current file count is taken as the baseline, so the checks compare against
		// it rather than a fixed number.
		File folder = new File(cleared.signatureDir);
		int files = folder.list().length;
		View pad = ((ViewGroup) cleared.findViewById(R.id.signatureView)).getChildAt(0);
		stroke(pad, 10, 10, 40, 30);
		// Clearing empties the pad, so closing finishes without a prompt and writes no file.
		cleared.findViewById(R.id.signClrBtn).performClick();
		cleared.findViewById(R.id.closeBtn).performClick();
		assertTrue(cleared.isFinishing());
		assertEquals(files, folder.list().length);

		SignatureDialog signed = Robolectric.buildActivity(SignatureDialog.class).setup().get();
		stroke(((ViewGroup) signed.findViewById(R.id.signatureView)).getChildAt(0), 10, 10, 40, 30);
		// With a stroke on the pad, Back asks first instead of finishing.
		signed.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(signed.isFinishing());
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertEquals("Are you sure,You want to save the signature ?",
				((TextView) prompt.findViewById(R.id.infoTxt)).getText().toString());
		// Yes saves and closes, adding exactly one file to the folder.
		prompt.findViewById(R.id.updateYesBtn).performClick();
		assertTrue(signed.isFinishing());
		assertEquals(files + 1, folder.list().length);
	}
}
