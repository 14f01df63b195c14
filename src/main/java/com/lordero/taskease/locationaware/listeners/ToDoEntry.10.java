package com.lordero.taskease.locationaware.listeners;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.lordero.taskease.data.dao.CategoryDao;
import com.lordero.taskease.data.dao.CatLocDao;
import com.lordero.taskease.data.dao.LocationDao;
import com.lordero.taskease.data.dao.TasksAckTask;
import com.lordero.taskease.data.dao.UploadQueries;
import com.lordero.taskease.data.model.Label;
import com.lordero.taskease.data.model.Route;
import com.lordero.taskease.data.model.TaskRecord;
import com.lordero.taskease.locationaware.ui.Dialog.NotesHistoryDialog2;
import com.lordero.taskease.locationaware.directions.DirectionsListener;
import com.lordero.taskease.locationaware.ui.callback.LocationCallback;
import com.lordero.taskease.locationaware.callback.PanelCallback;
import com.lordero.taskease.locationaware.callback.IndexCallback;
import com.lordero.taskease.locationaware.callback.SearchPanelListener;
import com.lordero.taskease.locationaware.callback.RouteCallback;
import com.lordero.taskease.locationaware.callback.ClearableCallback;
import com.lordero.taskease.locationaware.utils.ImageSaveCallback;
import com.lordero.taskease.locationaware.utils.FileLogger;
import com.lordero.taskease.locationaware.utils.AppUtils;
import com.lordero.taskease.locationaware.image.AttachmentOpener;
import com.lordero.taskease.locationaware.datetime.ImageOperations;
import com.lordero.taskease.locationaware.constants.Constants;
import com.lordero.taskease.locationaware.constants.AppState;
import com.lordero.taskease.locationaware.calendar.CalendarHelper;

import java.io.File;
import org.json.JSONObject;

// Excerpt from the ToDoEntry activity. This part handles results returned by
// launched screens (image capture, gallery pick, map and category choices) and
// saves the task form as a new task record.
// Members used here that are declared elsewhere in the class:
//   void setupCategorySpinner()
//   void fetchLocation()
//   void syncTasksToServer()
//   void sendTaskUpdateBroadcast()
//   boolean validateTaskInput()
//   boolean validateLocationFields()
//   void setUpdatedResult()
//   void setRefreshedResult()
//   String buildLocationJson(String... values)
//   void syncSavedTask(long savedId)
public class ToDoEntry extends Activity implements DirectionsListener, LocationCallback,
		PanelCallback, IndexCallback, SearchPanelListener, RouteCallback,
		ClearableCallback, QuickActionListener, SwipeListener,
		ImageSaveCallback {
	EditText titleField, addressField, referenceField, choiceOneText;
	private EditText autoGenField, referenceValueField;
	String mode, imageTag;
	EditText dateText;
	EditText latitudeField, longitudeField;
	EditText reminderDateField;
	LocationDao locationDao;
	CategoryDao categoryDao;
	private CatLocDao catLocDao;
	private TasksAckTask tasksAck;
	int locationId;
	String locationTag;
	TaskRecord taskRecord;
	private Label entryHelper;
	private Route locationRecord;
	LatLng selectedLatLng;
	int reminderType;
	ImageView imageView;
	AttachmentOpener imageHelper;
	File cameraFile;
	private String attachmentOne, attachmentTwo, attachmentThree, fileString;
	boolean taskSaved = false;
	private JSONObject entrySnapshot;
	int categoryId = 0, categoryId2;
	boolean groupVisible = false, dateNotSet = false;
	private Spinner categorySpinner;
	private ArrayAdapter categoryAdapter;
	Button addressClearButton, removeImageButton, replaceImageButton;
	CheckBox locationCheckBox;
	RelativeLayout locationLayout;
	boolean dateChanged = false;
	TextView fromLatView, fromLngView, toLatView, toLngView;
	EditText fromTextField, toTextField;
	String locationMode, dueDate, dueTime, reminderDate, reminderTime;
	private boolean autoPostFacebook;
	FileLogger logger;
	private UploadQueries reminderDao;
	LinearLayout checkBoxContainer;
	RadioButton[] radioButtons;
	int repeatType;
	Intent intent;
	String repeatValue;
	View locationView;
	CalendarHelper calendarHelper;
	long savedTaskId;
	LatLng fromLatLng, toLatLng;
	private int priorityValue, entryId, locationRowId;
	NotesHistoryDialog2 dialogHelper;
	public Button saveButton;
	public Button actionButton;
	Notification notification;
	int cameraRequest, dualCameraRequest, galleryRequest;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == Activity.RESULT_OK) {
			if (requestCode == 100) {
				if (imageHelper == null)
					imageHelper=new AttachmentOpener(this);
				boolean hasModifiedBitmap;
				if (data != null) {
					Bundle extras = data.getExtras();
					if (extras != null) {
						// With no extras or no data, the image counts as modified. The flag is
						// only logged.
						hasModifiedBitmap = extras.getBoolean("bitmap-changed");
						if (!hasModifiedBitmap) {
							Log.w("No Change", "User did not modify the image, but just clicked on 'Done' button");
						}
					} else {
						hasModifiedBitmap = true;
					}
				} else {
					hasModifiedBitmap = true;
				}
				File newPic=new File(data.getData().toString());
				imageHelper.loadFromPath(newPic.getAbsolutePath());
				imageHelper.loadFromUri(data.getData());
			}
			if (requestCode == 123456){
				String contents = data.getStringExtra("SCAN_RESULT");
				// A missing SCAN_RESULT extra is concatenated as the text "null".
				dateText.setText(""
						+ contents);//used to give barcode to text

				dateChanged = true;
				// This return skips the request-55 check below, which cannot match this code
				// anyway.
				return;
			}
			if (requestCode == galleryRequest) {
				try {
					Uri selectedImageUri = data.getData();
					String[] filePathColumn = {MediaStore.Images.Media.DATA};

					//Get file and retrieve original image from gallery
					Cursor cursor = getContentResolver().query(selectedImageUri, filePathColumn, null, null, null);
					cursor.moveToFirst();
					String imagePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
					cursor.close();
					File originalImage = new File(imagePath);
					String fileName=originalImage.getName();
					// Everything after the last dot becomes the extension. For example,
					// "photo.jpg" gives index 5 and "jpg", so the copy is named "<generated
					// id>.jpg". A name with no dot gives index -1, so the whole name becomes the
					// extension.
					int saveIndex=fileName.lastIndexOf(".");
					String extension = fileName.substring(saveIndex + 1);
					String generatedName=AppUtils.generateUniqueId(this);
					String newFileName = generatedName + "." + extension;
					File pathOfImage = new File(Constants.downloadDirectory+originalImage.getName());
					// The copy is skipped when the download directory already holds a file with
					// the original name. The copy itself is made under the generated name.
					if (!pathOfImage.exists()) {
						AppUtils.copyFile(originalImage.getParent() + File.separator, originalImage.getName(), Constants.downloadDirectory, newFileName);
					}
					Bitmap d= ImageOperations.loadOrientedBitmap(imagePath, AppUtils.getImageOrientation(imagePath));
					if(d == null){
						if(pathOfImage.exists()){
							// An empty file is deleted and the pick is rejected. Otherwise a null
							// bitmap still goes on to the image view.
							if(pathOfImage.length() == 0){
								pathOfImage.delete();
								Toast.makeText(this, "Invalid image.Pls select other one", Toast.LENGTH_LONG).show();
								return;
							}
						}
					}
					//Set original image
					File lowResImageFile = new File(Constants.downloadDirectory + newFileName);
					imageView.refreshDrawableState();
					imageView.setImageBitmap(d);
					// The tag names the original file first. It is replaced by the generated
					// copy's name when that copy exists in the download directory.
					imageView.setTag(buildLocationJson(new String[]{originalImage.getName()}));
					if (lowResImageFile.exists()) {
						imageView.setTag(buildLocationJson(new String[]{lowResImageFile.getName()}));
					}
					replaceImageButton.setBackgroundResource(R.drawable.replacebtn_new);
					imageView.setVisibility(View.VISIBLE);
					removeImageButton.setVisibility(View.GONE);
					dateChanged = true;
					return;
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
			}
			else if (requestCode == cameraRequest) {
				try {
					// cameraFile must already point at the photo file when the camera returns,
					// since the result intent is not read.
					File photo =this.cameraFile;
					Bitmap d = ImageOperations.loadOrientedBitmap(photo.getAbsolutePath(), AppUtils.getImageOrientation(photo.getAbsolutePath()));
					if(d == null){
						logger.logMessage("Bitmap conversion error in camera");
						Toast.makeText(this,
								"Error please try again..!",
								Toast.LENGTH_SHORT).show();
						return;
					}
					
					imageView.refreshDrawableState();
					imageView.setImageBitmap(d);
					imageView.setTag(buildLocationJson(new String[]{photo.getName()}));
					imageView.setVisibility(View.VISIBLE);
					replaceImageButton.setBackgroundResource(R.drawable.replacebtn_new);
					
					dateChanged = true;
					return;

				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(this,
							"Error please try again..!",
							Toast.LENGTH_SHORT).show();
					return;
				}

			}
			else if (requestCode == dualCameraRequest) {//used to get file as string and decode it
				try {
					Bundle bundle = data.getExtras();
					fileString = bundle.getString("filestring");
					// The file name is the text after the last '/'. For example, "/sdcard/x/a.jpg"
					// gives "a.jpg". A path with no '/' gives index 0, which is the whole string.
					String fileName=fileString.substring(fileString.lastIndexOf("/")+1,fileString.length());
					File file = new File(fileString);
					
				
					Bitmap d= ImageOperations.loadOrientedBitmap(file.getAbsolutePath(), AppUtils.getImageOrientation(file.getAbsolutePath()));
					if(d == null){
						logger.logMessage("Bitmap conversion error in Dualcamera");
						Toast.makeText(this,
								"Error please try again..!",
								Toast.LENGTH_SHORT).show();
						return;
					}
					imageView.setTag(buildLocationJson(new String[]{fileName}));

					
					imageView.refreshDrawableState();
					imageView.setImageBitmap(d);
					imageView.setVisibility(View.VISIBLE);
					replaceImageButton.setBackgroundResource(R.drawable.replacebtn_new);
					
					dateChanged = true;
					return;

				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(this,
							"Error please try again..!",
							Toast.LENGTH_SHORT).show();
					return;
				}

			}
			else if (requestCode == 1) {// used to get location from mapview
				if(groupVisible){
					if (data == null) {
						return;
					}
					selectedLatLng = new LatLng(
							Double.parseDouble(data
									.getStringExtra("Latitude")),
							Double.parseDouble(data
									.getStringExtra("Longitude")));
					// The mode is compared case-insensitively. "From" and "To" fill the route end
					// points, and any other mode fills the single location fields.
					if (locationMode.equalsIgnoreCase("From")) {
						dateChanged = true;
						fromLatLng = selectedLatLng;
						fromLatView=(TextView)locationView.findViewById(R.id.f_Lat);
						fromLatView.setText(data.getStringExtra("Latitude"));
						fromLngView=(TextView)locationView.findViewById(R.id.f_Lng);
						fromLngView.setText(data.getStringExtra("Longitude"));
						fromTextField=(EditText)locationView.findViewById(R.id.fromText);
						fromTextField.setText(data.getStringExtra("Address"));
					} else if (locationMode.equalsIgnoreCase("To")) {
						dateChanged = true;
						toLatLng = selectedLatLng;
						toLatView=(TextView)locationView.findViewById(R.id.t_Lat);
						toLatView.setText(data.getStringExtra("Latitude"));
						toLngView=(TextView)locationView.findViewById(R.id.t_Lng);
						toLngView.setText(data.getStringExtra("Longitude"));
						toTextField=(EditText)locationView.findViewById(R.id.toText);
						toTextField.setText(data.getStringExtra("Address"));
					} else{
						dateChanged = true;
						latitudeField.setText(data
								.getStringExtra("Latitude"));
						longitudeField.setText(data
								.getStringExtra("Longitude"));
						addressField.setText(data
								.getStringExtra("Address"));
						addressClearButton.setVisibility(View.VISIBLE);
						referenceField.setVisibility(View.GONE);
						locationLayout.setVisibility(View.VISIBLE);
						locationCheckBox.setChecked(true);
						if (!dateNotSet) {
							// Unless dateNotSet is true, a new map point clears locationId so that
							// saveTask inserts a new category-location row instead of reusing the
							// one picked earlier. The non-group branch below skips this reset and
							// is otherwise identical.
							locationId = 0;
						}
					}
				}
				else {
				if (data == null) {
					return;

				} else {
					selectedLatLng = new LatLng(
							Double.parseDouble(data
									.getStringExtra("Latitude")),
							Double.parseDouble(data
									.getStringExtra("Longitude")));
					if (locationMode.equalsIgnoreCase("From")) {
						dateChanged = true;
						fromLatLng = selectedLatLng;
						fromLatView=(TextView)locationView.findViewById(R.id.f_Lat);
						fromLatView.setText(data.getStringExtra("Latitude"));
						fromLngView=(TextView)locationView.findViewById(R.id.f_Lng);
						fromLngView.setText(data.getStringExtra("Longitude"));
						fromTextField=(EditText)locationView.findViewById(R.id.fromText);
						fromTextField.setText(data.getStringExtra("Address"));
					} else if (locationMode.equalsIgnoreCase("To")) {
						dateChanged = true;
						toLatLng = selectedLatLng;
						toLatView=(TextView)locationView.findViewById(R.id.t_Lat);
						toLatView.setText(data.getStringExtra("Latitude"));
						toLngView=(TextView)locationView.findViewById(R.id.t_Lng);
						toLngView.setText(data.getStringExtra("Longitude"));
						toTextField=(EditText)locationView.findViewById(R.id.toText);
						toTextField.setText(data.getStringExtra("Address"));
					} else{
						dateChanged = true;
						latitudeField.setText(data
								.getStringExtra("Latitude"));
						longitudeField.setText(data
								.getStringExtra("Longitude"));
						addressField.setText(data
								.getStringExtra("Address"));
						addressClearButton.setVisibility(View.VISIBLE);
						referenceField.setVisibility(View.GONE);
						locationLayout.setVisibility(View.VISIBLE);
						locationCheckBox.setChecked(true);
					}
				}
				}
			} else if (requestCode == 2) {
				if (data == null) {
					return;
				}
				long rowId = data.getLongExtra(
						"MultipleCatLocs Id", 0);
				// The spinner is rebuilt before the category is selected, so the adapter holds the
				// current categories.
				setupCategorySpinner();
				locationRecord = catLocDao.getLocByRowId(rowId);
				referenceField.setText(locationRecord.address);
				referenceField.setVisibility(View.GONE);
				locationLayout.setVisibility(View.VISIBLE);
				locationCheckBox.setChecked(true);
				entryHelper = categoryDao.getCategory(locationRecord.sequence);
				selectCategory(entryHelper);
				// Grouping switches on, so saveTask files the task under this category and
				// location.
				groupVisible = true;
				
			}else if (requestCode == 3){
				setupCategorySpinner();
			}
		}
		else{
			if (requestCode == 2) {
				
				// no real category selected
				if (this.categoryId == -2 || this.categoryId == -1 || this.categoryId == 0) {
					setupCategorySpinner();
					entryHelper.id = -1;
					selectCategory(entryHelper);
					groupVisible = false;
					
				}
				else{
					setupCategorySpinner();
					entryHelper = categoryDao.getCategory(this.categoryId);
					selectCategory(entryHelper);
					groupVisible = true;
				}
			}else if(requestCode == 3){
				setupCategorySpinner();
			}
			
		}

		// This check sits outside the result-code test, so the location is fetched again whether
		// or not that screen returned RESULT_OK.
		if (requestCode == 55) {
			fetchLocation();
		}
	}

	private void restoreCategorySelection() {
		// The task's locationId holds the category id, as saveTask stores categoryId there. 0
		// means no category. With no matching spinner item, categoryId and the spinner stay as
		// they were.
		if(taskRecord.locationId !=0){
			for(int i=0; i<categoryAdapter.getCount(); i++){
				if(((Label)categoryAdapter.getItem(i)).id == taskRecord.locationId){
					this.categoryId = taskRecord.locationId;
					this.entryHelper = (Label)categoryAdapter.getItem(i);
					categorySpinner.setSelection(i);
					return;
				}
			}
		}
	}

	private void selectCategory(Label category) {
		// Id 0 means no category, and no search is made. This only moves the spinner and leaves
		// categoryId unchanged.
		if(category.id != 0){
			for(int i=0; i<categoryAdapter.getCount(); i++){
				if(((Label)categoryAdapter.getItem(i)).id == category.id){
					categoryAdapter.getItem(i);
					categorySpinner.setSelection(i);
					return;
				}
			}
		}
	}

	private void saveTask(String type) {//save task details
		// A clone must save as a new record, so it clears the local id, server id and sync state
		// and gets a fresh creation stamp.
		if(mode.equalsIgnoreCase("Clone")){
			taskRecord.serverId="0";
			taskRecord.syncState=0;
			taskRecord.id=0;
			taskRecord.syncFlag=0;
			taskRecord.createdAt = new StringBuilder(String.valueOf(AppUtils.getCurrentDateStamp())).append(" ").append(AppUtils.getCurrentTimeWithSeconds()).toString();
		}
		taskRecord.version=1;
		// An empty creation stamp is filled with the current date and time. A stamp that is
		// already set is kept.
		if(taskRecord.createdAt.equalsIgnoreCase("")){
		taskRecord.createdAt = new StringBuilder(String.valueOf(AppUtils.getCurrentDateStamp())).append(" ").append(AppUtils.getCurrentTimeWithSeconds()).toString();
		}
		taskRecord.entrySnapshot= entrySnapshot.toString();
		taskRecord.entryId=entryId;
		taskRecord.title = addressField.getText().toString().toLowerCase();
		taskRecord.description = titleField.getText().toString();
		taskRecord.sequence = priorityValue;
		taskRecord.parentId = reminderType;
		taskRecord.flags = 0;
		taskRecord.code = "0";
		taskRecord.label = "0";
		taskRecord.active = 1;
		taskRecord.autoGenValue = autoGenField.getText().toString();
		taskRecord.referenceValue = referenceValueField.getText().toString();
		// A blank field keeps the record's previous coordinate. A field that fails to parse sets
		// both latitude and longitude to 0.0, even if the other one parsed.
		try {
			if (!latitudeField.getText()
					.toString().equalsIgnoreCase(""))
				taskRecord.latitude = Double
						.parseDouble(latitudeField.getText()
								.toString());
			if (!longitudeField.getText()
					.toString().equalsIgnoreCase(""))
				taskRecord.longitude = Double
						.parseDouble(longitudeField.getText()
								.toString());
		} catch (NumberFormatException e) {
			e.printStackTrace();
			taskRecord.latitude = 0.0;
			taskRecord.longitude = 0.0;
		}
		// "None" in the first choice stores "0" in all four schedule fields. A "None" reminder
		// clears only assignee and dueDate.
		if(choiceOneText.getText().toString().equalsIgnoreCase("None")){
			taskRecord.category = "0";
			taskRecord.priority = "0";
			taskRecord.assignee = "0";
			taskRecord.dueDate = "0";
		}
		else{
			taskRecord.category = dueDate;
			taskRecord.priority = dueTime;
			if(reminderDateField.getText().toString().equalsIgnoreCase("None")){
				taskRecord.assignee = "0";
				taskRecord.dueDate = "0";
			}
			else{
				taskRecord.assignee = reminderDate;
				taskRecord.dueDate = reminderTime;
			}
		}
		// A tag of "0" means no location tag, so no calendar event or reminder is created. Any
		// other tag must parse as an int.
		if(!locationTag.equalsIgnoreCase("0")){
		taskRecord.calendarEventId = calendarHelper.addEventIfEnabled(locationTag,taskRecord);
		taskRecord.linkedRowId = calendarHelper.addReminder(taskRecord);
		taskRecord.locationTagId = Integer.parseInt(locationTag);
		taskRecord.enabledFlag = 1;
		}else{
			taskRecord.calendarEventId = 0;
			taskRecord.linkedRowId = 0;
			taskRecord.locationTagId = 0;
			taskRecord.enabledFlag = 1;
		}
		taskRecord.sortCode = Constants.sortCodeM;
		taskRecord.attachmentOne = attachmentOne;
		taskRecord.attachmentTwo = attachmentTwo;
		taskRecord.attachmentThree = attachmentThree;
		taskRecord.categoryId2 = categoryId2;
		taskRecord.imageTag = imageTag;
		taskRecord.groupId = repeatType;
		taskRecord.repeatValue = repeatValue;
		taskRecord.createdDate = AppUtils.getCurrentTimeWithSeconds();
		// This runs after the calendar branch above, so the stored linkedRowId is always
		// locationRowId, whatever addReminder returned.
		taskRecord.linkedRowId=locationRowId;

		if (validateTaskInput()) {//add task to local

			if (groupVisible) {

				if (locationId != 0)
					locationRecord.id = locationId;
				locationRecord.sequence = categoryId;
				locationRecord.name = addressField.getText()
						.toString().toLowerCase();
				if (!latitudeField.getText().toString()
						.equals(""))
					locationRecord.latitude = Double
						.parseDouble(latitudeField.getText()
								.toString());
				if (!longitudeField.getText().toString()
						.equals(""))
					locationRecord.longitude = Double
						.parseDouble(longitudeField.getText()
								.toString());
				// A blank reference is saved as "No Title" on both the location and the task.
				if (!referenceField.getText().toString()
						.equals(""))
					locationRecord.address = referenceField.getText()
							.toString();
				else{
					locationRecord.address="No Title";
				}
				if (validateLocationFields()) {
					// Only locationId 0 inserts a new category-location row, and the returned row
					// id becomes the task's formId. A nonzero id is used as it is.
					if (locationId == 0) {
						locationId = (int)catLocDao.insertCatLoc(locationRecord);
						Toast.makeText(getApplicationContext(),
								"Added this new Location to the Selected Category",
								Toast.LENGTH_SHORT).show();
					}

					if (!referenceField.getText().toString()
							.equals(""))
						taskRecord.reference = referenceField.getText()
								.toString();
					else{
						taskRecord.reference="No Title";
					}
					taskRecord.locationId = categoryId;
					taskRecord.formId = locationId;
					taskRecord.type = 0;
					// Only "Done" writes to the local database. Any other type hands the record
					// over through AppState.pendingTask and closes without inserting it.
					if (type.equalsIgnoreCase("Done")) {
						savedTaskId = locationDao.insertTask(taskRecord);
						if (AppState.isSaving) {
							syncSavedTask(savedTaskId);
						}
						Toast.makeText(getApplicationContext(),
								"Task Added Successfully in Local",
								Toast.LENGTH_LONG).show();
						sendTaskUpdateBroadcast();
						syncTasksToServer();
					} else {
						AppState.pendingTask = taskRecord;
						finish();
					}
				}
			} else {
				taskRecord.locationId = 0;
				taskRecord.formId = 0;
				if (!referenceField.getText().toString()
						.equals(""))
					taskRecord.reference = referenceField.getText()
							.toString();
				else{
					taskRecord.reference = "No Title";
				}
				taskRecord.type = 0;
				if (type.equalsIgnoreCase("Done")) {
					savedTaskId = locationDao
							.insertTask(taskRecord);
					if (savedTaskId > 0) {
						if (AppState.isSaving) {
							syncSavedTask(savedTaskId);
						}
						sendTaskUpdateBroadcast();
						Toast.makeText(getApplicationContext(),
								"Task Added Successfully in Local",
								Toast.LENGTH_LONG).show();
						syncTasksToServer();
					} else {
						Toast.makeText(getApplicationContext(),
								"Task Addition Failed in Local",
								Toast.LENGTH_SHORT).show();
					}

				} else {
					AppState.pendingTask = taskRecord;
					finish();
				}

			}
			// savedTaskId is set only by the inserts above and starts at 0, so this block needs an
			// earlier successful "Done" insert.
			if (savedTaskId > 0) {
				if(reminderDao==null)
					reminderDao = new UploadQueries();
				reminderDao.setUploadLocId((int)savedTaskId);
				// Tasks created from a shared file are acknowledged by their saved id.
				if(mode.equalsIgnoreCase("FileShare")){
					if(tasksAck == null) {
						tasksAck = new TasksAckTask();
					}
					tasksAck.acknowledge((int)savedTaskId);
				}
				taskSaved = true;
				// When auto-posting is on, the confirmation dialog is shown and this method does
				// not finish the activity itself.
				if(autoPostFacebook){
					final long taskId = savedTaskId;
					final Dialog facebookDialog = new Dialog(this);
					facebookDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					facebookDialog.getWindow().setBackgroundDrawable(
							new ColorDrawable(Color.TRANSPARENT));
					facebookDialog.setContentView(R.layout.autoupdateconfirmation);
					TextView txt = (TextView) facebookDialog.findViewById(R.id.infoTxt);
					txt.setText("Did you Like to Post this Task on the Facebook Wall ?");
					Button yesButton = (Button) facebookDialog.findViewById(R.id.updateYesBtn);
					yesButton.setText("Sure");
					yesButton.setOnClickListener(new ItemSelectClickListener(this, taskId, facebookDialog));
					Button noButton = (Button) facebookDialog.findViewById(R.id.updateNoBtn);
					noButton.setText("Not now");
					noButton.setOnClickListener(new CloseFromExtrasClickListener(this, facebookDialog));
					facebookDialog.show();
				}else {
					Bundle b = getIntent().getExtras();
					if (b != null) {
						String fromClass = b.getString("FromClass");
						// A to-do list caller gets both the updated and refreshed results. The
						// other listed callers get only the refreshed result, and any other caller
						// leaves the screen open.
						if(fromClass.equalsIgnoreCase("TestToDoList")) {
							setUpdatedResult();
							setRefreshedResult();
							finish();
						} else if(fromClass.equalsIgnoreCase("TestCategoryList") || fromClass.equalsIgnoreCase("CategoryEntry")
								|| fromClass.equalsIgnoreCase("GetRouteDisplay2") || fromClass.equalsIgnoreCase("ToDoSettings")
								|| fromClass.equalsIgnoreCase("NearestList") || fromClass.equalsIgnoreCase("Help")
								|| fromClass.equalsIgnoreCase("IncomingCallConfirm") || fromClass.equalsIgnoreCase("TooDooDetails")
								|| fromClass.equalsIgnoreCase("TaskListDashboard") || fromClass.equalsIgnoreCase("FavoriteList")
								|| fromClass.equalsIgnoreCase("FileSharing")) {
							setRefreshedResult();
							finish();
						}
					}
				}

			}
		}
	}
}
