/*
 * Tests DocumentListAcitivty for one server task. It covers listing the task's documents,
 * downloading one after a confirm dialog into Constants.downloadDirectory, opening an already
 * downloaded one in DocumentViewer, deleting one, and uploading through UploadDocumentDialog.
 * setUp adds the task on the server, and tearDown stops the server. listed waits for the adapter
 * before reading a name, because the list fills from the server asynchronously. An empty list
 * shows one placeholder item named "No Document's".
 */
package com.lordero.taskease.locationaware.listeners;

import static com.lordero.taskease.TestSupport.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;

import com.lordero.taskease.TestSupport;
import com.lordero.taskease.data.model.DocumentItem;
import com.lordero.taskease.locationaware.constants.Constants;
import com.lordero.taskease.locationaware.ui.Dialog.UploadDocumentDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Store;
import server.TaskServer;

/** A task's documents: the list the server holds, opening one (download) and uploading one. */
@RunWith(RobolectricTestRunner.class)
public class DocumentListAcitivtyTest {

	private TaskServer server;
	private Store.Task task;

	@Before
	public void setUp() throws Exception {
		TestSupport.openDatabase();
		server = TestSupport.serverWithUser();
		task = server.store.addTask(TestSupport.EMAIL, new JSONObject().put("taskDescription", "Audit"));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** As a task's document button (DocumentOpenListener) opens it. */
	DocumentListAcitivty openList() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DocumentListAcitivty.class);
		// ReferenceType "T" with the task's id selects the task's documents; addDocument on the
		// server is given the same pair.
		intent.putExtra("ReferenceID", String.valueOf(task.id)).putExtra("ReferenceType", "T");
		return Robolectric.buildActivity(DocumentListAcitivty.class, intent).setup().get();
	}

	static String listed(DocumentListAcitivty list, int position) throws Exception {
		ListView view = (ListView) list.findViewById(R.id.MessageList);
		// Waits until the adapter has more than position items, so position 0 needs at least one
		// item.
		await(() -> view.getAdapter() != null && view.getAdapter().getCount() > position);
		return ((DocumentItem) view.getAdapter().getItem(position)).documentName;
	}

	@Test
	public void listsAndDownloadsATaskDocument() throws Exception {
		byte[] text = "Gas meter 4711, sealed".getBytes(StandardCharsets.UTF_8);
		server.store.addDocument("meter.txt", text, String.valueOf(task.id), "T");
		server.store.addDocument("seal.txt", "S-9".getBytes(StandardCharsets.UTF_8), String.valueOf(task.id), "T");
		DocumentListAcitivty list = openList();
		assertEquals("meter.txt", listed(list, 0));

		ListView view = (ListView) list.findViewById(R.id.MessageList);
		view.performItemClick(view.getChildAt(0), 0, 0);
		// A document not yet on the device asks for confirmation before it is downloaded.
		Dialog ask = ShadowDialog.getLatestDialog();
		ask.findViewById(R.id.updateYesBtn).performClick();
		File file = new File(Constants.downloadDirectory, "meter.txt");
		// The toast text is matched exactly as the screen spells it.
		await(() -> ShadowToast.showedToast("Download successfull"));
		assertArrayEquals(text, Files.readAllBytes(file.toPath()));

		// The same item, now on the device, opens the viewer instead of the confirm dialog.
		view.performItemClick(view.getChildAt(0), 0, 0);
		Intent viewer = shadowOf(list).getNextStartedActivity();
		assertEquals(DocumentViewer.class.getName(), viewer.getComponent().getClassName());
		assertEquals(file.getPath(), viewer.getStringExtra("docuName"));

		// A second download runs on the same worker thread as the first.
		ShadowToast.reset();
		view.performItemClick(view.getChildAt(1), 1, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.updateYesBtn).performClick();
		await(() -> ShadowToast.showedToast("Download successfull"));
		// "S-9" is three bytes, so a length of 3 shows the whole content arrived.
		assertEquals(3, new File(Constants.downloadDirectory, "seal.txt").length());
	}

	@Test
	public void aDocumentDeletedOnlineLeavesTheList() throws Exception {
		server.store.addDocument("meter.txt", "4711".getBytes(StandardCharsets.UTF_8), String.valueOf(task.id), "T");
		DocumentListAcitivty list = openList();
		assertEquals("meter.txt", listed(list, 0));
		// Picks Delete from the item's menu through NearestListTest's helper.
		NearestListTest.choose(((ListView) list.findViewById(R.id.MessageList)).getChildAt(0), "Delete");
		// With its only document gone, the list falls back to the placeholder.
		await(() -> "No Document's".equals(listed(list, 0)));
	}

	@Test
	public void uploadsADocumentForTheTask() throws Exception {
		DocumentListAcitivty list = openList();
		assertEquals("No Document's", listed(list, 0));
		list.findViewById(R.id.docuUpload).performClick();
		Intent start = shadowOf(list).getNextStartedActivity();
		UploadDocumentDialog upload = Robolectric.buildActivity(UploadDocumentDialog.class, start).setup().get();
		upload.findViewById(R.id.docChooseBtn).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(upload).getNextStartedActivityForResult();
		File chosen = new File(RuntimeEnvironment.getApplication().getCacheDir(), "report.pdf");
		Files.write(chosen.toPath(), "%PDF-1.4 report".getBytes(StandardCharsets.UTF_8));
		// The file picker's result is handed back as a file URI to the chosen file.
		shadowOf(upload).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(chosen)));
		((EditText) upload.findViewById(R.id.docDescription)).setText("Site report");
		upload.findViewById(R.id.docSubmitBtn).performClick();
		// On mobile data the screen asks first.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		await(() -> upload.isFinishing());
		// The list reloads from the server, which lists the task's documents only.
		await(() -> "report.pdf".equals(listed(list, 0)));
		DocumentItem sent = (DocumentItem) ((ListView) list.findViewById(R.id.MessageList)).getAdapter().getItem(0);
		assertEquals("Site report", sent.description);
		// "%PDF-1.4 report" is 15 bytes, which is the size the server reports for it.
		assertEquals(15, Integer.parseInt(sent.size));
	}
}
