/*
 * Robolectric tests for DataService, RetrieveData and NetworkUtil, with TrafficStats, the
 * connectivity manager and the Wi-Fi manager set through shadows. second() advances the main
 * looper's clock by one second, which runs the DataService tick due in that second.
 */
package com.brivelix.devildeveloper.internetusage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.brivelix.devildeveloper.internetusage.service.DataService;
import com.brivelix.devildeveloper.internetusage.utils.NetworkUtil;
import com.brivelix.devildeveloper.internetusage.utils.RetrieveData;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTrafficStats;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class UsageTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static void second() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void dataServiceAddsEachSecondsGrowthToTodayAndStartsANewDayAtZero() {
        ShadowTrafficStats.setTotalRxBytes(10000);
        ShadowTrafficStats.setMobileRxBytes(1000);
        ServiceController<DataService> service = Robolectric.buildService(DataService.class).create();
        // The tick posted by onCreate runs at once and sets the base, and the tick a second later
        // sees no growth. Send counters are never set here, so they stay fixed and cancel out of
        // each difference.
        second();
        assertTrue(DataService.service_status);
        ShadowTrafficStats.setTotalRxBytes(15000);
        // Total receive grows by 5000 and mobile by 1000. Wi-Fi is total minus mobile, so today
        // gains 4000 Wi-Fi bytes and 1000 mobile bytes.
        ShadowTrafficStats.setMobileRxBytes(2000);
        second();
        SharedPreferences todaydata = app.getSharedPreferences("todaydata", 0);
        assertEquals(new SimpleDateFormat("MMM dd, yyyy").format(new Date()), todaydata.getString("today_date", ""));
        assertEquals(4000, todaydata.getLong("WIFI_DATA", 0));
        assertEquals(1000, todaydata.getLong("MOBILE_DATA", 0));

        // An old stored date makes the next tick start both counters at 0 and add only this
        // second's growth: 15500 - 15000 = 500 for Wi-Fi and nothing for mobile.
        todaydata.edit().putString("today_date", "Oct 01, 2020").commit();
        ShadowTrafficStats.setTotalRxBytes(15500);
        second();
        assertEquals(500, todaydata.getLong("WIFI_DATA", 0));
        assertEquals(0, todaydata.getLong("MOBILE_DATA", 0));
        service.destroy();
        assertFalse(DataService.service_status);
    }

    @Test
    public void retrieveDataGivesTheBytesSinceItsPreviousCall() {
        ShadowTrafficStats.setTotalRxBytes(1000);
        ShadowTrafficStats.setTotalTxBytes(500);
        // The first result is not checked. lastRx is static and may already hold a reading, but
        // either way this call sets the base.
        RetrieveData.findData();
        ShadowTrafficStats.setTotalRxBytes(4000);
        ShadowTrafficStats.setTotalTxBytes(700);
        // 4000 - 1000 = 3000 bytes received and 700 - 500 = 200 sent. A call with no traffic in
        // between then gives 0 and 0.
        assertEquals(Arrays.asList(3000L, 200L), RetrieveData.findData());
        assertEquals(Arrays.asList(0L, 0L), RetrieveData.findData());
    }

    @Test
    public void networkUtilNamesWifiMobileOrNoConnection() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("Home");
        shadowOf(wifi).setLinkSpeed(72);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(Arrays.asList("wifi_enabled", "Home", "72Mbps"), NetworkUtil.getConnectivityInfo(app));

        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        // Only the tag is checked, since the second element is the subtype name taken from the
        // network info.
        assertEquals("mobile_enabled", NetworkUtil.getConnectivityInfo(app).get(0));

        // With no active network, NetworkUtil takes the no_connection path.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals(Arrays.asList("no_connection"), NetworkUtil.getConnectivityInfo(app));
    }
}
