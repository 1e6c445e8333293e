/*
 * Runs WeatherReader against a StandInServer that serves pipe-separated lines: one "now" line
 * (station, image code, temperature, text, map URL) and one "day" line per forecast day (name,
 * image code, text, two temperatures). A read fills static fields in WeatherData, writes "myPrefs"
 * and sets an alarm for AlarmReceiver. WeatherData's statics persist between tests, so aWarning[0]
 * is cleared after each one.
 */
package com.velmerix.wpweatherru;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.SharedPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class WeatherReaderTest {
	/**
	 * Image code 26 and temperature −3; the tests below edit this line by text replacement.
	 */
	private static final String NOW = "RSXX0063|now|26|-3|Cloudy|http://maps.weather.example/moscow.jpg\n";
	private static final String[] DAYS = {
			"RSXX0063|day|Wed|26|Cloudy|-1|-7", "RSXX0063|day|Thu|14|Snow Showers|-2|-8",
			"RSXX0063|day|Fri|28|Mostly Cloudy|-3|-9", "RSXX0063|day|Sat|16|Snow|-1|-7",
			"RSXX0063|day|Sun|34|Mostly Sunny|-2|-8", "RSXX0063|day|Mon|32|Sunny|-3|-9",
			"RSXX0063|day|Tue|11|Light Rain|-1|-7", "RSXX0063|day|Wed|30|Partly Sunny|-2|-8"};

	private StandInServer server;

	@After
	public void stop() {
		server.close();
		// aWarning is static and is set by one test, so it is cleared to stop it reaching the
		// next.
		WeatherData.aWarning[0] = "";
	}

	private static String days(int count) {
		// Takes the first count of the eight day lines, each ending in a newline; days(7) gives a
		// forecast one day short.
		return String.join("\n", java.util.Arrays.copyOf(DAYS, count)) + "\n";
	}

	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
	}

	private static void read(int city) throws InterruptedException {
		prefs().edit().putInt("city", city).commit();
		Robolectric.buildService(WeatherReader.class).create().startCommand(0, 1);
		// Waits for the reader's worker thread, named WeatherReader.TAG, before the results are
		// checked.
		StandInServer.awaitWorkers(WeatherReader.TAG);
	}

	private static void assertAlarmIn20Minutes() {
		ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertEquals(AlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		// Expects a trigger 1200 s (20 min) from now, within one minute.
		assertEquals(System.currentTimeMillis() + 1200 * 1000L, alarm.getTriggerAtMs(), 60 * 1000L);
	}

	@Test
	public void readsTheStoredCityStoresItsWeatherAndSetsTheAlarm() throws Exception {
		server = new StandInServer(NOW + days(8), "");
		WeatherData.aWarning[0] = "Blizzard";

		read(0);

		assertTrue(WeatherData.bWeatherAvail);
		// The first day shows as "Today" instead of "Wed", and the other seven keep their names.
		assertArrayEquals(new String[] {"Today", "Thu", "Fri", "Sat", "Sun", "Mon", "Tue", "Wed"}, WeatherData.aDayOfWeek);
		assertEquals(R.drawable.pic14, WeatherData.aCartoon[1]);
		// The Friday line carries −3 and −9; the range puts the lower value first, giving "-9 -
		// -3".
		assertEquals("-9 - -3", WeatherData.aTempRange[2]);
		assertEquals("Light Rain", WeatherData.aContent[6]);
		assertEquals("-3", WeatherData.curTempRange);
		assertEquals(R.drawable.pic26, WeatherData.curCartoon);
		assertEquals("Cloudy", WeatherData.curContent);
		assertEquals("http://maps.weather.example/moscow.jpg", WeatherData.sWeatherMapURL);
		assertEquals("-3", prefs().getString("temperature", null));
		assertEquals(26, prefs().getInt("cartoon", -1));
		// The stored warning is three entries, each followed by ';', with the preset "Blizzard"
		// first.
		assertEquals("Blizzard;999;999;", prefs().getString("warning", null));
		// The update time is stored as YYYYMMDDHHMM, with a tolerance of one minute.
		assertEquals(Util.getCurYYYYMMDDHHMM(), prefs().getLong("updatedatetime", 0), 1);
		assertAlarmIn20Minutes();

		// A second read with code 46 and −17 overwrites both stored values.
		server.write("weather.txt", NOW.replace("|26|-3|", "|46|-17|") + days(8));
		read(0);
		assertEquals("-17", prefs().getString("temperature", null));
		assertEquals(46, prefs().getInt("cartoon", -1));
	}

	@Test
	public void aForecastThatDoesNotParseKeepsTheStoredWeatherAndStillSetsTheAlarm() throws Exception {
		// Only seven day lines: no weather becomes available, the stored temperature "7" stays,
		// and the alarm is still set.
		server = new StandInServer(NOW + days(7), "");
		prefs().edit().putString("temperature", "7").commit();

		read(0);
		assertFalse(WeatherData.bWeatherAvail);
		assertEquals("7", prefs().getString("temperature", null));
		assertAlarmIn20Minutes();

		server.write("weather.txt", NOW + days(8));
		// With city 2, even the full eight-day file leaves no weather available and the stored
		// temperature unchanged.
		read(2);
		assertFalse(WeatherData.bWeatherAvail);
		assertEquals("7", prefs().getString("temperature", null));
	}

	@Test
	public void nonNumericImageCodesLeaveTheCartoonAsItWas() throws Exception {
		// "x" replaces the image codes of the now line and the Thursday line.
		server = new StandInServer(NOW.replace("|26|", "|x|") + days(8).replace("Thu|14|", "Thu|x|"), "");
		WeatherData.aCartoon[1] = R.drawable.box;
		WeatherData.curCartoon = R.drawable.logo;

		read(0);

		assertTrue(WeatherData.bWeatherAvail);
		// Entries with a non-numeric code keep the drawables they had, Friday's entry is still
		// set, and the stored cartoon code is 0.
		assertEquals(R.drawable.box, WeatherData.aCartoon[1]);
		assertEquals(R.drawable.pic28, WeatherData.aCartoon[2]);
		assertEquals(R.drawable.logo, WeatherData.curCartoon);
		assertEquals(0, prefs().getInt("cartoon", -1));
	}
}
