/*
 * Settings screen where the user picks a region and then opens the live wallpaper preview.
 * onCreate loads the stored city and version from "myPrefs" into static state, inflates the
 * layout, fills the region spinner and selects the stored city. previewWallpaper saves the chosen
 * city, starts a weather update and hands off to the system wallpaper screen.
 */
package com.velmerix.wpweatherru;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

public class MainActivity extends Activity {

	Spinner spinnerRegion;
	TextView tvRegion;

	private static int m_scrnHeight;
	private static int m_scrnWidth;


	private static final String TAG = "MainActivity";
	private static final String VERSION = "version";

	
	//Alert Message
	private static final String sAlertMessageTitle_Sch = "升级提示";
	private static final String sAlertMessage_Sch = "";
	
	private static final String sAlertMessageTitle_Chn = "升級提示";
	private static final String sAlertMessage_Chn = "";

	private static final String sAlertMessageTitle_Eng = "Upgrade Notice";
	private static final String sAlertMessage_Eng = "";


	private static int mThisVer = 1;
	private static int mStoredVer = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Runs before the views are set up, so Global.cityID and Global.language are loaded before
		// the spinner uses them.
		getAndStorePref();

		setContentView(R.layout.setting);
		getView();
		createSpinnerRegion(Global.language);
		
		// The selection is applied only after createSpinnerRegion has attached the adapter holding
		// the region entries.
		init();
	}

	private void getView() {
		tvRegion = findViewById(R.id.tvRegion);
		spinnerRegion = findViewById(R.id.spinnerRegion);
	}
	
	private void init() {
		spinnerRegion.setSelection(Global.cityID);

	}
	
	
	public void getAndStorePref() {
		SharedPreferences myPrefs = getSharedPreferences("myPrefs",
				MODE_PRIVATE);
		SharedPreferences.Editor myPrefsEditor = myPrefs.edit();

		// Reads the version saved by a previous run before overwriting it with mThisVer; 0 means
		// no version was stored.
		mStoredVer = myPrefs.getInt(VERSION, 0);

		myPrefsEditor.putInt(VERSION, mThisVer);

		// The language is reset to English and saved, whatever value was stored before.
		Global.language = Global.ENG;

		myPrefsEditor.putInt(Global.LANGUAGE, Global.language);

		Global.cityID =  myPrefs.getInt(Global.CITY, 0);

		myPrefsEditor.commit();

	}

	public void previewWallpaper(View v) {

		// The spinner position is used directly as the city id.
		Global.cityID = spinnerRegion.getSelectedItemPosition();

		// Saved before WeatherReader is started, so the preference already holds the new city.
		storePref();

		getWeatherHTML(); // update weather once for wallpaper screen displays
		
		Intent intent = new Intent();

		// Android 4.1+ can open the live wallpaper preview directly
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
			intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
			String pkg = LiveWallpaperServiceVertical.class.getPackage().getName();
			String cls = LiveWallpaperServiceVertical.class.getCanonicalName();
			intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(pkg, cls));
		} else {
			intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
		}

		startActivityForResult(intent, 0);
		// The activity closes right after launching the wallpaper screen.
		finish();
	}
	
	public void getWeatherHTML() {

		Log.v(TAG, "getWeatherHTML");

		Intent intent = new Intent(this, WeatherReader.class);
		startService(intent); // run service 
	}

	public void storePref() {
		SharedPreferences myPrefs = getSharedPreferences("myPrefs",
				MODE_PRIVATE);
		SharedPreferences.Editor myPrefsEditor = myPrefs.edit();

		myPrefsEditor.putInt(Global.CITY, Global.cityID);

		myPrefsEditor.commit();
	}
	
	public void createSpinnerRegion(int sel) {	
		int regionArrayID = R.array.region;
		
		// Any language other than ENG uses the region_chn array.
		if(Global.language == Global.ENG) {
			regionArrayID = R.array.region;	
		}
		else {
			regionArrayID = R.array.region_chn;		
		}	
		
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				this, regionArrayID, android.R.layout.simple_spinner_item);

		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerRegion.setAdapter(adapter);

		if(Global.language == Global.ENG) {
			spinnerRegion.setPrompt("Select Region");
		}
		else {	
			spinnerRegion.setPrompt("選擇地區");
		}	
	}
}
