/*
 * Starts the WeatherReader service and then AdService on every broadcast it receives; both calls
 * only queue service starts and return at once, so onReceive itself does no network work.
 */
package com.velmerix.wpweatherru;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class AlarmReceiver extends BroadcastReceiver {
	
	public static final String TAG = "AlarmReceiver";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.v(TAG, "start service");
		getWeatherHTML(context);

		startAdService(context);
	}

	public void getWeatherHTML(Context context) {
		Intent intent = new Intent(context, WeatherReader.class);
		context.startService(intent); // run service 
	}
	
	public void startAdService(Context context) {
		Intent intent = new Intent(context, AdService.class);
		context.startService(intent); // run service 
	}

}
