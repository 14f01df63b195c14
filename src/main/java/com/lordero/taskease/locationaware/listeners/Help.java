/*
 * Shows the bundled HTML help page in a WebView and ties the screen into the app's shared
 * navigation through a popup options button, swipe gestures and a set of popup menu items. Each
 * menu item's click listener is constructed with this activity. onCreate builds the menu items,
 * the button listener and the WebView. onResume registers a logout broadcast receiver once, and
 * onDestroy unregisters it. Touch events pass through a swipe detector that calls back into
 * onSwipe, and the add-task callback opens the task entry screen through openToDoEntry.
 */
package com.lordero.taskease.locationaware.listeners;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.lordero.taskease.locationaware.utils.AppUtils;
import com.lordero.taskease.widget.popup.ActionMenu;
import com.lordero.taskease.widget.popup.PopupMenuItem;

public class Help extends Activity implements QuickActionListener, SwipeListener {
	private SwipeGestureDetector gestureHandler;
	private Button popupOptionsButton;
	private PopupMenuItem dashboardPopup, taskListPopup, categoryListPopup, addCategoryPopup,
			notificationsPopup, settingsPopup, formsPopup, getRoutePopup,addTaskPopup;
	ActionMenu popupMenu;
	private WebView webView;
	private Intent toDoEntryIntent;
	
	Intent taskListIntent;
	Intent getRouteIntent;
	Intent dashboardIntent;
	Intent categoryIntent;
	Intent formsIntent;
	Intent settingsIntent;
	Intent notificationsIntent;
	Intent addCategoryIntent;
	
	// Receiver for the logout broadcast
	private BroadcastReceiver logoutReceiver = new HelpFinishReceiver(this);
	/**
	 * Set on the first registration and never cleared in this class, so onResume registers the
	 * receiver at most once per activity instance.
	 */
	private boolean logoutReceiverRegistered = false;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the same receiver instance that onResume registered, since both use the
		// object created when the activity was constructed.
		unregisterReceiver(logoutReceiver);
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		setContentView(R.layout.help);

		// Initialize swipe gesture detector
		gestureHandler = new SwipeGestureDetector(this);

		// Each menu item pairs a title and icon with a click listener constructed with this
		// activity.
		getRoutePopup = new PopupMenuItem();
		getRoutePopup.setTitle("Tasks on Route");
		getRoutePopup.setIcon(getResources().getDrawable(R.drawable.popup_getroute));
		getRoutePopup.setClickListener(new RouteClickListener2(this));

		dashboardPopup = new PopupMenuItem();
		dashboardPopup.setTitle("Task List Dashboard");
		dashboardPopup.setIcon(getResources().getDrawable(R.drawable.popup_tasklist));
		dashboardPopup.setClickListener(new TaskListClickListener(this));

		categoryListPopup = new PopupMenuItem();
		categoryListPopup.setTitle("Category List");
		categoryListPopup.setIcon(getResources().getDrawable(R.drawable.popup_catlist));
		categoryListPopup.setClickListener(new CategoryListClickListener(this));

		addCategoryPopup = new PopupMenuItem();
		addCategoryPopup.setTitle("Add New Category");
		addCategoryPopup.setIcon(getResources().getDrawable(R.drawable.popup_add));
		addCategoryPopup.setClickListener(new CategoryEntryClickListener(this));

		formsPopup = new PopupMenuItem();
		formsPopup.setTitle("Forms");
		formsPopup.setIcon(getResources().getDrawable(R.drawable.popup_form));
		formsPopup.setClickListener(new FormsListClickListener(this));

		taskListPopup = new PopupMenuItem();
		taskListPopup.setTitle("Task List");
		taskListPopup.setIcon(getResources().getDrawable(R.drawable.popup_tasklist));
		taskListPopup.setClickListener(new ToDoListClickListener(this));

		notificationsPopup = new PopupMenuItem();
		notificationsPopup.setTitle("Notifications");
		notificationsPopup.setIcon(getResources().getDrawable(R.drawable.popup_notification));
		notificationsPopup.setClickListener(new NearestListClickListener(this));

		settingsPopup = new PopupMenuItem();
		settingsPopup.setTitle("Settings");
		settingsPopup.setIcon(getResources().getDrawable(R.drawable.popup_settings));
		settingsPopup.setClickListener(new SettingsClickListener2(this));

		addTaskPopup = new PopupMenuItem();
		addTaskPopup.setTitle("Add New Task");
		addTaskPopup.setIcon(getResources().getDrawable(R.drawable.popup_add));
		addTaskPopup.setClickListener(new AddClickListener2(this));

		// Initialize popup options button
		popupOptionsButton = (Button) findViewById(R.id.popupOptionsBtn);
		// popupOptionsClickListener is declared further down, but field initializers run during
		// construction, so it is already assigned and not null by the time onCreate runs.
		popupOptionsButton.setOnClickListener(popupOptionsClickListener);

		webView = (WebView) findViewById(R.id.help_view);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setSupportZoom(true);
		// The page is loaded from the app's assets folder, with JavaScript and DOM storage enabled
		// and the zoom and viewport settings applied around it.
		webView.loadUrl("file:///android_asset/help/Help.html");
		webView.getSettings().setUserAgentString(
				"Mozilla/5.0 (Windows NT 6.1; Win64; x64; rv:22.0) Gecko/20130328 Firefox/22.0");

		webView.getSettings().setLoadWithOverviewMode(true);
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setScrollbarFadingEnabled(false);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setBuiltInZoomControls(true);

		// Derived from the WebView's current scale and truncated by the cast: a scale of 2.0 gives
		// 100, and a scale of 1.5 gives 75.
		int initialZoom = (int) (50.0f * webView.getScale());

		webView.setKeepScreenOn(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.setInitialScale(100);
		webView.getSettings().setUseWideViewPort(true);
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

		// This call comes after setInitialScale(100), so initialZoom is the initial scale that
		// takes effect.
		webView.setInitialScale(initialZoom);

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Register logout receiver
		IntentFilter actionFilter = new IntentFilter();
		// The filter matches only this action string, so only broadcasts sent with it reach
		// logoutReceiver.
		actionFilter.addAction("com.package.ACTION_LOGOUT");
		if (!logoutReceiverRegistered) {
			registerReceiver(logoutReceiver, actionFilter);
			logoutReceiverRegistered = true;
		}
	}

	// Popup options button click listener
	private View.OnClickListener popupOptionsClickListener = new ActionMenuClickListener(this);

	final void openToDoEntry(String entryStatus, String latitude,
			String longitude, String address) {
		// The intent is created on first use and reused afterwards; every call rewrites all five
		// extras, so values from an earlier call are always replaced.
		if (toDoEntryIntent == null) {
			toDoEntryIntent = new Intent();
			toDoEntryIntent.setClass(getApplicationContext(), ToDoEntry.class);
		}
		toDoEntryIntent.putExtra("Latitude", latitude);
		toDoEntryIntent.putExtra("Longitude", longitude);
		toDoEntryIntent.putExtra("Address", address);
		toDoEntryIntent.putExtra("EntryStatus", entryStatus);
		toDoEntryIntent.putExtra("FromClass", "Help");
		// setFlags replaces any flags already on the reused intent rather than adding to them.
		toDoEntryIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// If startActivity throws, the exception is logged and swallowed, and the transition
		// animation is skipped.
		try {
			this.startActivity(toDoEntryIntent);
			this.overridePendingTransition(R.anim.grow_from_middle,
					R.anim.shrink_to_middle);
		} catch (Exception e) {
			Log.d("startActivity",
					"Help ---> GenerateActionItems ----> todoEntry");
		}
	}

	@Override
	public final void onAddTaskSelected() {
		// No location is known here, so the coordinates and address are sent as empty strings with
		// the status "Add".
		String entryStatus = "Add", latitude = "", longitude = "", address = "";
		openToDoEntry(entryStatus, latitude, longitude, address);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Handle swipe gestures
		gestureHandler.dispatchTouch(event);
		// The swipe detector sees every event first, while the activity's default handling still
		// decides the value returned.
		return super.onTouchEvent(event);
	}

	@Override
	public final void onSwipe(int direction) {
		// Only direction 4 is handled, and it shows message dialog 9 through AppUtils; any other
		// direction is ignored.
		switch (direction) {
		case 4:
			AppUtils.showMessageDialog(Help.this, 9);
			break;
		default:
			break;
		}
	}

}
