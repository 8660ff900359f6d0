package com.brivelix.devildeveloper.internetusage;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * The start, not a test: Robolectric hosts the app as Android would (the Application, the launcher
 * activity, the services it starts), and after a few seconds of ticks this prints what the main
 * screen and the foreground notification show. Run it with mvn -B -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // Frames come with the clock, as on a device: the main screen's pulse never ends
        ShadowChoreographer.setPaused(true);
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        Service tick = null;
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            Service service = Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
            if (service instanceof TickService) {
                tick = service;
            }
        }
        for (int second = 0; second < 3; second++) {
            Thread.sleep(1000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        System.out.println("Main screen: " + text(main, R.id.today)
                + " | Wi-Fi " + text(main, R.id.twifi) + " " + text(main, R.id.wifimb)
                + " | Mobile " + text(main, R.id.tmobile) + " " + text(main, R.id.mobildatamb)
                + " | Total " + text(main, R.id.todaytootal) + " " + text(main, R.id.totalmb));
        Notification notification = shadowOf(tick).getLastForegroundNotification();
        System.out.println("Notification: " + notification.extras.getString(Notification.EXTRA_TITLE)
                + " | " + notification.extras.getString(Notification.EXTRA_TEXT));
    }

    private static CharSequence text(NewMainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText();
    }
}
