/*
 * Shows categories as expandable groups with their locations as children, loaded through the DAOs
 * in refreshCategoryList, which rebuilds the adapter and toggles the empty-state views.
 * Long-pressing a row opens a context menu whose choices start CategoryEntry for a result, open a
 * rename dialog, or show delete confirmations whose buttons are handled by listener classes built
 * with this activity. onActivityResult refreshes the list and, when a location id comes back,
 * expands only the group that location belongs to. A logout receiver is registered once in
 * onResume and unregistered in onDestroy, and onPause dismisses the dialogs held in fields.
 */
package com.lordero.taskease.locationaware.listeners;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.ExpandableListContextMenuInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordero.taskease.data.dao.CatLocDao;
import com.lordero.taskease.data.dao.CategoryDao;
import com.lordero.taskease.data.dao.LocationDao;
import com.lordero.taskease.data.model.Label;
import com.lordero.taskease.data.model.Route;
import com.lordero.taskease.widget.popup.ActionMenu;
import com.lordero.taskease.widget.popup.PopupMenuItem;

import java.util.ArrayList;

public class TestCategoryList extends Activity {
	/**
	 * Taken from a location child's sequence and sent as the CategoryId extra when editing.
	 */
	private int selectedCategoryId;
	/**
	 * Row id of the location being edited, sent as the SelectedRowId extra.
	 */
	private int selectedRowId;
	LocationDao addressRepository;
	private Route locationChildHelper;
	private Intent addLocationIntent;
	private Intent editCategoryIntent;
	/**
	 * The header and child values equal what ExpandableListView.getPackedPositionType returns for
	 * group and child rows, so they are compared with it directly. The add, edit and delete values
	 * are context-menu item ids for child rows, while header rows use ids 0 and 1 for rename and
	 * delete.
	 */
	protected final int typeGroupHeader = 0;
	protected final int typeGroupChild = 1;
	protected final int typeAddLocation = 3;
	protected final int typeEditLocation = 2;
	protected final int typeDeleteLocation = 4;
	/**
	 * Only the info dialog is kept in this field so onPause can dismiss it; delete confirmations
	 * are local variables.
	 */
	private AlertDialog confirmDialog = null;
	/**
	 * When true, the next refreshCategoryList expands the group matching selectedGroupId instead
	 * of the first group, then resets the flag.
	 */
	boolean refreshPending = false;
	int selectedGroupId;
	PopupMenuItem routeItem;
	PopupMenuItem favoriteListItem;
	PopupMenuItem addTaskItem;
	private PopupMenuItem addCategoryItem;
	PopupMenuItem taskListItem;
	PopupMenuItem taskDashboardItem;
	PopupMenuItem notificationsItem;
	PopupMenuItem settingsItem;
	PopupMenuItem helpItem;
	ActionMenu actionMenu;
	private CategoryNameDialog editNameDialog;
	/**
	 * Sent back as the Updated Flag string extra by finishWithUpdate; the edit-location path sets
	 * it to 2.
	 */
	int updatedFlag = 0;

	private ExpandableListAdapter categoryListAdapter;
	private ExpandableListView categoryListView;
	Intent routeIntent;
	Intent favoriteIntent;
	Intent todoEntryIntent;
	Intent todoListIntent;
	Intent taskListDashboardIntent;
	Intent nearestIntent;
	Intent settingsIntent;
	Intent helpIntent;
	private ImageView centerAddButton;
	private RelativeLayout titleLayout;
	private RelativeLayout centerButtonLayout;
	private RelativeLayout advertLayout;
	private Button popupOptionsButton;
	private TextView emptyText;
	private TextView titleText;
	private TextView addTaskText;
	private ArrayList addressTasks = new ArrayList();
	Intent categoryEntryIntent;
	ArrayList unusedGroupList = new ArrayList();
	private ArrayList categoryLocations = new ArrayList();
	CategoryDao categoryDao;
	CatLocDao locationRepository;
	ArrayList categoryTasks = new ArrayList();
	private ArrayList categoryGroups = new ArrayList();
	ArrayList childLocations = new ArrayList();
	Label selectedCategory;
	Typeface typeface;
	String selectedCategoryName;

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		
		menu.setHeaderTitle("Context Menu");
		ExpandableListContextMenuInfo info = (ExpandableListContextMenuInfo) menuInfo;
		// Menu items depend on the long-pressed row: child rows get edit, delete and add location,
		// and header rows get rename, delete category and add location. Any other row type gets no
		// items.
		int type = ExpandableListView.getPackedPositionType(info.packedPosition);
		if(type==typeGroupChild){
			menu.add(0,typeEditLocation,0,"Edit Cat. Address");
			menu.add(0,typeDeleteLocation,0,"Delete Address");
			menu.add(0,typeAddLocation,0,"Add New Location");
		}
		else if(type==typeGroupHeader){
			menu.add(0,0,0,"Edit Cat. Name");
			menu.add(0,1,0,"Delete Category");
			menu.add(0,typeAddLocation,0,"Add New Location");
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.testcategorylist);

		
		  // The typeface is loaded first because the three text views are styled with it further
		  // down.
		  typeface = Typeface.createFromAsset(getAssets(),
		  "Font/HelveticaLT.ttf");
		 
		titleLayout = (RelativeLayout) findViewById(R.id.titleLayout);

		centerAddButton = (ImageView) findViewById(R.id.center_add);
		centerButtonLayout = (RelativeLayout) findViewById(R.id.centerBtLayout);
		advertLayout = (RelativeLayout) findViewById(R.id.advtLayout);
		popupOptionsButton = (Button) findViewById(R.id.popupOptionsBtn);
		emptyText = (TextView) findViewById(R.id.C_empty);
		titleText = (TextView) findViewById(R.id.catListTitle);
		addTaskText = (TextView) findViewById(R.id.add_taskTxt);
		categoryListView = (ExpandableListView) findViewById(R.id.testcategoryList);
		// A zero divider height removes the lines between rows.
		categoryListView.setDividerHeight(0);
		centerAddButton.setOnClickListener(addCategoryClickListener);
		popupOptionsButton.setOnClickListener(optionsClickListener);
		// Registering the list makes a long-press call onCreateContextMenu with an
		// ExpandableListContextMenuInfo, which both context handlers cast to.
		registerForContextMenu(categoryListView);
		
		  emptyText.setTypeface(typeface);
		  titleText.setTypeface(typeface); 
		  addTaskText.setTypeface(typeface);
		 
		selectedCategory = new Label();
		categoryDao = new CategoryDao();
		addressRepository = new LocationDao(getApplicationContext());
		locationChildHelper = new Route();
		locationRepository = new CatLocDao();
		// This placeholder rename dialog has an empty name and id 0, so onPause has an object to
		// dismiss before any rename. Each rename replaces it.
		editNameDialog = new CategoryNameDialog(this,"Edit","",0,new CategoryRenameListener(this));

		// Each popup item pairs a title and a drawable with a listener constructed with this
		// activity.
		routeItem = new PopupMenuItem();
		routeItem.setTitle("Tasks on Route");
		routeItem.setIcon(getResources().getDrawable(
				R.drawable.popup_getroute));
		routeItem.setOnClickListener(new RouteIntentListener2(this));
		favoriteListItem = new PopupMenuItem();
		favoriteListItem.setTitle("Favorite List");
		favoriteListItem.setIcon(getResources().getDrawable(
				R.drawable.popup_favtasklist));
		favoriteListItem.setOnClickListener(new FavoriteIntentListener2(this));
		addTaskItem = new PopupMenuItem();
		addTaskItem.setTitle("Add New Task");
		addTaskItem.setIcon(getResources().getDrawable(R.drawable.popup_add));
		addTaskItem.setOnClickListener(new TodoEntryListener(this));
		addCategoryItem = new PopupMenuItem();
		addCategoryItem.setTitle("Add New Category");
		addCategoryItem.setIcon(getResources().getDrawable(R.drawable.popup_add));
		addCategoryItem.setOnClickListener(new CategoryEntryListener(this));
		taskListItem = new PopupMenuItem();
		taskListItem.setTitle("Task List");
		taskListItem.setIcon(getResources().getDrawable(R.drawable.popup_tasklist));
		taskListItem.setOnClickListener(new TodoListIntentListener(this));
		taskDashboardItem = new PopupMenuItem();
		taskDashboardItem.setTitle("Task List Dashboard");
		taskDashboardItem.setIcon(getResources().getDrawable(
				R.drawable.popup_taskdashboard));
		taskDashboardItem.setOnClickListener(new TaskDashboardListener2(this));
		notificationsItem = new PopupMenuItem();
		notificationsItem.setTitle("Notifications");
		notificationsItem.setIcon(getResources().getDrawable(
				R.drawable.popup_notification));
		notificationsItem.setOnClickListener(new TestCategoryNearestListener(this));
		settingsItem = new PopupMenuItem();
		settingsItem.setTitle("Settings");
		settingsItem.setIcon(getResources().getDrawable(R.drawable.popup_settings));
		settingsItem.setOnClickListener(new TestCategorySettingsListener(this));
		helpItem = new PopupMenuItem();
		helpItem.setTitle("Help");
		helpItem.setIcon(getResources().getDrawable(R.drawable.popup_help));
		helpItem.setOnClickListener(new TestCategoryHelpListener(this));

		// Called last because it needs categoryDao and every view looked up above.
		refreshCategoryList();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Register the internal Broadcast Receivers
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.package.ACTION_LOGOUT");
		// The flag stops a second registration when the activity resumes after a pause. It is not
		// reset here, so the receiver stays registered until onDestroy.
		if (!logoutReceiverRegistered) {
			registerReceiver(logoutReceiver, filter);
			logoutReceiverRegistered = true;
		}
	}

	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(logoutReceiver);

	}

	/**
	 * Field initializers run at construction, so this receiver exists before onResume registers it
	 * and is the same instance that onDestroy unregisters.
	 */
	private BroadcastReceiver logoutReceiver = new TestCategoryFinishReceiver(this);

	private boolean logoutReceiverRegistered = false;

	public void onPause() {
		super.onPause();
		// Dialogs held in fields are closed when the activity leaves the foreground.
		if (confirmDialog != null) {
			confirmDialog.dismiss();
		}
		if(editNameDialog!=null)
			editNameDialog.dismiss();
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.cat_list_menu, menu);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.add:
			// Opens CategoryEntry in Add mode with request code 3.
			startCategoryEntry("Add");
			break;

		case R.id.nhelp:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(R.drawable.info_new_tray);
			builder.setTitle("Info");
			builder.setMessage("Long-Press on an Item to Edit or Delete it.");

			builder.setNegativeButton("OK", new CategoryDismissDialogListener(this));

			confirmDialog = builder.create();
			confirmDialog.show();
			break;
				
		}
		// Returns true for every item, including ids not handled above.
		return true;
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean result = true;
		ExpandableListContextMenuInfo info = (ExpandableListContextMenuInfo) item
				.getMenuInfo();

		int type = ExpandableListView.getPackedPositionType(info.packedPosition);
		// For a child row the adapter child is cast to Route: id is the location's row id, and
		// sequence is used as its category id.
		if (type == typeGroupChild) {
		
			int groupPosition = ExpandableListView
					.getPackedPositionGroup(info.packedPosition);
			int childPosition = ExpandableListView
					.getPackedPositionChild(info.packedPosition);
			
			Route addrChild = (Route) categoryListView.getExpandableListAdapter().getChild(groupPosition, childPosition);
			switch (item.getItemId()) {
			case typeEditLocation:
				if (addrChild != null) {
					selectedRowId = addrChild.id;
					selectedCategoryId = addrChild.sequence;
					selectedGroupId = addrChild.sequence;
					if (editCategoryIntent == null) {
						editCategoryIntent = new Intent();
						editCategoryIntent.setClass(getApplicationContext(),CategoryEntry.class);
					}
					editCategoryIntent.putExtra("CategoryId", selectedCategoryId);
					editCategoryIntent.putExtra("Category Id Present", true);
					editCategoryIntent.putExtra("EntryStatus", "Edit");
					if ("Edit".equalsIgnoreCase("Edit")) {
						editCategoryIntent.putExtra("SelectedRowId",selectedRowId);
					}
					// Request code 2 marks an edit, so onActivityResult refreshes the list and
					// expands the edited location's group.
					startActivityForResult(editCategoryIntent, 2);
					overridePendingTransition(R.anim.grow_from_middle,R.anim.shrink_to_middle);
					updatedFlag = 2;
					// finishWithUpdate only sets RESULT_OK with Updated Flag "2" on this
					// activity's intent; the activity stays open.
					finishWithUpdate();
				}
				break;
			case typeDeleteLocation:
				if (addrChild != null) {
					// The tasks tied to the location decide which confirmation shows. None gives a
					// plain delete question; otherwise the message warns that related tasks go
					// too, and the list is handed to the delete listener.
					addressTasks = addressRepository.getLocIdsByRowId(addrChild.id);
					if (addressTasks.size() == 0) {
						int rowId = addrChild.id;
						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						builder.setMessage("Are you sure,Do you want to delete this Address ?");
						builder.setCancelable(false);
						builder.setPositiveButton("Yes",new CategoryDeleteListener(this, rowId));
						builder.setNegativeButton("No",new CategoryCancelDialogListener(this));
						AlertDialog alertDialog = builder.create();
						alertDialog.setTitle("Choose Option");
						alertDialog.setIcon(R.drawable.delete);
						alertDialog.show();
					} else {
						ArrayList taskList = addressTasks;
						int rowId = addrChild.id;
						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						builder.setMessage("Related Tasks' will also get deleted. Are you Sure ?");
						builder.setCancelable(false);
						builder.setPositiveButton("Yes",new CategoryTasksDeleteListener(this, taskList, rowId));
						builder.setNegativeButton("No",new CategoryCloseDialogListener(this));
						AlertDialog alertDialog = builder.create();
						alertDialog.setTitle("Choose Option");
						alertDialog.setIcon(R.drawable.delete);
						alertDialog.show();
					}
				}
				break;
			case typeAddLocation:
				// Uses the child's sequence as the category id, so the new location joins the same
				// category as the pressed row.
				startAddLocation(addrChild.sequence);
				break;
			default:
				result = true;
			}

		} else if (type == typeGroupHeader) {
			
			int groupPosition = ExpandableListView
					.getPackedPositionGroup(info.packedPosition);
			
			// Header rows cast to Label, whose id is the category id.
			Label group = (Label) categoryListView
					.getExpandableListAdapter().getGroup(groupPosition);
			switch (item.getItemId()) {
			case 0:
				if (group != null) {
					selectedGroupId = group.id;
					selectedCategoryName = group.name;
					// A new dialog is built with the current name and id, replacing the field so
					// that onPause dismisses the one on screen.
					editNameDialog=new CategoryNameDialog(this,"Edit",group.name,group.id,new CategoryRenameListener(this));
					editNameDialog.show();
				}
				break;
			case 1:
				if (group != null) {
					selectedGroupId = group.id;
					// The locations linked to the category choose the dialog. If any exist, the
					// positive button offers Force Delete; an empty list gets an ordinary yes/no
					// confirmation.
					categoryLocations = locationRepository.getLocsByCategoryId(group.id);
					if (categoryLocations.size() != 0) {
						int rowId = group.id;
						AlertDialog.Builder builder = new AlertDialog.Builder(
								this);
						builder.setMessage("Category consists of multiple Locations. Try deleting the locations first.");
						builder.setCancelable(false);
						builder.setPositiveButton("Force Delete",
								new MultipleLocationCategoryListener(this, rowId));
						builder.setNegativeButton("Dismiss",
								new CategoryInfoDialogListener(this));
						AlertDialog alertDialog = builder.create();
						alertDialog.setTitle("Choose Option");
						alertDialog.setIcon(R.drawable.delete);
						alertDialog.show();
					} else {
						int rowId = group.id;
						AlertDialog.Builder builder = new AlertDialog.Builder(
								this);
						builder.setMessage("Are you sure,Do you want to delete this Category ?");
						builder.setCancelable(false);
						builder.setPositiveButton("Yes",
								new CategoryRemoveListener(this, rowId));
						builder.setNegativeButton("No",
								new CategoryErrorDialogListener(this));
						AlertDialog alertDialog = builder.create();
						alertDialog.setTitle("Choose Option");
						alertDialog.setIcon(R.drawable.delete);
						alertDialog.show();
					}
				}
				break;
			case typeAddLocation:
				selectedGroupId = group.id;
				startAddLocation(group.id);
				break;
			default:
				result = true;
			}
		} else {
			// Returning false for rows that are neither group nor child lets normal menu
			// processing continue.
			result = false;
		}
		return result;
	}

	private void startAddLocation(int rowId) {
		// The intent is created once and reused, and each call overwrites its three extras. For
		// example, rowId 7 sends CategoryId 7 with EntryStatus Add under request code 1.
		if (addLocationIntent == null) {
			addLocationIntent = new Intent(getApplicationContext(),
					CategoryEntry.class);
		}
		addLocationIntent.putExtra("CategoryId", rowId);
		addLocationIntent.putExtra("Category Id Present", true);
		addLocationIntent.putExtra("EntryStatus", "Add");
		startActivityForResult(addLocationIntent, 1);
		overridePendingTransition(R.anim.grow_from_middle,
				R.anim.shrink_to_middle);
	}

	public void onActivityResult(int requestCode, int returnValue, Intent data) {
		super.onActivityResult(requestCode, returnValue, data);
		// Request codes are 1 for add location, 2 for edit location and 3 for new category; 4 only
		// triggers a refresh.
		if (returnValue == RESULT_OK) {
			if (requestCode == 1 || requestCode == 2 || requestCode == 3) {

				// The list is rebuilt before data is checked, so a null result intent still
				// refreshes it.
				refreshCategoryList();
				Intent sentintent = data;
				if (sentintent == null) {
					return;
				}
				// A missing extra gives 0 as the lookup id.
				long newMultipleCatLocsId = sentintent.getLongExtra(
						"MultipleCatLocs Id", 0);
				// categoryGroups is reloaded with its first entry dropped, the same way
				// refreshCategoryList builds the adapter.
				categoryGroups = categoryDao.getAll();
				categoryGroups.remove(0);
				Route categoryLoc = locationRepository.getLocByRowId(newMultipleCatLocsId);
				int groups = categoryListView.getExpandableListAdapter()
						.getGroupCount();
				// Only the group whose id equals the returned location's sequence stays open and
				// is scrolled to. For example, sequence 8 with group ids 5, 8 and 9 expands index
				// 1 and collapses 0 and 2.
				for (int i = 0; i < groups; i++) {
					if (categoryLoc.sequence == categoryListView.getExpandableListAdapter().getGroupId(i)) {
						categoryListView.expandGroup(i);
						categoryListView.setSelection(i);
					} else {
						categoryListView.collapseGroup(i);
					}
				}
			} else if (requestCode == 4) {
				refreshCategoryList();
			}
		} else if (returnValue == RESULT_CANCELED) {
			// A cancelled result for any of the four codes still refreshes the list, but no
			// specific group is expanded.
			if (requestCode == 1 || requestCode == 2 || requestCode == 3
					|| requestCode == 4) {
				refreshCategoryList();
			}
		}
	}

	/**
	 * Starts CategoryEntry without a category id, passing only the entry mode; the Add options
	 * item uses it.
	 */
	final void startCategoryEntry(String entryStatus) {
		if (categoryEntryIntent == null) {
			categoryEntryIntent = new Intent(getApplicationContext(),
					CategoryEntry.class);
		}
		categoryEntryIntent.putExtra("EntryStatus", entryStatus);
		categoryEntryIntent.putExtra("Category Id Present", false);
		startActivityForResult(categoryEntryIntent, 3);
		overridePendingTransition(R.anim.grow_from_middle,
				R.anim.shrink_to_middle);
	}

	private OnClickListener addCategoryClickListener = new AddCategoryListener3(this);
	private OnClickListener optionsClickListener = new TestCategoryViewBinder(this);

	/**
	 * Asks before deleting a category whose tasks go with it. Yes goes to the same
	 * CategoryRemoveListener that the plain category delete uses.
	 */
	protected final void confirmDeleteTasks(int rowId) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Related Tasks' will also get deleted. Are you Sure ?");
		builder.setCancelable(false);
		builder.setPositiveButton("Yes", new CategoryRemoveListener(this, rowId));
		builder.setNegativeButton("No", new CategoryWarnDialogListener(this));
		AlertDialog alertDialog = builder.create();
		alertDialog.setTitle("Choose Option");
		alertDialog.setIcon(R.drawable.delete);
		alertDialog.show();
	}

	final void clearCategoryTasks() {
		categoryTasks.clear();
	}

	/**
	 * Recreates the same three DAOs that onCreate builds.
	 */
	final void initializeDaos() {
		categoryDao = new CategoryDao();
		addressRepository = new LocationDao(getApplicationContext());
		locationRepository = new CatLocDao();
	}

	final void refreshCategoryList() {
		// The first element returned by getAll is removed before display, so the empty check below
		// sees only the remaining categories.
		categoryGroups = categoryDao.getAll();
		categoryGroups.remove(0);

		// With no categories the add button and empty text show and the list hides; otherwise the
		// reverse. The title stays visible either way.
		if (categoryGroups.size() == 0) {
			centerButtonLayout.setVisibility(LinearLayout.VISIBLE);
			emptyText.setVisibility(View.VISIBLE);
			titleLayout.setVisibility(View.VISIBLE);
			categoryListView.setVisibility(View.GONE);
		} else {
			centerButtonLayout.setVisibility(LinearLayout.GONE);
			emptyText.setVisibility(View.GONE);
			titleLayout.setVisibility(LinearLayout.VISIBLE);
			categoryListView.setVisibility(View.VISIBLE);
			getApplicationContext();
			// A new adapter is set on every refresh, which drops earlier expansion state, so one
			// group is expanded below.
			categoryListAdapter = new CategoryExpandableAdapter(this,
					this.categoryGroups);
			categoryListView.setAdapter(categoryListAdapter);
			if (refreshPending) {
				refreshPending = false;
				int pos = 0;
				// Falls back to index 0 when no category id matches selectedGroupId. For example,
				// ids 5, 8 and 9 with selectedGroupId 9 give pos 2.
				for (int i = 0; i < categoryGroups.size(); i++) {
					Label ctgry = (Label) categoryGroups.get(i);
					if (selectedGroupId == ctgry.id) {
						pos = i;
						break;
					}
				}
				categoryListView.expandGroup(pos);
				categoryListView.setSelection(pos);
			} else {
				categoryListView.expandGroup(0);
				refreshPending = false;
			}
		}
	}



	protected final void finishWithUpdate() {
		// The result reuses the intent that launched this activity, adding Updated Flag as a
		// string such as "2".
		Intent mIntent = getIntent();
		mIntent.putExtra("Updated Flag", String.valueOf(updatedFlag));
		setResult(RESULT_OK, mIntent);
	}

}
