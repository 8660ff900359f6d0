/*
 * Robolectric tests for TickService's foreground notification, run with native graphics so the
 * small icon's pixels can be read. Both tests poll every 10 ms until the service has posted its
 * first foreground notification, and the 20 s timeout ends a test if that never happens.
 */
package com.brivelix.devildeveloper.internetusage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowTrafficStats;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TickServiceTest {

    @Test(timeout = 20000)
    public void notificationShowsSpeedAndTodayTintedWithTheChosenColor() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The color and counters written here come back in the notification: 1572864 bytes as
        // 1.5MB, 2147483648 bytes as 2GB, and the icon's centre pixel as 0xFF00C853.
        app.getSharedPreferences(app.getPackageName() + "_preferences", 0).edit().putInt("noticolor", 0xFF00C853).commit();
        app.getSharedPreferences("todaydata", 0).edit()
                .putLong("WIFI_DATA", 1572864).putLong("MOBILE_DATA", 2147483648L).commit();
        ShadowTrafficStats.setTotalRxBytes(700000);
        ShadowTrafficStats.setTotalTxBytes(9000);
        TickService service = Robolectric.buildService(TickService.class).create().get();
        Notification notification;
        while ((notification = shadowOf(service).getLastForegroundNotification()) == null) {
            Thread.sleep(10);
        }
        // The traffic set above does not change before the first notification, which shows a speed
        // of 0 B/s.
        assertEquals("Speed 0 B/s", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Wifi: 1.5MB   Mobile: 2GB", notification.extras.getString(Notification.EXTRA_TEXT));
        Bitmap icon = ((BitmapDrawable) notification.getSmallIcon().loadDrawable(app)).getBitmap();
        assertEquals(0xFF00C853, icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2));
    }

    @Test(timeout = 20000)
    public void ticksStopWhenTheServiceIsDestroyed() throws Exception {
        ServiceController<TickService> service = Robolectric.buildService(TickService.class).create();
        while (shadowOf(service.get()).getLastForegroundNotification() == null) {
            Thread.sleep(10);
        }
        service.destroy();
        // The first wait lets any tick already under way post its notification. The second wait
        // must then pass with no new notification, so the same object is still the last one.
        Thread.sleep(1100);
        Notification last = shadowOf(service.get()).getLastForegroundNotification();
        Thread.sleep(1100);
        assertSame(last, shadowOf(service.get()).getLastForegroundNotification());
    }
}
