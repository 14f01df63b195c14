/*
 * Turns each incoming push message into a status-bar notification and, when the message's data
 * names the Task module, asks the server for task updates using the stored login JSON. It passes
 * itself as the SearchPanelListener for that request, so its onStopChanged callback can refresh
 * the dashboard and open a sync dialog. onStopChanged reads the context field that onMessage sets,
 * so it depends on a message having been handled first. Registration only saves the device id in
 * preferences.
 */
package com.lordero.taskease.locationaware.listeners;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.google.android.gcm.GCMBaseIntentService;
import com.lordero.taskease.locationaware.callback.SearchPanelListener;
import com.lordero.taskease.locationaware.constants.Constants;
import com.lordero.taskease.locationaware.e.d2s.D2SAsyncTasks;
import com.lordero.taskease.locationaware.utils.AppUtils;
import com.lordero.taskease.locationaware.utils.FileLogger;
import com.lordero.taskease.locationaware.utils.PreferenceStore;

import java.net.URI;
import java.util.ArrayList;

import org.json.JSONObject;

public class GCMIntentService extends GCMBaseIntentService implements SearchPanelListener {
    
    Notification notification;
    NotificationManager notificationManager;
    /**
     * Reloaded on every message; a null or empty value skips the server request but not the
     * notification.
     */
    String settingsJson = "";
    FileLogger pushHelper;
    /**
     * Set only in onMessage, so it stays null until the first push arrives.
     */
    Context context;
    public GCMIntentService() {
        super("YOUR_GCM_SENDER_ID");
    }
    
    @Override 
    protected final void onMessage(Context context, Intent intent) {
    	try {
    		this.context=context;
        	settingsJson=PreferenceStore.getString2(context, Constants.loginCredentialJsonKey);
        	pushHelper = FileLogger.getInstance();
        	JSONObject jsonObject;
        	long when;
        	String message = intent.getExtras().getString("MESSAGE");
            // Set before parsing, so the flag is raised even when the payload turns out to be
            // unusable.
            Constants.pushNotificationReceived = true;
            String text="";
            try {
				// If MESSAGE is not JSON with a data object, the inner catch swallows the error
				// and the notification still goes out with empty text.
				jsonObject = new JSONObject(message).getJSONObject("data");
				pushHelper.logMessage("Push Notification Recieved"+message);
				// Text is read before the module check, so a payload without Message skips both
				// the text and the server request.
				text=jsonObject.getString("Message");
				// A task push triggers a request to the server with the stored login credentials
				if(jsonObject.getString("Module").equalsIgnoreCase("Task"))
				 {			 
						try {
							if(settingsJson!=null)
							{
								 if(!settingsJson.equalsIgnoreCase(""))
								 {
										URI TaskEaseCollectorUrl = URI.create("https://enterprise.example/app/request.htm");							
										// Passing this makes the callbacks below the receivers of
										// the request's listener events.
										new D2SAsyncTasks(this.context,TaskEaseCollectorUrl,new JSONObject(settingsJson)).updateTaskFromServer(this);      		
								 }
							}
						}catch(Exception e){
							try{e.printStackTrace();}catch(Exception x){x.printStackTrace();}
							
						}
				 }
				
			} catch (Exception E) {E.printStackTrace();}
        	when = System.currentTimeMillis();
            notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
            notification = new Notification(R.drawable.launcher_new, text, when);
            Intent notificationIntent = new Intent(context, TaskListDashboard.class);
            // Brings an existing dashboard forward and clears activities above it instead of
            // stacking a new copy.
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Request code 0 and no flags give every message the same PendingIntent.
            PendingIntent intent1 = PendingIntent.getActivity(context, 0, notificationIntent, 0);
            RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.custom_notification);
            contentView.setTextViewText(R.id.notification_text, text);
            notification.contentView = contentView;
            notification.contentIntent = intent1;
            // Ringer mode decides between vibration and sound
            if(AppUtils.getRingerModeCode(getApplicationContext())==2)
        	{
            	 notification.defaults |= Notification.DEFAULT_VIBRATE;
        	}
            else if(AppUtils.getRingerModeCode(getApplicationContext())==3)
        	{
            	notification.defaults |= Notification.DEFAULT_SOUND;
        	}
            notification.defaults |= Notification.DEFAULT_LIGHTS;
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notification.flags |= Notification.FLAG_SHOW_LIGHTS;
            // A fixed id makes each new message replace the previous notification rather than add
            // another.
            notificationManager.notify(93645, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
}

    @Override 
    protected final void onRegistered(Context context, String registrationId) {
        PreferenceStore.putString(context, "RegisteredDeviceId", registrationId);
    }
    
    
    /**
     * Only onStopChanged acts on listener events; the other callbacks do nothing.
     */
    @Override
	public final void onStartChanged(boolean changedValue) {

	}
    
    @Override
	public final void onStopChanged(boolean changedValue) {
    	// A false value does nothing, and nothing happens unless sync is enabled.
    	if(changedValue)
    	{
    		if(Constants.syncEnabled)
				{
    				// Uses the context field saved by onMessage to read the name of the top
    				// activity.
    				if(AppUtils.getTopActivityName(context).equalsIgnoreCase("com.lordero.taskease.locationaware.e.TaskListDashboard"))
    					{
    						new TaskListDashboard().syncTasks();
    					}
    				
    				
    				
    				// The alarm flag is set and the dialog shown whether or not the dashboard was
    				// on top.
    				PreferenceStore.putBoolean(getApplicationContext(), Constants.alarmFlagKey,true);
    				Intent mIntent = new Intent(this.getApplicationContext(), TaskSyncDialogActivity.class);
    				mIntent.putExtra(Constants.taskSyncDialogFlagKey, true);
    				// NEW_TASK is required because the activity is started from a service, not
    				// from an activity.
    				mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    				startActivity(mIntent);
				}
    	}
	}

	@Override
	public final void onResumeChanged(boolean changedValue) {

	}

	@Override
	public final void onPauseChanged(boolean changedValue) {

	}

	@Override
	public final void onListChanged(ArrayList changedValue, int listIndex) {

	}

	
	@Override
	public final void onRangeChanged(int rangeInMeters, int rangeFlag,
			boolean changedValue) {

	}

	@Override
	public final void onFlagIndexChanged(boolean changedValue, int indexFlag) {

	}
}
