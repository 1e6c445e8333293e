/*
 * Checks the live wallpaper scene that LiveWallpaperServiceVertical builds from the weather in
 * "myPrefs" (temperature, cartoon code, warning, update time) and from the local hour. It runs
 * against the AndEngine stubs, so only visibility, child order, modifier counts and text can be
 * observed. Each test stores weather and moves the default time zone, creates the service, then
 * calls onResumeGame or toggles engine visibility to make it rebuild from new values. The default
 * time zone is JVM-wide, so it is restored after every test.
 */
package com.velmerix.wpweatherru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.WallpaperInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.service.wallpaper.WallpaperService;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperServiceVerticalTest {
	/**
	 * JUnit creates a new instance for each test, so this holds the zone that was in force before
	 * the current test.
	 */
	private final TimeZone savedZone = TimeZone.getDefault();

	@After
	public void restoreZone() {
		TimeZone.setDefault(savedZone);
	}

	/** Moves the default time zone so that the local clock reads the given hour. */
	private static void clockAt(int hour) {
		int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
		// Maps the gap to the range −12..11, with +24 keeping Java's % non-negative; for a target
		// of 22 at UTC 3: (19 + 24 + 12) % 24 − 12 = −5, and 3 − 5 wraps to 22.
		int offset = ((hour - utcHour) % 24 + 24 + 12) % 24 - 12;
		// %+03d gives a sign and two digits, so −5 becomes "GMT-05:00", an ID that TimeZone
		// accepts.
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
	}

	private static void storeWeather(String temperature, int cartoon) {
		// commit writes synchronously, so the values are in place when the service reads them
		// during creation.
		RuntimeEnvironment.getApplication().getSharedPreferences("myPrefs", Context.MODE_PRIVATE).edit()
				.putString("temperature", temperature).putInt("cartoon", cartoon)
				.putString("warning", "999;999;999;").putLong("updatedatetime", 201412161405L).commit();
	}

	private static Scene scene(LiveWallpaperServiceVertical service) throws Exception {
		Field field = LiveWallpaperServiceVertical.class.getDeclaredField("mScene");
		field.setAccessible(true);
		return (Scene) field.get(service);
	}

	/** The temperature is the last child that the scene gets. */
	private static String temperatureText(LiveWallpaperServiceVertical service) throws Exception {
		Scene scene = scene(service);
		// Works because the stub Scene keeps its children in the order they were attached.
		return ((Text) scene.getChildByIndex(scene.getChildCount() - 1)).getText().toString();
	}

	private static List<Integer> visible(Sprite[] sprites) {
		List<Integer> shown = new ArrayList<Integer>();
		for (int i = 0; i < sprites.length; i++) {
			if (sprites[i].isVisible()) {
				shown.add(i);
			}
		}
		return shown;
	}

	private static LiveWallpaperServiceVertical create(String temperature, int cartoon, int hour) {
		storeWeather(temperature, cartoon);
		clockAt(hour);
		// create() runs onCreate, and the stub base class builds the resources, the scene and its
		// population inside it, so the scene is complete on return.
		return Robolectric.buildService(LiveWallpaperServiceVertical.class).create().get();
	}

	@Test
	public void buildsTheSceneFromTheStoredWeatherAndUpdatesItWhenShownAgain() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Finds the wallpaper through the manifest's SERVICE_INTERFACE action instead of naming
		// the class; GET_META_DATA is needed because WallpaperInfo reads the wallpaper's XML from
		// the service's meta-data.
		ResolveInfo declared = app.getPackageManager().resolveService(
				new Intent(WallpaperService.SERVICE_INTERFACE).setPackage(app.getPackageName()), PackageManager.GET_META_DATA);
		assertEquals(Manifest.permission.BIND_WALLPAPER, declared.serviceInfo.permission);
		assertEquals(MainActivity.class.getName(), new WallpaperInfo(app, declared).getSettingsActivity());
		storeWeather("-5", 28);
		clockAt(12);
		LiveWallpaperServiceVertical service = (LiveWallpaperServiceVertical) Robolectric.buildService(
				Class.forName(declared.serviceInfo.name).asSubclass(WallpaperService.class)).create().get();

		// sun, five moons, three clouds, 48 drops, 24 flakes, the panel, 20 icons and the text
		assertEquals(103, scene(service).getChildCount());
		assertEquals(6, scene(service).getBackground().getParallaxEntityCount());
		assertEquals(150, service.panel.getWidth(), 0);
		assertEquals("-5\u00B0C", temperatureText(service));
		// Cartoon 28 at noon leaves only icon 9 visible; List.of shows that exactly one icon is
		// shown.
		assertEquals(List.of(9), visible(service.spriteWeatherIcon));
		assertTrue(service.spriteBackgroundSky.isVisible());
		assertFalse(service.spriteNightBackgroundSky.isVisible());
		assertTrue(service.sun.isVisible());
		assertTrue(service.cloudtran1.isVisible());
		// The stub only counts modifiers, so this checks that the sun received exactly one.
		assertEquals(1, service.sun.getEntityModifierCount());

		WallpaperService.Engine engine = service.onCreateEngine();
		// The stub base turns visibility into onResume and onPause, which are empty there, so
		// these checks show that the service's own overrides start and pause the game.
		engine.onVisibilityChanged(true);
		assertTrue(service.isGameRunning());
		engine.onVisibilityChanged(false);
		assertTrue(service.isGamePaused());

		// New weather and a 22:00 clock are stored while the wallpaper is hidden; showing it again
		// must rebuild from them, giving the night river, a moon and 24 flakes for code 46.
		storeWeather("-12", 46);
		clockAt(22);
		engine.onVisibilityChanged(true);

		assertEquals("-12\u00B0C", temperatureText(service));
		assertEquals(List.of(8), visible(service.spriteWeatherIcon));
		assertTrue(service.spriteNightBackgroundRiver.isVisible());
		assertFalse(service.spriteBackgroundRiver.isVisible());
		assertFalse(service.sun.isVisible());
		assertTrue(service.leftmoon.isVisible());
		assertEquals(24, visible(service.snow).size());
	}

	@Test
	public void rainAndSnowShowTheirDrops() {
		LiveWallpaperServiceVertical service = create("1", 9, 12);
		// Code 9 shows 18 of the 48 drops, three from each block of eight: 3–5, 11–13 and so on up
		// to 43–45.
		assertEquals(List.of(3, 4, 5, 11, 12, 13, 19, 20, 21, 27, 28, 29, 35, 36, 37, 43, 44, 45), visible(service.rainbig));
		assertFalse(service.sun.isVisible());

		storeWeather("1", 0);
		// Calling onResumeGame directly re-reads the preferences without going through the engine.
		service.onResumeGame();
		assertEquals(48, visible(service.rainbig).size());
		// Switching between rain and snow hides the other kind completely, so a rebuild must reset
		// the sprites left from the previous weather.
		assertEquals(0, visible(service.snow).size());

		storeWeather("-9", 13);
		service.onResumeGame();
		assertEquals(24, visible(service.snow).size());
		assertEquals(0, visible(service.rainbig).size());
		assertTrue(service.cloudsmall.isVisible());
	}

	@Test
	public void moonCodesShowTheirPhaseAtNightAndACloudySunByDay() {
		// Code 31 at 23:00 shows the right-hand moon with no cloud; at 10:00 the same code shows
		// the sun with a cloud.
		LiveWallpaperServiceVertical service = create("-3", 31, 23);
		assertTrue(service.rightmoon.isVisible());
		assertFalse(service.moonfull.isVisible());
		assertFalse(service.cloudtran1.isVisible());
		assertEquals(1, service.rightmoon.getEntityModifierCount());

		clockAt(10);
		service.onResumeGame();
		assertFalse(service.rightmoon.isVisible());
		assertTrue(service.sun.isVisible());
		assertTrue(service.cloudtran1.isVisible());
	}

	@Test
	public void unknownCodesFallBackToTheFirstIconAndKeepTheLastTemperature() throws Exception {
		// Unknown code 99 falls back to icon 0.
		LiveWallpaperServiceVertical service = create("4", 99, 12);
		assertEquals(List.of(0), visible(service.spriteWeatherIcon));

		// An empty temperature and code −1 keep icon 0, and the text stays "4°C", so an empty
		// stored temperature does not replace the shown one.
		storeWeather("", -1);
		service.onResumeGame();
		assertEquals(List.of(0), visible(service.spriteWeatherIcon));
		assertEquals("4\u00B0C", temperatureText(service));
	}
}
