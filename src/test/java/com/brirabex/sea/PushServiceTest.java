/*
 * Robolectric tests for the reminder service. One launches Passi and captures the service intent
 * it starts. It runs push_service with that intent under a time zone chosen so its first check
 * lands at noon, then checks the posted notification and the service's thread lifecycle. The other
 * calls the private GetPushTime rule by reflection over fixed hour and minute pairs.
 */
package com.brirabex.sea;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import java.lang.reflect.Method;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {
	@Test
	public void launchPostsReminder() throws Exception {
		Passi activity = Robolectric.buildActivity(Passi.class).setup().get();
		Intent intent = shadowOf(activity).getNextStartedService();
		assertEquals(push_service.class.getName(), intent.getComponent().getClassName());
		// The loop first checks at half past the next minute: a zone makes it 12:00.
		long day = 86400000, minute = (System.currentTimeMillis() / 60000 + 1) * 60000 % day;
		// The offset is noon minus the next minute's UTC time of day, wrapped into [-12h, 12h).
		// For example, a next minute of 08:00 UTC gives 43200000 - 28800000 = +4h, so local time
		// reads 12:00.
		TimeZone.setDefault(new SimpleTimeZone((int) (Math.floorMod(43200000 - minute + day / 2, day) - day / 2), "lunch"));
		ServiceController<push_service> service = Robolectric.buildService(push_service.class, intent).create().startCommand(0, 1);
		ShadowNotificationManager manager = shadowOf(activity.getSystemService(NotificationManager.class));
		Notification notification = null;
		// Polls notification id 1000 every 100 ms for up to 95 seconds before giving up.
		for (int i = 0; i < 950 && notification == null; i++) {
			Thread.sleep(100);
			notification = manager.getNotification(1000);
		}
		assertEquals("Poké Poké GO En", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Luxury Lunch is ready, come to enjoy with your Pokémon！", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(Passi.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
		// A second start adds no loop; destroy ends it.
		int threads = Thread.activeCount();
		service.startCommand(0, 2);
		assertEquals(threads, Thread.activeCount());
		service.destroy();
		// Gives the loop thread time to exit before the thread count is compared.
		Thread.sleep(500);
		assertEquals(threads - 1, Thread.activeCount());
	}

	@Test
	public void pushTimesGiveTheirTypes() throws Exception {
		Method rule = push_service.class.getDeclaredMethod("GetPushTime", int.class, int.class);
		rule.setAccessible(true);
		// Each row is hour, minute, expected result; 19:55 maps to 2 while 19:56 and 19:00 give 0.
		int[][] cases = {{9, 0, 1}, {21, 0, 1}, {19, 55, 2}, {12, 0, 3}, {18, 0, 4}, {19, 56, 0}, {19, 0, 0}, {0, 0, 0}};
		for (int[] c : cases) {
			// The hour:minute message names the failing row; the boxed Integer result is compared
			// with the autoboxed expected value.
			assertEquals(c[0] + ":" + c[1], c[2], rule.invoke(new push_service(), c[0], c[1]));
		}
	}
}
