/*
 * Runs the splash delay off the UI thread for the login page, polling the page's splashActive flag
 * every 100 ms until the flag clears or splashDurationMs of active waiting has passed. Afterwards,
 * even if interrupted, it finishes the page and starts the file-sharing screen, a preset
 * entryIntent, or the task dashboard.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.util.Log;

/**
 * Splash thread: waits while splashActive is set, up to splashDurationMs,
 * then finishes the page and opens the entry activity.
 */
class RegistrationLoginPage$11 extends Thread
{

    RegistrationLoginPage$11(RegistrationLoginPage registrationloginpage)
    {
        activity = registrationloginpage;
    }

    @Override
    public void run()
    {
        try
        {
            int waited = 0;
            // Clearing splashActive ends the wait at the next 100 ms check; with the default 2000
            // ms the loop sleeps at most 20 times.
            while(activity.splashActive && waited < activity.splashDurationMs)
            {
                sleep(100L);
                if(activity.splashActive)
                    waited += 100;
            }
        }
        catch(InterruptedException e)
        {
            // the entry activity is still opened below
        }
        finally
        {
            activity.finish();
            String fileSharing;
            if(activity.getIntent().getExtras() != null)
                fileSharing = activity.getIntent().getExtras().getString("FileSharing");
            else
                fileSharing = null;
            // A FileSharing extra equal to "FileSharing" in any letter case overrides a preset
            // entryIntent; otherwise a preset one is kept and only a null one falls back to the
            // dashboard.
            if(fileSharing != null && fileSharing.equalsIgnoreCase("FileSharing"))
                activity.entryIntent = new Intent(activity, FileSharing.class);
            else
            if(activity.entryIntent == null)
                activity.entryIntent = new Intent(activity, TaskListDashboard.class);
            activity.entryIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try
            {
                activity.startActivity(activity.entryIntent);
                activity.overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);
            }
            catch(Exception e1)
            {
                Log.d("startActivity", "RegistrationLoginPage ---> GenerateActionItems ----> entryIntent");
            }
        }
    }

    final RegistrationLoginPage activity;
}
