package com.lordero.taskease.locationaware.listeners;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.lordero.taskease.data.model.Badge;
import com.lordero.taskease.locationaware.callback.FlagCallback;
import com.lordero.taskease.locationaware.callback.LocationCallback;
import com.lordero.taskease.locationaware.callback.PanelCallback;
import com.lordero.taskease.locationaware.constants.Constants;
import com.lordero.taskease.locationaware.datetime.ImageOperations;
import com.lordero.taskease.locationaware.directions.DirectionsListener;
import com.lordero.taskease.locationaware.image.AttachmentOpener;
import com.lordero.taskease.locationaware.listener.CustomLocationListener;
import com.lordero.taskease.locationaware.utils.AppUtils;
import com.lordero.taskease.locationaware.utils.FileLogger;
import com.lordero.taskease.locationaware.utils.ImageSaveCallback;
import com.lordero.taskease.locationaware.utils.PreferenceStore;

import java.io.File;
import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

import org.json.JSONObject;

public class FormActivity extends Activity implements DirectionsListener, LocationCallback,
		PanelCallback, FlagCallback, QuickActionListener, SwipeListener, ImageSaveCallback {
	TextView fromLatView, toLatView, toLngView, fromLngView;
	ImageView bitmapView;
	View anchorView;
	int requestIndex;
	boolean exitConfirmNeeded = false;
	AlertDialog locationDialog;
	public CharSequence[] locationChoices;
	boolean hasLocation;
	private LocationManager locationManager;
	private CustomLocationListener locationListener;
	private String bestProvider;
	Location currentLocation;
	boolean isBestProviderEnabled;
	private String gpsProvider;
	private String networkProvider;
	boolean hasGpsFix;
	boolean hasNetworkFix;
	private Location gpsLocation;
	private Location gpsLocation2;
	Intent updateIntent;
	LatLng fromLatLng,toLatLng;
	LatLng currentLatLng;
	EditText barcodeText, fromText,toText;
	File photoFile;
	String imagePath;
	private String selectedFilePath;
	String formMode;
	int cameraRequestCode;
	int galleryRequestCode;
	int fileRequestCode;
	ImageView imageView;
	Button addPhotoButton;
	Button clearButton;
	Button actionButton2;
	AttachmentOpener imageCropper;
	private String currentProvider;
	private float accuracy;
	ProgressDialog loadingDialog;
	double currentLatitude;
	double currentLongitude;
	FileLogger logger;
	Context context;
	private String currentDateTime;

	/**
	 * Offers locationChoices as a single-choice list. The -1 means no item starts checked, so the
	 * listener only runs once the user taps an entry.
	 */
	protected final void showPickLocationDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("Pick Location By");

		builder.setSingleChoiceItems(locationChoices, -1,
				new LocationOptionDialogClickListener(this));

		// Show the dialog
		locationDialog = builder.create();
		locationDialog.show();
	}

	/**
	 * Rebuilds the update intent and calls updateCurrentLocation on each resume, because onStop
	 * removes every location listener that method registers.
	 */
	@Override
    protected void onResume() {
		super.onResume();
		updateIntent = new Intent("com.example.taskease.locationaware.e.ACTION_FORM_UPDATE");

		
		updateCurrentLocation();
		if (formMode.equalsIgnoreCase("Edit") || formMode.equalsIgnoreCase("Clone")) {
			PreferenceStore.getBoolean2(FormActivity.this,
					Constants.formPageFirstLaunchKey,true).booleanValue();
		}
	}

	/**
	 * vals[0] is the attachment name and is left out when empty. vals[1] picks the timestamp key:
	 * "edit" (any case) gives UT, any other non-null value gives ST, and a missing or null second
	 * value gives CT. A thrown exception is only printed, so the caller gets whatever keys were
	 * added up to that point.
	 */
	private JSONObject buildFormJson(String...vals) {
		JSONObject attachedImageJObject = new JSONObject();
		// Refreshes the provider flags and currentLocation before they are read below.
		updateCurrentLocation();
		Badge towerLocationInfo = AppUtils.getTowerLocationInfo(getApplicationContext());
		// When neither flag is set, the fields get 0, 0, "NA" and 0, so Lat, Lng and AL are
		// written as "0.0".
		if (hasGpsFix || hasNetworkFix) {
			currentLatitude = currentLocation.getLatitude();
			currentLongitude = currentLocation.getLongitude();
			currentProvider = currentLocation.getProvider();
			accuracy = currentLocation.getAccuracy();
		} else {
			currentLatitude = 0;
			currentLongitude = 0;
			currentProvider = "NA";
			accuracy = 0;
		}
		String lat = String.valueOf(currentLatitude);
		String lng = String.valueOf(currentLongitude);
		String al = Float.toString(accuracy);
		// The timestamp is eight date digits, a space, then six time digits in 24-hour form. The
		// same string goes into whichever of UT, ST or CT is chosen.
		DateFormat df = new SimpleDateFormat("yyyyMMdd HHmmss");
		Date today = new Date(System.currentTimeMillis());
		currentDateTime = df.format(today);
		try {
			if (!vals[0].equalsIgnoreCase("")) {
				attachedImageJObject.put("Name", vals[0]);
			}
			if(vals.length >1 && vals[1]!=null){
				if(vals[1].equalsIgnoreCase("edit")){
					attachedImageJObject.put("UT", currentDateTime);
				}
				else
				{
					attachedImageJObject.put("ST", currentDateTime);
				}
			}
			else{
				attachedImageJObject.put("CT", currentDateTime);
			}
			attachedImageJObject.put("Lat", lat);
			attachedImageJObject.put("Lng", lng);
			attachedImageJObject.put("AL", al);
			attachedImageJObject.put("LP", currentProvider);
			// The cell keys are filled from the Badge fields count and total.
			attachedImageJObject.put("cellId", towerLocationInfo.count);
			attachedImageJObject.put("lacId", towerLocationInfo.total);

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return attachedImageJObject;
	}

	/**
	 * Only RESULT_OK results are handled; a cancelled or failed result changes nothing.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			// This is a separate if, not the head of the chain below, so a code-100 result is also
			// compared with 123456, galleryRequestCode, cameraRequestCode, fileRequestCode, 1 and
			// 55.
			if (requestCode ==100) {
				if (imageCropper == null) {
					imageCropper = new AttachmentOpener(this);
				}
				// Starts as true, so a result with no extras counts as changed. A false value is
				// only logged and the path and Uri are stored anyway.
				boolean bitmapChanged = true;
				if (data != null) {
					Bundle extras = data.getExtras();
					if (extras != null) {
						bitmapChanged = extras.getBoolean("bitmap-changed");
					}
				}
				if (!bitmapChanged) {
                    Log.w("No Change","User did not modify the image, but just clicked on 'Done' button");
				}
				File selectedPhotoFile = new File(data.getData().toString());
				imageCropper.setFilePath(selectedPhotoFile.getAbsolutePath());
				imageCropper.setUri(data.getData());

			}
			if (requestCode == 123456) {
				String contents = data.getStringExtra("SCAN_RESULT");
				barcodeText.setText("" + contents);
				exitConfirmNeeded = true;
			} else if (requestCode == galleryRequestCode) {
				try {
					Uri selectedImageuri = data.getData();
					String[] filePathColumn = { MediaStore.Images.Media.DATA };
					Cursor cursor = getContentResolver().query(selectedImageuri,
							filePathColumn, null, null, null);
					cursor.moveToFirst();
					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					String filePath = cursor.getString(columnIndex);
					cursor.close();
					Bitmap bitmapImage = null;
					File selectedFile = new File(filePath);
					// Extension is taken after the last dot: "photo.jpg" gives "jpg". A name with
					// no dot gives lastIndexOf -1, so "IMG" is used whole as the format.
					int index = selectedFile.getName().lastIndexOf(".");
					String fileFormat = selectedFile.getName().substring(index + 1);
					String generatedName = AppUtils.generateUniqueId(FormActivity.this)
							+ "." + fileFormat;
					// This file has the original name, while the copy below is written under
					// generatedName. The copy only happens when no file with the original name is
					// already in the download directory.
					File scannedFile = new File(Constants.downloadDirectory
							+ selectedFile.getName());
					if (!scannedFile.exists()) {
						AppUtils.copyFile(selectedFile.getParent() + File.separator, selectedFile
								.getName(), Constants.downloadDirectory, generatedName);
					}
					int orientation = AppUtils.getImageOrientation(filePath);
					bitmapImage = ImageOperations.loadOrientedBitmap(filePath, orientation);
					// The delete and the error toast happen only when decoding failed and that
					// original-name file exists with zero length. Every other case, including a
					// null bitmap, takes the else branch.
					if (bitmapImage == null && scannedFile.exists()
							&& scannedFile.length() == 0) {
						scannedFile.delete();
						Toast.makeText(this, "Invalid image.Pls select other one",
								Toast.LENGTH_LONG).show();
					} else {
						File renamedFile = new File(Constants.downloadDirectory + generatedName);
						bitmapView.refreshDrawableState();
						bitmapView.setImageBitmap(bitmapImage);

						// The tag names the generated copy when it exists, otherwise the gallery
						// file's own name.
						if (renamedFile.exists()) {
							bitmapView.setTag(buildFormJson(renamedFile.getName()));
						} else {
							bitmapView.setTag(buildFormJson(selectedFile.getName()));
						}
						clearButton.setBackgroundResource(R.drawable.replacebtn_new);
						bitmapView.setVisibility(View.VISIBLE);
						addPhotoButton.setVisibility(View.GONE);
						exitConfirmNeeded = true;
					}

				} catch (Exception ex) {
					ex.printStackTrace();
				}
			} else if (requestCode == cameraRequestCode) {
				try {
					// Uses the photoFile field, which must hold the path the camera was told to
					// write to before it was launched.
					File photoFile = this.photoFile;
					int orientation = AppUtils.getImageOrientation(photoFile.getAbsolutePath());
					Bitmap bitmapImage = ImageOperations.loadOrientedBitmap(photoFile
							.getAbsolutePath(), orientation);
					if (bitmapImage == null) {
						Toast.makeText(this, "Error please try again..!", Toast.LENGTH_SHORT)
								.show();
					} else {
						bitmapView.refreshDrawableState();
						bitmapView.setImageBitmap(bitmapImage);
						bitmapView.setTag(buildFormJson(photoFile.getName()));
						clearButton.setBackgroundResource(R.drawable.replacebtn_new);
						bitmapView.setVisibility(View.VISIBLE);
						exitConfirmNeeded = true;
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					Toast.makeText(this, "Error(" + ex.getMessage() + ") please try again..!",
							Toast.LENGTH_SHORT).show();
				}
			}

			else if (requestCode == fileRequestCode) {
				try {
					selectedFilePath = data.getExtras().getString("filestring");
					// Keeps the text after the last "/": "/sdcard/a/b.png" gives "b.png". With no
					// "/", the index is -1 + 1 = 0 and the whole string is kept.
					String fileName = selectedFilePath.substring(selectedFilePath.lastIndexOf("/")+1, selectedFilePath.length());
					File selectedFile = new File(selectedFilePath);
					int orientation;
					Bitmap bitmapImage = null;
					orientation = AppUtils.getImageOrientation(selectedFile.getAbsolutePath());
					bitmapImage = ImageOperations.loadOrientedBitmap(selectedFile
							.getAbsolutePath(), orientation);
					if (bitmapImage == null) {
						  Toast.makeText(this, "Error please try again..!", Toast.LENGTH_SHORT)
						  .show();
					} else {
						bitmapView.setTag(buildFormJson(fileName));
						bitmapView.refreshDrawableState();
						bitmapView.setImageBitmap(bitmapImage);
						bitmapView.setVisibility(View.VISIBLE);
						clearButton.setBackgroundResource(R.drawable.replacebtn_new);
						exitConfirmNeeded = true;

					}

				} catch (Exception ex) {
					ex.printStackTrace();
					Toast.makeText(this, "Error(" + ex.getMessage() + ") please try again..!",
							Toast.LENGTH_SHORT).show();
				}
			}else if(requestCode == 1){
				// imagePath must be "From" or "To" (any case) to choose which set of views under
				// anchorView gets the picked point. Any other value only updates currentLatLng.
				if(data!=null)
				{
					String lat = data.getStringExtra("Latitude");
					String lng = data.getStringExtra("Longitude");
					currentLatLng = new LatLng(Double.parseDouble(lat),
							Double.parseDouble(lng));
					if(imagePath.equalsIgnoreCase("From"))
					{
						exitConfirmNeeded = true;
						fromLatLng = currentLatLng;
						fromLatView = (TextView) anchorView.findViewById(R.id.f_Lat);
						fromLatView.setText(data.getStringExtra("Latitude"));
						fromLngView = (TextView) anchorView.findViewById(R.id.f_Lng);
						fromLngView.setText(data.getStringExtra("Longitude"));
						fromText = (EditText) anchorView.findViewById(R.id.fromText);
						fromText.setText(data.getStringExtra("Address"));
					}
					else if(imagePath.equalsIgnoreCase("To")){
						exitConfirmNeeded = true;
						toLatLng = currentLatLng;
						toLatView = (TextView) anchorView.findViewById(R.id.t_Lat);
						toLatView.setText(data.getStringExtra("Latitude"));
						toLngView = (TextView) anchorView.findViewById(R.id.t_Lng);
						toLngView.setText(data.getStringExtra("Longitude"));
						toText = (EditText) anchorView.findViewById(R.id.toText);
						toText.setText(data.getStringExtra("Address"));
					}
				}
			} else if (requestCode == 55) {
				updateCurrentLocation();
			}
		}

	}

	/**
	 * Reuses the autoupdateconfirmation layout and relabels its yes and no buttons for the
	 * location-settings prompt.
	 */
	static void showEnableLocationDialog(FormActivity activity) {
		Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.autoupdateconfirmation);
		((TextView) dialog.findViewById(R.id.infoTxt))
				.setText("Please enable My Location source in System settings.");
		Button settingsButton = (Button) dialog.findViewById(R.id.updateYesBtn);
		settingsButton.setText("View Settings");
		settingsButton.setOnClickListener(new OpenLocationSettingsClickListener(activity, dialog));
		Button notNowButton = (Button) dialog.findViewById(R.id.updateNoBtn);
		notNowButton.setText("Not now");
		notNowButton.setOnClickListener(new DismissLocationDialogClickListener(activity, dialog));
		dialog.show();
	}

	/**
	 * Works only when updateCurrentLocation last set hasLocation. currentLatLng and the latitude
	 * and longitude fields are updated even when no network is available for the address lookup.
	 */
	static void fetchCurrentLocationAddress(FormActivity activity) {
		if (activity.hasLocation) {
			activity.currentLatLng = new LatLng(activity.currentLocation.getLatitude(),
					activity.currentLocation.getLongitude());
			activity.currentLatitude = activity.currentLatLng.latitude;
			activity.currentLongitude = activity.currentLatLng.longitude;
			if (!AppUtils.isNetworkAvailable(activity.context)) {
				Toast.makeText(activity.context, "Internet connection not available to fetch current location",
						Toast.LENGTH_LONG).show();
			} else {
				// The loading dialog is shown before the address task starts.
				activity.loadingDialog.setMessage("Loading. Please wait...");
				activity.loadingDialog.show();
				new CurrentLocationAddressTask(activity, (byte) 0).execute(new String[]{""});
			}
		} else {
			Toast.makeText(activity.context, "Cannot Determine Current Location", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * hasLocation is reset on every call. It becomes true only when a last-known location is
	 * found, through the GPS-and-network comparison first, then GPS alone, then network alone.
	 */
	private void updateCurrentLocation() {
		SharedPreferences sharedPreferences = getSharedPreferences("TODOLAPreferenceFile",
				MODE_PRIVATE);
		// The parsed values are not used; updates below are requested with no minimum time or distance
		String nearFlag = sharedPreferences.getString("NearestDistance", Constants.zeroStringM);
		Float.parseFloat(nearFlag);
		String scanFlag = sharedPreferences.getString("Minimum Time", Constants.zeroStringN);
		Integer.parseInt(scanFlag);
		// getBestProvider with true considers only enabled providers and returns null when none
		// fits.
		locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
		if (locationListener == null) {
			locationListener = new CustomLocationListener(this);
		}
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		criteria.setAltitudeRequired(false);
		criteria.setBearingRequired(false);
		criteria.setCostAllowed(true);
		criteria.setPowerRequirement(Criteria.POWER_MEDIUM);
		bestProvider = locationManager.getBestProvider(criteria, true);
		hasLocation = false;
		if (bestProvider != null) {
			try {
				// If the check throws, the flag keeps its value from the previous call.
				isBestProviderEnabled = locationManager.isProviderEnabled(bestProvider);
			} catch (Exception ex) {
				logException("GetLocationValues", ex.toString());
			}
		} else
			isBestProviderEnabled = false;
		try {
			hasGpsFix = locationManager.isProviderEnabled(gpsProvider);
		} catch (Exception ex) {
			logException("GetLocationValues", ex.toString());
		}
		try {
			hasNetworkFix = locationManager.isProviderEnabled(networkProvider);
		} catch (Exception ex) {
			logException("GetLocationValues", ex.toString());
		}
		// Every provider is registered with a 0 ms interval and 0 m distance, so updates arrive as
		// often as the provider sends them until onStop removes them.
		List<String> providerList = locationManager.getAllProviders();
		for (String provider : providerList) {
			locationManager.requestLocationUpdates(provider, 0L, 0.0F, locationListener);
			if (provider.equals(LocationManager.GPS_PROVIDER)) {
				gpsLocation = locationManager.getLastKnownLocation(provider);
			}else if (provider.equals(LocationManager.NETWORK_PROVIDER)) {
				gpsLocation2 = locationManager.getLastKnownLocation(provider);
			}
		}
		// Both providers must be enabled and both must have a last-known fix before
		// AppUtils.isBetterLocation chooses between them.
		if(hasGpsFix && hasNetworkFix && gpsLocation!=null && gpsLocation2!=null){
			getApplicationContext();
			if(AppUtils.isBetterLocation(gpsLocation, gpsLocation2)){
				currentLocation = gpsLocation;
				hasLocation = true;
			}else{
				currentLocation = gpsLocation2;
				hasLocation = true;
			}
		}
		// Fallback steps run only while nothing has been chosen, so GPS takes priority over
		// network.
		if (!hasLocation && hasGpsFix) {
			locationManager.requestLocationUpdates(gpsProvider, 0L, 0.0F, locationListener);
				currentLocation = locationManager.getLastKnownLocation(gpsProvider);
			if (currentLocation != null)
				hasLocation = true;
		}
		if (!hasLocation && hasNetworkFix) {
			locationManager.requestLocationUpdates(networkProvider, 0L, 0.0F, locationListener);
				currentLocation = locationManager.getLastKnownLocation(networkProvider);
			if (currentLocation != null)
				hasLocation = true;
		}
		if (hasLocation) {
			logger.logAction("TaskList", "GetLocationValues",
					"Fetching the current location at page startup(which can be the last known location)",
					currentLocation.getLatitude(), currentLocation.getLongitude(),
					currentLocation.getProvider(), currentLocation.getAccuracy());
		} else {
			logger.logMessage("TaskList - GetLocationValues - Location not available");
		}
	}

	/**
	 * If locationManager was never set, a manager is fetched here so the listener is still
	 * removed.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if (locationListener != null) {
			if (locationManager != null) {
				locationManager.removeUpdates(locationListener);
			} else {
				locationManager = (LocationManager) this
						.getSystemService(Context.LOCATION_SERVICE);
				locationManager.removeUpdates(locationListener);
			}
		}
		logger
				.logMessage("Task Entry Page - onStop() - onStop() is called. Unregistering the location listeners");
	}



}
