/*
 * Weather state shared across the app as public static fields, with no instance state.
 * getWeatherType turns a cartoon number into one of the weather-type codes. setWeatherCartoon
 * stores a drawable ID from Global.getCartoonDrawableID into one of eight day slots. initCartoon
 * clears those slots to 0, so a slot that a later setWeatherCartoon call does not fill keeps 0
 * rather than an earlier value.
 */
package com.velmerix.wpweatherru;

import android.graphics.Bitmap;

public class WeatherData {
	/**
	 * Weather-type codes returned by getWeatherType; the values 10 and 11 are not assigned.
	 */
	public static final int
	SUN_ONLY = 1,
	SUN_CLOUD = 2,
	SUN_CLOUD_RAIN = 3,
	CLOUD_ONLY = 4,
	RAIN_LIGHT = 5,
	RAIN_HEAVY = 6,
	MIST = 7,
	WIND = 8,
	SNOW = 9,
	SMALL_RIGHT_MOON = 12,
	HALF_RIGHT_MOON = 13,
	FULL_MOON = 14,
	HALF_LEFT_MOON = 15,
	SMALL_LEFT_MOON = 16,
	FULL_MOON_CLOUD = 17,
	MOON_CLOUD_RAIN = 18,
	MOON_CLOUD_SNOW = 19,
	SUN_CLOUD_SNOW = 20;

	// Typhoon signal 
	public static int 
		TYPHOON_NA = 0,
		TYPHOON_YES = 1,
		TYPHOON_NO = 2;
	

	public static int Tyhoon_State = TYPHOON_NA; 
	// Typhoon image
	public static Bitmap bmTyphoon = null;
	public static Bitmap bmTyphoonZoomIn = null;
	
	// Signal Number
	public static int 
		SIGNAL_NA = 0,
	    SIGNAL_1= 1,
	    SIGNAL_3 = 3,
	    SIGNAL_8NE = 81,
	    SIGNAL_8NW = 82,
	    SIGNAL_8SE = 83,
	    SIGNAL_8SW = 84,
	    SIGNAL_9 = 9, 
	    SIGNAL_10 = 10;
	
	/**
	 * Holds one of the SIGNAL_* codes. The four signal-8 directions use 81 to 84, so they stay
	 * distinct from SIGNAL_9 and SIGNAL_10.
	 */
	public static int Signal_State = SIGNAL_NA;
	
	public static int 
		SIGNAL_RAIN_NO = 0,
		SIGNAL_RAINA = 1,
		SIGNAL_RAINR = 2,
		SIGNAL_RAINB = 3;
	
	public static int Rain_State = SIGNAL_RAIN_NO; 
	
	// Warning message
	public static String []aWarning = new String[] {
		"",
		"",
		""
	};
	
	// Special Weather Tips
	public static String sSpecialWeatherTips ="";
	
	// Weather is available or not
	public static boolean bWeatherAvail = false; 
	
	// 8-day weather data
	public static int []aWeatherDayOfYear= new int [8];		// day of year,i.e. June 20 is 171 Year 2011
	/**
	 * Each of these arrays has eight slots, 0 to 7, so a day index outside that range throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static String []aDayOfWeek= new String [8];
	public static String []aTempRange = new String[8];
	public static int []aWeatherType = new int[8];
	public static int []aCartoon = new int[8];
	public static String [] aHumidRange = new String[8];
	public static String []aContent= new String[8];
	
	// Current weather data
	public static String curTempRange = "";
	public static int curCartoon = 0;
	public static String curContent = "";
	
	// Weather temp map
	public static String sWeatherMapURL = "";
	
	// Convert Cartoon number to weather type
	public static int getWeatherType(int cartoonNum) {
		int weatherType;
		// Several cartoon numbers share one type: 29 and 33 both give FULL_MOON_CLOUD. Any number
		// without a case, such as 48 or -1, falls to default and gives SUN_CLOUD.
		switch(cartoonNum) {
		// Heavy Rain
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
			weatherType = RAIN_HEAVY;
		break;
		// Cloudy
		case 19:
		case 20:
		case 21:
		case 22:
		case 23:
		case 24:
		case 25:
		case 26:
			weatherType = CLOUD_ONLY;
		break;
		// Light Rain
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
			weatherType = RAIN_LIGHT;
		break;
		// Snow
		case 13:
		case 14:
		case 15:
		case 16:
			weatherType = SNOW;
			break;
		// Heavy Rain
		case 17:
		case 18:
			weatherType = RAIN_HEAVY;
		break;
		case 47:
			weatherType = MOON_CLOUD_RAIN;
			break;
		
		case 45:
			weatherType = MOON_CLOUD_RAIN;
		break;
		case 46:
			weatherType = MOON_CLOUD_SNOW;
			break;
		// Moon and cloud
		case 27:
		case 29:
			weatherType = FULL_MOON_CLOUD;
		break;
		// Sun and cloud
		case 28:
		case 30:
		case 34:
			weatherType = SUN_CLOUD;
		break;
		case 31:
			weatherType = 	SMALL_RIGHT_MOON;
		break;
		// Moon and cloud
		case 33:
			weatherType = FULL_MOON_CLOUD;
			break;
		// Heavy Rain
		case 40:
		case 35:
			weatherType = RAIN_HEAVY;
		break;
		// Sunny
		case 32:
		case 36:
			weatherType = SUN_ONLY;
			break;
		case 37:
		case 38:
		case 39:
			weatherType = SUN_CLOUD_RAIN;
		break;
		case 42:
			weatherType = SNOW;
			break;
		case 43:
			weatherType = SNOW;
			break;
		case 44:
			weatherType = CLOUD_ONLY;
			break;
		case 41:
			weatherType = SUN_CLOUD_SNOW;
		break;
		default:
			weatherType = SUN_CLOUD;
		 
		}
		return weatherType;
	}
	public static void setWeatherCartoon(int day, int cartoon) {
		int drawableID = Global.getCartoonDrawableID(cartoon);
		// A drawable ID of 0 leaves the slot unchanged, so it keeps whatever it held before.
		if( drawableID != 0)
			aCartoon[day]= drawableID;
	}
	/**
	 * Resets every slot to 0, the value a freshly created int array holds.
	 */
	public static void initCartoon() {
		for(int i=0; i<aCartoon.length; i++)
			aCartoon[i] = 0;
	}
}
