package com.lordero.taskease.locationaware.listeners;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;
import com.lordero.taskease.data.model.Place;
import com.lordero.taskease.data.model.Status;
import com.lordero.taskease.locationaware.callback.LocationCallback;
import com.lordero.taskease.locationaware.callback.MapCallback;
import com.lordero.taskease.locationaware.listener.CustomLocationListener;
import com.lordero.taskease.locationaware.overlay.SingleMarkerOverlay;

import java.util.ArrayList;

/**
 * MapDisplay2 lets the user pick a location for a category, on the map ("GetAddress" false) or
 * by a typed address ("GetAddress" true), and returns its "Latitude", "Longitude" and "Address"
 * as strings to the caller, like GetAddressFromMap does on the v2 map.
 */
public class MapDisplay2 extends MapActivity implements LocationCallback, MapCallback {

	/** The chosen map type index, shared by every instance. */
	static int mapTypeIndex;

	/** The map type options. */
	CharSequence[] mapTypeOptions = { "Street View", "Satellite View" };

	/** Map view and its controller. */
	MapView mapView;
	MapController mapController;

	/** The overlay holding the single picked marker. */
	SingleMarkerOverlay markerOverlay;

	/** The coordinates to look up and to return. */
	double latitude;
	double longitude;

	/** The point of the last search pick, and the device's current point. */
	GeoPoint selectedPoint;
	GeoPoint currentPoint;

	/** The device's current location, and whether a location provider is enabled. */
	Location currentLocation;
	boolean locationEnabled;

	/** Address mode, and the map mode the category screen asks for. */
	boolean getAddress;
	boolean defaultMode;

	/** Whether the location dialog offers the device's own location rather than a picked point. */
	boolean usingCurrentLocation;

	/** The address looked up for the coordinates, returned on confirmation. */
	String currentAddress = "";

	/** The name chosen among the search results. */
	String selectedLocationName;

	/** The tag of the last labeled point. */
	String pickMode = "";

	/** The addresses found for a typed address. */
	CharSequence[] searchResults;

	ProgressDialog progressDialog;

	/** Asks the user to confirm the picked or current location. */
	AlertDialog locationDialog;

	/** The search box over the map, and the address box of the address mode. */
	EditText searchInput;
	EditText addressInput;

	/** Shows the address of the point picked on the map. */
	TextView addressText;

	Typeface typeface;

	private LocationManager locationManager;
	private CustomLocationListener locationListener;
	private CurrentLocationOverlay currentLocationOverlay;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mapdisplay2);
		typeface = Typeface.createFromAsset(getAssets(), "Font/HelveticaLT.ttf");
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Loading. Please wait...");

		mapView = (MapView) findViewById(R.id.mapView);
		mapView.setBuiltInZoomControls(true);
		mapController = mapView.getController();
		Drawable marker = getResources().getDrawable(R.drawable.npick);
		marker.setBounds(0, 0, marker.getIntrinsicWidth(), marker.getIntrinsicHeight());
		markerOverlay = new SingleMarkerOverlay(this, getApplicationContext(), marker,
				(ImageView) findViewById(R.id.drag3));
		mapView.getOverlays().add(markerOverlay);

		searchInput = (EditText) findViewById(R.id.addrZoomTxt);
		addressInput = (EditText) findViewById(R.id.addrtex);
		addressText = (TextView) findViewById(R.id.pickedAddrText);
		Button searchButton = (Button) findViewById(R.id.addrZoomBtn);
		Button addressButton = (Button) findViewById(R.id.addr_ok);
		Button pickButton = (Button) findViewById(R.id.ok_button);
		searchButton.setOnClickListener(new SearchClickListener2(this));
		addressButton.setOnClickListener(new AddressSearchClickListener(this));
		pickButton.setOnClickListener(new LocatePickClickListener(this));
		searchInput.setTypeface(typeface);
		addressInput.setTypeface(typeface);
		addressText.setTypeface(typeface);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Picked Location");
		builder.setMessage("");
		builder.setPositiveButton("Sure", new MapDialogConfirmListener(this));
		builder.setNegativeButton("Not now", new MapDialogDismissListener(this));
		locationDialog = builder.create();

		// The starting intent must carry extras.
		Bundle extras = getIntent().getExtras();
		getAddress = extras.getBoolean("GetAddress");
		defaultMode = extras.getBoolean("DEFAULT");

		// Address mode shows only the address entry.
		if (getAddress) {
			setTitle("Set Location by Address");
			findViewById(R.id.addrZoomLay).setVisibility(View.GONE);
			findViewById(R.id.mapLayout).setVisibility(View.GONE);
			addressText.setVisibility(View.GONE);
			pickButton.setVisibility(View.GONE);
			findViewById(R.id.addrlayout).setVisibility(View.VISIBLE);
		} else {
			setTitle("Set Location by Map");
		}
	}

	/**
	 * Registers for location updates from every enabled provider and centres the map on the last
	 * known location.
	 */
	@Override
	public void onResume() {
		super.onResume();
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		if (locationListener == null) {
			locationListener = new CustomLocationListener(this);
		}
		locationEnabled = false;
		for (String provider : locationManager.getProviders(true)) {
			locationEnabled = true;
			locationManager.requestLocationUpdates(provider, 0L, 0f, locationListener);
			Location last = locationManager.getLastKnownLocation(provider);
			if (last != null && currentLocation == null) {
				onLocationUpdated(last);
				mapController.animateTo(currentPoint);
				mapController.setZoom(18);
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (locationManager != null && locationListener != null) {
			locationManager.removeUpdates(locationListener);
		}
		progressDialog.dismiss();
		locationDialog.dismiss();
	}

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	/**
	 * The view and info items are offered on the map only.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (!getAddress) {
			menu.add(0, 1, 0, "Change View").setIcon(R.drawable.change_view1);
			menu.add(0, 2, 1, "Info").setIcon(R.drawable.info_new_tray);
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		if (item.getItemId() == 1) {
			mapTypeIndex = mapView.isSatellite() ? 1 : 0;
			builder.setIcon(R.drawable.change_view1);
			builder.setTitle("Select a Map View");
			builder.setSingleChoiceItems(mapTypeOptions, mapTypeIndex, new MapTypeDialogListener2(this));
		} else {
			builder.setIcon(R.drawable.info_new_tray);
			builder.setTitle("Info");
			builder.setMessage("# Tap the Map to pick a location.\n\n# Long Press on the Map to move the marker.");
			builder.setNegativeButton("OK", new DismissClickListener3(this));
		}
		builder.create().show();
		return true;
	}

	/**
	 * Checks the search box over the map.
	 */
	final boolean checkValues() {
		return checkAddress(searchInput);
	}

	/**
	 * Checks the address box of the address mode.
	 */
	final boolean checkAddressValues() {
		return checkAddress(addressInput);
	}

	private boolean checkAddress(EditText input) {
		String address = input.getText().toString();
		// The empty check comes first, since isValidAddress accepts an empty string.
		if (address.equals("")) {
			Toast.makeText(getApplicationContext(), "Please Enter Some Address to Search", Toast.LENGTH_LONG).show();
			return false;
		}
		if (!GetAddressFromMap.isValidAddress(address)) {
			Toast.makeText(getApplicationContext(), "Please enter a valid address to search", Toast.LENGTH_LONG).show();
			return false;
		}
		return true;
	}

	/**
	 * Looks up the typed address in the background.
	 */
	final void searchAddress(String address) {
		progressDialog.show();
		new GeocodeAddressTask2(this).execute(address);
	}

	/**
	 * Offers the places found by the map search.
	 */
	final void showPlaceChoices(ArrayList places) {
		CharSequence[] labels = new CharSequence[places.size()];
		for (int i = 0; i < places.size(); i++) {
			labels[i] = ((Place) places.get(i)).name;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Pick an Address");
		builder.setSingleChoiceItems(labels, -1, new LocationChoiceListener4(this, places, labels));
		builder.create().show();
	}

	/**
	 * Offers the addresses found for the typed address.
	 */
	final void showAddressChoices() {
		if (!isFinishing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Pick an Address");
			builder.setSingleChoiceItems(searchResults, -1, new PositionPickListener(this));
			builder.create().show();
		}
	}

	/**
	 * Moves the marker to the given point; the overlay then reports it for its address.
	 */
	final void showLocationOnMap(double lat, double lng) {
		selectedPoint = new GeoPoint((int) (lat * 1E6), (int) (lng * 1E6));
		OverlayItem overlayItem = new OverlayItem(selectedPoint, "Current Location 1", "My Search Location");
		Drawable marker = getResources().getDrawable(R.drawable.npick);
		marker.setBounds(0, 0, marker.getIntrinsicWidth(), marker.getIntrinsicHeight());
		OverlayItem.setState(marker, 1);
		overlayItem.setMarker(marker);
		markerOverlay.addItem(overlayItem);
		mapController.animateTo(selectedPoint);
		mapController.setZoom(18);
	}

	/**
	 * Asks to confirm the address chosen in the address mode.
	 */
	final void showPickedLocation() {
		currentAddress = selectedLocationName;
		usingCurrentLocation = false;
		locationDialog.setTitle("Picked Location");
		locationDialog.setIcon(R.drawable.location_icon_white);
		locationDialog.setMessage(currentAddress);
		locationDialog.show();
	}

	/**
	 * Returns the confirmed coordinates and address to the calling activity.
	 */
	final void confirmSelection() {
		Intent result = getIntent();
		result.putExtra("Latitude", Double.toString(latitude));
		result.putExtra("Longitude", Double.toString(longitude));
		result.putExtra("Address", currentAddress);
		setResult(RESULT_OK, result);
		finish();
	}

	@Override
	public void onLocationUpdated(Location location) {
		currentLocation = location;
		currentPoint = new GeoPoint((int) (location.getLatitude() * 1E6), (int) (location.getLongitude() * 1E6));
		if (currentLocationOverlay == null) {
			currentLocationOverlay = new CurrentLocationOverlay(this);
			mapView.getOverlays().add(currentLocationOverlay);
		}
		mapView.invalidate();
	}

	/**
	 * Looks up the address of a point placed or dragged on the map.
	 */
	@Override
	public void onPointLabeled(GeoPoint point, String tag) {
		pickMode = tag;
		if (point != null) {
			latitude = point.getLatitudeE6() / 1E6;
			longitude = point.getLongitudeE6() / 1E6;
			progressDialog.show();
			new ReverseGeocodeTask5(this).execute("");
		}
	}

	/**
	 * A long press offers to pick the pressed point.
	 */
	@Override
	public void onMapMoved(int x, int y) {
		ArrayList options = new ArrayList();
		Status pick = new Status();
		pick.id = 3;
		pick.name = "Pick Location Here";
		options.add(pick);
		GeoPoint point = mapView.getProjection().fromPixels(x, y);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Options");
		builder.setSingleChoiceItems(new MarkerListAdapter3(this, getApplicationContext(), options), -1,
				new MapPickDialogListener(this, options, point.getLatitudeE6() / 1E6, point.getLongitudeE6() / 1E6));
		builder.create().show();
	}

	@Override
	public void onMapReady() {
	}

	@Override
	public void onPointSelected(GeoPoint point) {
	}
}
