/*
 * Adds a location to a category, or edits an existing category location, depending on the
 * EntryStatus extra. onCreate wires the widgets and popup menu items to listener objects that
 * receive this activity. It then starts location updates through a best, GPS, then network
 * provider cascade, and fills the category spinner before preselecting a category. Picked
 * coordinates come back through onActivityResult into the address and coordinate fields.
 * addLocationEntry or updateLocationEntry copy those fields into the shared Route object, check
 * them with validateInput, and write through the DAOs before finishing with RESULT_OK.
 */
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
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.maps.GeoPoint;
import com.lordero.taskease.data.dao.CatLocDao;
import com.lordero.taskease.data.dao.CategoryDao;
import com.lordero.taskease.data.dao.LocationDao;
import com.lordero.taskease.data.model.Label;
import com.lordero.taskease.data.model.Route;
import com.lordero.taskease.locationaware.callback.LocationCallback;
import com.lordero.taskease.locationaware.constants.Constants;
import com.lordero.taskease.locationaware.listener.CustomLocationListener;
import com.lordero.taskease.locationaware.utils.AppUtils;
import com.lordero.taskease.locationaware.utils.FileLogger;
import com.lordero.taskease.widget.popup.ActionMenu;
import com.lordero.taskease.widget.popup.PopupMenuItem;

import java.util.ArrayList;

/**
 * Implements LocationCallback, whose onLocationUpdated receives new locations; this instance is
 * handed to CustomLocationListener as that callback.
 */
public class CategoryEntry extends Activity implements LocationCallback {
	private EditText categoryText;	
	private Spinner categorySpinner;
	private RelativeLayout advancedLayout;
	private ArrayAdapter categoryAdapter;
	private Button cancelButton;
	private Button okButton;
	private Button addressButton;
	private Button mapButton;
	private Button defaultLocationButton;	
	Button clearAddressButton;
	EditText addressText;
	EditText addressNameText;
	EditText latitudeText;
	EditText longitudeText;
	private TextView headerText;
	private Button popupOptionsButton;
	private Button getLocationButton;
	Intent addressIntent;
	Intent mapIntent;
	Intent routeIntent;
	Intent taskIntent;
	Intent addTaskIntent;
	Intent categoryListIntent;
	Intent entryIntent;
	Intent taskListIntent;
	Intent notificationsIntent;
	Intent settingsIntent;
	Intent helpIntent;
	Intent dashboardIntent, favoriteListIntent;
	Typeface typeface;
	ActionMenu popupMenu;
	PopupMenuItem taskListItem;
	PopupMenuItem favoriteItem;
	PopupMenuItem routeItem;
	PopupMenuItem settingsItem;
	PopupMenuItem helpItem;
	PopupMenuItem taskDashboardItem;
	PopupMenuItem addTaskItem;
	private PopupMenuItem categoryListItem;
	PopupMenuItem notificationsItem;
	
	//Variables used to store the selected address from the address list
	private String pickedAddress;
	private String pickedLatitude;
	private String pickedLongitude;	
	
	private CategoryNameDialog categoryDialog;
	AlertDialog pickDialog = null;
	
	Label selectedCategory;
	String entryStatus;
	private int selectedRowId;
	CategoryDao categoryDao;
	Route locationEntry;	//This contains location details and the category ID associated with it
	CatLocDao locationDao;
	LocationDao taskLinkDao;
	
    /**
     * Best location so far. It is seeded from a provider's last known location in
     * startLocationUpdates and replaced in onLocationUpdated only by a better one;
     * reverseGeocodeLocation and logException read it.
     */
    private Location lastLocation;
    private LocationManager locationManager;
    private CustomLocationListener locationListener;
    private String bestProvider;
    private String gpsProvider = LocationManager.GPS_PROVIDER;
    private String networkProvider = LocationManager.NETWORK_PROVIDER;
    boolean gpsEnabled, networkEnabled, bestProviderEnabled;
    
    /**
     * Stops the provider cascade in startLocationUpdates once any provider has returned a last
     * known location.
     */
    private boolean hasLocation = false;
    private boolean hasCategoryId;
    /**
     * Sentinel default. validateInput refuses to save while it still reads "No Category", so a
     * category must first be chosen through onCategorySelected or selectCategory.
     */
    private String selectedCategoryName = "No Category";
    private ArrayList categories = new ArrayList<>();
    /**
     * Id of the chosen category; it is stored into Route.sequence when saving.
     */
    int categoryId;

	FileLogger logger;
	
    private GeoPoint currentPoint;
	double currentLatitude;
	double currentLongitude;
	
	ProgressDialog progressDialog;	
	
	/**
	 * Choices shown by showPickLocationDialog, in this order, with nothing preselected.
	 */
	public CharSequence[] pickOptions = {"My Location", "By Map", "By Address"};
	
	/**
	 * Registered in onResume for the logout broadcast and unregistered in onDestroy; the flag
	 * keeps onResume from registering it twice.
	 */
	private BroadcastReceiver logoutReceiver = new LogoutReceiver(this);
	private boolean logoutReceiverRegistered = false;
	/**
	 * Each listener object receives this activity in its constructor and is built once per
	 * activity instance.
	 */
	private View.OnClickListener addressListener = new OpenMapListener(this);
	private View.OnClickListener mapListener = new OpenMapClickListener(this);
	private View.OnClickListener defaultLocationListener = new DefaultLocationClickListener(this);
	private AdapterView.OnItemSelectedListener categorySelectListener = new CategoryItemSelectedListener(this);
	private View.OnClickListener getLocationListener = new GetLocationClickListener(this);
	private View.OnClickListener popupOptionsListener = new CategoryLayoutListener(this);
	private View.OnClickListener cancelListener = new CategoryEntryClickListener3(this);
	private View.OnClickListener okListener = new OkClickListener(this);
	private View.OnClickListener clearAddressListener = new CategoryEntryClearClickListener(this);
	
	//Load Categories from Categories Table along with a default option to Add a new category
	final void loadCategories(){
		//Generate category names from the storage database
		categories = categoryDao.getAll();
		// Appends a sentinel entry after the stored categories, so it is always last: with three
		// stored categories it sits at position 3. onCategorySelected matches its name to open
		// CategoryNameDialog instead of choosing a category.
		Label myCategory = new Label();
		myCategory.name = "Add New Category";
		myCategory.id = -2;
		categories.add(myCategory);
        // A new adapter is built on every call, so reloading after the task screen returns
        // (request code 2) rebuilds the spinner's choices.
        categoryAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, categories);
        categoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        categorySpinner.setAdapter(categoryAdapter);
	}
	
	//Get the Selected Category from the Spinner
	protected final void onCategorySelected(int pos) {
		// pos indexes the adapter built by loadCategories, so the last row yields the Add New
		// Category sentinel.
		selectedCategory = (Label)categoryAdapter.getItem(pos);
		// Any EntryStatus other than Add is treated as editing. The sentinel is matched by name
		// ignoring case, so a stored category with that name also opens the dialog.
		if (entryStatus.equals("Add")){
			if (selectedCategory.name.equalsIgnoreCase("Add New Category")){	    		
	    		// Add mode builds a fresh dialog on every sentinel pick, whereas the edit branch
	    		// reuses the one made in onCreate.
	    		categoryDialog = new CategoryNameDialog(this, "Add", "", 0, new CategoryCreatedListener(this, (byte) 0));
	    		categoryDialog.show();	    		
	    	}
			//Remember the id and name of the selected category
			else {
				// Only real categories update categoryId and the name that validateInput checks;
				// picking the sentinel leaves the previous choice in place.
				categoryId = selectedCategory.id;
				selectedCategoryName = selectedCategory.name;		
			}
		}
		else {
			if (selectedCategory.name.equalsIgnoreCase("Add New Category")){
				categoryDialog.show();
	    	}
			//Remember the id and name of the selected category
			else {
				categoryId = selectedCategory.id;
				selectedCategoryName = selectedCategory.name;
			}
		}
	}
	
	//Open the task entry screen with the given location
	static void launchTaskEntry(CategoryEntry entry, String status, String latitude, String longitude, String address) {
		// The intent is created once and reused. All five extras are written on every call, so no
		// values from an earlier launch remain.
		if (entry.entryIntent == null) {
			entry.entryIntent = new Intent();
			entry.entryIntent.setClass(entry.getApplicationContext(), ToDoEntry.class);
		}
		entry.entryIntent.putExtra("Latitude", latitude);
		entry.entryIntent.putExtra("Longitude", longitude);
		entry.entryIntent.putExtra("Address", address);
		entry.entryIntent.putExtra("EntryStatus", status);
		entry.entryIntent.putExtra("FromClass", "CategoryEntry");
		// Request code 2 makes onActivityResult reload the categories when the task screen returns
		// RESULT_OK.
		entry.startActivityForResult(entry.entryIntent, 2);
		entry.overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.categoryentry);
		getApplicationContext();
		logger = FileLogger.getInstance();
		setTitle("Category Entry");
		categoryDao = new CategoryDao();
		selectedCategory = new Label();
		locationDao = new CatLocDao();
		locationEntry = new Route();
		taskLinkDao = new LocationDao(getApplicationContext());
		// Shown by reverseGeocodeLocation while the geocoding task runs, and dismissed in onPause.
		progressDialog = new ProgressDialog(this);
	    typeface = Typeface.createFromAsset(getAssets(), "Font/HelveticaLT.ttf");	
		progressDialog.setMessage("Loading. Please wait...");
				
		categoryText = (EditText)findViewById(R.id.catText);
		clearAddressButton = (Button)findViewById(R.id.addrClearBtn);
		addressText = (EditText)findViewById(R.id.cAddrText);
		addressNameText = (EditText)findViewById(R.id.cAddrNameText);
		latitudeText = (EditText)findViewById(R.id.cLatText);
		longitudeText = (EditText)findViewById(R.id.cLongText);
		addressButton = (Button)findViewById(R.id.addrBtn);
		mapButton = (Button)findViewById(R.id.locMapBtn);
		defaultLocationButton = (Button)findViewById(R.id.locDefaultBtn);
		popupOptionsButton = (Button)findViewById(R.id.popupOptionsBtn);
		advancedLayout = (RelativeLayout)findViewById(R.id.advtLayout);
		categorySpinner = (Spinner)findViewById(R.id.categorySpn);
		okButton = (Button)findViewById(R.id.cOkBtn);
		getLocationButton = (Button)findViewById(R.id.getLocation);
		cancelButton = (Button)findViewById(R.id.cCancelBtn);
		headerText = (TextView)findViewById(R.id.catScnHeader);

		//Set Listeners to Buttons
		popupOptionsButton.setOnClickListener(popupOptionsListener);
		// The address field and the get-location button share one listener, so tapping either does
		// the same thing.
		addressText.setOnClickListener(getLocationListener);
		clearAddressButton.setOnClickListener(clearAddressListener);
		okButton.setOnClickListener(okListener);
		cancelButton.setOnClickListener(cancelListener);
		addressButton.setOnClickListener(addressListener);	
		mapButton.setOnClickListener(mapListener);	
		defaultLocationButton.setOnClickListener(defaultLocationListener);
		getLocationButton.setOnClickListener(getLocationListener);
		categorySpinner.setOnItemSelectedListener(categorySelectListener);
		// Created up front because both the Add branch below and the edit branch of
		// onCategorySelected show this instance without building their own.
		categoryDialog = new CategoryNameDialog(this, "Add", "", 0, new CategoryCreatedListener(this, (byte) 0));
		
		//Set Font Type
		okButton.setTypeface(typeface);
		cancelButton.setTypeface(typeface);
		headerText.setTypeface(typeface);
		clearAddressButton.setTypeface(typeface);
		addressText.setTypeface(typeface);
		addressNameText.setTypeface(typeface);
		
		// Popup menu entries; each one only gets a title, an icon and a listener that receives
		// this activity.
		routeItem = new PopupMenuItem();
		routeItem.setTitle("Tasks on Route");
		routeItem.setIcon(getResources().getDrawable(R.drawable.popup_getroute));
		routeItem.setOnClickListener(new RouteClickListener(this));
		
		favoriteItem = new PopupMenuItem();
		favoriteItem.setTitle("Favorite List");
		favoriteItem.setIcon(getResources().getDrawable(R.drawable.popup_favtasklist));
		favoriteItem.setOnClickListener(new FavoriteListClickListener(this));
		
		addTaskItem = new PopupMenuItem();
		addTaskItem.setTitle("Add New Task");
		addTaskItem.setIcon(getResources().getDrawable(R.drawable.popup_add));
		addTaskItem.setOnClickListener(new AddCategoryClickListener(this));
		
		categoryListItem = new PopupMenuItem();
		categoryListItem.setTitle("Category List");
		categoryListItem.setIcon(getResources().getDrawable(R.drawable.popup_catlist));
		categoryListItem.setOnClickListener(new CategoryListLaunchClickListener2(this));
		
		taskListItem = new PopupMenuItem();
		taskListItem.setTitle("Task List");
		taskListItem.setIcon(getResources().getDrawable(R.drawable.popup_tasklist));
		taskListItem.setOnClickListener(new CategoryOpenListener(this));	
			
		notificationsItem = new PopupMenuItem();
		notificationsItem.setTitle("Notifications");
		notificationsItem.setIcon(getResources().getDrawable(R.drawable.popup_notification));
		notificationsItem.setOnClickListener(new NotificationsClickListener(this));
		
		settingsItem = new PopupMenuItem();
		settingsItem.setTitle("Settings");
		settingsItem.setIcon(getResources().getDrawable(R.drawable.popup_settings));
		settingsItem.setOnClickListener(new SettingsClickListener(this));
		
		helpItem = new PopupMenuItem();
		helpItem.setTitle("Help");
		helpItem.setIcon(getResources().getDrawable(R.drawable.popup_help));
		helpItem.setOnClickListener(new CategoryHelpListener(this));
		
		taskDashboardItem = new PopupMenuItem();
		taskDashboardItem.setTitle("Task List Dashboard");
		taskDashboardItem.setIcon(getResources().getDrawable(R.drawable.popup_taskdashboard));
		taskDashboardItem.setOnClickListener(new TaskDashboardClickListener(this));
		
		startLocationUpdates();
		// Categories must be loaded before either branch below calls selectCategory, because
		// selectCategory searches the adapter.
		loadCategories();
		Bundle bundle = getIntent().getExtras();
		if (bundle!=null){
			// EntryStatus chooses between the Add and edit setups below; Category Id Present tells
			// Add mode whether a category id was passed in.
			entryStatus = bundle.getString("EntryStatus");
			hasCategoryId = bundle.getBoolean("Category Id Present");
		}
		
		if (entryStatus.equals("Add")){
			// Add mode with a known category preselects it and clears the location fields. The
			// clear button and title field stay hidden until a location is picked.
			if (hasCategoryId){
				categoryText.setText("");
				categoryId = bundle.getInt("CategoryId");		    			
    			selectedCategory = categoryDao.getCategory(categoryId);
    			selectCategory(selectedCategory);
    			addressNameText.setText("");
    			clearAddressButton.setVisibility(View.GONE);
				addressNameText.setVisibility(View.GONE);
				addressText.setText("");
    			latitudeText.setText("");
    			longitudeText.setText("");
			}
			else {
				categoryText.setText("");
				// Without a category, the name dialog opens at once so the user can create one.
				categoryDialog.show();
				addressNameText.setText("");
				clearAddressButton.setVisibility(View.GONE);
				addressNameText.setVisibility(View.GONE);
				addressText.setText("");
    			latitudeText.setText("");
    			longitudeText.setText("");
			}
		}
		else {
			// Edit mode reads CategoryId and SelectedRowId; the row id loads the stored Route
			// whose values fill the fields.
			categoryId = bundle.getInt("CategoryId");
			selectedRowId = bundle.getInt("SelectedRowId");
			selectedCategory = categoryDao.getCategory(categoryId);
			selectCategory(selectedCategory);
			//Get the selected location from locations
			locationEntry = locationDao.getLocByRowId(selectedRowId);
			categoryText.setText(selectedCategory.name);
			// "No Title" is the value the save methods store for an empty title, so it shows as a
			// hidden, empty title field rather than as text.
			if (locationEntry.address.equalsIgnoreCase("No Title")){				
				addressNameText.setText("");
				addressNameText.setVisibility(View.GONE);
			}
			else {
				addressNameText.setText(locationEntry.address);
				addressNameText.setVisibility(View.VISIBLE);
			}		
			// An empty stored address name hides the clear button, as Add mode does.
			if (locationEntry.name.equalsIgnoreCase("")){
				clearAddressButton.setVisibility(View.GONE);
			}
			else
				clearAddressButton.setVisibility(View.VISIBLE);
			addressText.setText(locationEntry.name);
    		// Coordinates are shown in Java's decimal string form of the stored doubles; for
    		// example 12.5 becomes "12.5".
    		latitudeText.setText(String.valueOf(locationEntry.latitude));
    		longitudeText.setText(String.valueOf(locationEntry.longitude));	    		
		}
	}
	
	@Override
	public void onResume(){
	    super.onResume();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.package.ACTION_LOGOUT");
		// onResume runs after every pause, so the flag keeps the same receiver from being
		// registered again.
		if (!logoutReceiverRegistered) {
			registerReceiver(logoutReceiver, filter);
			logoutReceiverRegistered = true;
		}
		// Location updates removed in onStop are requested again here when the screen comes back.
		startLocationUpdates();	
	}
	
	@Override
	protected void onStop(){
		super.onStop();
		// Removes all updates for the shared listener. If locationManager was never set, it is
		// fetched here so the removal can still run.
		if (locationListener != null){
			if (locationManager != null){
				locationManager.removeUpdates(locationListener);
			}
			else {
				locationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
				locationManager.removeUpdates(locationListener);
			}
		}
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		unregisterReceiver(logoutReceiver);
	}
	
	//Ask the user to enable a location source in the system settings
	static void showLocationSettingsDialog(CategoryEntry entry) {
		Dialog dialog = new Dialog(entry);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// ColorDrawable(0) is fully transparent, so only the layout's own background shows.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.setContentView(R.layout.autoupdateconfirmation);
		((TextView) dialog.findViewById(R.id.infoTxt))
				.setText("Please enable a My Location source in System settings.");
		Button settingsButton = (Button) dialog.findViewById(R.id.updateYesBtn);
		settingsButton.setText("View Settings");
		// The settings button and the cancel button each get a listener holding both this activity
		// and the dialog.
		settingsButton.setOnClickListener(new OpenSettingsClickListener(entry, dialog));
		Button closeButton = (Button) dialog.findViewById(R.id.updateNoBtn);
		closeButton.setText("Cancel");
		closeButton.setOnClickListener(new CategoryDialogDismissListener(entry, dialog));
		dialog.show();
	}
	
	//Let the user choose how to pick the location
	static void showPickLocationDialog(CategoryEntry entry) {
		AlertDialog.Builder builder = new AlertDialog.Builder(entry);
		builder.setTitle("Pick Location By");
		// -1 leaves no option checked. The listener receives this activity so it can act on the
		// chosen index.
		builder.setSingleChoiceItems(entry.pickOptions, -1, new PickLocationClickListener(entry));
		// Kept on the activity so onPause can dismiss it.
		entry.pickDialog = builder.create();
		entry.pickDialog.show();
	}
	
	//Start location updates from the best, GPS and Network providers if available
    private void startLocationUpdates(){
    	SharedPreferences wrapper = getSharedPreferences("TODOLAPreferenceFile",0);		  
    	Float.parseFloat(wrapper.getString("NearestDistance", Constants.defaultNearestDistance));
    	Integer.parseInt(wrapper.getString("Minimum Time", Constants.defaultMinimumTime));
    
    	//Set up the Location Manager and Location Listener
    	if( locationListener == null )
    		locationListener = new CustomLocationListener(this);
    	locationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);     	    	    	
    	
    	// Asks for fine accuracy at medium power, allows cost, and needs no altitude or bearing.
    	// getBestProvider with true considers only enabled providers and gives null when none
    	// qualifies.
    	Criteria criteria = new Criteria();
    	criteria.setAccuracy(Criteria.ACCURACY_FINE);
    	criteria.setAltitudeRequired(false);
    	criteria.setBearingRequired(false);
    	criteria.setCostAllowed(true);
    	criteria.setPowerRequirement(Criteria.POWER_MEDIUM);
    	bestProvider = locationManager.getBestProvider(criteria, true);
    	// Reset so the cascade below starts over on each call, for example after returning from
    	// settings.
    	hasLocation = false;
    	
    	//Check if best provider is enabled 
    	if (bestProvider!=null){
    		// A failed check is logged and leaves the flag at its earlier value; the GPS and
    		// network checks below behave the same way.
    		try {
    			bestProviderEnabled = locationManager.isProviderEnabled(bestProvider);	
    		}
    		catch (Exception ex){
    			logException("GetLocationValues",ex.toString());
    		}
    	}
    	else {
    		bestProviderEnabled = false;
    	}
    	
    	try {
    		//Check if GPS is enabled 
    		gpsEnabled = locationManager.isProviderEnabled(gpsProvider);	
    	}
    	catch (Exception ex){
    		logException("GetLocationValues",ex.toString());
    	}
    	
    	try {
    		//Check if network is enabled 
    		networkEnabled = locationManager.isProviderEnabled(networkProvider);
    	}
    	catch (Exception ex){
    		logException("GetLocationValues",ex.toString());
    	}
    	
    	//Request location updates from best provider, GPS and network
    	if (bestProviderEnabled){
    		// Zero time and zero distance ask for every update the provider produces.
    		locationManager.requestLocationUpdates(bestProvider, 0L, 0.0F, locationListener);
			lastLocation = locationManager.getLastKnownLocation(bestProvider);
			if (lastLocation != null){
    			hasLocation = true;
			}
    	}
		
    	// GPS is tried only when the best provider gave no last known location, and network only
    	// when neither did. Each provider tried stays registered to the same listener; if the best
    	// provider is GPS with nothing cached, GPS is requested a second time and then network as
    	// well.
    	if (!hasLocation && gpsEnabled){
	 		locationManager.requestLocationUpdates(gpsProvider, 0L, 0.0F, locationListener);
			lastLocation = locationManager.getLastKnownLocation(gpsProvider);
    		if (lastLocation != null){
	    		hasLocation = true;
        	}
	 	}
	 			
	 	if (!hasLocation && networkEnabled){
	 		locationManager.requestLocationUpdates(networkProvider, 0L, 0.0F, locationListener);
			lastLocation = locationManager.getLastKnownLocation(networkProvider);
    		if (lastLocation != null){
	    		hasLocation = true;
        	}
	 	}
    }
	
    //Get the address of the current location
    final void reverseGeocodeLocation(){
    	if (lastLocation != null) {
    		// Coordinates are truncated to microdegrees; for example latitude 12.3456789 becomes
    		// 12345678, and then 12.345678 after the division.
    		currentPoint = new GeoPoint((int)(lastLocation.getLatitude()*1E6), (int)(lastLocation.getLongitude()*1E6));
			currentLatitude = currentPoint.getLatitudeE6()/1E6;
			currentLongitude = currentPoint.getLongitudeE6()/1E6;
    		// Geocoding needs the network. Without it only a toast is shown, and the coordinates
    		// stay in currentLatitude and currentLongitude.
    		if(!AppUtils.isNetworkConnected(getApplicationContext())){
	        	Toast.makeText(getApplicationContext(), "Internet connection not available to fetch current location", Toast.LENGTH_LONG).show();
			}
    	    else {
    	        progressDialog.show();
    			// The task runs in the background; the progress dialog shown just before is
    			// dismissed in onPause.
    			new ReverseGeocodeTask6(this, (byte) 0).execute("");
    		}
        }
        else {
        	// With no known location, the shared Constants fields are reset to an empty address,
        	// 0.0 coordinates and status 3 before the message is shown.
        	Constants.currentAddress = "";
			Constants.currentLatitude = "0.0";
			Constants.currentLongitude = "0.0";
			Constants.locationStatus = 3;
			Constants.locationMessage = "Cannot Determine Current Location";
			Toast.makeText(getApplicationContext(), Constants.locationMessage, Toast.LENGTH_LONG).show();
		}    	
    }
    
    //Dismiss open dialogs if user leaves the activity
	@Override
	public void onPause() {
		super.onPause();
		// categoryDialog is only dismissed, not cleared, so the edit branch of onCategorySelected
		// can still show it later.
		if(progressDialog != null){
			progressDialog.dismiss();
		}
		if(categoryDialog != null){
			categoryDialog.dismiss();
		}
		if(pickDialog != null){
			pickDialog.dismiss();
		}
	}
  
    //Show a picked location or reload categories
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Request codes 1 and 2 are handled only on RESULT_OK; code 55 is handled whatever the
    	// result code.
    	if (resultCode == RESULT_OK) {
    		if (requestCode == 1){
    			// A null result intent leaves the fields unchanged.
    			if (data == null){
    				return;
    			}
    			pickedLatitude = data.getStringExtra("Latitude");
    			pickedLongitude = data.getStringExtra("Longitude");
    			pickedAddress = data.getStringExtra("Address");
            	// A picked location reveals the clear button and the title field, which start
            	// hidden in Add mode.
            	addressText.setText(pickedAddress);
            	clearAddressButton.setVisibility(View.VISIBLE);
            	addressNameText.setVisibility(View.VISIBLE);
	    		latitudeText.setText(pickedLatitude);
	    		longitudeText.setText(pickedLongitude);
    		}
    		else if (requestCode == 2){
    			loadCategories();
    		}	    		
    	}
    	if (requestCode == 55) {
            //Call location services again in case settings were changed
            startLocationUpdates();
            reverseGeocodeLocation();
        }
    }
	
	protected final void finishWithCancel(){
		// Hands the launching intent back unchanged with RESULT_CANCELED.
		setResult(RESULT_CANCELED, getIntent());
		finish();
	}
    
	//Add a new location to the selected category
    static void addLocationEntry(CategoryEntry entry){
		// Route.sequence carries the category id. Empty address or coordinate fields leave the
		// Route's earlier values, and the address is lowercased before it is stored.
		entry.locationEntry.sequence = entry.categoryId;
		if (!entry.addressText.getText().toString().equals("")){
			entry.locationEntry.name = entry.addressText.getText().toString().toLowerCase();
		}
		if (!entry.addressNameText.getText().toString().equals("")){
			entry.locationEntry.address = entry.addressNameText.getText().toString();
		}
		else {
			// An empty title is stored as "No Title", which onCreate recognises in edit mode.
			entry.locationEntry.address = "No Title";
		}
		if (!entry.latitudeText.getText().toString().equalsIgnoreCase("")){
			entry.locationEntry.latitude = Double.parseDouble(entry.latitudeText.getText().toString());
		}
		if (!entry.longitudeText.getText().toString().equalsIgnoreCase("")){
			entry.locationEntry.longitude = Double.parseDouble(entry.longitudeText.getText().toString());
		}
		// If validation fails, a toast explains why and the activity stays open, although the
		// Route has already been filled from the fields.
		if (entry.validateInput()){
			long locationId = entry.locationDao.insertCatLoc(entry.locationEntry);
			// A zero id skips the Success toast, but the activity still finishes with RESULT_OK
			// and that id in the result.
			if (locationId != 0L){
				Toast.makeText(entry.getApplicationContext(), "Success", Toast.LENGTH_SHORT).show();
			}
			Intent intent = entry.getIntent();
			// The caller reads the new row id from the MultipleCatLocs Id extra on the returned
			// launching intent.
			intent.putExtra("MultipleCatLocs Id", locationId);
			entry.setResult(RESULT_OK, intent);
			entry.finish();
		}
    }
	
	//Modify an existing entry
	static void updateLocationEntry(CategoryEntry entry){
		if (!entry.addressNameText.getText().toString().equals("")){
			entry.locationEntry.address = entry.addressNameText.getText().toString();
		}
		else {
			entry.locationEntry.address = "No Title";
		}
		// Setting sequence from the current spinner choice moves this location to another category
		// if the user changed it.
		entry.locationEntry.sequence = entry.categoryId;
		entry.locationEntry.name = entry.addressText.getText().toString().toLowerCase();
		entry.locationEntry.latitude = Double.parseDouble(entry.latitudeText.getText().toString());
		entry.locationEntry.longitude = Double.parseDouble(entry.longitudeText.getText().toString());
		if (entry.validateInput()){
			entry.locationDao.updateCatLoc(entry.locationEntry);
			// After the location row is saved, the linked task rows are updated with the category
			// id and this location's row id.
			entry.taskLinkDao.updateCategoryByRow(entry.locationEntry.sequence, entry.locationEntry.id);
			Intent intent = entry.getIntent();
			// The int row id is widened to long to match the type addLocationEntry returns in the
			// same extra.
			intent.putExtra("MultipleCatLocs Id", (long) entry.locationEntry.id);
			entry.setResult(RESULT_OK, intent);
			entry.finish();
		}
	}
	
    //Check that a category and a location are given
	final boolean validateInput(){
    	// Checks run in order, category first and then the address field. The first failure shows
    	// its toast and returns false; coordinates are not checked here.
    	if (selectedCategoryName.equalsIgnoreCase("No Category")){
    		Toast.makeText(getApplicationContext(), "Select a Category First", Toast.LENGTH_LONG).show();
    	}
    	else {
    		//Validate if the geographical locations are provided    		
    		if (addressText.getText().toString().equalsIgnoreCase("")){    			
    			Toast.makeText(getApplicationContext(), "Location Fields are Empty", Toast.LENGTH_LONG).show();
    		}
    		else {
    			return true;
    		}
    	}
    	return false;
    }
	
	//Keep the new location only if it is better than the last known one
	@Override
	public final void onLocationUpdated(Location loc) {    
		// A null update clears hasLocation but keeps lastLocation.
		if (loc!=null){
			getApplicationContext();
			// Only a location judged better replaces lastLocation and is logged; a worse one is
			// dropped silently.
			if (AppUtils.isBetterLocation(loc, lastLocation)){	 
				lastLocation = loc;	 			
				hasLocation = true;	
	            logger.logAction("Category Entry Page", "SetCurrentLocation", "Location update available from the provider", lastLocation.getLatitude(),  lastLocation.getLongitude(), lastLocation.getProvider(), lastLocation.getAccuracy());
			}
		}
		else {
			hasLocation = false;
			logger.logMessage("Category Entry Page - SetCurrentLocation - Location not available");
		}
	}		
	
	/**
	 * Static entry point that lets other classes in this package select a category in the spinner.
	 */
	static void showCategory(CategoryEntry entry, Label category) {
		entry.selectCategory(category);
	}
   
    //Select the given category in the spinner
    private void selectCategory(Label category){
    	// Id 0 is skipped, and an id not in the adapter changes nothing. The search is linear:
    	// with stored ids 4 and 7 followed by the sentinel, id 7 is found at index 1, which sets
    	// categoryId, the name validateInput checks, and the spinner position.
    	if (category.id != 0){
	    	for (int index = 0; index<categoryAdapter.getCount(); index++) {		
	    		if (((Label)categoryAdapter.getItem(index)).id == category.id){
	    			Label item = (Label)categoryAdapter.getItem(index);
	    			categoryId = item.id;
	    			selectedCategoryName = item.name;
	    			categorySpinner.setSelection(index);
	    			return;
	    		} 		
	    	}
    	}
    }
    
    //Log an exception, with the last known location if available
    final void logException(String functionId, String exception){
        // With a known location the entry also records coordinates, provider and accuracy;
        // otherwise only the text is logged.
        if (lastLocation!=null)
        logger.logAction("Category Entry", functionId, "Writing log in case of exception. Exception is "+exception, lastLocation.getLatitude(),  lastLocation.getLongitude(), lastLocation.getProvider(), lastLocation.getAccuracy());    
        else
        logger.logMessage("Category Entry - "+functionId+" - Writing log in case of exception. Exception is "+exception); 	
    }
}
