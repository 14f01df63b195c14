package com.lordero.taskease.locationaware.listener;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationProvider;
import android.os.Bundle;

import com.lordero.taskease.locationaware.callback.LocationCallback;
import com.lordero.taskease.locationaware.constants.Constants;
import com.lordero.taskease.locationaware.utils.FileLogger;

/**
 * Location listener that forwards location updates to a LocationCallback and
 * logs location changes and provider status changes.
 */

public final class CustomLocationListener implements LocationListener {

	private LocationCallback callback;
	private Context context;
	String classTag;
	
	/**
	 * The callback is also cast to Context, so an implementer that is not a Context throws
	 * ClassCastException here. classTag is its runtime class name, used only in log lines.
	 */
	public CustomLocationListener(LocationCallback locationCallback) {
		callback = locationCallback;	
		context = (Context) locationCallback;
		classTag = context.getClass().toString();
    }
	
    /**
    *
    * A callback method that is called automatically when
    * on location change.
    * @param  location with the new accurate location.
    */
	@Override
	public final void onLocationChanged(Location location) {
		Context context = this.context;
		FileLogger logger = FileLogger.getInstance();	
		Location loc = location;
		if (loc != null) {
			
			// The callback runs before the log call, so a callback that throws skips the log
			// entry.
			callback.onLocationUpdated(location);
			
			logger.logAction("CustomLocationListener", "onLocationChanged",
					"Location change occured for the className = " + classTag + ". Location logging.",
					loc.getLatitude(), loc.getLongitude(), loc.getProvider(), loc.getAccuracy());

		} else {
			// A null location never reaches the callback. Instead, the shared Constants fields are
			// overwritten with these fallback values, which other readers will see.
			Constants.currentAddress = "";
			Constants.currentLatitude = "0.0";
			Constants.currentLongitude = "0.0";	
			Constants.locationStatus = 3;
			Constants.locationMessage =  "Cannot Determine Current Location";
			logger.logMessage("CustomLocationListener - onLocationChanged - Location value is NULL for the className = "
					+ classTag + ". Location not logging");
		}
	}

	/**
	*
	* A callback method that is called automatically when
	* on location disable.
	* @param  provider - the provider name which is now disabled.
	*/
	@Override
	public final void onProviderDisabled(String provider) {

	}

	/**
	*
	* A callback method that is called automatically when
	* on location enable.
	* @param  provider - the provider name which is now just enabled.
	*/
	@Override
	public final void onProviderEnabled(String provider) {

	}

	/**
	*
	* A callback method that is called automatically when
	* on provider status change.
	* @param  provider - the provider name which has its status changed
	* @param  status - the latest status of the provider.
	*/
	@Override
	public final void onStatusChanged(String provider, int status,
			Bundle extras) {
		// A status code outside the three known ones is logged with an empty status string.
		String providerStatus = "";
		if (status == LocationProvider.OUT_OF_SERVICE) {
			providerStatus = "OUT_OF_SERVICE";
		} else if (status == LocationProvider.TEMPORARILY_UNAVAILABLE) {
			providerStatus = "TEMPORARILY_UNAVAILABLE";
		} else if (status == LocationProvider.AVAILABLE) {
			providerStatus = "AVAILABLE";
		}

		Context context = this.context;
		FileLogger logger = FileLogger.getInstance();
		logger.logMessage("CustomLocationListener - onStatusChanged - Provider status changed for the className = "
				+ classTag + ". Location not logging. " + "Current status =" + providerStatus);
	}
    
}
