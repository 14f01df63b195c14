package com.lordero.taskease.locationaware.listeners;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.lordero.taskease.data.dao.FormFieldDao;
import com.lordero.taskease.data.dao.FormItemDao;
import com.lordero.taskease.data.dao.FormTypeDao;
import com.lordero.taskease.data.model.Location2;
import com.lordero.taskease.model.Route;
import com.lordero.taskease.model.RouteStep;
import com.lordero.taskease.locationaware.callback.FlagCallback;
import com.lordero.taskease.locationaware.callback.LocationCallback;
import com.lordero.taskease.locationaware.callback.PanelCallback;
import com.lordero.taskease.locationaware.listeners.d2s.JsonPostRequest;
import com.lordero.taskease.locationaware.directions.DirectionsListener;
import com.lordero.taskease.locationaware.directions.TravelMode;
import com.lordero.taskease.locationaware.listener.CustomLocationListener;
import com.lordero.taskease.locationaware.constants.AppState;
import com.lordero.taskease.locationaware.utils.AppProcessUtils;
import com.lordero.taskease.locationaware.utils.AppUtils;
import com.lordero.taskease.locationaware.utils.FileLogger;
import com.lordero.taskease.locationaware.utils.ImageSaveCallback;
import java.net.URI;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FormActivity extends Activity
  implements DirectionsListener, LocationCallback, PanelCallback, FlagCallback, QuickActionListener, SwipeListener, ImageSaveCallback
{
  int formId;
  String formJsonText;
  private FormFieldDao fieldBuilder;
  ArrayList fieldList;
  boolean hasLocation;
  boolean exitConfirmNeeded = false;
  Context context;
  FileLogger logger;
  private Intent shareIntent;
  private LocationManager locationManager;
  private CustomLocationListener locationListener;
  Location currentLocation;
  LatLng fromLatLng;
  LatLng toLatLng;
  ImageView iconLeft;
  private TextView headerText;
  Button actionButton;
  Button actionButton2;
  View anchorView;
  private EditText routeText;
  View.OnTouchListener routeTextTouchListener;
  private int screenWidth;
  ProgressDialog loadingDialog;
  Button cancelButton;
  ImageView bitmapView;
  Button addPhotoButton;
  Button clearButton;
  EditText inputField;
  FormItemDao formDao;

  protected final void showAssignDialog()
  {
    Dialog dialog = new Dialog(this);
    // Feature 1 is FEATURE_NO_TITLE. It must be requested before setContentView, and the
    // transparent background lets the layout draw its own frame.
    dialog.requestWindowFeature(1);
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
    dialog.setContentView(R.layout.autoupdateconfirmation);
    TextView infoText = (TextView)dialog.findViewById(R.id.infoTxt);
    infoText.setText("Are you sure, you want to assign this form to any task?");
    Button sureButton = (Button)dialog.findViewById(R.id.updateYesBtn);
    sureButton.setText("Sure");
    View.OnClickListener clickListener = new TaskTypeCheckClickListener(this, dialog);
    sureButton.setOnClickListener(clickListener);
    Button neverMindButton = (Button)dialog.findViewById(R.id.updateNoBtn);
    neverMindButton.setText("Never mind");
    View.OnClickListener cancelClickListener = new ExitAfterBroadcastClickListener(this, dialog);
    neverMindButton.setOnClickListener(cancelClickListener);
    dialog.show();
  }

  // Sends all stored forms to the server as one JSON request.
  static void syncForms(FormActivity activity)
  {
    // The pending flag is cleared before sending. A failure is recorded in syncFailed instead of
    // restoring it.
    AppState.formsPendingSync = false;
    if (activity.formDao == null) {
      activity.formDao = new FormItemDao();
    }
    ArrayList forms = FormItemDao.getForms();
    JSONArray formArray = new JSONArray();
    JSONObject request = new JSONObject();
    for (int i = 0; i < forms.size(); i++) {
      formArray.put(toJson((Location2)forms.get(i)));
    }
    try {
      request.put("Forms", formArray);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    try {
      // URI.create throws on a malformed string. The catch below also covers that case, not just
      // send failures.
      URI uri = URI.create("https://enterprise.formsync.example/app/WSCreateForm.do");
      new JsonPostRequest(activity, uri, request).send(activity);
    } catch (Exception e) {
      e.printStackTrace();
      activity.logException("SyncTasksFromAdminPortal", e.toString());
      AppState.syncFailed = true;
    }
  }

  private static JSONObject toJson(Location2 location)
  {
    JSONObject result = new JSONObject();
    try
    {
      result.put("MobileFormID", location.id);
      result.put("FormTypeID", location.taskId);
      result.put("FormData", location.name);
      result.put("TaskID", location.flags);
      result.put("Date", AppUtils.dateIntToString(location.type));
      result.put("Time", location.address);
      result.put("Latitude", location.latitude);
      result.put("Longitude", location.longitude);
      result.put("Address", location.note);
      result.put("SyncStatus", location.active);
      result.put("ReadStatus", location.enabled);
      result.put("source", location.gender);
      result.put("assigned", location.order);
      result.put("formBackendId", location.group);
      result.put("taskTypeId", location.category);
    } catch (JSONException e) {
      // A form whose fields cannot be stored yields null rather than a partly filled object.
      result = null;
    }

    return result;
  }

  protected final void openTaskList()
  {
    AppState.taskListRequested = true;
    if (this.shareIntent == null) {
      this.shareIntent = new Intent(this, TestToDoList.class);
    }
    // 268435456 is FLAG_ACTIVITY_NEW_TASK. setFlags replaces any flags set earlier on the reused
    // intent.
    this.shareIntent.setFlags(268435456);
    this.shareIntent.putExtra("Action Status", 1);
    this.shareIntent.putExtra("Filter Type", 6);
    this.shareIntent.setFlags(268435456);
    try {
      startActivity(this.shareIntent);
      overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);
    } catch (Exception e) {
      Log.d("startActivity", "FavoriteList ---> GenerateActionItems ----> testToDoListIntent");
    }
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
  }

  @Override
  public void onPause() {
    super.onPause();
    // Updates are removed only if a listener exists. The LocationManager is looked up here when
    // onPause runs before it was obtained.
    if (this.locationListener != null) {
      if (this.locationManager != null) {
        this.locationManager.removeUpdates(this.locationListener);
      } else {
        this.locationManager = ((LocationManager)getSystemService("location"));
        this.locationManager.removeUpdates(this.locationListener);
      }
    }
    // The loading dialog is dismissed while the window still exists, so it is not left attached to
    // a paused activity.
    if (this.loadingDialog != null) this.loadingDialog.dismiss();

    // logger is used without a null check, so it must be set before the first pause.
    this.logger.logMessage("Task ListDashboard - onPause() - onPause() is called. Unregistering the location listeners");
  }

  protected final void showCancelDialog()
  {
    Dialog dialog = new Dialog(this);
    dialog.requestWindowFeature(1);
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
    dialog.setContentView(R.layout.autoupdateconfirmation);
    TextView infoText = (TextView)dialog.findViewById(R.id.infoTxt);
    infoText.setText("Are you sure, you  want to cancel this form ?");
    Button sureButton = (Button)dialog.findViewById(R.id.updateYesBtn);
    sureButton.setText("Sure");
    View.OnClickListener clickListener = new DialogCloseFinishClickListener(this, dialog);
    sureButton.setOnClickListener(clickListener);
    Button notNowButton = (Button)dialog.findViewById(R.id.updateNoBtn);
    notNowButton.setText("Not now");
    View.OnClickListener cancelClickListener = new DialogOnlyDismissClickListener(this, dialog);
    notNowButton.setOnClickListener(cancelClickListener);
    dialog.show();
  }

  @Override
  public final void onRouteFound(Route route, TravelMode travelMode) {
    ArrayList steps = new ArrayList();
    steps.clear();
    // Only a route with steps is shown. An empty route gets the same toast as a failed lookup.
    if (route.getSteps().size() != 0) {
      this.exitConfirmNeeded = true;
      steps = (ArrayList)route.getSteps();
      this.routeText = ((EditText)this.anchorView.findViewById(R.id.showRouteText));
      this.routeText.setOnTouchListener(this.routeTextTouchListener);
      this.routeText.setText(buildRouteText(steps, route));
      // The tag keeps the step coordinates next to the readable route text, in the format built by
      // buildRouteCoords.
      this.routeText.setTag(buildRouteCoords(steps));
      // Both endpoints are cleared once a route is shown, so the next route needs both chosen
      // again.
      this.fromLatLng = null;
      this.toLatLng = null;
    } else {
      // Duration 0 is LENGTH_SHORT and gravity 17 is CENTER, matching onRouteFailed.
      Toast toast = Toast.makeText(getApplicationContext(), "Map Route Text Not Available", 0);
      toast.setGravity(17, 0, 0);
      toast.show();
    }
  }

  private static String buildRouteCoords(ArrayList steps) {
    String result = "";
    int i = 0;
    while (i < steps.size()) {
      LatLng start = ((RouteStep)steps.get(i)).getStartLatLng();
      LatLng end = ((RouteStep)steps.get(i)).getEndLatLng();
      // Each step adds its start and end as "lat,lng|lat,lng|". For two steps A→B and B→C this
      // gives "A|B|B|C" once the trailing bar is removed, so shared points repeat.
      result = result + start.latitude + "," + start.longitude + "|" + end.latitude + "," + end.longitude + "|";

      i++;
    }

    // An empty step list makes this substring(0, -1) and throws, so callers must pass at least one
    // step; onRouteFound checks this before calling. Trimming drops the trailing "|".
    return result.substring(0, result.length() - 1);
  }

  @Override
  public final void onRouteFailed() {
    Toast toast = Toast.makeText(getApplicationContext(), "Map Route Text Not Available", 0);
    toast.setGravity(17, 0, 0);
    toast.show();
  }

  private String buildRouteText(ArrayList steps, Route route) {
    // The endpoint names are read from the fromText and toText buttons in anchorView, which must
    // already be inflated.
    String result = "Start's from :" + ((Button)this.anchorView.findViewById(R.id.fromText)).getText().toString();
    String mainText = "Arrive at : " + ((Button)this.anchorView.findViewById(R.id.toText)).getText().toString();
    String stepText = "";
    int i = 0;
    while (i < steps.size()) {
      // Steps are numbered from 1 and separated by blank lines, e.g. "1. 5m Head north\n\n".
      stepText = stepText + (i + 1) + ". " + ((RouteStep)steps.get(i)).getDuration() + "m " + ((RouteStep)steps.get(i)).getInstructions() + "\n\n";

      i++;
    }

    mainText = result + "\n\n" + stepText + mainText;
    mainText = mainText + "\n\nOn driving,need to travel " + route.getMode() + " (about " + route.getSummary() + ")";

    return mainText;
  }

  @Override
  public final void onLocationUpdated(Location location)
  {
    if (location != null) {
      getApplicationContext();
      // A new fix replaces the stored one only when AppUtils.isBetterLocation accepts it. Worse
      // fixes are ignored without logging.
      if (AppUtils.isBetterLocation(location, this.currentLocation))
      {
        this.currentLocation = location;
        this.hasLocation = true;
        this.logger.logAction("TaskEntry", "SetCurrentLocation", "Location update available from the provider", this.currentLocation.getLatitude(), this.currentLocation.getLongitude(), this.currentLocation.getProvider(), this.currentLocation.getAccuracy());

        this.formJsonText = (this.currentLocation.getLatitude() + "," + this.currentLocation.getLongitude());
        this.formJsonText = "Unknown";
        if (AppUtils.isNetworkConnected(this.context))
           new ReverseGeocodeTask(this).execute(new String[] { "" });
      }
    }
    else {
      // A null fix only clears hasLocation. The last accepted currentLocation is kept and still
      // used by logException.
      this.hasLocation = false;
      this.logger.logMessage("TaskEntry - SetCurrentLocation - Location not available");
    }
  }

  final void logException(String namespace, String exception)
  {
    // Coordinates go into the log only when a fix has been accepted. Otherwise a plain message is
    // written.
    if (this.currentLocation != null)
      this.logger.logAction("TaskEntry", namespace, "Writing log in case of exception. Exception is " + exception, this.currentLocation.getLatitude(), this.currentLocation.getLongitude(), this.currentLocation.getProvider(), this.currentLocation.getAccuracy());
    else
      this.logger.logMessage("TaskEntry - " + namespace + " - Writing log in case of exception. Exception is " + exception);
  }

  @Override
  public final void onPanelOpened()
  {
  }

  @Override
  public final void setPanelVisible(boolean visiblity)
  {
  }

  @Override
  public final void setPanelState(int formId) {
    FormTypeDao formTypeDao = new FormTypeDao();
    this.headerText.setText(formTypeDao.getFormTypeName(String.valueOf(formId)) + " Entry");
    this.screenWidth = AppProcessUtils.getPanelHeight(getWindowManager().getDefaultDisplay());
    this.formId = formId;

    if (this.fieldBuilder == null) this.fieldBuilder = new FormFieldDao();
    this.fieldList = this.fieldBuilder.getFormFieldsByFormType(this.formId);
    // The form is populated only when the type has fields. Any exception from populateForm is
    // swallowed, so the header still shows.
    if (this.fieldList.size() != 0)
       try {
                populateForm();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
  }

  @Override
  public final void onPanelClosed() {
    // Closing the panel ends the whole activity.
    finish();
  }

  @Override
  public final void onImageSaved(byte[] img, String actualPath) {
    this.cancelButton.setBackgroundResource(R.drawable.replacebtn_new);
    this.iconLeft.setVisibility(View.VISIBLE);
    this.iconLeft.refreshDrawableState();
    // decodeByteArray returns null for bytes it cannot decode, which leaves the icon blank rather
    // than throwing.
    this.iconLeft.setImageBitmap(BitmapFactory.decodeByteArray(img, 0, img.length));

    // The tag holds the JSON built from the saved file path, for later reading.
    this.iconLeft.setTag(buildFormJson(new String[] { actualPath }));
    System.out.println(this.iconLeft.getTag());
  }

  @Override
  public final void onImageSaved(Bitmap img, String imagePath) {
    this.exitConfirmNeeded = true;
    // clearButton and addPhotoButton may be absent and are checked. bitmapView is not, so it must
    // exist before an image is saved.
    if (this.clearButton != null) this.clearButton.setBackgroundResource(R.drawable.replacebtn_new);
    this.bitmapView.setVisibility(View.VISIBLE);
    if (this.addPhotoButton != null) this.addPhotoButton.setVisibility(View.GONE);
    this.bitmapView.refreshDrawableState();
    this.bitmapView.setImageBitmap(img);
  }
}
