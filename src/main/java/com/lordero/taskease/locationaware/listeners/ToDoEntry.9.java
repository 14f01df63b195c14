package com.lordero.taskease.locationaware.listeners;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.lordero.taskease.data.dao.CustomFieldDao;
import com.lordero.taskease.data.dao.DownloadDocumentStore;
import com.lordero.taskease.data.model.Badge;
import com.lordero.taskease.data.model.FormItem;
import com.lordero.taskease.data.model.Route;
import com.lordero.taskease.locationaware.constants.Constants;
import com.lordero.taskease.locationaware.callback.ClearableCallback;
import com.lordero.taskease.locationaware.callback.IndexCallback;
import com.lordero.taskease.locationaware.listeners.callback.LocationCallback;
import com.lordero.taskease.locationaware.callback.PanelCallback;
import com.lordero.taskease.locationaware.callback.RouteCallback;
import com.lordero.taskease.locationaware.callback.SearchPanelListener;
import com.lordero.taskease.locationaware.directions.DirectionsListener;
import com.lordero.taskease.locationaware.listener.CustomLocationListener;
import com.lordero.taskease.locationaware.utils.AppUtils;
import com.lordero.taskease.locationaware.utils.FileLogger;
import com.lordero.taskease.locationaware.utils.ImageSaveCallback;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

/**
 * Form-entry screen that reads the device location, checks whether any form field has a value and
 * builds the location JSON. The checks find each field's view by the base id plus the field's list
 * index, so they depend on views being built in the same order as formFields.
 */
public class ToDoEntry extends Activity implements DirectionsListener,
        LocationCallback, PanelCallback, IndexCallback,
        SearchPanelListener, RouteCallback, ClearableCallback,
        QuickActionListener, SwipeListener,
        ImageSaveCallback {
    private LocationManager locationManager;
    private CustomLocationListener locationListener;
    private String bestProvider;
    private int entryId;
    private String gpsProvider = LocationManager.GPS_PROVIDER;
    private String networkProvider = LocationManager.NETWORK_PROVIDER;
    Location currentLocation;
    private Location gpsLocation;
    private Location networkLocation;
    boolean providerEnabled;
    boolean gpsEnabled;
    boolean networkEnabled;
    boolean locationAvailable = false;
    double latitude;
    double longitude;
    private String provider;
    private float accuracy;
    private String timestamp;
    private CustomFieldDao fieldLoader;
    private ArrayList formFields;
    FileLogger logger;
    private DownloadDocumentStore documentStore;

    ProgressDialog progressDialog;

    LatLng selectedLatLng;

    public Button button2;
    RadioButton[] radioButtons;

    private LocationListAdapter2 adapter;
    AlertDialog alertDialog = null;// the dialog that shows the location choices
    boolean groupVisible = false;

    public CharSequence[] updateChoices = {"My Location", "By Map",
            "By Address"};
    public CharSequence[] pickChoices = {"My Location", "By Map", "By Address"};
    Notification notification;
    private int baseViewId;
    private int baseViewId2;
/**
 * This code means if there is at least one input then it returns true
 */
    protected final boolean hasAnyInput() {
        boolean result = false;
        int checkBoxBaseId = 7000;

        for (int idx = 0; idx < formFields.size(); idx++) {
            if (String.valueOf(((FormItem) formFields.get(idx)).code).equalsIgnoreCase("Option")) {
                String[] elements = ((FormItem) formFields.get(idx)).label.split(",");
                if (elements.length != 0) {

                    // More than two comma-separated entries are shown as a Spinner, and any
                    // selection other than position 0 counts. Two or fewer use radio buttons, and
                    // these count as input when the first button is not checked.
                    if (elements.length > 2) {
                        if (((Spinner) findViewById(this.baseViewId + idx)).getSelectedItemPosition() != 0)
                            return true;
                    } else {
                        if (this.radioButtons != null)
                            if (!this.radioButtons[0].isChecked())
                                return true;
                    }
                }
            } else if (((FormItem) formFields.get(idx)).code.equalsIgnoreCase("Route Map Text")) {
                View view = findViewById(this.baseViewId + idx);
                // Counts as input when any of the route text, from, to or the four coordinate
                // views is non-empty.
                if ((!((EditText) view.findViewById(R.id.showRouteText)).getText().toString().equalsIgnoreCase("")) || (!((EditText) view.findViewById(R.id.fromText)).getText().toString().equalsIgnoreCase("")) || (!((EditText) view.findViewById(R.id.toText)).getText().toString().equalsIgnoreCase("")) || (!((TextView) view.findViewById(R.id.f_Lat)).getText().toString().equalsIgnoreCase("")) || (!((TextView) view.findViewById(R.id.f_Lng)).getText().toString().equalsIgnoreCase("")) || (!((TextView) view.findViewById(R.id.t_Lat)).getText().toString().equalsIgnoreCase("")) || (!((TextView) view.findViewById(R.id.t_Lng)).getText().toString().equalsIgnoreCase(""))) {

                    return true;
                }
            }
           else if (((FormItem) formFields.get(idx)).code.equalsIgnoreCase("Grouping")) {


                RelativeLayout lr = (RelativeLayout) findViewById(this.baseViewId + idx);

                /*Returns true as soon as at least one control inside the group has a value*/

                if (hasInputInLayout(lr, ((FormItem) formFields.get(idx)).id)) {
                    return hasInputInLayout(lr, ((FormItem) formFields.get(idx)).id);
                }

            } else if (((FormItem) formFields.get(idx)).code.equalsIgnoreCase("Choice")) {
                String[] elements = ((FormItem) formFields.get(idx)).label.split(",");
                for (int position = 0; position < elements.length; position++) {
                    // Choice checkboxes use their own id range: the first Choice field starts at
                    // 7000, and each later one starts 100 higher. For example, the third box of
                    // the second Choice field is 7102. Ids stay distinct only while each Choice
                    // has at most 100 entries.
                    CheckBox checkBox = (CheckBox) findViewById(checkBoxBaseId + position);
                    if (checkBox.isChecked()) {
                        return true;
                    }
                }
                // Reached only when no box in this field is checked. It still has to advance so
                // the next Choice field reads its own block.
                checkBoxBaseId += 100;


            } else if (((FormItem) formFields.get(idx)).code.equalsIgnoreCase("Image Upload")) {ImageView img1 = (ImageView) findViewById(this.baseViewId + idx);
                // The image views' tag must be set, at least to "", when the view is built. An
                // empty tag means no image, and a null tag would throw here.
                if (!img1.getTag().toString().equalsIgnoreCase("")) {

                    return true;
                }

            } else if (((FormItem) formFields.get(idx)).code.equalsIgnoreCase("Camera")) {
                ImageView img2 = (ImageView) findViewById(this.baseViewId + idx);
                if (!img2.getTag().toString().equalsIgnoreCase("")) {

                    return true;
                }
            } else if (((FormItem) formFields.get(idx)).code.equalsIgnoreCase("Dual Camera")) {
                ImageView iv = (ImageView) findViewById(this.baseViewId + idx);
                if (!iv.getTag().toString().equalsIgnoreCase("")) {
                    return true;
                }
            } else if (((FormItem) formFields.get(idx)).code.equalsIgnoreCase("Signature")) {
                ImageView signView = (ImageView) findViewById(this.baseViewId + idx);
                if (!signView.getTag().toString().equalsIgnoreCase("")) {

                    return true;
                }
            } else if ((((FormItem) formFields.get(idx)).code.equalsIgnoreCase("Text")) || (((FormItem) formFields.get(idx)).code.equalsIgnoreCase("OTP Verification")) || (((FormItem) formFields.get(idx)).code.equalsIgnoreCase("Bar Code Scanner")) || (((FormItem) formFields.get(idx)).code.equalsIgnoreCase("Number"))) {
                EditText textField = (EditText) findViewById(this.baseViewId + idx);

                if (!textField.getText().toString().equalsIgnoreCase("")) {
                    return true;
                }
            }
        }
        // Reached only when no field has a value, including when formFields is empty.
        return result;
    }

    /* Checks whether any control inside a grouping layout has a value */
    private boolean hasInputInLayout(RelativeLayout lr, int groupingId) {
        boolean isInputAvailable = false;
        CustomFieldDao fieldDao = fieldLoader;
        // groupedFields is indexed by child position inside each row. Each row's children must
        // line up with the grouped fields in order, and a row with more children than fields would
        // throw.
        ArrayList groupedFields = CustomFieldDao.getFieldsByGroup(entryId,
                groupingId);
        if (lr.getChildCount() != 0) {
           // Grouped checkboxes use a separate range that starts at 1500 and steps by 100 per
           // Choice field. The counter runs across all rows, not per row.
           int checkBoxBaseId = 1500;
            for (int flag = 0; flag < lr.getChildCount(); flag++) {
                View rowView = lr.getChildAt(flag);
                ViewGroup vg = (ViewGroup) rowView;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    if (String.valueOf(((FormItem) groupedFields.get(i)).code).equalsIgnoreCase("Option")) {
                        String[] elements = ((FormItem) groupedFields.get(i)).label.split(",");
                        if (elements.length != 0) {

                            if (elements.length > 2) {
                                if (((Spinner) rowView.findViewById(this.baseViewId2 + i)).getSelectedItemPosition() != 0)
                                    return true;
                            } else {
                                if (this.radioButtons != null)
                                    if (!this.radioButtons[0].isChecked())
                                        return true;
                            }
                        }
                    } else if (((FormItem) groupedFields.get(i)).code.equalsIgnoreCase("Route Map Text")) {
                        View view = rowView.findViewById(this.baseViewId2 + i);
                        if ((!((EditText) view.findViewById(R.id.showRouteText)).getText().toString().equalsIgnoreCase("")) || (!((EditText) view.findViewById(R.id.fromText)).getText().toString().equalsIgnoreCase("")) || (!((EditText) view.findViewById(R.id.toText)).getText().toString().equalsIgnoreCase("")) || (!((TextView) view.findViewById(R.id.f_Lat)).getText().toString().equalsIgnoreCase("")) || (!((TextView) view.findViewById(R.id.f_Lng)).getText().toString().equalsIgnoreCase("")) || (!((TextView) view.findViewById(R.id.t_Lat)).getText().toString().equalsIgnoreCase("")) || (!((TextView) view.findViewById(R.id.t_Lng)).getText().toString().equalsIgnoreCase(""))) {

                            return true;
                        }
                    }else if (((FormItem) groupedFields.get(i)).code.equalsIgnoreCase("Choice")) {
                        String[] elements = ((FormItem) groupedFields.get(i)).label.split(",");

                        for (int position = 0; position < elements.length; position++) {
                            CheckBox checkBox = (CheckBox) findViewById(checkBoxBaseId + position);
                            if (checkBox.isChecked()) {

                                return true;
                            }
                        }
                        checkBoxBaseId += 100;


                    } else if (((FormItem) groupedFields.get(i)).code.equalsIgnoreCase("Signature")) {
                        // Looked up on the whole activity, not within the row, so the first view
                        // with this id wins.
                        ImageView signView = (ImageView) findViewById(this.baseViewId2 + i);
                        if (!signView.getTag().toString().equalsIgnoreCase("")) {
                            return true;
                        }
                    } else if (((FormItem) groupedFields.get(i)).code.equalsIgnoreCase("Image Upload")) {
                        ImageView imageView = (ImageView) findViewById(this.baseViewId2 + i);
                        if (!imageView.getTag().toString().equalsIgnoreCase("")) {
                            return true;
                        }
                    } else if (((FormItem) groupedFields.get(i)).code.equalsIgnoreCase("Camera")) {
                        ImageView imageView = (ImageView) findViewById(this.baseViewId2 + i);
                        if (!imageView.getTag().toString().equalsIgnoreCase("")) {
                            return true;
                        }
                    } else if (((FormItem) groupedFields.get(i)).code.equalsIgnoreCase("Dual Camera")) {
                        ImageView img = (ImageView) findViewById(this.baseViewId2 + i);
                        if (!img.getTag().toString().equalsIgnoreCase("")) {
                            return true;
                        }
                    } else if ((((FormItem) groupedFields.get(i)).code.equalsIgnoreCase("Text")) || (((FormItem) groupedFields.get(i)).code.equalsIgnoreCase("OTP Verification")) || (((FormItem) groupedFields.get(i)).code.equalsIgnoreCase("Number")) || (((FormItem) groupedFields.get(i)).code.equalsIgnoreCase("Bar Code Scanner"))) {
                        EditText editText = (EditText) rowView.findViewById(this.baseViewId2 + i);

                        if (!editText.getText().toString().equalsIgnoreCase("")) {
                            return true;
                        }
                    }

                }


            }
        }
        // False when the layout has no rows or no grouped control has a value.
        return isInputAvailable;

    }

    private void fetchLocation() {
        SharedPreferences sharedPreferences = getSharedPreferences(
                "TODOLAPreferenceFile", Context.MODE_PRIVATE);
        // Both preferences are stored as strings. A stored value that is not numeric throws
        // NumberFormatException here.
        float nearestDistanceInM= Float.parseFloat(sharedPreferences.getString("NearestDistance", Constants.zeroStringM));
        int minimumTimeInN=Integer.parseInt(sharedPreferences.getString("Minimum Time", Constants.zeroStringN));
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        if (locationListener == null)
            locationListener = new CustomLocationListener(this);

        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(true);
        criteria.setPowerRequirement(Criteria.POWER_MEDIUM);


        // With enabledOnly set to true, this returns null when no provider is enabled, and
        // providerEnabled is then false.
        bestProvider = locationManager.getBestProvider(criteria, true);
        // Reset so a fix from an earlier call is not reported as available.
        locationAvailable = false;

        if (bestProvider != null) {
            try {
                providerEnabled = locationManager
                        .isProviderEnabled(bestProvider);
            } catch (Exception ex) {
                logException("GetLocationValues", ex.toString());
            }
        } else {
            providerEnabled = false;
        }

        // Each provider check is wrapped separately, so one failure only logs it and leaves that
        // flag with its previous value.
        try {
            gpsEnabled = locationManager.isProviderEnabled(gpsProvider);
        } catch (Exception ex) {
            logException("GetLocationValues", ex.toString());
        }

        try {
            networkEnabled = locationManager.isProviderEnabled(networkProvider);
        } catch (Exception ex) {
            logException("GetLocationValues", ex.toString());
        }



        List<String> providers = locationManager.getAllProviders();
        for (String provider : providers) {
            // Registers the same listener on every provider with a minimum time and distance of 0,
            // so it receives every update.
            locationManager.requestLocationUpdates(provider, 0, 0,
                    locationListener);
            if (provider.equals(LocationManager.GPS_PROVIDER)) {
                gpsLocation = locationManager.getLastKnownLocation(provider);

            } else if (provider.equals(LocationManager.NETWORK_PROVIDER)) {
                networkLocation = locationManager.getLastKnownLocation(provider);
            }

        }


        // When both GPS and network have a last fix, AppUtils.isBetterLocation chooses between
        // them. Otherwise the GPS last fix is tried first, then the network one.
        if (gpsEnabled && networkEnabled && gpsLocation != null
                && networkLocation != null) {
            getApplicationContext();
            if (AppUtils.isBetterLocation(gpsLocation, networkLocation)) {
                currentLocation = gpsLocation;
                locationAvailable = true;
            } else {
                currentLocation = networkLocation;
                locationAvailable = true;
            }
        }

        // Requesting again with the same listener replaces that provider's earlier request instead
        // of adding a second one.
        if (!locationAvailable && gpsEnabled) {
            locationManager.requestLocationUpdates(gpsProvider, 0, 0,
                    locationListener);
            currentLocation = locationManager
                    .getLastKnownLocation(gpsProvider);
            if (currentLocation != null)
                locationAvailable = true;
        }
        if (!locationAvailable && networkEnabled) {
            locationManager.requestLocationUpdates(networkProvider, 0, 0,
                    locationListener);
            currentLocation = locationManager
                    .getLastKnownLocation(networkProvider);
            if (currentLocation != null)
                locationAvailable = true;
        }

        // The reported fix may be a cached last-known location, not a fresh one.
        if (locationAvailable) {
            this.logger
                    .logAction(
                            "TaskList",
                            "GetLocationValues",
                            "Fetching the current location at page startup(which can be the last known location)",
                            currentLocation.getLatitude(),
                            currentLocation.getLongitude(),
                            currentLocation.getProvider(),
                            currentLocation.getAccuracy());
        } else {
            this.logger
                    .logMessage("TaskList - GetLocationValues - Location not available");
        }

    }

    /***
     * Shows the dialog to choose how a location is picked
     ***/
    static void showLocationChoiceDialog(ToDoEntry entry) {
        AlertDialog.Builder choiceAlert = new AlertDialog.Builder(entry);
        if (entry.groupVisible) {
            TextView title = new TextView(entry);
            title.setText("Update Category Locations By");
            title.setBackgroundResource(R.drawable.title_barr);
            title.setGravity(Gravity.CENTER);
            title.setTextColor(Color.WHITE);
            title.setTextSize(20.0F);
            choiceAlert.setCustomTitle(title);
            choiceAlert.setSingleChoiceItems(entry.updateChoices, -1,
                    new UpdateLocationChoiceListener(entry));
        } else {
            TextView title = new TextView(entry);
            title.setText("Pick Location By");
            title.setBackgroundResource(R.drawable.title_barr);
            title.setGravity(Gravity.CENTER);
            title.setTextColor(Color.WHITE);
            title.setTextSize(20.0F);
            choiceAlert.setCustomTitle(title);
            choiceAlert.setSingleChoiceItems(entry.pickChoices, -1,
                    new PickLocationChoiceListener(entry));
        }
        entry.alertDialog = choiceAlert.create();
        entry.alertDialog.show();
    }

    /***
     * Method to show a list of locations
     ***/
    private void showPickerDialog(ArrayList locations) {
        AlertDialog.Builder locationAlert = new AlertDialog.Builder(this);
        locationAlert.setTitle("Pick one Location");

        // An empty list gets the title "Options" instead of "Pick one Location".
        if (locations.size() == 0)
            locationAlert.setTitle("Options");
        else
            locationAlert.setTitle("Pick one Location");

        // This changes the caller's list: a Route with sequence -3 is added after the given
        // locations. Calling again with the same list adds another one. The adapter and the click
        // listener share this list, so their positions match.
        Route r = new Route();
        r.sequence = -3;
        locations.add(r);

        adapter = new LocationListAdapter2(this, getApplicationContext(),
                locations);
        locationAlert
                .setSingleChoiceItems(adapter, -1, new ListChoiceListener(this,
                        locations));


        alertDialog = locationAlert.create();
        alertDialog.show();

    }

    /**
     * Requires progressDialog to have been created. The coordinates are stored even when there is
     * no network, so they stay set after the toast.
     */
    static void startCurrentAddressLookup(ToDoEntry entry) {
        if (entry.locationAvailable) {
            entry.selectedLatLng = new LatLng(entry.currentLocation.getLatitude(),
                    entry.currentLocation.getLongitude());
            entry.latitude = entry.selectedLatLng.latitude;
            entry.longitude = entry.selectedLatLng.longitude;
            if (!AppUtils.isNetworkAvailable(entry.getApplicationContext())) {
                Toast.makeText(entry.getApplicationContext(),
                        "Internet connection not available to fetch current location",
                        Toast.LENGTH_LONG).show();
            } else {
                entry.progressDialog.setMessage("Loading. Please wait...");
                entry.progressDialog.show();
                new CurrentAddressTask(entry).execute("");
            }
        } else {
            // Without a fix, the shared Constants are cleared to an empty address, "0.0"
            // coordinates and status 3, so later readers don't see a previous address.
            Constants.currentAddress = "";
            Constants.currentLatitude = "0.0";
            Constants.currentLongitude = "0.0";
            Constants.locationStatusCode = 3;
            Constants.locationStatusMessage = "Cannot Determine Current Location";
            Toast.makeText(entry.getApplicationContext(),
                    Constants.locationStatusMessage, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same flow as startCurrentAddressLookup, but without a fix the shared Constants are left
     * unchanged.
     */
    static void startCurrentLocationLookup(ToDoEntry entry) {
        if (entry.locationAvailable) {
            entry.selectedLatLng = new LatLng(entry.currentLocation.getLatitude(),
                    entry.currentLocation.getLongitude());
            entry.latitude = entry.selectedLatLng.latitude;
            entry.longitude = entry.selectedLatLng.longitude;
            if (!AppUtils.isNetworkAvailable(entry.getApplicationContext())) {
                Toast.makeText(entry.getApplicationContext(),
                        "Internet connection not available to fetch current location",
                        Toast.LENGTH_LONG).show();
            } else {
                entry.progressDialog.setMessage("Loading. Please wait...");
                entry.progressDialog.show();
                new CurrentLocationTask(entry).execute("");
            }
        } else {
            Toast.makeText(entry.getApplicationContext(),
                    "Cannot Determine Current Location", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * strngs[0] is the optional name and must be present; with no arguments the exception is
     * caught and the JSON comes back empty. A second argument "edit" stamps UT, any other non-null
     * value stamps ST, and a missing or null one stamps CT.
     */
    private JSONObject buildLocationJson(String... strngs) {
        JSONObject updateLocation = new JSONObject();

        // Refreshes the location on every call, which also registers the listener on all providers
        // again.
        fetchLocation();
        Badge res = AppUtils.getTowerLocationInfo(getApplicationContext());
        // Without GPS and network, or without a fix, the JSON gets 0.0 coordinates, accuracy 0.0
        // and provider "NA".
        if ((!gpsEnabled && !networkEnabled) || currentLocation == null) {
            latitude = 0.0D;
            longitude = 0.0D;
            provider = "NA";
            accuracy = 0.0F;
        } else {
            latitude = currentLocation.getLatitude();
            longitude = currentLocation.getLongitude();
            provider = currentLocation.getProvider();
            accuracy = currentLocation.getAccuracy();
        }



        String lat = String.valueOf(latitude);
        String lng = String.valueOf(longitude);
        String acc = Float.toString(accuracy);
        // java.sql.Date keeps the full milliseconds, so HHmmss is the real time of day, in the
        // device's default time zone.
        timestamp = new SimpleDateFormat("yyyyMMdd HHmmss")
                .format(new Date(System.currentTimeMillis()));
        try {
            if (!strngs[0].equalsIgnoreCase(""))
                updateLocation.put("Name", strngs[0]);
            if ((strngs.length > 1) && (strngs[1] != null)) {
                if (strngs[1].equalsIgnoreCase("edit"))
                    updateLocation.put("UT", timestamp);
                else
                    updateLocation.put("ST", timestamp);
            } else {
                updateLocation.put("CT", timestamp);
            }
            updateLocation.put("Lat", lat);
            updateLocation.put("Lng", lng);
            updateLocation.put("AL", acc);
            updateLocation.put("LP", provider);
            // If the tower info is null, the exception is caught and the JSON keeps only the keys
            // already added.
            updateLocation.put("cellId", res.count);
            updateLocation.put("lacId", res.total);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return updateLocation;
    }


}
