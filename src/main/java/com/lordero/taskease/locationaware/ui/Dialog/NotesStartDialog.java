package com.lordero.taskease.locationaware.ui.Dialog;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lordero.taskease.data.model.TaskRecord;
import com.lordero.taskease.locationaware.listeners.R;
import com.lordero.taskease.locationaware.listeners.ToDoEntry;
import com.lordero.taskease.locationaware.callback.LocationCallback;
import com.lordero.taskease.locationaware.callback.SearchPanelListener;
import com.lordero.taskease.locationaware.constants.Constants;
import com.lordero.taskease.locationaware.e.d2s.D2SAsyncTasks;
import com.lordero.taskease.locationaware.utils.AppUtils;
import com.lordero.taskease.locationaware.utils.FileLogger;

import java.net.URI;
import java.util.ArrayList;

/**
 * THIS CLASS IS USED TO START / STOP A NOTES.
 */
public class NotesStartDialog extends Activity implements LocationCallback,SearchPanelListener {

	
	/**
	 * Read in onCreate and compared case-insensitively with END in onCreate, uploadNotesToServer
	 * and onRangeChanged, so all three take the same branch.
	 */
	private String action;	
	private String gpsProvider = LocationManager.GPS_PROVIDER;
	private String networkProvider = LocationManager.NETWORK_PROVIDER;

	/**
	 * True after an accepted location update, false after a null one.
	 */
	private boolean hasLocation = false;
	/**
	 * Best fix accepted so far; it is null until the first one, and a null update does not clear
	 * it.
	 */
	private Location currentLocation;
	private TextView   titleView;
	private TextView   notesTextView;
	private Button     submitButton;
	private Button     cancelButton;
	/**
	 * Private preference file that stores the notes-started flag written in onRangeChanged.
	 */
	private SharedPreferences preferences;
	
	/**
	 * THIS INTENT WILL USED TO SEND THE USER TO TODOENTRY
	 * IF THE DRIVER PRESS THE CONFIRM BUTTON
	 */
	private Intent entryIntent; 
	FileLogger tracker;

	/**
	 * CREATE A SUBMIT LISTENER
	 */
	private View.OnClickListener submitListener = new NotesStartConfirmListener(this);

	/**
	 * CREATE A CANCEL LISTENER
	 */
	private View.OnClickListener cancelListener = new NotesStartCloseListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notes_start_dialog);
		getApplicationContext();
		tracker = FileLogger.getInstance();
		preferences = getSharedPreferences("TODOLAPreferenceFile", MODE_PRIVATE);
		/*				
		 * SET THE TITLE LAYTOUT
		*/
		Typeface typeface = Typeface.createFromAsset(getAssets(),"Font/TradeGothicLTStd-Bold.otf");
		titleView  = (TextView)findViewById(R.id.notesTitle);
		
		/**
		 * INITIALIZE THE INPUT BOXES AND BUTTONS
		 */
		 
		notesTextView   = (TextView)findViewById(R.id.notesEditText);
		submitButton    = (Button)findViewById(R.id.submitBtn);
		cancelButton    = (Button)findViewById(R.id.cancelBtn);
		// The launching intent must carry extras, or getExtras returns null and this line throws;
		// a missing key leaves action null and the next line throws.
		action          = getIntent().getExtras().getString(Constants.notesDetailsKey);
		
		// Only END, in any letter case, selects the stop text; any other value selects start.
		if(action.equalsIgnoreCase("END")){
			notesTextView.setText("Can u stop the notes sevice !");
			submitButton.setText("Stop");
		}else{
			
			notesTextView.setText("Can u please start the notes sevice !");
			submitButton.setText("Start");
		}
		
		submitButton.setOnClickListener(submitListener);
		cancelButton.setOnClickListener(cancelListener);
		
		titleView.setTypeface(typeface);
		notesTextView.setTypeface(typeface);
		submitButton.setTypeface(typeface);
		cancelButton.setTypeface(typeface);
		
		
		
	}	
	
	/**
	 * UPLOAD THE NOTES DATA TO SERVER
	 * 
	 */
	protected final void uploadNotesToServer(){
		// When offline, nothing is built or queued; the user is only told to send later.
		if(AppUtils.isNetworkConnected(getApplicationContext())){

			 TaskRecord taskRecord = new TaskRecord();
			 taskRecord.backendDbId = "0";
			 // Same test as onCreate: END gives notes End and type E, otherwise Start and S.
			 if(action.equalsIgnoreCase("END")){
				 taskRecord.notes = "End";
				 taskRecord.notesType = "E";
			 }else{
				 taskRecord.notes = "Start";
				 taskRecord.notesType = "S";
			 }
			 // SET CURRENT DATE
			 taskRecord.notesDate = AppUtils.getCurrentDate();
			 
			 // SET CURRENT TIME
			 taskRecord.notesTime = AppUtils.getCurrentTime();
			 // Both branches post to this endpoint and differ only in the location they send.
			 String url = "https://server.example/app/updateNotesMobileService.htm";
			 if(currentLocation!=null){
			 		
					URI uri = URI.create(url);
					D2SAsyncTasks upload = new D2SAsyncTasks(NotesStartDialog.this,uri, taskRecord, currentLocation);
					upload.updateNotesToServer(NotesStartDialog.this,currentLocation);
					Toast.makeText(getApplicationContext(), "Updating the server with your location", Toast.LENGTH_LONG).show();
			 }else{
				 // Without a fix, a Location with no provider, zero coordinates and zero accuracy
				 // is sent, so the notes still reach the server.
				 Location location = new Location((String) null);
				 location.setLatitude(0.00);
				 location.setLongitude(0.00);
				 location.setAccuracy((float) 0.00);
				 URI uri = URI.create(url);
				 D2SAsyncTasks upload = new D2SAsyncTasks(NotesStartDialog.this,uri, taskRecord,location);
				 upload.updateNotesToServer(NotesStartDialog.this,location);
				 Toast.makeText(getApplicationContext(), "Updating the server, but your location not available", Toast.LENGTH_LONG).show();
			 }
			
			 
			 
		}else{
			/**
			 * IF NETWORK IS NOT CONNECTED IT WILL SEND THE ALERT MESSAGE TO THE DRIVER
			 */
		    Toast.makeText(getApplicationContext(), "Internet connection not available. Notes not updated to the server. Try sending it later." , Toast.LENGTH_LONG).show();
			
		}
	}
	
	/**
	 * @param location
	 * RECEIVES A LOCATION UPDATE AND KEEPS IT IF IT IS BETTER THAN THE CURRENT ONE
	 */
	@Override
	public void onLocationUpdated(Location location) {

		// A null update clears hasLocation but keeps currentLocation, so a later upload still
		// sends the last accepted fix.
		if (location != null) {
			getApplicationContext();
			// AppUtils.isBetterLocation decides whether to replace the fix; only accepted fixes
			// are logged.
			if (AppUtils.isBetterLocation(location, currentLocation)) {
				currentLocation = location;
				hasLocation = true;
				tracker.logAction("TaskList", "SetCurrentLocation", "Location update available from the provider", currentLocation.getLatitude(), currentLocation.getLongitude(),currentLocation.getProvider(),currentLocation.getAccuracy());
			}
		} else {
			hasLocation = false;
			tracker.logMessage("TaskList - SetCurrentLocation - Location not available");
		}
		
	}

	/**
	 * This and the other empty callbacks are required by the implemented interfaces and do nothing
	 * for this dialog.
	 */
	@Override
	public void onResumeChanged(boolean done) {
	}

	/**
	 * THIS METHOD RETURNS AFTER UPDATION TO THE SERVER EITHER SUCCESS OR FAILURE
	 * IF SUCCESS -> THEN CONFIRMATION
	 * IF FAILURE -> SHOW A FAILURE MESSAGE
	 */
	@Override
	public void onRangeChanged(int fromIndex, int toIndex, boolean success) {
		// Only success is read; fromIndex and toIndex are ignored.
		if (success){
			Toast.makeText(getApplicationContext(), "Update to Server successfull", Toast.LENGTH_LONG).show();
			/**
			 * CLOSE AND FINISH THE CURRENT DIALOG AND
			 * START THE TODO ENTRY
			 */
			finish();

			if(action.equalsIgnoreCase("END")){
				/*
				 * IF USER PRESSED END, MARK THE NOTES AS STOPPED
				 */
				SharedPreferences.Editor preferenceEditor = preferences.edit();
				preferenceEditor.putBoolean(Constants.notesStartedStatusKey,false);
				preferenceEditor.commit();
				
			}else{
				/**
				 * DUMMY DATA TO INITIALIZE TODOENTRY 
				 * FROM NULL
				 */
				if (this.entryIntent == null) {
					this.entryIntent = new Intent(this, ToDoEntry.class);
				}
				this.entryIntent.putExtra("Latitude", "");
				this.entryIntent.putExtra("Longitude", "");
				this.entryIntent.putExtra("Address", "");
				
				this.entryIntent.putExtra("EntryStatus", "Add");
				this.entryIntent.putExtra("FromClass", "RegistrationLoginPage");
				this.entryIntent.setAction("com.lordero.taskease.locationaware.e.ToDoEntry");
				this.entryIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					startActivity(this.entryIntent);
					overridePendingTransition(R.anim.grow_from_middle,R.anim.shrink_to_middle);
				} catch (Exception e) {
					// A failed start is only logged; the started flag below is still saved.
					Log.d("startActivity","NotesStartDialog ---> GenerateActionItems ----> entryIntent");
				}
				SharedPreferences.Editor preferenceEditor = preferences.edit();
				preferenceEditor.putBoolean(Constants.notesStartedStatusKey,true);
				preferenceEditor.commit();
				
			}
			
			
		}else{
		
			// On failure the activity stays open and the preference is left unchanged, so the user
			// can submit again.
			Toast.makeText(getApplicationContext(), "Update to Server unsuccessfull", Toast.LENGTH_LONG).show();
			   
		}
		
	}

	@Override
	public void onStartChanged(boolean done) {
		
	}

	@Override
	public void onPauseChanged(boolean done) {
		
	}

	@Override
	public void onFlagIndexChanged(boolean done, int flagIndex) {
	}

	@Override
	public void onStopChanged(boolean done) {
		
	}

	@Override
	public void onListChanged(ArrayList tasks, int activeIndex) {
		// do nothing
	}

	

}
