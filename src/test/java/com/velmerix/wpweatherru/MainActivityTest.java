/*
 * Runs MainActivity, the launcher and settings screen, under Robolectric. Its region spinner lists
 * Global.cities_ENG and selects the city stored under Global.CITY. Its last button saves the
 * chosen city, starts WeatherReader, asks the system to preview LiveWallpaperServiceVertical and
 * then finishes the activity.
 */
package com.velmerix.wpweatherru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	@Test
	public void settingsScreenListsTheSixCitiesAndShowsTheStoredOne() {
		// Written before setup() so that the stored city is already present when the activity
		// first fills the spinner.
		context().getSharedPreferences("myPrefs", Context.MODE_PRIVATE).edit().putInt(Global.CITY, 3).commit();

		// Taken from the manifest, so this also checks that MainActivity is the launcher entry.
		Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

		Spinner spinner = activity.findViewById(R.id.spinnerRegion);
		assertEquals(Global.cities_ENG.length, spinner.getCount());
		for (int i = 0; i < Global.cities_ENG.length; i++) {
			assertEquals(Global.cities_ENG[i], spinner.getItemAtPosition(i).toString());
		}
		assertEquals(3, spinner.getSelectedItemPosition());
	}

	@Test
	public void previewStoresTheCityStartsTheReaderAndOpensTheWallpaperPreview() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		Spinner spinner = activity.findViewById(R.id.spinnerRegion);
		spinner.setSelection(5);
		LinearLayout root = (LinearLayout) spinner.getParent();
		// The preview button is found as the last child of the spinner's parent layout, so this
		// depends on the layout's order.
		Button preview = (Button) root.getChildAt(root.getChildCount() - 1);

		assertTrue(preview.performClick());

		assertEquals(5, context().getSharedPreferences("myPrefs", Context.MODE_PRIVATE).getInt("city", -1));
		Intent service = shadowOf(activity).getNextStartedService();
		assertEquals(WeatherReader.class.getName(), service.getComponent().getClassName());
		// ACTION_CHANGE_LIVE_WALLPAPER with EXTRA_LIVE_WALLPAPER_COMPONENT opens the system
		// preview for that one wallpaper.
		Intent preview2 = shadowOf(activity).getNextStartedActivity();
		assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, preview2.getAction());
		ComponentName wallpaper = preview2.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
		assertEquals(LiveWallpaperServiceVertical.class.getName(), wallpaper.getClassName());
		// The activity closes itself after starting the preview.
		assertTrue(activity.isFinishing());
	}
}
