/*
 * Tests the picture fields of a task screen. A Camera field takes a photo through the capture
 * intent, an Image Upload field copies a gallery pick, and a Dual Camera field runs
 * DualCamActivity with a shadowed camera. MediaStand answers the media-store calls, so the capture
 * path and the gallery lookup resolve to real files. taskTypeWithField and addEntry build task
 * type 7 with one custom field and open an Add screen for it. save then checks that the picture
 * name is stored with the task, queued in UploadTbl with its kind and task id, and finally
 * uploaded.
 */
package com.lordero.taskease.locationaware.listeners;

import static com.lordero.taskease.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordero.taskease.TestSupport;
import com.lordero.taskease.data.analytics.LocationDatabase;
import com.lordero.taskease.data.dao.LocationDao;
import com.lordero.taskease.data.model.TaskRecord;
import com.lordero.taskease.locationaware.constants.Constants;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import server.Store;
import server.TaskServer;

/** Photos of a task: the camera, the dual camera and the gallery, stored with the task and uploaded. */
@RunWith(RobolectricTestRunner.class)
public class DualCamActivityTest {

	private TaskServer server;

	@Before
	public void setUp() throws Exception {
		TestSupport.openDatabase();
		TestSupport.prefs().edit().putString("Device Imei", "356938035643809").commit();
		server = TestSupport.serverWithUser();
		// Installed before any screen opens, so media-store calls made by the screens reach
		// MediaStand.
		MediaStand.install();
	}

	/** The device's media store: files scanned in, and the path of a picture the gallery hands back. */
	public static final class MediaStand extends ContentProvider {
		/**
		 * Holds paths in the order they were added. A path's URI ends in its 1-based position, and
		 * query reads it back by that number: the first path gets .../media/1, and a query on
		 * .../media/1 returns files.get(0).
		 */
		static final ArrayList<String> files = new ArrayList<String>();

		/** Puts the stand-in in the place of the device's media store, holding no files yet. */
		static void install() {
			// The list is static, so it is emptied on each install to keep positions starting at
			// 1.
			files.clear();
			Robolectric.buildContentProvider(MediaStand.class).create(MediaStore.AUTHORITY);
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Bundle call(String method, String path, Bundle extras) {
			// Each call appends the path and returns a content URI numbered by the new list size.
			files.add(path);
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/" + files.size()));
			return out;
		}

		@Override
		public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
			// Returns one row holding the path for the URI's number; the requested columns are
			// used as given.
			MatrixCursor cursor = new MatrixCursor(columns);
			cursor.addRow(new Object[] { files.get(Integer.parseInt(uri.getLastPathSegment()) - 1) });
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// insert, delete and update do nothing, since the tests only register and look up
			// paths.
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Task type 7 with one custom field of the given entry type. */
	static void taskTypeWithField(String entryType) {
		// The rows are written directly: field 41 belongs to type 7 and comes first in display
		// order.
		ContentValues type = new ContentValues();
		type.put("TaskTypeId", 7);
		type.put("TypeName", "Visit");
		type.put("TaskDescription", 1);
		ContentValues field = new ContentValues();
		field.put("CFormFieldId", 41);
		field.put("TaskTypeId", 7);
		field.put("FieldName", "Meter");
		field.put("EntryType", entryType);
		field.put("DisplayName", "Meter");
		field.put("DisplaySequence", 1);
		TestSupport.insertRow("TaskTypeTbl", type);
		TestSupport.insertRow("CustomFieldTbl", field);
	}

	static ToDoEntry addEntry() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ToDoEntry.class);
		// Empty location extras with Add status open a blank new-task screen, as from the task
		// list dashboard.
		intent.putExtra("Latitude", "").putExtra("Longitude", "").putExtra("Address", "").putExtra("EntryStatus", "Add")
				.putExtra("SelectedLocId", 0).putExtra("Category Id", 0).putExtra("FromClass", "TaskListDashboard");
		ToDoEntry entry = Robolectric.buildActivity(ToDoEntry.class, intent).setup().get();
		((EditText) entry.findViewById(R.id.Descriptiontext)).setText("Read the meter");
		return entry;
	}

	static void writePicture(File file) throws Exception {
		file.getParentFile().mkdirs();
		// A 40 x 30 bitmap, so a preview width of 40 identifies pictures written here.
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xff3366cc);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}

	/** Saves the task: the picture is stored in its field, queued for upload as the given kind and uploaded. */
	static TaskRecord save(ToDoEntry entry, String picture, String kind) throws Exception {
		// The app's AsyncTasks wait while the queue is read here: they share its one database handle.
		PausedExecutorService held = new PausedExecutorService();
		// With the executor overridden, every AsyncTask started by the click waits until runOut.
		ShadowPausedAsyncTask.overrideExecutor(held);
		entry.findViewById(R.id.ok_button).performClick();
		// The click saves and finishes the screen straight away; the upload and the server sync
		// are still held.
		assertTrue(entry.isFinishing());
		TaskRecord saved = LocationDao.loadLocAware(entry.savedTaskId);
		// Custom field values are kept as JSON: the field name holds the picture name, and the
		// field name plus "IMG" holds an object with Name.
		JSONObject values = new JSONObject(saved.otherColumns);
		assertEquals(picture, values.getString("Meter"));
		assertEquals(picture, values.getJSONObject("MeterIMG").getString("Name"));
		// The queue row reads as "kind id", for example "Camera 12" for task 12.
		assertEquals(kind + " " + saved.id, queued(picture));
		// No request outlives the test: the server answers the save and takes the picture.
		TestSupport.runOut(held);
		ToDoEntryTest.awaitServer();
		// The row leaves the queue once the upload has completed.
		await(() -> queued(picture) == null);
		return saved;
	}

	/** The kind and task id of the picture's row in the upload queue, or null. */
	static String queued(String picture) {
		LocationDatabase.openDatabase();
		Cursor cursor = LocationDatabase.rawQuery("select file_type, loc_id from UploadTbl where file_name = ?",
				new String[] { picture });
		try {
			// Builds "kind id" from file_type and loc_id, or returns null when the picture has no
			// row; the database is closed in finally either way.
			return cursor.moveToFirst() ? cursor.getString(0) + " " + cursor.getInt(1) : null;
		} finally {
			cursor.close();
			LocationDatabase.closeDatabase();
		}
	}

	static String pictureName(View image) throws Exception {
		// The thumbnail becomes visible once a picture is set, and its tag holds the picture's
		// JSON with Name.
		assertEquals(View.VISIBLE, image.getVisibility());
		return new JSONObject(image.getTag().toString()).getString("Name");
	}

	/** Taps the picture's thumbnail: the picture, of the given width, opens in a dialog. */
	static void opensInAPreview(View image, int width) throws Exception {
		image.performClick();
		// Waits until the progress dialog shown while the picture loads is replaced.
		await(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
		ImageView preview = (ImageView) shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getView();
		// The width tells which picture opened: 40 for those from writePicture, 60 for
		// CameraStand's.
		assertEquals(width, ((BitmapDrawable) preview.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void takesAPhotoWithTheCameraAndUploadsIt() throws Exception {
		taskTypeWithField("Camera");
		ToDoEntry entry = addEntry();
		View button = entry.findViewById(2848);
		button.performClick();
		ShadowActivity.IntentForResult camera = shadowOf(entry).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The click registered the capture path with MediaStand, which was empty, so files.get(0)
		// is where the camera should write.
		File photo = new File(MediaStand.files.get(0));
		// The test writes the picture to that path itself before returning the camera result.
		writePicture(photo);
		shadowOf(entry).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
		// The thumbnail is the first child of the button's parent.
		View image = ((ViewGroup) button.getParent()).getChildAt(0);
		assertEquals(photo.getName(), pictureName(image));
		opensInAPreview(image, 40);

		save(entry, photo.getName(), "Camera");
		Store.Upload upload = server.store.uploads.get(0);
		assertEquals(photo.getName(), upload.name);
		// The upload's name and reference are both the photo's file name.
		assertEquals(photo.getName(), upload.reference);
	}

	/** Taps the Image Upload field's button, picks Gallery and hands back meter.jpg; returns the picture's name. */
	static String pickFromGallery(Activity screen) throws Exception {
		File original = new File(RuntimeEnvironment.getApplication().getCacheDir(), "meter.jpg");
		writePicture(original);
		// install emptied the list, so this path is first and the gallery URI .../media/1 resolves
		// to it.
		MediaStand.files.add(original.getAbsolutePath());
		View button = screen.findViewById(2848);
		button.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.gallery).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		return pictureName(((ViewGroup) button.getParent()).getChildAt(0));
	}

	@Test
	public void picksAPhotoFromTheGallery() throws Exception {
		taskTypeWithField("Image Upload");
		ToDoEntry entry = addEntry();
		String copy = pickFromGallery(entry);
		// The field holds a renamed copy in the download directory, not the original name.
		assertTrue(copy.endsWith(".jpg") && !copy.equals("meter.jpg"));
		assertTrue(new File(Constants.downloadDirectory, copy).exists());
		assertTrue(entry.dateChanged);
		save(entry, copy, "Image Upload");
	}

	@Test
	public void asksBeforeLeavingAFormWithAGalleryPicture() throws Exception {
		// A form type with one Image Upload field is received from the server before the form
		// opens.
		server.store.addConfig("formfield", FormActivityTest.field(36, "Photo", "Image Upload", 6));
		FormActivityTest.receiveFormType(server);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FormActivity.class);
		intent.putExtra("locID", 5).putExtra("taskType", 2).putExtra("EntryStatus", "Add");
		FormActivity form = Robolectric.buildActivity(FormActivity.class, intent).setup().get();
		assertTrue(pickFromGallery(form).endsWith(".jpg"));

		// A full back-key press, down and then up.
		form.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		form.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// The form stays open and shows the warning dialog instead.
		assertFalse(form.isFinishing());
		assertEquals("Do you want to Close this page,You may have chance to lose your typed data?",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.infoTxt)).getText().toString());
	}

	/** The device's camera: it takes a 60 x 40 picture. */
	@Implements(Camera.class)
	public static final class CameraStand extends ShadowCamera {
		@Implementation
		protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
			Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			jpeg.onPictureTaken(out.toByteArray(), null);
		}
	}

	@Test
	@Config(shadows = CameraStand.class)
	public void takesADualCameraPicture() throws Exception {
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		Camera.CameraInfo front = new Camera.CameraInfo();
		front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		// Camera 0 faces back and camera 1 faces front; the check below shows that camera 1 was
		// opened.
		ShadowCamera.addCameraInfo(0, back);
		ShadowCamera.addCameraInfo(1, front);
		taskTypeWithField("Dual Camera");
		ToDoEntry entry = addEntry();
		View button = entry.findViewById(2848);
		button.performClick();
		ShadowActivity.IntentForResult start = shadowOf(entry).getNextStartedActivityForResult();
		DualCamActivity camera = Robolectric.buildActivity(DualCamActivity.class, start.intent).setup().get();

		// A long press starts the capture, and the autofocus callback is then fired by hand with
		// success.
		camera.findViewById(R.id.dualcam_shutter).performLongClick();
		shadowOf(camera.camera).invokeAutoFocusCallback(true, camera.camera);
		assertEquals(View.VISIBLE, camera.findViewById(R.id.dualcam_countdown).getVisibility());
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		// Advances the main looper 10 seconds so the countdown ends and the screen sets its
		// result.
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		Intent result = shadowOf(camera).getResultIntent();
		// filestring carries the saved picture's path, and its width of 60 shows it came from
		// CameraStand.
		assertEquals(60, BitmapFactory.decodeFile(result.getStringExtra("filestring")).getWidth());
		camera.finish();

		// The camera screen's result code and intent are passed back to the entry screen as its
		// activity result.
		shadowOf(entry).receiveResult(start.intent, shadowOf(camera).getResultCode(), result);
		View image = ((ViewGroup) button.getParent()).getChildAt(0);
		String name = pictureName(image);
		assertEquals(new File(result.getStringExtra("filestring")).getName(), name);
		opensInAPreview(image, 60);
		save(entry, name, "Dual Camera");
	}
}
