/*
 * Robolectric tests that drive NewMainActivity through its views, dialogs and popup menu, and
 * check what they show, store and start. setUp pauses the Choreographer so frames come only as the
 * looper clock moves. idle() then moves the clock one second in frame-sized steps, which lets
 * animations and posted work run without the endless pulse holding the test. launchAnswered()
 * stores both first-run answers first so no dialog covers the screen, while launch() leaves the
 * preferences as they are. Dialogs and the popup are read back through Robolectric's shadows as
 * the latest one shown.
 */
package com.brivelix.devildeveloper.internetusage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.brivelix.devildeveloper.internetusage.htmldialog.HtmlDialog;
import com.brivelix.devildeveloper.internetusage.ui.ThemeSettings;
import com.github.javiersantos.bottomdialogs.BottomDialog;
import com.pixplicity.easyprefs.library.Prefs;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Frames come with the clock, as on a device: the rating button's pulse never ends
        ShadowChoreographer.setPaused(true);
    }

    private NewMainActivity launch() {
        return Robolectric.buildActivity(NewMainActivity.class).setup().get();
    }

    /** A launch after the policy and the battery dialog were answered: no dialog opens. */
    private NewMainActivity launchAnswered() {
        // The package name plus _preferences is the default preferences file, and other tests read
        // these keys back through Prefs. commit() writes them before the activity is created.
        app.getSharedPreferences(app.getPackageName() + "_preferences", 0).edit()
                .putString("Policy", "2nd").putString("bettryopt", "runover").commit();
        return launch();
    }

    /** A second of the host's clock, frame by frame: animations and posted work run. */
    private static void idle() {
        // 60 steps of 17 ms make 1020 ms, one frame per step, so every frame callback and delayed
        // post due within that second runs in order.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
        }
    }

    private ViewGroup openMenu(NewMainActivity activity) {
        activity.findViewById(R.id.thisapprating).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // This container holds one child view per menu item, so its children are indexed by menu
        // position.
        return popup.getContentView().findViewById(com.aries.ui.widget.menu.R.id.lLayout_main);
    }

    private Dialog menuItem(NewMainActivity activity, int position) {
        openMenu(activity).getChildAt(position).performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    private static CharSequence text(NewMainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText();
    }

    @Test
    public void mainScreenShowsTodayInMegabytesAndGigabytes() throws Exception {
        // 1572864 bytes is 1.5 MB and 2147483648 bytes is 2048 MB. The screen should therefore
        // show 1.50 MB, 2.00 GB and a total of 2049.5 MB, which is still 2.00 GB. The date shown
        // is the stored one, not the current day.
        app.getSharedPreferences("todaydata", 0).edit().putString("today_date", "Dec 18, 2026")
                .putLong("WIFI_DATA", 1572864).putLong("MOBILE_DATA", 2147483648L).commit();
        NewMainActivity activity = launchAnswered();
        Thread.sleep(1200);
        idle();
        assertEquals("Dec 18, 2026", text(activity, R.id.today));
        // Number and unit sit in separate views, so they are joined with a space before comparing.
        assertEquals("1.50 MB", text(activity, R.id.twifi) + " " + text(activity, R.id.wifimb));
        assertEquals("2.00 GB", text(activity, R.id.tmobile) + " " + text(activity, R.id.mobildatamb));
        assertEquals("2.00 GB", text(activity, R.id.todaytootal) + " " + text(activity, R.id.totalmb));
    }

    @Test
    public void refreshStopsWhenTheScreenIsDestroyed() throws Exception {
        app.getSharedPreferences(app.getPackageName() + "_preferences", 0).edit()
                .putString("Policy", "2nd").putString("bettryopt", "runover").commit();
        ActivityController<NewMainActivity> screen = Robolectric.buildActivity(NewMainActivity.class).setup();
        screen.pause().stop().destroy();
        Thread.sleep(50);
        idle();
        // Written only after destroy, then followed by more than a second of both real and looper
        // time. If the destroyed screen still refreshed, this date would reach its today view.
        app.getSharedPreferences("todaydata", 0).edit().putString("today_date", "Dec 18, 2026").commit();
        Thread.sleep(1200);
        idle();
        assertNotEquals("Dec 18, 2026", text(screen.get(), R.id.today).toString());
    }

    @Test
    public void policyShowsUntilAgreedThenTheBatteryDialog() {
        // A first launch with no stored Policy answer shows the policy HtmlDialog. Its positive
        // button stores "2nd" under Policy and then opens the battery BottomDialog. A second
        // launch sees the answer and shows no policy dialog.
        assertNotNull(launch().getSupportFragmentManager().findFragmentByTag(HtmlDialog.TAG));
        AlertDialog policy = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) policy.findViewById(android.R.id.message)).getText().toString().contains("By tapping Agree"));
        policy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("2nd", Prefs.getString("Policy", ""));
        assertTrue(ShadowDialog.getLatestDialog() instanceof BottomDialog);
        assertNull(launch().getSupportFragmentManager().findFragmentByTag(HtmlDialog.TAG));
    }

    @Test
    public void batteryDialogOkAsksToIgnoreOptimizations() {
        // With only Policy answered, the battery dialog opens at once. android.R.id.button1 is its
        // positive button, which stores "runover" and requests the ignore-battery-optimizations
        // settings screen for this package.
        app.getSharedPreferences(app.getPackageName() + "_preferences", 0).edit().putString("Policy", "2nd").commit();
        NewMainActivity activity = launch();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        idle();
        assertEquals("runover", Prefs.getString("bettryopt", ""));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, intent.getAction());
        assertEquals("package:" + app.getPackageName(), intent.getDataString());
    }

    @Test
    public void menuHoldsFiveItemsAndRunsTheChosenOne() {
        NewMainActivity activity = launchAnswered();
        ViewGroup items = openMenu(activity);
        // Item 3 is Privacy Policy. Choosing it closes the popup and opens the policy HtmlDialog.
        assertEquals(5, items.getChildCount());
        assertEquals("Privacy Policy", ((TextView) items.getChildAt(3).findViewById(com.aries.ui.widget.menu.R.id.tv_text)).getText());
        items.getChildAt(3).performClick();
        idle();
        assertFalse(shadowOf(app).getLatestPopupWindow().isShowing());
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(HtmlDialog.TAG));
    }

    @Test
    public void colorPickerOkStoresThePickedColor() {
        Dialog picker = menuItem(launchAnswered(), 0);
        View swatch = picker.findViewById(3);
        swatch.performClick();
        // Reset to 0 after the swatch is picked, so the final equality shows that the OK button
        // itself stored the swatch's color.
        Prefs.putInt("noticolor", 0);
        ((AlertDialog) picker).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(((ColorDrawable) swatch.getBackground()).getColor(), Prefs.getInt("noticolor", 0));
    }

    @Test
    public void dayNightSwitchSavesAppliesAndRestarts() throws Exception {
        // instance is the cached ThemeSettings singleton. Clearing it makes the next getInstance
        // read nightMode again from its preferences.
        Field instance = ThemeSettings.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        NewMainActivity activity = launchAnswered();
        // Item 2's switch applies night mode at once. After idle, the screen has started a new
        // NewMainActivity and is finishing.
        menuItem(activity, 2).findViewById(R.id.switch_item).performClick();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        idle();
        assertEquals(NewMainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // A new app start applies the saved mode
        instance.set(null, null);
        // Forcing NO and then running the Application's onCreate with a fresh singleton shows that
        // an app start reads the saved choice and applies YES.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        app.onCreate();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void rateOpensTheStorePageOfThisApp() {
        // Item 4 opens a rating dialog whose positive button views this package's page through the
        // market scheme.
        NewMainActivity activity = launchAnswered();
        ((AlertDialog) menuItem(activity, 4)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), intent.getDataString());
    }

    @Test
    public void showFullOpensMainActivityWithTodaysFigures() {
        app.getSharedPreferences("todaydata", 0).edit().putString("today_date", "Dec 18, 2026")
                .putLong("WIFI_DATA", 1572864).putLong("MOBILE_DATA", 2147483648L).commit();
        NewMainActivity activity = launchAnswered();
        activity.findViewById(R.id.showfull).performClick();
        // The show-full button starts MainActivity and finishes this screen. Building MainActivity
        // from that intent shows the same stored figures in its details text.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        MainActivity full = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        String details = ((TextView) full.findViewById(R.id.details)).getText().toString();
        assertTrue(details, details.startsWith("Dec 18, 2026\n\nWi-Fi: 1.50 MB\nMobile: 2.00 GB\nTotal: 2.00 GB\n\nConnection: "));
    }

    @Test
    public void appComingToForegroundReachesAppOpenManager() {
        // Setting up this provider starts ProcessLifecycleOwner, so launching an activity fires
        // the process ON_START that AppOpenManager observes. Any log under its tag shows that
        // onStart ran.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        launchAnswered();
        assertFalse(ShadowLog.getLogsForTag("AppOpenManager").isEmpty());
    }
}
