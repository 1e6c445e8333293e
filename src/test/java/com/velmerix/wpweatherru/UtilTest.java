/*
 * Tests static helpers in Util and WeatherData: conversions between integer time and date forms
 * such as HHMM and YYYYMMDD, choosing a language from the default Locale, the Android release
 * check, and mapping cartoon codes to weather types. The default Locale and Global.language are
 * process-wide, so both are reset after every test to keep the tests independent of their order.
 */
package com.velmerix.wpweatherru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Build;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {
	private final Locale savedLocale = Locale.getDefault();

	@After
	public void restore() {
		Locale.setDefault(savedLocale);
		// Reset to ENG whatever the test changed it to, because setDefaultLang writes this static
		// field.
		Global.language = Global.ENG;
	}

	@Test
	public void formatsTwentyFourHourTimesAsTwelveHourTimes() {
		// Times are HHMM ints without leading zeros: 7 means 00:07, which becomes 12:07am; 1200
		// becomes 12:00pm and 1430 becomes 02:30pm.
		assertEquals("12:07am", Util.formatTime(7));
		assertEquals("09:05am", Util.formatTime(905));
		assertEquals("12:00pm", Util.formatTime(1200));
		assertEquals("02:30pm", Util.formatTime(1430));
	}

	@Test
	public void convertsBetweenDateForms() {
		// The US locale makes the month and day names English, "Aug" and "Fri".
		Locale.setDefault(Locale.US);
		// Worked number: January through July 2014 hold 212 days, and 212 + 22 = 234.
		assertEquals(234, Util.convYYYYMMDDToDayOfYear(20140822));
		assertEquals("22-Aug-2014", Util.convYYYYMMDDtoddMMMyyyy(20140822));
		// The expected text ends with a trailing space.
		assertEquals("Fri, 22 Aug 2014 ", Util.formatDateFromYYYYMMDD(20140822));
		int today = Util.getTodayYYYYMMDD();
		assertEquals(today, Util.convDayOfYearToYYYYMMDD(Util.getDayOfYear()));
		// today × 10000 + HHMM gives YYYYMMDDHHMM; for example, 20140822 and 1430 give
		// 201408221430.
		assertEquals(today * 10000L + Util.getCurTimeHHMM(), Util.getCurYYYYMMDDHHMM(), 1);

		Calendar tomorrow = Util.getTomorrow();
		Calendar expected = Calendar.getInstance();
		expected.add(Calendar.DAY_OF_MONTH, 1);
		assertEquals(expected.get(Calendar.DAY_OF_YEAR), tomorrow.get(Calendar.DAY_OF_YEAR));
		// Tomorrow is expected at 00:00:20.000, that is, 20 000 ms after midnight.
		assertEquals(20 * 1000L, tomorrow.get(Calendar.HOUR_OF_DAY) * 3600000L + tomorrow.get(Calendar.MINUTE) * 60000L
				+ tomorrow.get(Calendar.SECOND) * 1000L + tomorrow.get(Calendar.MILLISECOND));
	}

	@Test
	public void picksTheLanguageFromTheLocale() {
		Locale.setDefault(Locale.CHINA);
		Util.setDefaultLang();
		assertEquals(Global.SCH, Global.language);
		// Locale.CHINA selects SCH, so selLang returns its third argument; Locale.TAIWAN below
		// selects CHN and the second argument.
		assertEquals("s", Util.selLang("e", "c", "s"));

		Locale.setDefault(Locale.TAIWAN);
		Util.setDefaultLang();
		assertEquals(Global.CHN, Global.language);
		assertEquals("c", Util.selLang("e", "c", "s"));
		assertFalse(Util.bEng());
		DayOfWeek today = LocalDate.now().getDayOfWeek();
		// DayOfWeek counts Monday as 1, so value − 1 indexes the Chinese numerals for Monday
		// through Sunday.
		assertEquals("星期" + "一二三四五六日".charAt(today.getValue() - 1), Util.convDayOfYearToDayOfWeek(Util.getDayOfYear()));

		Locale.setDefault(Locale.UK);
		Util.setDefaultLang();
		assertEquals(Global.ENG, Global.language);
		assertEquals(today.getDisplayName(TextStyle.SHORT, Locale.US), Util.convDayOfYearToDayOfWeek(Util.getDayOfYear()));
	}

	@Test
	public void onlyReleasesBefore2Point2AreOld() {
		// "10" is included because a plain string comparison would sort it before "2.1".
		String[][] releases = {{"1.6", "false"}, {"2.1", "false"}, {"2.3.3", "true"}, {"10", "true"}};
		for (String[] release : releases) {
			ReflectionHelpers.setStaticField(Build.VERSION.class, "RELEASE", release[0]);
			// The release string is the failure message, so a failing case names itself.
			assertEquals(release[0], Boolean.parseBoolean(release[1]), Util.osAbove21());
		}
	}

	@Test
	public void mapsCartoonCodesToWeatherTypes() {
		assertEquals(WeatherData.RAIN_HEAVY, WeatherData.getWeatherType(40));
		assertEquals(WeatherData.SMALL_RIGHT_MOON, WeatherData.getWeatherType(31));
		assertEquals(WeatherData.SUN_CLOUD_SNOW, WeatherData.getWeatherType(41));
		assertEquals(WeatherData.MOON_CLOUD_RAIN, WeatherData.getWeatherType(45));
		assertEquals(WeatherData.SUN_CLOUD, WeatherData.getWeatherType(48));
		// An unknown code such as −1 maps to SUN_CLOUD, the same type as 48.
		assertEquals(WeatherData.SUN_CLOUD, WeatherData.getWeatherType(-1));
	}
}
