/*
 * Refreshes weather for the saved city in the background. Each start command runs a worker thread
 * that reads the city from preferences, downloads a ten-day forecast page and a current-conditions
 * page, and cuts values out of the HTML using fixed markers and character offsets. The results go
 * into the static fields of WeatherData. The fields bRedraw and storeCartoon are reset at the
 * start of each run, set by the parsers, and read by run and storePref. Every run also schedules
 * an alarm 1200 seconds ahead, so the refresh repeats.
 */
package com.velmerix.wpweatherru;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Calendar;

public class WeatherReader extends Service {

	public static final String TAG = "WeatherReader";

	/**
	 * Holds every worker thread started by onStartCommand, so onDestroy can interrupt them
	 * together.
	 */
	private ThreadGroup myThreads = new ThreadGroup("ServiceWorker");
	/**
	 * Set true only when getForecastHTML finishes all eight days without an exception; run uses it
	 * to decide whether to mark weather available and persist it.
	 */
	boolean bRedraw = false;
	/**
	 * Raw icon number from the current-conditions page, saved to preferences; 0 means none was
	 * parsed in this run.
	 */
	int storeCartoon = 0;

	@Override
	public void onCreate() {
		super.onCreate();

		Log.v(TAG, "in onCreate()");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		
		Log.v(TAG, "in onStartCommand");
		
		int counter = 1;

		// Network reads must stay off the main thread, so each start command launches a new worker
		// in myThreads.
		new Thread(myThreads, new ServiceWorker(counter), TAG).start();
		return START_STICKY;
	}

	public void getForecastHTML() {

		BufferedReader in = null;
		try {
			URL url = new URL(getURL());
			in = 
			new BufferedReader(new InputStreamReader(url.openStream()));

			 //save the html in String buffer
			StringBuilder total = new StringBuilder();

			String line;

			while ((line = in.readLine()) != null) {
				total.append(line);
			}

			String buffer = total.toString();

			if (buffer == null || buffer.length() == 0) {
				return;
			}

			// Each chunk ends at a table row end tag; forecast rows start at chunk 2, so day i
			// reads lines[i + 2]. A page with too few rows throws here, lands in the catch, and
			// leaves bRedraw false.
			String[] lines = buffer.split("</tr>");
			String wrk;
			String strContent;             
			int idxDay, idxImg, idxGif, idxHi, idxLo;
			int idxContentStart;
			int i;
			//trace 8 days info
			WeatherData.aDayOfWeek[0] = "Today";
			WeatherData.aDayOfWeek[1] = "Tomorrow";	               
			
	        for (i = 0; i < 8; i++) {
	        	wrk = lines[i + 2];
				idxDay = wrk.indexOf("<h5>");
				idxImg = wrk.indexOf("msn.com/as/wea3/i/en/saw/");	
				idxGif = wrk.indexOf(".gif");
				
				idxHi = wrk.indexOf("Hi:");
				idxLo = wrk.indexOf("Lo:");           				
				
				// Days 0 and 1 keep the labels set above; from day 2 on, the name is the three
				// characters after the 4-character "<h5>" tag, such as "Mon".
				if (i > 1) {	
					WeatherData.aDayOfWeek[i] = wrk.substring(idxDay + 4, idxDay + 7);
				}

				// The icon number is the text between the 25-character image path marker and
				// ".gif"; a chunk ending "saw/28.gif" gives "28".
				getCartoon(i, wrk.substring(idxImg + 25, idxGif));

				// The Hi part runs from "Hi:" up to "Lo:", and the Lo part from "Lo:" to the end
				// of the row; getTemp trims each one.
				String strHi = wrk.substring(idxHi, idxLo);
				String strLo = wrk.substring(idxLo);

				getTemp(i, strHi, strLo);

				// The description sits between ".gif" and "Hi:": it starts after the first "/>"
				// and drops the last 16 characters of that slice.
				strContent = wrk.substring(idxGif, idxHi);
				idxContentStart = strContent.indexOf("/>");
				WeatherData.aContent[i] = strContent.substring(idxContentStart+2,
						strContent.length() - 16);

			}
			
			// Must run after the loop, because it reads the name stored for day 2.
			adjustTomorrow();
			bRedraw = true;
		} catch (Exception e) {
				e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Non-numeric text throws inside parseInt and is swallowed, leaving that day's cartoon as it
	 * was.
	 */
	private void getCartoon(int iDay, String cartoonNum) {
		try {
			int iCartoonNum = Integer.parseInt(cartoonNum);
			WeatherData.setWeatherCartoon(iDay, iCartoonNum);
		} catch (Exception e) {
		}
	}

	/**
	 * Each value starts 23 characters into its part and ends 6 characters before its first
	 * "</span>". The result is stored low first, as "lo - hi". If either cut fails, the day's
	 * range is left unchanged.
	 */
	private void getTemp(int iDay, String strHi, String strLo) {
		
		try {
			// Get Temperature value
			String sHi = strHi.substring(23, strHi.indexOf("</span>") - 6);
			String sLo = strLo.substring(23, strLo.indexOf("</span>") - 6);
			
			WeatherData.aTempRange[iDay] = sLo + " - " + sHi;
			
		} catch (Exception e) {
		}			
		
	}

	public void getCurHTML() {

		// get Html from Internet
		BufferedReader in = null;
		try {
			// get Html
			URL url = new URL(getCurURL());
			in = 
			new BufferedReader(new InputStreamReader(url.openStream()));
			StringBuilder total = new StringBuilder();

			String line;

			while ((line = in.readLine()) != null) {
				total.append(line);
			}

			String buffer = total.toString();

			if (buffer == null || buffer.length() == 0) {
				return;
			}

			//parse Html			
			String[] lines = buffer.split("</tr>");

			String wrk;
			int idxImg, idxGif, idxTemp, idxTempEnd, idxContentStart, idxContentEnd;
			
			//trace weather info	
			int i = 1;
			// Current conditions are in the second row chunk, index 1.
			wrk = lines[i];
			Log.v(TAG, "getCurHTML " + wrk);
			
			//get weather cartoon
			idxImg = wrk.indexOf("msn.com/as/wea3/i/en/law/");	
			idxGif = wrk.indexOf(".gif");
			
			// The icon number is cut out the same way as in the forecast. The raw number is kept
			// for preferences, and its drawable ID replaces curCartoon only when nonzero.
			try {
				int iCartoonNum = Integer.parseInt(wrk.substring(idxImg + 25, idxGif));
				storeCartoon = iCartoonNum;
				int drawableID = Global.getCartoonDrawableID(iCartoonNum);
				
				if (drawableID != 0) {
					WeatherData.curCartoon = drawableID;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
								 
			//get temperature				
			idxTemp = wrk.indexOf("temp");
			// The temperature starts 6 characters past the first "temp".
			idxTempEnd = wrk.indexOf("&#176");	    
			// Value runs up to the degree entity "&#176".
			WeatherData.curTempRange = wrk.substring(idxTemp + 6, idxTempEnd);

			//get weather info text
			idxContentStart = wrk.indexOf("/>");
			// The condition text lies between the first "/>" and the first "</td>" of this row.
			idxContentEnd = wrk.indexOf("</td>");
			WeatherData.curContent = wrk.substring(idxContentStart+2, idxContentEnd);
			
			//get URL to detailed weather (WeatherMap)
			int iStart;
			int iEnd;
			String str;
			// Searches from chunk 20 on for the first chunk mentioning "Weather maps". The URL
			// runs from 18 characters after "Weather Map" through ".jpg" (+4 keeps the extension).
			// If no chunk matches, sWeatherMapURL keeps its old value.
			for (i = 20; i < lines.length; i++) {
				str = lines[i];
				if (str.contains("Weather maps")) {
					iStart = str.indexOf("Weather Map");
					iEnd = str.indexOf(".jpg");
					
					WeatherData.sWeatherMapURL = str.substring(iStart + 18, iEnd + 4);
					
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		Log.v(TAG, "in onDestroy()");
		// Interrupts every worker thread in the group.
		myThreads.interrupt();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		Log.v(TAG, "in onBind()");
		// Returning null means the service cannot be bound; it runs only through start commands.
		return null;
	}

	class ServiceWorker implements Runnable {
		private int counter = -1;

		public ServiceWorker(int counter) {
			this.counter = counter;
		}

		@Override
		public void run() {
			// Must come first, because both URL builders switch on Global.cityID. The resets below
			// clear results left by an earlier run.
			getPref();

            bRedraw = false;
        	storeCartoon = 0;
			
			getForecastHTML();
			getCurHTML();
			// Scheduled whether or not the downloads succeeded, so refreshing continues after a
			// failure.
			createAlarm(getApplicationContext());
			
            if (bRedraw) {
                WeatherData.bWeatherAvail = true;                
                storePref();
            } else {
                WeatherData.bWeatherAvail = false;
            }            

		}
	}
	
	public void getPref() {
		SharedPreferences myPrefs = getSharedPreferences("myPrefs", MODE_PRIVATE);

		// City index 0 is used when none is saved; the index selects from cities_ENG.
		Global.cityID = myPrefs.getInt(Global.CITY, 0);
		Global.city = Global.cities_ENG[Global.cityID];		
	}
	
	public void storePref() {
        SharedPreferences myPrefs = getSharedPreferences("myPrefs", MODE_PRIVATE);
        final SharedPreferences.Editor editor = myPrefs.edit();

        editor.putString(Global.TEMPERATURE, WeatherData.curTempRange);
        editor.putInt(Global.CARTOON, storeCartoon);
        
        // Three warning slots, each followed by ";", with null or empty slots written as "999".
        // For example, null, "A", "" becomes "999;A;999;".
        String storeWarning = "";
        for (int i=0 ; i < 3; i++) {
            if (WeatherData.aWarning[i] == null || WeatherData.aWarning[i].length() == 0) {
                storeWarning = storeWarning + "999" + ";";
            } else {
                storeWarning = storeWarning + WeatherData.aWarning[i] + ";";
            }
        }
        
        editor.putString(Global.WARNING, storeWarning);

        editor.putLong(Global.UPDATE_DATE_TIME, Util.getCurYYYYMMDDHHMM());
        // commit writes synchronously, which is acceptable here because this runs on the worker
        // thread.
        editor.commit();

        Log.v(TAG, "storePref " + WeatherData.aTempRange[0] + "," + storeCartoon + "," + storeWarning);
    }
	
    private static void createAlarm(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(ALARM_SERVICE);
        // Fires 1200 seconds (20 minutes) from now in wall-clock time; the one-shot broadcast goes
        // to AlarmReceiver.
        Calendar alarmcal = Util.getTimeAfterInSecs(1200);
        Intent alarmintent = new Intent(context, AlarmReceiver.class);

        PendingIntent pi = PendingIntent.getBroadcast(context, 1, alarmintent, PendingIntent.FLAG_ONE_SHOT);

        am.set(AlarmManager.RTC, alarmcal.getTimeInMillis(), pi);
    }
	
	
	/**
	 * Derives tomorrow's name from day 2 by stepping back one day, for example "Wed" gives "Tue".
	 * An unrecognised name leaves "Tomorrow".
	 */
	private void adjustTomorrow() {       
		
		if (WeatherData.aDayOfWeek[2].equals("Mon")) {
			WeatherData.aDayOfWeek[1] = "Sun"; 
		} else if (WeatherData.aDayOfWeek[2].equals("Tue")) {
			WeatherData.aDayOfWeek[1] = "Mon";
		} else if (WeatherData.aDayOfWeek[2].equals("Wed")) {
			WeatherData.aDayOfWeek[1] = "Tue";
		} else if (WeatherData.aDayOfWeek[2].equals("Thu")) {
			WeatherData.aDayOfWeek[1] = "Wed";
		} else	if (WeatherData.aDayOfWeek[2].equals("Fri")) {
			WeatherData.aDayOfWeek[1] = "Thu";
		} else	if (WeatherData.aDayOfWeek[2].equals("Sat")) {
			WeatherData.aDayOfWeek[1] = "Fri";
		} else	if (WeatherData.aDayOfWeek[2].equals("Sun")) {
			WeatherData.aDayOfWeek[1] = "Sat";
		}
		
	}
	
	private String getURL() {	    
		
		String sURL = "";
		
		// IDs 0 to 5 each select a city. Any other ID leaves an empty string, and new URL("") then
		// throws MalformedURLException, which getForecastHTML catches.
		switch (Global.cityID) {
			case 0:
				sURL = "http://weather.sg.msn.com/tenday.aspx?wealocations=wc:RSXX0063&q=Moscow%2c+RUS+forecast:tenday";
				break;
			case 1:
				sURL = "http://weather.sg.msn.com/tenday.aspx?wealocations=wc:RSXX0091&q=Sankt-Peterburg%2c+RUS+forecast:tenday";
				break;
			case 2:
				sURL = "http://weather.sg.msn.com/tenday.aspx?wealocations=wc:RSXX0077&q=Novosibirsk%2c+RUS+forecast:tenday";
				break;
			case 3:
				sURL = "http://weather.sg.msn.com/tenday.aspx?wealocations=wc:RSXX1219&q=Yekaterinburg%2c+RUS+forecast:tenday";
				break;
			case 4:
				sURL = "http://weather.sg.msn.com/tenday.aspx?wealocations=wc:RSXX0069&q=Nizhniy+Novgorod%2c+RUS+forecast:tenday";
				break;
			case 5:
				sURL = "http://weather.sg.msn.com/tenday.aspx?wealocations=wc:RSXX0094&q=Samara%2c+RUS+forecast:tenday";
				break;
		}
	
		return sURL;
	}
	
	private String getCurURL() {	    
		
		String sURL = "";
		// Uses the same city order as getURL, but for the current-conditions page.
		switch (Global.cityID) {
			case 0:
				sURL = "http://weather.sg.msn.com/local.aspx?wealocations=wc:RSXX0063&q=Moscow%2c+RUS";
				break;
			case 1:
				sURL = "http://weather.sg.msn.com/local.aspx?wealocations=wc:RSXX0091&q=Sankt-Peterburg%2c+RUS";
				break;
			case 2:
				sURL = "http://weather.sg.msn.com/local.aspx?wealocations=wc:RSXX0077&q=Novosibirsk%2c+RUS";
				break;
			case 3:
				sURL = "http://weather.sg.msn.com/local.aspx?wealocations=wc:RSXX1219&q=Yekaterinburg%2c+RUS";
				break;
			case 4:
				sURL = "http://weather.sg.msn.com/local.aspx?wealocations=wc:RSXX0069&q=Nizhniy+Novgorod%2c+RUS";
				break;
			case 5:
				sURL = "http://weather.sg.msn.com/local.aspx?wealocations=wc:RSXX0094&q=Samara%2c+RUS";
				break;
		}
	
		return sURL;
	}


}
