/*
 * Fetches an ad description over HTTP at most once per day and, if it enables ads, posts a
 * notification that opens a store page. Each start command runs chkAdService on a new worker
 * thread in one shared ThreadGroup. chkAdService reloads the last check day from the "myPrefs"
 * preferences, then reads and parses the remote text into the ad fields and Global.mAdService. It
 * then saves the new day and notifies. Each worker stops the service with its own start id, and
 * destroying the service interrupts the thread group.
 */
package com.velmerix.wpweatherru;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

public class AdService extends Service {

	public static final String TAG = "AdService";
	/**
	 * Day number of the last successful fetch; although static, it is reloaded from preferences on
	 * every check, so the stored value is what decides.
	 */
	private static int lastCheckDay = -1;
	/**
	 * One fixed id, so each new ad notification replaces the previous one.
	 */
	private static final int APP_ID = 0;

	private NotificationManager mManager;
	/**
	 * Store package id, title and message parsed from the ad line; they stay empty until
	 * readAdServicePage matches a line.
	 */
	private String mAppUrl = "";
	private String mAppName = "";
	private String mAppMsg = "";

	@Override
	public void onCreate() {
		super.onCreate();
		Log.v(TAG, "in onCreate()");

	    mManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		Log.v(TAG, "in onStartCommand");
		// Network work runs off the main thread; every start spawns its own worker, and
		// overlapping workers are serialized only because chkAdService is synchronized.
		Thread thr = new Thread(myThreads, new ServiceWorker(startId), "AdService");
		thr.start();	
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		Log.v(TAG, "in onDestroy()");

		myThreads.interrupt();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		Log.v(TAG, "in onBind()");
		return null;
	}

	/**
	 * Initialized with the instance, so it already exists when onStartCommand runs even though it
	 * is declared further down.
	 */
	private ThreadGroup myThreads = new ThreadGroup("ServiceWorker");

	class ServiceWorker implements Runnable {
		private int startId = -1;

		public ServiceWorker(int startId) {
			this.startId = startId;
		}

		public void run() {
			chkAdService();

			// Stopping by start id leaves the service running if a newer start arrived in the
			// meantime.
			stopSelf(startId);		
		}	
	}
	
	public synchronized void chkAdService() {
		int iYYYYMMDD = Util.getTodayYYYYMMDD();
		getPref();
		// With no stored day the default 0 is used, so a first check fetches as long as today's
		// number is positive; a failed read returns before saving the day, so the next start
		// retries.
		if (lastCheckDay < iYYYYMMDD) {			
			if (!readAdServicePage()) {
				return;
			}
			lastCheckDay = iYYYYMMDD;
			storePref();
		
			 if(Global.mAdService) {
				 sendAdNotification();			 	
			 }
		}	
	}
	
	public boolean readAdServicePage() {
		BufferedReader br = null;
		boolean bAvail = false;
		
		// Any exception ends the read, including substring throwing on a line whose markers are
		// missing or out of order; bAvail then keeps whatever an earlier matching line set.
		try {
			URL url = new URL("http://www.weather-ads.example/wpweatherru/adservice.txt");
			br = new BufferedReader(new InputStreamReader(url.openStream()));
			
			String sAd;
			while ((sAd = br.readLine()) != null) {
				Log.v(TAG, "readServicePage "+sAd);
				
				if(sAd.contains("AdService=")) {
					// The offsets are marker lengths. "AdService=" is 10 chars, so for a line
					// starting "AdService=Y" the flag is the single char right after "=".
					// "appurl=" is 7, and +9 and +5 skip "#appname" and "#msg" plus one separator
					// char each.
					int iAdService = sAd.indexOf("AdService="); // 10 18
					String sAdBlind = sAd.substring(iAdService+18, iAdService+19);
					String sAdService = sAd.substring(iAdService+10, iAdService+11);
					Global.mAdService = sAdService.equals("Y");
					int iAppurl = sAd.indexOf("appurl="); // 7
					int iAppname = sAd.indexOf("#appname"); 
					int iMsg = sAd.indexOf("#msg");
					mAppUrl = sAd.substring(iAppurl+7, iAppname);
					mAppName = sAd.substring(iAppname+9, iMsg);
					mAppMsg = sAd.substring(iMsg+5);	
					bAvail = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bAvail;
	}
	
	
	public void sendAdNotification() {
		
		Notification notification = new Notification(R.drawable.download, mAppName, System.currentTimeMillis() );
		notification.defaults |= Notification.DEFAULT_ALL; // sound, vibration and lights
		notification.flags |= Notification.FLAG_AUTO_CANCEL; // clear when clicked
		
		Intent notificationIntent = new Intent(Intent.ACTION_VIEW);
		// mAppUrl is used as the package id in a store details link.
		notificationIntent.setData(Uri.parse("market://details?id="+mAppUrl));  
		
		// FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 0, so a click
		// opens the latest link.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
						notificationIntent,
						PendingIntent.FLAG_CANCEL_CURRENT);
		
	    notification.setLatestEventInfo(this, mAppName, mAppMsg, contentIntent);
	 
	    mManager.notify(APP_ID, notification);
		
	}
	
	public void getPref() {
		SharedPreferences myPrefs = getSharedPreferences("myPrefs",
				MODE_PRIVATE);
		lastCheckDay = myPrefs.getInt(Global.ADSERVICE,0);	
	}

	public void storePref() {
		SharedPreferences myPrefs = getSharedPreferences("myPrefs",
				MODE_PRIVATE);
		SharedPreferences.Editor myPrefsEditor = myPrefs.edit();
		myPrefsEditor.putInt(Global.ADSERVICE, lastCheckDay);
		myPrefsEditor.commit();
	}


}
