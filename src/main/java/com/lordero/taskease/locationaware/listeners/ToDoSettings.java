package com.lordero.taskease.locationaware.listeners;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lordero.taskease.widget.popup.ActionMenu;
import com.lordero.taskease.widget.popup.PopupMenuItem;
import com.lordero.taskease.locationaware.calendar.CalendarAccount;
import com.lordero.taskease.locationaware.calendar.CalendarHelper;
import com.lordero.taskease.locationaware.constants.Constants;
import com.lordero.taskease.locationaware.utils.AppUtils;
import com.lordero.taskease.locationaware.utils.HelperProvider;
import com.lordero.taskease.locationaware.utils.PreferenceStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

/**
 * Settings activity that also receives quick-action and swipe callbacks; many fields are left
 * package-private so code in the same package can read and update them.
 */
public class ToDoSettings extends Activity implements QuickActionListener,
		SwipeListener {

	TextView serviceLabel;

	/**
	 * Both are set in onCreate; every write in this class goes through the one shared editor and
	 * only reaches storage when commit is called.
	 */
	SharedPreferences preferences;
	SharedPreferences.Editor preferencesEditor;

	/**
	 * Loaded in onCreate from "NearestDistance" and "Minimum Time", falling back to the Constants
	 * defaults when no value is stored.
	 */
	protected String nearestDistance;
	protected String minimumTime;
	protected int drivingMode;
	/**
	 * Mirrors the "Service Status" preference as read in onCreate; markServiceOff clears it
	 * without saving anything.
	 */
	boolean serviceOn = false;
	boolean autoPostOnFb = false;
	final Context context = this;
	/**
	 * Registered at most once, in onResume, guarded by serviceReceiverRegistered.
	 */
	private BroadcastReceiver serviceReceiver = new SettingsFinishReceiver(this);
	private boolean serviceReceiverRegistered = false;

	/**
	 * These listeners are created during construction, before onCreate runs, so the views and
	 * preferences fields are still null at that moment.
	 */
	private View.OnClickListener popupOptionsListener = new ActionItemsListener(
			this);

	private View.OnClickListener googleAccountClickListener = new RefreshClickListener(
			this);

	private View.OnClickListener autoCallClickListener = new CallOnTaskToggleListener(
			this);
	private View.OnClickListener autoMsgClickListener = new CallOnMsgToggleListener(
			this);
	private View.OnClickListener autoAddClickListener = new ToggleFlagListener(
			this);

	private View.OnClickListener notesStopListener = new NotesEndClickListener(
			this);
	private RadioGroup.OnCheckedChangeListener unitsChangeListener = new DistanceUnitChangeListener(
			this);
	private View.OnClickListener fbPostListener = new FacebookPostToggleListener(
			this);
	private View.OnClickListener clearFbListener = new FacebookLoginClickListener(
			this);
	private View.OnClickListener serviceListener = new ServiceToggleClickListener(
			this);
	private View.OnClickListener okListener = new SaveSettingsClickListener(
			this);
	private View.OnClickListener signOutListener = new SignOutClickListener(
			this);
	private View.OnClickListener changePwdListener = new ChangePasswordClickListener(
			this);
	private View.OnClickListener logDeleteListener = new ClearLogsClickListener(
			this);
	private View.OnClickListener taskCompleteListener = new DeleteCompletedTasksClickListener(
			this);

	private Typeface typeface;
	private RadioGroup unitsGroup;
	private RadioButton kmsRadio;
	private RadioButton milesRadio;
	private ScrollView scrollView;
	private PackageInfo packageInfo;
	private String versionName;
	private int versionCode;
	private TextView headerText;
	private TextView heading1;
	TextView kmText;
	private TextView heading2;
	private TextView timeText;
	private TextView fbNotify;
	private TextView calNotify;
	private TextView notifyText;
	private TextView noteText;
	private TextView autoAddText;
	private TextView autoCallAddTaskText;
	private TextView autoMsgAddTaskText;
	private TextView nearDistanceLabel;
	private TextView serviceText;
	TextView notifyStatus;
	private TextView statusText;
	private TextView versionText1;
	private TextView versionText2;
	EditText googleAccountEdit;
	EditText nearLocationEdit;
	EditText nearTimeEdit;
	private Button okBtn;
	private TextView changePwdBtn;
	private TextView signOutBtn;
	private TextView lastConfigTime;
	private TextView logDeleteBtn;
	private Button autoAddBtn;
	Button autoCallAddBtn;
	Button autoMsgAddBtn;
	private Button copyDbBtn;
	private TextView taskCompleteBtn;
	Button serviceBtn;
	private Button notesStopBtn;
	Button fbNotifyBtn;
	private Button clearFbBtn;
	RelativeLayout postLayout;
	RelativeLayout fbWallLayout;
	RelativeLayout clearLayout;
	RelativeLayout fbClearLayout;
	RelativeLayout calendarLayout;
	RelativeLayout calOptionsLayout;
	Intent logoutIntent;
	Intent routeIntent;

	ActionMenu popupHelper;
	private Button popupOptionsBtn;

	private PopupMenuItem routeMenu;
	private PopupMenuItem favoritesMenu;
	private PopupMenuItem taskListMenu;
	private PopupMenuItem addTaskMenu;
	Intent favoriteListIntent;
	Intent taskListIntent;
	Intent dashboardIntent;
	Intent notificationsIntent;
	Intent helpIntent;
	Intent formsIntent;
	Intent categoryIntent;
	Intent addTaskIntent;
	Dialog logoutDialog = null;
	/**
	 * "0" is the marker for "no calendar chosen"; saveAccountSettings and setAutoAddEnabled both
	 * compare against it case-insensitively.
	 */
	String calendarId = "0";
	protected int routeColor;
	private PopupMenuItem dashboardMenu;
	private PopupMenuItem addCategoryMenu;
	private PopupMenuItem categoryMenu;
	private PopupMenuItem notificationsMenu;
	private PopupMenuItem helpMenu;
	private PopupMenuItem formsMenu;
	/**
	 * Reloaded from "AutoAddEnabledFlag" on every onResume.
	 */
	boolean autoAddEnabled = false;
	private Intent toDoEntryIntent;
	/**
	 * Holds the dialog made by showServiceStatusAlert so that onPause can dismiss it if it is
	 * still showing.
	 */
	AlertDialog alertDialog = null;
	/**
	 * Recreated on each onResume and dismissed in onPause.
	 */
	ProgressDialog logoutProgress;
	/**
	 * Obtained from HelperProvider in onCreate; it supplies the calendar list and the task sync
	 * used by the account methods.
	 */
	private CalendarHelper accountManager;

	/**
	 * Static helper that only clears the in-memory flag; it updates neither the preferences nor
	 * the service button.
	 */
	static void markServiceOff(ToDoSettings settings) {
		settings.serviceOn = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver that onResume registered.
		unregisterReceiver(serviceReceiver);
	}

	/**
	 * The intent is created lazily once and reused, so each call overwrites the same extras. For
	 * example, onAddTaskSelected passes ("Add", "", "", "") to open an empty entry. Any exception
	 * from starting the activity is logged and swallowed.
	 */
	final void openEntryScreen(String isNew, String latitude, String longitude,
			String dest) {
		if (toDoEntryIntent == null) {
			toDoEntryIntent = new Intent();
			toDoEntryIntent.setClass(getApplicationContext(), ToDoEntry.class);
		}
		toDoEntryIntent.putExtra("Latitude", latitude);
		toDoEntryIntent.putExtra("Longitude", longitude);
		toDoEntryIntent.putExtra("Address", dest);
		toDoEntryIntent.putExtra("EntryStatus", isNew);
		toDoEntryIntent.putExtra("FromClass", "ToDoSettings");
		// NEW_TASK is set because the component was resolved through the application context.
		toDoEntryIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			startActivity(toDoEntryIntent);
			overridePendingTransition(R.anim.grow_from_middle,
					R.anim.shrink_to_middle);
		} catch (Exception e) {
			Log.d("startActivity", "TooDooSetting -> CallTodoEntry ->todoEntry");
			e.printStackTrace();
		}

	}

	/**
	 * Any result delivered back to this activity is ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * Stores the account name and calendar id and derives the flag from the id: ("user", "0")
	 * stores false, ("user", "12") stores true. The id must be non-null because equalsIgnoreCase
	 * is called on it. commit writes synchronously, and the id is returned unchanged.
	 */
	protected final String saveAccountSettings(String accountName,
			String calendarID) {

		if (!calendarID.equalsIgnoreCase("0")) {
			preferencesEditor.putBoolean("GoogleAccountSetFlag", true);
		} else {
			preferencesEditor.putBoolean("GoogleAccountSetFlag", false);
		}
		preferencesEditor.putString("GoogleAccountName", accountName);
		preferencesEditor.putString("GoogleAccountCalendarId", calendarID);
		preferencesEditor.commit();
		return calendarID;
	}

	/**
	 * includingFlags true asks to enable auto-add and false asks to disable it. The preference is
	 * written only when at least one calendar is loaded and the account field is non-empty. In
	 * every other case only the checkbox image and a toast change. The autoAddEnabled field is
	 * left as it is.
	 */
	protected final void setAutoAddEnabled(boolean includingFlags) {

		// loadCalendars runs again on each call, so the outcome follows the device's current
		// calendar list.
		if (accountManager.loadCalendars().size() != 0) {
			if (includingFlags) {
				if (!googleAccountEdit.getText().toString()
						.equalsIgnoreCase("")) {
					preferencesEditor.putBoolean("AutoAddEnabledFlag", true);
					preferencesEditor.commit();
					autoAddBtn.setBackgroundResource(R.drawable.checked_new);
					// Recent tasks are synced only when a real calendar id was restored in
					// onResume.
					if (!calendarId.equalsIgnoreCase("0")) {
						accountManager.syncRecentTasks(calendarId);
					}
					Toast.makeText(getApplicationContext(),
							"Auto-add feature enabled", Toast.LENGTH_LONG)
							.show();
				} else {
					// The flag is not stored in this case, so the checkbox is reset to unchecked
					// to match the stored state.
					autoAddBtn.setBackgroundResource(R.drawable.unchecked_new);

					Toast.makeText(getApplicationContext(),
							"Set your Google account first", Toast.LENGTH_LONG)
							.show();
				}

			} else {
				if (!googleAccountEdit.getText().toString()
						.equalsIgnoreCase("")) {
					preferencesEditor.putBoolean("AutoAddEnabledFlag", false);
					preferencesEditor.commit();
					autoAddBtn.setBackgroundResource(R.drawable.unchecked_new);

					Toast.makeText(getApplicationContext(),
							"Auto-add feature disabled", Toast.LENGTH_LONG)
							.show();
				} else {
					autoAddBtn.setBackgroundResource(R.drawable.unchecked_new);

					Toast.makeText(getApplicationContext(),
							"Set your Google account first", Toast.LENGTH_LONG)
							.show();
				}
			}
		} else {
			// With no calendars available, no preference is written in either branch, so a
			// previously stored flag stays as it was.
			if (includingFlags) {
				autoAddBtn.setBackgroundResource(R.drawable.unchecked_new);

				Toast.makeText(
						getApplicationContext(),
						"No Google Accounts available. Auto-add feature cannot be enabled.",
						Toast.LENGTH_LONG).show();
			} else {
				autoAddBtn.setBackgroundResource(R.drawable.unchecked_new);

				Toast.makeText(
						getApplicationContext(),
						"No Google Accounts available. Auto-add feature disabled.",
						Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Builds an array of account names parallel to the loaded list, so choice index i maps back to
	 * accountsList.get(i). The selection listener receives both arrays for that lookup. -1 means
	 * nothing is preselected.
	 */
	protected final void showAccountPicker() {
		ArrayList<CalendarAccount> accountsList = accountManager
				.loadCalendars();

		int accountsCount = accountsList.size();
		CharSequence[] charSequenceItems = new CharSequence[accountsCount];
		for (int i = 0; i < accountsCount; i++) {
			charSequenceItems[i] = (accountsList.get(i).accountName);
		}
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder
				.setTitle("Select a Google Account to integrate your Calendar events");
		alertDialogBuilder.setSingleChoiceItems(charSequenceItems, -1,
				new CategorySelectionListener(this, charSequenceItems,
						accountsList));
		// This local dialog shadows the alertDialog field, so onPause does not dismiss the picker.
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	/**
	 * Static helper choosing between the on and off texts; the dialog is stored on the instance so
	 * onPause can close it.
	 */
	static void showServiceStatusAlert(ToDoSettings settings, boolean isOn) {
		String message = isOn ? "You have turned your service on. TaskEase will notify you whenever you are near your task."
				: "You have turned your service off. So you will not be notified whenever you are near the task.";
		AlertDialog.Builder builder = new AlertDialog.Builder(settings);
		builder.setTitle("TaskEase Alert");
		builder.setMessage(message);
		builder.setPositiveButton("Ok, Thanks", new ServiceAlertOkListener(
				settings));
		settings.alertDialog = builder.create();
		settings.alertDialog.show();
	}

	/**
	 * The layout must be inflated before the findViewById calls, and the preferences must be
	 * opened before any widget is filled from them.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.testsettings);
		// The field is declared further down the class; onTouchEvent relies on it being set here.
		touchTracker = new SwipeGestureDetector(this);

		try {
			packageInfo = getPackageManager().getPackageInfo(getPackageName(),
					0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// packageInfo is read here right after the lookup; the version name is shown in
		// versionText2.
		versionCode = packageInfo.versionCode;
		versionName = packageInfo.versionName;

		typeface = Typeface.createFromAsset(getAssets(), "Font/HelveticaLT.ttf");
		preferences = getSharedPreferences("TODOLAPreferenceFile",
				MODE_PRIVATE);
		preferencesEditor = preferences.edit();

		scrollView = (ScrollView) findViewById(R.id.ScrollView01);
		// The helper gets both the application context and this activity.
		accountManager = HelperProvider.getOrCreateHelper(
				getApplicationContext(), this);
		setTitle("Task Ease Settings");
		logDeleteBtn = (TextView) findViewById(R.id.logDeleteBtn);
		lastConfigTime = (TextView) findViewById(R.id.lastconfigTime);
		autoCallAddTaskText = (TextView) findViewById(R.id.autoCallAddTaskText);
		nearLocationEdit = (EditText) findViewById(R.id.nearLocText);
		nearTimeEdit = (EditText) findViewById(R.id.nearTimeText);
		fbNotifyBtn = (Button) findViewById(R.id.fbNotifyBtn);

		changePwdBtn = (TextView) findViewById(R.id.changePwd);
		taskCompleteBtn = (TextView) findViewById(R.id.taskcompleteBtn);
		signOutBtn = (TextView) findViewById(R.id.signoutBtn);
		okBtn = (Button) findViewById(R.id.okbtn);
		statusText = (TextView) findViewById(R.id.statusText);
		calNotify = (TextView) findViewById(R.id.calNotify);
		autoAddText = (TextView) findViewById(R.id.autoAddText);
		googleAccountEdit = (EditText) findViewById(R.id.gAccountEditText);
		autoAddBtn = (Button) findViewById(R.id.autoAddButton);
		autoCallAddBtn = (Button) findViewById(R.id.autoCallAddTaskButton);
		autoMsgAddBtn = (Button) findViewById(R.id.autoMsgAddTaskButton);
		autoMsgAddTaskText = (TextView) findViewById(R.id.autoMsgAddTaskText);

		signOutBtn.setOnClickListener(signOutListener);
		okBtn.setOnClickListener(okListener);
		changePwdBtn.setOnClickListener(changePwdListener);
		taskCompleteBtn.setOnClickListener(taskCompleteListener);

		clearFbBtn = (Button) findViewById(R.id.clearFB);
		notifyStatus = (TextView) findViewById(R.id.notify);
		headerText = (TextView) findViewById(R.id.headerText);
		heading1 = (TextView) findViewById(R.id.heading1);
		kmText = (TextView) findViewById(R.id.kmText);
		heading2 = (TextView) findViewById(R.id.heading2);
		timeText = (TextView) findViewById(R.id.timeText);
		fbNotify = (TextView) findViewById(R.id.fbNotify);
		nearDistanceLabel = (TextView) findViewById(R.id.nearText4);
		serviceText = (TextView) findViewById(R.id.serviceTxt);
		notifyText = (TextView) findViewById(R.id.notifyTextDisp);
		serviceLabel = (TextView) findViewById(R.id.serviceLbl);
		noteText = (TextView) findViewById(R.id.noteText);
		serviceBtn = (Button) findViewById(R.id.servicebtn);
		popupOptionsBtn = (Button) findViewById(R.id.popupOptionsBtn);

		unitsGroup = (RadioGroup) findViewById(R.id.QueGroup);
		kmsRadio = (RadioButton) findViewById(R.id.kmsBtn);
		milesRadio = (RadioButton) findViewById(R.id.milesBtn);

		notesStopBtn = (Button) findViewById(R.id.notesStopBtn);

		postLayout = (RelativeLayout) findViewById(R.id.postLayout);
		fbWallLayout = (RelativeLayout) findViewById(R.id.FBWallOnOffLayout);
		clearLayout = (RelativeLayout) findViewById(R.id.clearLayout);
		fbClearLayout = (RelativeLayout) findViewById(R.id.FBClearCredentials);
		calendarLayout = (RelativeLayout) findViewById(R.id.calendarLayout);
		calOptionsLayout = (RelativeLayout) findViewById(R.id.calOptionsLayout);

		unitsGroup.setOnCheckedChangeListener(unitsChangeListener);
		popupOptionsBtn.setOnClickListener(popupOptionsListener);
		googleAccountEdit.setOnClickListener(googleAccountClickListener);
		autoAddBtn.setOnClickListener(autoAddClickListener);
		autoCallAddBtn.setOnClickListener(autoCallClickListener);
		autoMsgAddBtn.setOnClickListener(autoMsgClickListener);
		notesStopBtn.setOnClickListener(notesStopListener);
		logDeleteBtn.setOnClickListener(logDeleteListener);

		versionText1 = (TextView) findViewById(R.id.versiontext1);
		versionText2 = (TextView) findViewById(R.id.versiontext2);

		copyDbBtn = (Button) findViewById(R.id.copyDb);
		// The copy-database button is hidden but still has its listener attached.
		copyDbBtn.setVisibility(View.GONE);
		copyDbBtn.setOnClickListener(new SettingsActionClickListener(this));

		versionText2.setText(" " + versionName);

		// "-" is shown when no last-config time has been stored.
		lastConfigTime.setText("Last config updated time: "
				+ PreferenceStore.getStringWithDefault(this,
						"last_app_config_time", "-"));
		signOutBtn.setTypeface(typeface);
		taskCompleteBtn.setTypeface(typeface);
		headerText.setTypeface(typeface);
		heading1.setTypeface(typeface);
		kmText.setTypeface(typeface);
		noteText.setTypeface(typeface);
		nearLocationEdit.setTypeface(typeface);
		heading2.setTypeface(typeface);
		timeText.setTypeface(typeface);
		nearTimeEdit.setTypeface(typeface);
		fbNotify.setTypeface(typeface);
		nearDistanceLabel.setTypeface(typeface);
		clearFbBtn.setTypeface(typeface);
		changePwdBtn.setTypeface(typeface);
		okBtn.setTypeface(typeface);
		serviceText.setTypeface(typeface);
		notifyText.setTypeface(typeface);
		notifyStatus.setTypeface(typeface);
		serviceLabel.setTypeface(typeface);
		statusText.setTypeface(typeface);
		autoAddText.setTypeface(typeface);
		calNotify.setTypeface(typeface);
		googleAccountEdit.setTypeface(typeface);
		autoCallAddTaskText.setTypeface(typeface);
		autoMsgAddTaskText.setTypeface(typeface);
		logDeleteBtn.setTypeface(typeface);

		// Each popup menu item gets a title, an icon and a listener built with this activity.
		routeMenu = new PopupMenuItem();
		routeMenu.setTitle("Tasks on Route");
		routeMenu.setIcon(getResources().getDrawable(
				R.drawable.popup_getroute));
		routeMenu.setListener(new RouteIntentListener4(this));

		favoritesMenu = new PopupMenuItem();
		favoritesMenu.setTitle("Favorite List");
		favoritesMenu.setIcon(getResources().getDrawable(
				R.drawable.popup_favtasklist));
		favoritesMenu.setListener(new FavoriteIntentListener3(this));

		taskListMenu = new PopupMenuItem();
		taskListMenu.setTitle("Task List");
		taskListMenu.setIcon(getResources().getDrawable(
				R.drawable.popup_tasklist));
		taskListMenu.setListener(new TodoListIntentListener2(this));

		addTaskMenu = new PopupMenuItem();
		addTaskMenu.setTitle("Add New Task");
		addTaskMenu.setIcon(getResources().getDrawable(
				R.drawable.popup_add));
		addTaskMenu.setListener(new BackOrAddClickListener(this));

		categoryMenu = new PopupMenuItem();
		categoryMenu.setTitle("Category List");
		categoryMenu.setIcon(getResources().getDrawable(
				R.drawable.popup_catlist));
		categoryMenu.setListener(new OpenCategoryListListener(this));

		dashboardMenu = new PopupMenuItem();
		dashboardMenu.setTitle("Task List Dashboard");
		dashboardMenu.setIcon(getResources().getDrawable(
				R.drawable.popup_taskdashboard));
		dashboardMenu.setListener(new OpenTaskListDashboardListener(this));

		notificationsMenu = new PopupMenuItem();
		notificationsMenu.setTitle("Notifications");
		notificationsMenu.setIcon(getResources().getDrawable(
				R.drawable.popup_notification));
		notificationsMenu.setListener(new OpenNearestListListener(this));

		addCategoryMenu = new PopupMenuItem();
		addCategoryMenu.setTitle("Add New Category");
		addCategoryMenu.setIcon(getResources().getDrawable(
				R.drawable.popup_add));
		addCategoryMenu.setListener(new OpenCategoryEntryListener(this));

		helpMenu = new PopupMenuItem();
		helpMenu.setTitle("Help");
		helpMenu.setIcon(getResources().getDrawable(
				R.drawable.popup_help));
		helpMenu.setListener(new OpenHelpListener(this));

		formsMenu = new PopupMenuItem();
		formsMenu.setTitle("Forms");
		formsMenu.setIcon(getResources().getDrawable(
				R.drawable.popup_form));
		formsMenu.setListener(new OpenFormsListListener(this));

		// Missing values fall back to 0 for the color and the mode.
		routeColor = preferences.getInt("RouteColor", 0);
		drivingMode = preferences.getInt("DrivingMode", 0);
		nearestDistance = preferences.getString("NearestDistance",
				Constants.defaultNearestDistance);
		minimumTime = preferences.getString("Minimum Time",
				Constants.defaultMinimumTime);

		// Kilometres are the default unit when the key is absent.
		if (preferences.getBoolean("Distance Units in Kms", true)) {
			kmsRadio.setChecked(true);
		} else {
			milesRadio.setChecked(true);
		}
		nearLocationEdit.setText(nearestDistance);
		nearTimeEdit.setText(minimumTime);

		// The service indicator, image and label follow the stored "Service Status"; the label
		// offers the opposite action, such as "Stop" when the service is ON.
		serviceOn = preferences.getBoolean("Service Status", false);
		if (serviceOn) {
			notifyStatus.setText("ON");
			serviceBtn.setBackgroundResource(R.drawable.service_start);
			serviceLabel.setText("Stop");
		} else {
			notifyStatus.setText("OFF");
			serviceBtn.setBackgroundResource(R.drawable.service_stop);
			serviceLabel.setText("Start");
		}

		autoPostOnFb = preferences.getBoolean("Auto Post On FB", false);
		if (autoPostOnFb) {
			fbNotifyBtn.setBackgroundResource(R.drawable.facebookon);
		} else {
			fbNotifyBtn.setBackgroundResource(R.drawable.facebookoff);
		}
		// The Facebook and calendar sections are hidden regardless of the stored values read
		// above.
		postLayout.setVisibility(View.GONE);
		fbWallLayout.setVisibility(View.GONE);
		clearLayout.setVisibility(View.GONE);
		fbClearLayout.setVisibility(View.GONE);
		calendarLayout.setVisibility(View.GONE);
		calOptionsLayout.setVisibility(View.GONE);
		fbNotifyBtn.setOnClickListener(fbPostListener);
		clearFbBtn.setOnClickListener(clearFbListener);
		serviceBtn.setOnClickListener(serviceListener);
		// The call and message checkboxes reflect the "CallOntask" and "CallOnMsg" keys, and both
		// default to unchecked.
		if (preferences.getBoolean("CallOntask", false)) {

			autoCallAddBtn.setBackgroundResource(R.drawable.checked_new);
		} else {
			autoCallAddBtn.setBackgroundResource(R.drawable.unchecked_new);
		}

		if (preferences.getBoolean("CallOnMsg", false)) {

			autoMsgAddBtn.setBackgroundResource(R.drawable.checked_new);
		} else {
			autoMsgAddBtn.setBackgroundResource(R.drawable.unchecked_new);
		}

	}

	/**
	 * Refreshes the state that can change while the screen is in the background, this time reading
	 * the "Service" key rather than the "Service Status" key that onCreate reads. Both branches
	 * leave serviceBtn disabled.
	 */
	@Override
	public void onResume() {
		super.onResume();
		IntentFilter filter = new IntentFilter();
		// The same action that logout broadcasts.
		filter.addAction("com.package.ACTION_LOGOUT");
		// The flag keeps a repeated onResume from registering the receiver a second time.
		if (!serviceReceiverRegistered) {
			registerReceiver(serviceReceiver, filter);
			serviceReceiverRegistered = true;
		}
		if (preferences.getBoolean("Service", false)) {
			serviceBtn.setBackgroundResource(R.drawable.service_stop);
			serviceLabel.setText("Stop");
			notifyStatus.setText("ON");
			serviceBtn.setEnabled(false);
		} else {
			serviceBtn.setBackgroundResource(R.drawable.service_start);
			serviceLabel.setText("Start");
			notifyStatus.setText("OFF");
			serviceBtn.setEnabled(false);
		}

		// The account field is shown only when calendars exist; otherwise the status text takes
		// its place. calendarId is restored from preferences only when the account flag is set,
		// and is "0" otherwise.
		if (accountManager.loadCalendars().size() != 0) {
			googleAccountEdit.setVisibility(View.VISIBLE);
			statusText.setVisibility(View.INVISIBLE);
			if (preferences.getBoolean("GoogleAccountSetFlag", false)) {
				String googleaccountName = preferences.getString(
						"GoogleAccountName", "");
				googleAccountEdit.setText(googleaccountName);
				calendarId = preferences.getString("GoogleAccountCalendarId",
						"0");
			} else {
				googleAccountEdit.setText("");
				calendarId = "0";
			}
		} else {
			googleAccountEdit.setVisibility(View.GONE);
			statusText.setVisibility(View.VISIBLE);
		}
		if (preferences.getBoolean("AutoAddEnabledFlag", false)) {
			autoAddEnabled = true;
			autoAddBtn.setBackgroundResource(R.drawable.checked_new);
		} else {
			autoAddEnabled = false;
			autoAddBtn.setBackgroundResource(R.drawable.unchecked_new);
		}

		// A fresh progress dialog is made on each resume, ready for a logout started from this
		// screen.
		logoutProgress = new ProgressDialog(this);
		logoutProgress.setMessage("Logging Out. Please Wait...");
	}

	@Override
	public void onPause() {
		super.onPause();
		// Dismissing in onPause keeps a dialog from staying attached to a paused window.
		if (logoutProgress != null) {
			logoutProgress.dismiss();
		}
		// Only a dialog that is actually showing is dismissed.
		if ((alertDialog != null) && alertDialog.isShowing()) {
			alertDialog.dismiss();
		}
	}

	/**
	 * Starts the background task with the byte argument 0 and a single empty-string parameter.
	 */
	static void startBackgroundTask(ToDoSettings settings) {
		new BackgroundSettingsTask(settings, (byte) 0)
				.execute(new String[] { "" });
	}

	/**
	 * The current date string is passed to the task's constructor and also as its execute
	 * argument.
	 */
	static void startRequestTask(ToDoSettings settings) {
		String value = AppUtils.getCurrentDateString();
		new RequestSettingsTask(settings, value).execute(new String[] { value });
	}

	/**
	 * The checks run in order, and the first failure shows a toast and returns false. The distance
	 * must be non-empty; its format is not checked. The time must be numeric and greater than 0.
	 * For example, a time of "0" is rejected and "15" is accepted.
	 */
	static boolean validateInputs(ToDoSettings settings) {
		boolean valid = false;
		if (settings.nearLocationEdit.getText().toString().equals("")) {
			Toast.makeText(settings.getApplicationContext(),
					"Please Enter Nearest Distance in km!", Toast.LENGTH_SHORT)
					.show();
		} else if (!AppUtils.isNumeric(settings.nearTimeEdit.getText()
				.toString())) {
			Toast.makeText(settings.getApplicationContext(),
					"Please Enter Minimum Time Interval in minutes",
					Toast.LENGTH_SHORT).show();
		} else if (AppUtils.isNumeric(settings.nearTimeEdit.getText()
				.toString())) {
			if (Integer.parseInt(settings.nearTimeEdit.getText().toString()) <= 0) {
				Toast.makeText(settings.getApplicationContext(),
						"Time Interval should not be less than 10 minutes",
						Toast.LENGTH_SHORT).show();
			} else {
				valid = true;
			}
		} else {
			valid = true;
		}
		return valid;
	}

	/**
	 * Logout is refused while AppUtils reports service time and "Service_Auto_Enabled" equals 1
	 * (the default is 2). That branch dereferences logoutDialog, so the dialog must already be
	 * assigned. Otherwise a running service is stopped, the stored login is cleared, the logout
	 * action is broadcast and the activity finishes.
	 */
	static void logout(ToDoSettings settings) {
		if (AppUtils.isInServiceTime(settings.getApplicationContext())
				&& settings.preferences.getInt("Service_Auto_Enabled", 2) == 1) {
			Toast.makeText(settings.getApplicationContext(),
					"You are in Service Time. So you can't logout the application",
					Toast.LENGTH_SHORT).show();
			if (settings.logoutDialog.isShowing()) {
				settings.logoutDialog.dismiss();
			}
		} else {
			if (AppUtils.isServiceRunning(settings.getApplicationContext(),
					Constants.serviceAction)) {
				Intent serviceIntent = new Intent();
				serviceIntent.setAction(Constants.serviceAction);
				// Setting the package makes the stop request explicit to this app's own service.
				serviceIntent.setPackage(settings.getPackageName());
				settings.stopService(serviceIntent);
			}
			settings.preferencesEditor.putBoolean("Login Status", false);
			settings.preferencesEditor.putString("User EmailId", "");
			settings.preferencesEditor.putString("User Password", "");
			PreferenceStore.putString(settings.getApplicationContext(),
					Constants.loggedInUserKey, "");
			// Commit happens before the broadcast, so receivers that check "Login Status" already
			// see it cleared.
			settings.preferencesEditor.commit();
			Intent broadcastIntent = new Intent();
			broadcastIntent.setAction("com.package.ACTION_LOGOUT");
			// This activity's own receiver also gets this broadcast while it is registered.
			settings.sendBroadcast(broadcastIntent);
			settings.finish();
		}
	}

	/**
	 * Created in onCreate; every touch is forwarded to it.
	 */
	private SwipeGestureDetector touchTracker;

	/**
	 * When the back-pressed alert flag is set, the flag is cleared and the screen goes back
	 * instead of opening a new empty entry screen.
	 */
	@Override
	public final void onAddTaskSelected() {
		if (PreferenceStore.getBoolean2(getApplicationContext(),
				Constants.entryBackPressedAlertKey, false)) {
			PreferenceStore.putBoolean(getApplicationContext(),
					Constants.entryBackPressedAlertKey, false);
			onBackPressed();
		} else {
			openEntryScreen("Add", "", "", "");
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The event goes to the swipe detector first and is then handled normally, so swipe
		// detection consumes nothing.
		touchTracker.dispatchTouch(event);
		return super.onTouchEvent(event);
	}

	@Override
	public final void onSwipe(int direction) {
		// Only the direction value 4 is handled; all other directions are ignored.
		if (direction == 4) {
			AppUtils.showMessageDialog(this, 8);
		}
	}

	// Copies the app database into the backup folder on external storage.
	static void copyDatabaseToStorage() {
		// Any exception ends the copy without a message.
		try {
			File externalStorageDirectory = Environment
					.getExternalStorageDirectory();
			File backupDir = new File(Constants.backupDirectory);
			// The backup folder is created before the writability check, even if the copy then
			// does not happen.
			if (!backupDir.exists()) {
				backupDir.mkdirs();
			}
			if (externalStorageDirectory.canWrite()) {
				File sourceDb = new File(
						"/data/data/com.sampleco.taskease.locationaware.e/LocationAware.sqlite");
				File targetDb = new File(backupDir, "taskeasedb.sqlite");
				// Deleting first means that when the source database is absent, no earlier backup
				// file is left in the folder.
				if (targetDb.exists()) {
					targetDb.delete();
				}
				if (sourceDb.exists()) {
					FileChannel source = new FileInputStream(sourceDb)
							.getChannel();
					FileChannel target = new FileOutputStream(targetDb)
							.getChannel();
					// Copies source.size() bytes into the target starting at position 0; both
					// channels are closed afterwards.
					target.transferFrom(source, 0L, source.size());
					source.close();
					target.close();
				}
			}
		} catch (Exception e) {
		}
	}
}
