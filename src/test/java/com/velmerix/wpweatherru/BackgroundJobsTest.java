/*
 * Exercises the background jobs under Robolectric: a broadcast to AlarmReceiver, the boot
 * broadcast and the timer tasks of BootService, and the once-a-day notification that AdService
 * builds from text served by a local StandInServer. Started services are read back from the shadow
 * application's queue, oldest first, so each pair of assertions uses up two starts in the order
 * they happened. The ad tests share the "myPrefs" file and the static Global.mAdService flag with
 * the app code.
 */
package com.velmerix.wpweatherru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.util.TimerTask;

@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	private static String nextStartedService() {
		// getNextStartedService removes the oldest queued start; if no start is left it returns
		// null and this line fails with a NullPointerException.
		return shadowOf(app()).getNextStartedService().getComponent().getClassName();
	}

	/**
	 * getDeclaredField searches only the owner's own class, so a field inherited from a superclass
	 * is not found here.
	 */
	private static Object field(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	@Test
	public void theRefreshAlarmStartsTheWeatherReaderAndTheAdService() {
		app().sendBroadcast(new Intent(app(), AlarmReceiver.class));
		// Idling the main looper delivers the queued broadcast; without it the receiver may not
		// have run when the assertions are checked.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(WeatherReader.class.getName(), nextStartedService());
		assertEquals(AdService.class.getName(), nextStartedService());
	}

	@Test
	public void bootSchedulesTheWeatherReaderAndTheAdService() throws Exception {
		app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		Intent boot = shadowOf(app()).getNextStartedService();
		// The started intent is resolved through the package manager, so the check holds whether
		// it names BootService directly or reaches it through an action.
		assertEquals(BootService.class.getName(), app().getPackageManager().resolveService(boot, 0).serviceInfo.name);

		// Read before the service exists, so it is a lower bound for the timer's start, and the
		// 5000 ms tolerance covers the time spent creating the service.
		long start = System.currentTimeMillis();
		ServiceController<BootService> controller = Robolectric.buildService(BootService.class, boot).create().startCommand(0, 1);
		BootService service = controller.get();
		TimerTask weather = (TimerTask) field(service, "mWeatherTask");
		TimerTask ad = (TimerTask) field(service, "mAdServiceTask");
		try {
			// Before its first run a task reports its first time less one period.
			assertEquals(start + 60 * 1000L - 20 * 60 * 1000L, weather.scheduledExecutionTime(), 5000);
			// Worked numbers: the weather task, with a 60 s delay and a 20 min period, expects
			// start − 1 140 000 ms; the ad task, with a 180 s delay and a one-day period, expects
			// start + 180 000 − 86 400 000 ms.
			assertEquals(start + 180 * 1000L - 24 * 60 * 60 * 1000L, ad.scheduledExecutionTime(), 5000);
			// The tasks are run directly on the test thread rather than waiting for the timer, and
			// each run must start exactly one service.
			weather.run();
			ad.run();
			assertEquals(WeatherReader.class.getName(), nextStartedService());
			assertEquals(AdService.class.getName(), nextStartedService());
		} finally {
			// Placed in finally so that the service's onDestroy runs even when an assertion fails.
			controller.destroy();
		}
	}

	private static NotificationManager notifications() {
		return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private static void startAdService() throws InterruptedException {
		Robolectric.buildService(AdService.class).create().startCommand(0, 1);
		// Joins each thread named AdService.TAG, up to 20 s per thread, so the notification and
		// the stored date are in place before the assertions.
		StandInServer.awaitWorkers(AdService.TAG);
	}

	@Test
	public void theDailyAdIsPostedOnceADay() throws Exception {
		// The flag is static and outlives a test, so each ad test sets it before starting the
		// service.
		Global.mAdService = false;
		try (StandInServer server = new StandInServer("", "AdService=Y;Blind=N;appurl=com.example.snow#appname Snow Days#msg Try it\n")) {
			startAdService();

			Notification ad = shadowOf(notifications()).getNotification(0);
			assertEquals("Snow Days", shadowOf(ad).getContentTitle());
			assertEquals("Try it", shadowOf(ad).getContentText());
			assertEquals(R.drawable.download, ad.icon);
			Intent market = shadowOf(ad.contentIntent).getSavedIntent();
			assertEquals(Intent.ACTION_VIEW, market.getAction());
			assertEquals("market://details?id=com.example.snow", market.getDataString());
			// Today's date is stored as a YYYYMMDD int under Global.ADSERVICE.
			assertEquals(Util.getTodayYYYYMMDD(), app().getSharedPreferences("myPrefs", Context.MODE_PRIVATE).getInt(Global.ADSERVICE, 0));

			// A second start on the same day with new server text still leaves notification 0
			// titled "Snow Days", which shows that the stored date limits the ad to one a day.
			server.write("adservice.txt", "AdService=Y;Blind=N;appurl=com.example.rain#appname Rain Days#msg Again\n");
			startAdService();
			assertEquals("Snow Days", shadowOf(shadowOf(notifications()).getNotification(0)).getContentTitle());
		}
	}

	@Test
	public void noAdIsPostedWhenTheServiceIsOff() throws Exception {
		Global.mAdService = false;
		try (StandInServer server = new StandInServer("", "AdService=N;Blind=N;appurl=com.example.snow#appname Snow Days#msg Try it\n")) {
			startAdService();

			// With AdService=N no notification is posted, but the next line shows that the day is
			// still recorded.
			assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
			assertEquals(Util.getTodayYYYYMMDD(), app().getSharedPreferences("myPrefs", Context.MODE_PRIVATE).getInt(Global.ADSERVICE, 0));
		}
	}
}
