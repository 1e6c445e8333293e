/*
 * Runs one Timer thread for two schedules. It starts the WeatherReader service one minute after
 * start and every 20 minutes after that. It starts AdService three minutes after start and every
 * 24 hours after that. The tasks are built in onCreate and scheduled in onStart, and destroying
 * the service cancels the timer, which ends both schedules.
 */
package com.velmerix.wpweatherru;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class BootService extends Service {
	
	private final String TAG = "BootService";
	
	private Timer mTimer; 
	private WeatherTask mWeatherTask;
	private AdServiceTask mAdServiceTask; // checks for Ads
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate(){
		super.onCreate();
		Log.i(TAG,"created");
		
		mTimer = new Timer();
		mWeatherTask = new WeatherTask();
		mAdServiceTask = new AdServiceTask();
		
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		Log.i(TAG,"started");
		
		mTimer.schedule(mWeatherTask, 60*1000, 20*60*1000L); // 1 min, 20 min interval
		
		//For checking the Ads, every 24 hours
		mTimer.schedule(mAdServiceTask, 180*1000, 24*60*60*1000L); // 3 min, 24 hours
	}

	@Override
	public void onDestroy() {
		mTimer.cancel();
		super.onDestroy();
	}
	
	private class WeatherTask extends TimerTask {
		@Override
		public void run() {
			Log.i(TAG,"WeatherTask started");
			
			Intent intent = new Intent(BootService.this, WeatherReader.class);
			// Runs on the Timer thread; startService only hands the work over to WeatherReader.
			startService(intent);
		}			
	}
	
	private class AdServiceTask extends TimerTask {
		@Override
		public void run() {
			Log.i(TAG,"AdServiceTask started");
			
			Intent intent = new Intent(BootService.this, AdService.class);
			startService(intent);
		}			
	}
}
