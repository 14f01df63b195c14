/*
 * Lets the user choose a point, either by tapping or dragging a marker on a Google Map or by
 * typing an address, and sends latitude, longitude and an address string back to the caller on the
 * launching intent. onCreate wires the views, dialogs and map listeners, and reads the
 * "GetAddress" and "DEFAULT" extras, which switch between an address-form layout and the map
 * layout. refreshLocationProviders asks the best provider, then GPS, then network for updates and
 * a last known position, filling lastLocation, which centerOnLocation and onLocationUpdated rely
 * on. Map picks flow through placeMarkerAt to onLatLngPicked and a background reverse lookup
 * behind a progress dialog, while typed addresses go through searchAddress. Separately, filtered
 * accelerometer and magnetometer readings become a declination-corrected azimuth that is passed to
 * ThresholdHolder, and the compass view is asked to redraw.
 */
package com.lordero.taskease.locationaware.listeners;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MyLocationOverlay;
import com.lordero.taskease.data.model.Place;
import com.lordero.taskease.locationaware.callback.LocationCallback;
import com.lordero.taskease.locationaware.callback.MapCallback;
import com.lordero.taskease.locationaware.constants.Constants;
import com.lordero.taskease.locationaware.listener.CustomLocationListener;
import com.lordero.taskease.locationaware.overlay.SingleMarkerOverlay;
import com.lordero.taskease.locationaware.utils.AppUtils;
import com.lordero.taskease.locationaware.utils.LowPassFilter;
import com.lordero.taskease.locationaware.utils.ThresholdHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Activity that lets the user pick a location on the map or by address and
 * returns its coordinates to the caller.
 */
public class GetAddressFromMap extends FragmentActivity implements SensorEventListener, LocationListener, LocationCallback, MapCallback {

	/**
	 * Taken from the map fragment in onCreate. Every later map call goes through this reference.
	 */
	GoogleMap googleMap = null;
	/**
	 * Built in onCreate with a "Picked Location" title, a confirming button bound to
	 * RefreshMapListener and a declining one bound to CloseSheetListener. onPause dismisses it.
	 */
	Dialog pickerDialog = null;
	private RelativeLayout compassLayout;
	/**
	 * Static and created in onCreate. onResume acquires it and onPause releases it, so each
	 * acquire is paired with one release while the activity sits in the foreground.
	 */
	private static PowerManager.WakeLock screenWakeLock = null;
	private View compassView = null;
	/**
	 * Set in onStart and onLocationChanged. It is the position used to build geomagneticField.
	 */
	private static Location currentLocation = null;
	/**
	 * Supplies the magnetic declination that turns a magnetic azimuth into a true-north one. It
	 * stays null until onLocationChanged first runs, and until then the azimuth gets no
	 * correction.
	 */
	private static GeomagneticField geomagneticField = null;

	/**
	 * Heading in degrees, written only by onSensorChanged and shifted to be non-negative before
	 * use.
	 */
	private static double azimuth = (double) 0.0;
	/**
	 * Keeps the last filtered reading between events, because each new reading is smoothed against
	 * it in LowPassFilter.applyLowPass.
	 */
	private static final float[] accelerometerValues = new float[3];
	private static final float[] magnetometerValues = new float[3];
	/**
	 * Filled by SensorManager.getRotationMatrix in its nine-element 3x3 form. The inclination
	 * matrix is not requested.
	 */
	private static final float[] rotationMatrix = new float[9];
	/**
	 * Element 0 receives the azimuth in radians from SensorManager.getOrientation.
	 */
	private static final float[] orientationValues = new float[3];
	/**
	 * Reassigned to whatever array applyLowPass returns. Its values are then copied into the final
	 * reading arrays.
	 */
	private static float[] filteredValues = new float[3];
	private static SensorManager sensorManager = null;
	private static List<Sensor> sensorList = null;
	
	private static Sensor accelerometerSensor = null;
	private static Sensor magnetometerSensor = null;
	
	/**
	 * onSensorChanged lets one event through at a time with compareAndSet. Events that arrive
	 * while it is set are dropped, not queued.
	 */
	private static final AtomicBoolean sensorBusy = new AtomicBoolean(false); 

    /**
     * The coordinates returned to the caller. Map picks, address lookups and location updates all
     * overwrite them.
     */
    double latitude;
	double longitude;
	/**
	 * Last coordinates recorded by updateCoordinates. onLocationUpdated compares new positions
	 * against them to decide whether to move the camera or only the marker.
	 */
	private double previousLatitude;
	private double previousLongitude;
	EditText addressText;
	private Button okButton;
	private Button addrOkButton;
	EditText latitudeText;
	EditText longitudeText;

	/**
	 * Index into viewOptions: 0 for street, 1 for satellite. It preselects the current map type in
	 * the view chooser.
	 */
	static int selectedMapView;
	/**
	 * true when the launching intent's "GetAddress" extra is set. That selects the address-form
	 * layout and makes searchedAddress the returned address.
	 */
	boolean getAddress;
	/**
	 * Read from the "DEFAULT" extra. It decides which menu items are visible and titles the screen
	 * for map picking.
	 */
	boolean defaultMode;
	private ImageView dragImage = null;
	private LinearLayout addressLayout;
	private MyLocationOverlay myLocationOverlay = null;
	private String[] mapViewNames = new String[2];

	/**
	 * Created once and reused, so every call to refreshLocationProviders registers and removes the
	 * same listener instance.
	 */
	private CustomLocationListener locationHelper;
	private LocationManager locationManager;
	Location lastLocation;
	/**
	 * The single draggable pick marker. placeMarkerAt creates it on first use and moves it
	 * afterwards.
	 */
	Marker pickedMarker;
	/**
	 * Marker for the device's own position, created in onCreate or in onLocationUpdated.
	 */
	Marker myLocationMarker;
	LatLng selectedLatLng;
	private LatLng currentLatLng;
	/**
	 * When null, onMapMoved treats it as holding no points.
	 */
	private SingleMarkerOverlay mapTypeProvider;
	private String bestProvider;
    private String gpsProviderName = LocationManager.GPS_PROVIDER;
	private String networkProviderName = LocationManager.NETWORK_PROVIDER;
	/**
	 * Address returned when not in address mode.
	 */
	String defaultAddress = "";
    
	boolean mapReady = false;
	boolean dragging = false;
	boolean lookupPending = false;
	boolean markerPlaced = false;

	/**
	 * Each flag keeps its previous value if the matching isProviderEnabled call throws.
	 */
	private boolean gpsEnabled, bestProviderEnabled, networkEnabled;
	/**
	 * true only after a provider gave a last known position or onLocationUpdated accepted one. It
	 * gates the "My Location" menu action.
	 */
	private boolean hasFix = false;

	private Intent intent;

	private AlertDialog infoDialog;
	private Typeface boldTypeface;
	private Typeface typeface;

	private RelativeLayout addrZoomLayout;

	/**
	 * Row order matches selectedMapView: index 0 is street, index 1 is satellite.
	 */
	CharSequence[] viewOptions = { "Street View", "Satellite View" };

	private AlertDialog.Builder alertBuilder;
	private MarkerListAdapter markerAdapter;
	/**
	 * Rows shown by showAddressChoices. They must be filled before that method is called.
	 */
	CharSequence[] addressChoices;
	TextView titleView;
	ImageView alertImage;
	TextView addressView;
	EditText addrZoomText;
	private Button addrZoomButton;

	// a progress dialog to show during certain background jobs
	ProgressDialog progressDialog;
	/**
	 * Kept in a field so onBackPressed can cancel the latest lookup.
	 */
	ForwardGeocodeTask geocodeTask;
	AddressSearchTask addressSearchTask;

	/**
	 * "POINT" for map picks, or the caller's tag in onPointLabeled.
	 */
	String sourceTag;
	/**
	 * Address returned when getAddress is set.
	 */
	String searchedAddress;

	private Bundle extras;

	/**
	 * Group ids for the three menu items. Putting each item in its own group lets
	 * onPrepareOptionsMenu show or hide them one by one.
	 */
	private final int groupStreet = 0;
	private final int groupSatellite = 1;
	private final int groupInfo = 2;

	/**
	 * Options dialog from onMapMoved, kept so onPause can dismiss it.
	 */
	private AlertDialog pickAddressDialog = null;

	/**
	 *  Initializes required attributes and performs tasks like registering click listeners for the GUI controls.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created up front so onBackPressed always has a task to cancel, even before any search
		// runs.
		geocodeTask = new ForwardGeocodeTask(this);
		setContentView(R.layout.testdisplaymap);
		// The regular and bold typefaces are loaded from the same asset file.
		typeface = Typeface.createFromAsset(getAssets(),
				"Font/HelveticaLT.ttf");
		mapViewNames[0] = "StreetView";
		mapViewNames[1] = "SatelliteView";
		boldTypeface = Typeface.createFromAsset(getAssets(),
				"Font/HelveticaLT.ttf");
		progressDialog = new ProgressDialog(this);
		alertBuilder = new AlertDialog.Builder(this);
		progressDialog.setMessage("Loading. Please wait...");
		dragImage = (ImageView) findViewById(R.id.drag3);
		addrZoomLayout = (RelativeLayout) findViewById(R.id.addrZoomLay);
		compassLayout = (RelativeLayout) findViewById(R.id.compassLayout);
		addrZoomText = (EditText) findViewById(R.id.addrZoomTxt);
		addrZoomButton = (Button) findViewById(R.id.addrZoomBtn);
		addressText = (EditText) findViewById(R.id.addrtex);
		okButton = (Button) findViewById(R.id.ok_button);
		addrOkButton = (Button) findViewById(R.id.addr_ok);
		compassView = findViewById(R.id.compass);
		PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// Only created here. onResume acquires it, so the screen is kept on only while the
		// activity is in the foreground.
		screenWakeLock = powerManager.newWakeLock(
				PowerManager.FULL_WAKE_LOCK, "DoNotDimScreen");
		addressLayout = (LinearLayout) findViewById(R.id.addrlayout);
		SupportMapFragment fm = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapView));
		googleMap = fm.getMap();
		googleMap.setOnMapClickListener(mapClickListener);
		googleMap.setOnMarkerDragListener(markerDragListener);
		googleMap.getUiSettings().setZoomControlsEnabled(true);
		googleMap.getUiSettings().setCompassEnabled(true);
		
		// Register the click listeners
		addrOkButton.setOnClickListener(addrOkListener);
		okButton.setOnClickListener(okClickListener);
		addrZoomButton.setOnClickListener(addrZoomListener);
		addrZoomText.setTypeface(typeface);
		addressText.setTypeface(typeface);
		addrOkButton.setTypeface(typeface);
		okButton.setTypeface(typeface);

		// Callers must launch with extras. Absent keys read as false, which selects the plain map
		// mode.
		extras = this.getIntent().getExtras();
		
		getAddress = extras.getBoolean("GetAddress");
		defaultMode = extras.getBoolean("DEFAULT");

		pickerDialog = new Dialog(this);
		pickerDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		pickerDialog.setContentView(R.layout.alert_dialog);
		titleView = (TextView) pickerDialog.findViewById(R.id.alert_title);
		addressView = (TextView) pickerDialog.findViewById(R.id.address);
		titleView.setText("Picked Location");
		alertImage = (ImageView) pickerDialog.findViewById(R.id.alert_image);
		alertImage.setImageResource(R.drawable.location_icon_white);
		Button yesButton = (Button) pickerDialog.findViewById(R.id.yesalert);
		yesButton.setText("Sure");
		yesButton.setOnClickListener(new RefreshMapListener(this));

		Button noButton = (Button) pickerDialog.findViewById(R.id.noalert);
		noButton.setText("Not now");
		noButton.setOnClickListener(new CloseSheetListener(this));
		
		// Fills lastLocation before centerOnLocation reads it. Swapping these two calls would
		// leave the first centering with no position.
		refreshLocationProviders();

		centerOnLocation();
		
		if (defaultMode) {
			// On first creation this field is null, so a new intent targeting this activity is
			// built with its "DEFAULT" extra set to false.
			if (intent == null) {
				intent = new Intent(GetAddressFromMap.this,
						GetAddressFromMap.class);
			}
			intent.putExtra("DEFAULT", false);
			this.setTitle("Set Location by Map");
		}

		googleMap.getUiSettings().setZoomControlsEnabled(true);
		googleMap.getUiSettings().setCompassEnabled(true);
		// Issued after centerOnLocation's animations, so this camera move to zoom 13 is the one
		// that takes effect.
		if (lastLocation != null) {
			LatLng position = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
			// Add a marker
			myLocationMarker = googleMap
					.addMarker(new MarkerOptions().position(position).title("My Location")
							.icon(BitmapDescriptorFactory.fromResource(R.drawable.location_icon_blue)));

			// Zoom in, animating the camera.
			googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(position, 13));
		}
		// Address mode hides the map fragment, the OK button, the zoom search and the compass, and
		// shows the address form.
		if (getAddress) {
			this.setTitle("Set Location by Address");
			SupportMapFragment fragment = (SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.mapView); 
			fragment.getView().setVisibility(View.GONE);
			okButton.setVisibility(View.GONE);
			addressLayout.setVisibility(View.VISIBLE);
			addrZoomLayout.setVisibility(View.GONE);
			compassLayout.setVisibility(View.GONE);

		}
		
	}

	/**
	 * Method to prepare the options menu.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The menu is rebuilt each time it is prepared. Clearing first keeps items from piling up
		// on repeat calls.
		menu.clear();
		// Item ids 1, 2 and 3 are the values matched in onOptionsItemSelected.
		MenuItem item1 = menu.add(groupStreet, 1, 0,
				"Change View");
		MenuItem item2 = menu.add(groupSatellite, 2, 1,
				"My Location");
		MenuItem item3 = menu.add(groupInfo, 3, 2,
				"Info");

		// In defaultMode only "Change View" and "Info" show. Otherwise the whole menu is hidden.
		if (defaultMode) {
			menu.setGroupVisible(groupStreet, true);
			menu.setGroupVisible(groupSatellite, false);
			menu.setGroupVisible(groupInfo, true);

			item1.setIcon(R.drawable.change_view1);
			item2.setIcon(R.drawable.location_icon_blue);
			item3.setIcon(R.drawable.info_new_tray);
		} else {
			menu.setGroupVisible(groupStreet, false);
			menu.setGroupVisible(groupSatellite, false);
			menu.setGroupVisible(groupInfo, false);
		}
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Method to perform menu item click events.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Preselects the row for the current map type. For example, a satellite map sets 1 so
		// "Satellite View" starts checked.
		case 1:
			if (googleMap.getMapType() == GoogleMap.MAP_TYPE_SATELLITE)
				selectedMapView = 1;
			else
				selectedMapView = 0;

			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			builder.setIcon(R.drawable.change_view1);
			builder.setTitle("Select a Map View");
			builder.setSingleChoiceItems(viewOptions, selectedMapView,
					viewChoiceListener);

			infoDialog = builder.create();
			infoDialog.show();
			break;

		case 2:
			// Recentering only runs when a position is known. Otherwise a toast explains why
			// nothing happens.
			if (hasFix) {
				centerOnLocation();
			} else
				Toast
						.makeText(getBaseContext(),
								"Cannot Determine Current Location",
								Toast.LENGTH_LONG).show();
			break;

		case 3:

			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setIcon(R.drawable.info_new_tray);
			alert.setTitle("Info");
			alert.setMessage("# Long Press on the Map to move the marker.");
			alert.setNegativeButton("OK", new DismissAlertListener(this));
			infoDialog = alert.create();
			infoDialog.show();
			break;

		default:
			break;
		}
		// Returns true for every id, including ids not handled above.
		return true;
	}

	/**
	 * Invoked on resuming of this activity.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Re-runs provider selection, so providers switched on while the activity was paused are
		// picked up.
		refreshLocationProviders();
		screenWakeLock.acquire();
	}

	/**
	 * Method to update the latitude and longitude values.
	 */
	private void updateCoordinates() {
		// Copies selectedLatLng into both the current and the previous coordinates. It does
		// nothing when no point is selected.
		try {
			if (selectedLatLng != null) {
				latitude = selectedLatLng.latitude;
				longitude = selectedLatLng.longitude;
				previousLatitude = latitude;
				previousLongitude = longitude;

			}
		} catch (Exception e) {

		}
	}

	/**
	 * Checks the address typed into the zoom search box and tells the user
	 * when it is empty or invalid.
	 */
	static boolean validateZoomAddress(GetAddressFromMap activity) {
		boolean valid = false;
		// The empty check must come first because the pattern's * quantifier also accepts an empty
		// string.
		if (activity.addrZoomText.getText().toString().equals("")) {
			Toast.makeText(activity.getApplicationContext(),
					"Please Enter Some Address to Search", Toast.LENGTH_LONG).show();
		} else if (!isValidAddress(activity.addrZoomText.getText().toString())) {
			Toast.makeText(activity.getApplicationContext(),
					"Please enter a valid address to search", Toast.LENGTH_LONG).show();
		} else {
			valid = true;
		}
		return valid;
	}

	/**
	 * Checks the address typed into the address box and tells the user when
	 * it is empty or invalid.
	 */
	static boolean validateAddressText(GetAddressFromMap activity) {
		boolean valid = false;
		// Same checks as validateZoomAddress, applied to the address form's text box.
		if (activity.addressText.getText().toString().equals("")) {
			Toast.makeText(activity.getApplicationContext(),
					"Please Enter Some Address to Search", Toast.LENGTH_LONG).show();
		} else if (!isValidAddress(activity.addressText.getText().toString())) {
			Toast.makeText(activity.getApplicationContext(),
					"Please enter a valid address to search", Toast.LENGTH_LONG).show();
		} else {
			valid = true;
		}
		return valid;
	}

	/**
	 * Method to validate an address entered by the user.
	 */
	static boolean isValidAddress(String address) {
		Pattern pattern;
		// Accepts only ASCII letters, digits, whitespace and a few marks such as comma, period and
		// hash. For example "221 Oak St., Apt #4" matches, while "Café" fails on the accented
		// letter. The pattern is compiled again on every call.
		pattern = Pattern.compile("^[a-zA-Z0-9-,.#\\s\\n\\t]*$");
		Matcher matcher = pattern.matcher(address);
		return matcher.matches();
	}

	/**
	 * Invoked on pausing this activity.
	 */
	@Override
	public void onPause() {
		super.onPause();
		// Releases the lock taken in onResume. The dialogs are dismissed so none of them stays
		// open after the activity leaves the foreground.
		screenWakeLock.release();
		if (progressDialog != null)
			progressDialog.dismiss();
		if (infoDialog != null)
			infoDialog.dismiss();
		if(pickAddressDialog != null)
			pickAddressDialog.dismiss();
		if(pickerDialog !=null)
			pickerDialog.dismiss();
	}

	/**
	 * Invoked on pressing the back button.
	 */
	@Override
	public void onBackPressed() {
		// Cancels both lookups with interruption, so they stop working for a screen that is
		// closing.
		if (geocodeTask != null)
			geocodeTask.cancel(true);
		if (addressSearchTask != null)
			addressSearchTask.cancel(true);
		System.gc();
		super.onBackPressed();
	}

	/**
	 * Method to refresh available/selected location providers.
	 */
	private void refreshLocationProviders() {
		SharedPreferences sharedPref = getSharedPreferences(
				"TODOLAPreferenceFile", MODE_PRIVATE);
		Float.parseFloat(sharedPref.getString(
				"NearestDistance", Constants.DEFAULT_NEAREST_DISTANCE));

		Integer.parseInt(sharedPref.getString(
				"Minimum Time", Constants.DEFAULT_MINIMUM_TIME));

		// The manager is fetched again on every call because onStop clears it.
		locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);

		if (locationHelper == null)
			locationHelper = new CustomLocationListener(GetAddressFromMap.this);

		/*
		 * Pick the best available provider
		 */

		Criteria criteria = new Criteria();
		// Asks for fine accuracy at medium power, with cost allowed and no altitude or bearing
		// needed.
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		criteria.setAltitudeRequired(false);
		criteria.setBearingRequired(false);
		criteria.setCostAllowed(true);
		criteria.setPowerRequirement(Criteria.POWER_MEDIUM);

		// The true argument limits the choice to enabled providers. The result is null when none
		// fits.
		bestProvider = locationManager.getBestProvider(criteria, true);

		// Cleared first so an earlier position cannot count as known. Only a provider below that
		// returns a last known location sets it again.
		hasFix = false;
		if (bestProvider != null) {
			try {
				bestProviderEnabled = locationManager
						.isProviderEnabled(bestProvider);
			} catch (Exception e) {
			}
		} else
			bestProviderEnabled = false;

		try {
			gpsEnabled = locationManager
					.isProviderEnabled(gpsProviderName);
		} catch (Exception e) {
		}

		try {
			networkEnabled = locationManager
					.isProviderEnabled(networkProviderName);
		} catch (Exception e) {
		}

		/*
		 * Register the listener with the Location Manager to receive location
		 * updates using the best available location provider.
		 */
		if (bestProviderEnabled) {
			// Fallback order is best provider, then GPS, then network, and each later one is tried
			// only while no position is known. Example: if the best provider is network with
			// nothing cached and GPS has a cached position, updates are registered on both and
			// lastLocation ends up as the GPS value. Zero time and distance request updates as
			// often as the provider sends them.
			locationManager.requestLocationUpdates(bestProvider, 0L,
					0.0F, locationHelper);
			lastLocation = locationManager.getLastKnownLocation(bestProvider);
			if (lastLocation != null)
				hasFix = true;
		}

		if (!hasFix && gpsEnabled) {
			locationManager.requestLocationUpdates(gpsProviderName,
					0L, 0.0F, locationHelper);
			lastLocation = locationManager
					.getLastKnownLocation(gpsProviderName);
			if (lastLocation != null)
				hasFix = true;
		}

		if (!hasFix && networkEnabled) {
			locationManager.requestLocationUpdates(networkProviderName,
					0L, 0.0F, locationHelper);
			lastLocation = locationManager
					.getLastKnownLocation(networkProviderName);
			if (lastLocation != null)
				hasFix = true;
		}
		
	}

	private void centerOnLocation() {
		// Does nothing without a known position. Otherwise it copies the position into latitude
		// and longitude and moves the camera there.
		if (lastLocation != null) {
			currentLatLng = new LatLng(lastLocation.getLatitude(), lastLocation
					.getLongitude());
			latitude = currentLatLng.latitude;
			longitude = currentLatLng.longitude;
			if (lastLocation != null)
				currentLatLng = new LatLng(lastLocation.getLatitude(),
						lastLocation.getLongitude());
			else
				currentLatLng = new LatLng(13.096864, 80.185087);
			
			LatLng position = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());

			// Zoom in, animating the camera.
			googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(position, 13));
			// Follows the zoom-13 move with a zoom to 18. When onCreate has a position, its own
			// later animation supersedes both.
			googleMap.animateCamera(CameraUpdateFactory.zoomTo(18));
		}
	}

	/**
	 * Returns the picked coordinates and address to the calling activity.
	 */
	static void returnPickedLocation(GetAddressFromMap activity) {
		// The launching intent is reused as the result. Coordinates are sent as strings, so 12.5
		// becomes "12.5".
		Intent result = activity.getIntent();
		if (activity.getAddress) {
			result.putExtra("Latitude", Double.toString(activity.latitude));
			result.putExtra("Longitude", Double.toString(activity.longitude));
			// Address mode returns the searched address, which is null if no search result was
			// ever stored.
			result.putExtra("Address", activity.searchedAddress);
		} else {
			result.putExtra("Latitude", Double.toString(activity.latitude));
			result.putExtra("Longitude", Double.toString(activity.longitude));
			result.putExtra("Address", activity.defaultAddress);
		}
		activity.setResult(RESULT_OK, result);
		// The result is set before finish so the caller receives it.
		activity.finish();
	}

	/**
	 * Looks up the given address in the background.
	 */
	public void searchAddress(String address) {
		try {
			// A new task is made for each search, and the field always holds the most recent one.
			progressDialog.show();
			geocodeTask = new ForwardGeocodeTask(this);
			geocodeTask.execute(address);
		} catch (Exception e) {
			// Only this one server message produces a toast. Every other failure passes silently.
			if (e.getMessage().equalsIgnoreCase("Unable to parse response from server")) {
				Toast
						.makeText(getApplicationContext(),
								"Unable to retrieve Details. Try Again!",
								Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Method invoked on completion of location determination.
	 */
	@Override
	public void onLocationUpdated(Location location) {
		if (location != null) {
			getApplicationContext();
			// AppUtils.isBetterLocation decides whether the update replaces lastLocation. Rejected
			// updates change nothing.
			if (AppUtils.isBetterLocation(location ,lastLocation)) {
				lastLocation = location;	
				hasFix = true;
				// A changed latitude recenters the camera at zoom 13. A change in longitude alone
				// only moves or creates the own-position marker. Example: previous (10.0, 20.0)
				// and new (10.0, 20.5) take the second branch. If neither coordinate changed, only
				// lastLocation and hasFix are updated.
				if (previousLatitude != location.getLatitude()) {
					selectedLatLng = new LatLng(location.getLatitude(), location
							.getLongitude());
					googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(selectedLatLng, 13));
					updateCoordinates();
					
				} else if (previousLongitude != location.getLongitude()) {
					selectedLatLng = new LatLng(location.getLatitude(), location
							.getLongitude());
					if (myLocationMarker != null) {
						myLocationMarker.setPosition(selectedLatLng);
					} else {
						// Add a marker
						myLocationMarker = googleMap
								.addMarker(new MarkerOptions().position(selectedLatLng)
										.title("My Location")
										.icon(BitmapDescriptorFactory
												.fromResource(R.drawable.location_icon_blue)));
					}
					updateCoordinates();
				}
			}
		} else
			hasFix = false;

	}

	/**
	 * Looks up the address of the given point.
	 */
	@Override
	public void onPointLabeled(GeoPoint point, String tag) {
		sourceTag = tag;

		if (point != null) {

			try {
				// E6 values are integer microdegrees. For example, 12345678 divided by 1E6 gives
				// 12.345678 degrees.
				latitude = point.getLatitudeE6() / 1E6;
				longitude = point.getLongitudeE6() / 1E6;			
				progressDialog.show();
				// The coordinates are stored on the activity before the task starts, since the
				// task receives only the activity and an empty argument.
				new ReverseGeocodeTask2(this).execute("");
			}
			catch (Exception e) {
				if (e.getMessage().equalsIgnoreCase("Unable to parse response from server")) {
					Toast
							.makeText(getApplicationContext(),
									"Unable to retrieve Details.Please try again!",
									Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	
	/**
	 * Same flow as onPointLabeled, but starting from a map LatLng and always tagged "POINT".
	 */
	public void onLatLngPicked(LatLng selectedGeoPoint) {
		sourceTag = "POINT";		
		if (selectedGeoPoint != null) {
			try {
				latitude =  selectedGeoPoint.latitude;
				longitude = selectedGeoPoint.longitude;			
				progressDialog.show();
				new ReverseGeocodeTask2(this).execute("");
			}
			catch (Exception e) {
				if (e.getMessage().equalsIgnoreCase("Unable to parse response from server")) {
					Toast
							.makeText(getApplicationContext(),
									"Unable to retrieve Details.Please try again!",
									Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * Shows the found addresses in a single choice dialog.
	 */
	static void showAddressList(GetAddressFromMap activity, List<Place> results) {
		// Entries are indexed like results, so the listener can map a chosen row back to its
		// Place. -1 means no row starts selected.
		CharSequence[] items = new CharSequence[results.size()];
		// An empty results list still opens the dialog, just with no rows.
		for (int i = 0; i < results.size(); i++) {
			items[i] = results.get(i).name;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		TextView title = new TextView(activity);
		title.setText("Pick an Address");
		title.setBackgroundResource(R.drawable.title_barr);
		title.setGravity(Gravity.CENTER);
		title.setTextColor(Color.WHITE);
		title.setTextSize(20);
		builder.setCustomTitle(title);
		builder.setSingleChoiceItems(items, -1,
				new AddressResultPickListener(activity, results, items));
		builder.create().show();
	}

	/**
	 * Updates location marker on the specific point selected by user after long
	 * touch.
	 */
	protected void placeMarkerAt(double latitude, double longitude) {
		// The parameters shadow the coordinate fields. The fields themselves are set by
		// onLatLngPicked.
		selectedLatLng = new LatLng(latitude, longitude);
		// A single pick marker is reused, so repeated picks move it instead of adding more.
		if (pickedMarker != null) {
			pickedMarker.setPosition(selectedLatLng);
		} else {
			// Add a marker			
			pickedMarker = googleMap
					.addMarker(new MarkerOptions().position(selectedLatLng).draggable(true)
							.icon(BitmapDescriptorFactory.fromResource(R.drawable.npick)));
		}
		// Starts the reverse lookup first, then zooms to level 18 on the picked point.
		onLatLngPicked(selectedLatLng);
		googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(selectedLatLng, 18));
	}

	/**
	 * Shows the current address choices in a single choice dialog, unless the
	 * activity is finishing.
	 */
	static void showAddressChoices(GetAddressFromMap activity) {
		// Skips the dialog when there is no activity or it is finishing, so no window is shown for
		// a screen that is closing.
		if (activity != null && !activity.isFinishing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			TextView title = new TextView(activity);
			title.setText("Pick an Address");
			title.setBackgroundResource(R.drawable.title_barr);
			title.setGravity(Gravity.CENTER);
			title.setTextColor(Color.WHITE);
			title.setTextSize(20);
			builder.setCustomTitle(title);
			builder.setSingleChoiceItems(activity.addressChoices, -1,
					new AddressChoiceListener(activity));
			builder.create().show();
		}
	}

	/**
	 * No work is needed here, because the map is set up directly in onCreate.
	 */
	@Override
	public void onMapReady() {
	}

	/**
	 * Notifies map movement event to this activity.
	 */
	@Override
	public void onMapMoved(int x, int y) {
		ArrayList<MarkerOptions> markerList = new ArrayList<MarkerOptions>();
		markerList.clear();

		// A single blank option is added when no overlay is set or it holds zero or one points.
		if (mapTypeProvider == null || mapTypeProvider.getPointCount() == 0
				|| mapTypeProvider.getPointCount() == 1) {
			MarkerOptions option = new MarkerOptions();
			markerList.add(option);				
		}
		Point point = new Point(x,y);
		// Converts the screen pixel position into map coordinates through the current projection.
		LatLng latLng = googleMap.getProjection().fromScreenLocation(point);
		
		double latitude = latLng.latitude;
		double longitude = latLng.longitude;

		// The shared alertBuilder is reused, so each call overwrites its title and rows before
		// creating a new dialog.
		markerAdapter = new MarkerListAdapter(GetAddressFromMap.this,
				getApplicationContext(), markerList);
		alertBuilder.setTitle("Options");
		alertBuilder.setSingleChoiceItems(markerAdapter, -1,
				new CancelDialogListener(this));
		// Kept so onPause can dismiss it.
		pickAddressDialog = alertBuilder.create();				
		pickAddressDialog.show();
	}

	/**
	 * Selections need no handling here. Picks arrive through the map click and drag listeners.
	 */
	@Override
	public void onPointSelected(GeoPoint point) {
	}	

	/**
	 * Registered as listener on the radio buttons representing different views
	 * in {@link #googleMap}.
	 */
	private DialogInterface.OnClickListener viewChoiceListener = new MapTypeDialogListener(
			this);

	/**
	 * Registered as listener on the button pressed to zoom to the selected
	 * address in map view.
	 */
	private View.OnClickListener addrZoomListener = new SearchAddressListener(
			this);

	/**
	 * Registered as listener on the OK button of the address layout.
	 */
	private View.OnClickListener addrOkListener = new ReverseGeocodeListener(
			this);

	/**
	 * Registered as listener on 'drag events' on marker in {@link #googleMap}.
	 */
	private GoogleMap.OnMarkerDragListener markerDragListener = new MarkerDragListener(
			this);

	/**
	 * Registered as listener on pressing the location on map
	 * {@link #googleMap}.
	 */
	private GoogleMap.OnMapClickListener mapClickListener = new PickPointMapClickListener(
			this);

	/**
	 * Registered as listener on the OK button of the map view.
	 */
	private View.OnClickListener okClickListener = new SaveLocationListener(
			this);

	/**
	 * Invoked on starting of this activity.
	 */
	@Override
	public void onStart() {
		super.onStart();
		try {
			// Each sensor type takes the first sensor listed. If a type has none, the static field
			// keeps whatever value it already held.
			sensorManager = (SensorManager) this
					.getSystemService(SENSOR_SERVICE);
			sensorList = sensorManager
					.getSensorList(Sensor.TYPE_ACCELEROMETER);

			if (sensorList.size() > 0) {
				accelerometerSensor = sensorList.get(0);
			}
			sensorList = sensorManager.getSensorList(Sensor.TYPE_MAGNETIC_FIELD);

			if (sensorList.size() > 0) {
				magnetometerSensor = sensorList.get(0);
			}
			
			sensorManager.registerListener(this, accelerometerSensor,
					SensorManager.SENSOR_DELAY_NORMAL);
			sensorManager.registerListener(this, magnetometerSensor,
					SensorManager.SENSOR_DELAY_NORMAL);
		} catch (Exception e) {
			// On any setup error, both sensor registrations are removed and the method returns
			// early, which also skips seeding the location below.
			try {
				if (sensorManager != null) {
					sensorManager
							.unregisterListener(this, accelerometerSensor);
					sensorManager.unregisterListener(this, magnetometerSensor);
					sensorManager = null;
				}
				return;
			} catch (Exception e1) {
				return;
			}
		}

		try {
			// The fallback location has no provider name and fixed coordinates at altitude 1. It
			// is used only when lastLocation is null.
			Location location = new Location((String) null);
			location
					.setLatitude(13.089999);
			location
					.setLongitude(80.243824);
			location.setAltitude(1);
			try {
				if (lastLocation != null) {
					currentLocation = lastLocation;
				} else
					currentLocation = location;
			} catch (Exception e2) {
				currentLocation = location;
			}
			// Seeds geomagneticField so the compass has a declination before any real update
			// arrives. The argument is never null here.
			onLocationChanged(currentLocation);
		} catch (Exception e) {

		}

	}

	/**
	 * Invoked on stopping of this activity.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		try {
			// Each sensor is unregistered in its own try, so a failure on one still lets the other
			// be removed.
			sensorManager.unregisterListener(this, accelerometerSensor);
		} catch (Exception e) {

		}
		try {
			sensorManager.unregisterListener(this, magnetometerSensor);
		} catch (Exception e) {

		}
		try {
			sensorManager = null;
			try {
				// Location updates are removed from the helper, fetching the manager again if it
				// was cleared. Both managers are then nulled, and onStart and
				// refreshLocationProviders obtain them again.
				if (locationHelper != null) {
					if (locationManager != null) {
						locationManager.removeUpdates(locationHelper);
					} else {
						locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
						locationManager.removeUpdates(locationHelper);
					}
				}
			} catch (Exception e) {

			}
			locationManager = null;
		} catch (Exception e) {

		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Only one event is processed at a time. An event that finds the flag taken is ignored.
		if (sensorBusy.compareAndSet(false, true)) {
			if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
				// The new reading is smoothed against the previous one, then copied element by
				// element into the final array that holds state between events.
				filteredValues = LowPassFilter.applyLowPass(event.values,
						accelerometerValues);
				accelerometerValues[0] = filteredValues[0];
				accelerometerValues[1] = filteredValues[1];
				accelerometerValues[2] = filteredValues[2];
			} else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
				filteredValues = LowPassFilter.applyLowPass(event.values,
						magnetometerValues);
				magnetometerValues[0] = filteredValues[0];
				magnetometerValues[1] = filteredValues[1];
				magnetometerValues[2] = filteredValues[2];
			}
			// The rotation matrix always combines the latest smoothed readings from both sensors,
			// whichever sensor fired this event.
			SensorManager.getRotationMatrix(rotationMatrix, null,
					accelerometerValues, magnetometerValues);
			SensorManager.getOrientation(rotationMatrix, orientationValues);
			
			// The orientation azimuth runs from -π to π radians, so this gives -180 to 180
			// degrees.
			azimuth = Math.toDegrees(orientationValues[0]);
			
			// Adding the declination turns the magnetic heading into a true-north heading.
			if (geomagneticField != null) 
							azimuth += (double) geomagneticField
									.getDeclination();

			// Example: -30 degrees plus a declination of 2 gives -28, which becomes 332.
			if (azimuth < 0)
				azimuth += 360;

			// The int cast truncates, so 332.7 is stored as 332.
			ThresholdHolder.setThreshold((int) azimuth);
			
			// The flag is cleared before the redraw request, which only schedules a redraw.
			sensorBusy.set(false);
			
			if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER
					|| event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
				if (compassView != null) {
					// postInvalidate can be called from any thread. The compass view then redraws
					// and can read the new heading.
					compassView.postInvalidate();
				}
			}	

		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onLocationChanged(Location location) {
		// A null location is rejected with an exception.
		if (location == null) {
			throw new NullPointerException();
		}
		currentLocation = location;
		// GeomagneticField takes latitude and longitude in degrees, altitude in meters and the
		// time in milliseconds, and it yields the declination used by onSensorChanged.
		geomagneticField = new GeomagneticField(
				(float) currentLocation.getLatitude(),
				(float) currentLocation.getLongitude(),
				(float) currentLocation.getAltitude(),
				System.currentTimeMillis());
	}

	/**
	 * Provider changes get no reaction here. They are only picked up by refreshLocationProviders
	 * on the next onResume.
	 */
	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

}
