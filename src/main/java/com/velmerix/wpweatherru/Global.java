/*
 * Holds static state shared by the app's components: the language and city selection, the ad flag
 * set by AdService, and the preference keys used with the "myPrefs" file. Its one method maps a
 * picture number to a drawable resource id by reflection.
 */
package com.velmerix.wpweatherru;

import java.lang.reflect.Field;

public class Global {

	public static final int ENG = 0;
	public static final int CHN = 1;
	public static final int SCH = 2;
	public static final int DEFAULT_COLOR = 0xFFFFB0B0;
	
	public static final String LANGUAGE = "language"; // set value English(0), Chinese(1), Simplified Chinese(2)
	public static final String CITY = "city";
	public static final String COLOR_BACKGROUND = "colorbackground";
	public static final String TEMPERATURE = "temperature";
	public static final String WARNING = "warning";
	public static final String UPDATE_DATE_TIME = "updatedatetime";
	public static final String CARTOON = "cartoon";
	public static final String ADSERVICE = "adservice";
	
	public static int language = ENG;
	public static int cityID = 0;

	public static String DEGREE = "\u2103";

	public static String city;

	public static final String[] cities_ENG = {
			"Moscow",
			"Saint Petersburg",
			"Novosibirsk",
			"Yekaterinburg",
			"Nizhniy Novgorod",
			"Samara",};

	public static boolean mAdService = false;

	public static int getCartoonDrawableID(int pic) {

		// Looks up the static field named "pic" plus the number in R.drawable, so 3 gives pic3;
		// any lookup failure is logged and the method returns 0.
		int nID = 0;
		String sPic = "pic" + pic;
		try {
            Class<?> drawables=Class.forName("com.velmerix.wpweatherru.R$drawable");
            Field f = drawables.getField(sPic);
            nID = f.getInt(f);
		}catch (Exception e) { e.printStackTrace(); }
		
		return nID;
	}
	
}
