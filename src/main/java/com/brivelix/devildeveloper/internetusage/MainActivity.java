/*
 * Builds a one-off text summary of today's usage. It reads the date and the Wi-Fi and mobile byte
 * counters that DataService keeps in the "todaydata" preferences, formats each one and their sum
 * with size(), and appends NetworkUtil's connection words.
 */
package com.brivelix.devildeveloper.internetusage;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.brivelix.devildeveloper.internetusage.utils.NetworkUtil;

/** Today's usage in full, with the current connection. */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        SharedPreferences todaydata = getSharedPreferences("todaydata", MODE_PRIVATE);
        long wifi = todaydata.getLong("WIFI_DATA", 0), mobile = todaydata.getLong("MOBILE_DATA", 0);
        // Joins NetworkUtil's list with spaces and turns its tags into words. For example,
        // [wifi_enabled, Home, 72Mbps] gives "wifi Home 72Mbps" and [no_connection] gives "no
        // connection".
        String connection = TextUtils.join(" ", NetworkUtil.getConnectivityInfo(this)).replace("_enabled", "").replace('_', ' ');
        ((TextView) findViewById(R.id.details)).setText(todaydata.getString("today_date", "Oct 01, 2020")
                + "\n\nWi-Fi: " + size(wifi) + "\nMobile: " + size(mobile) + "\nTotal: " + size(wifi + mobile)
                + "\n\nConnection: " + connection);
    }

    /**
     * Uses binary units: 1572864 bytes is 1.5 MB and shows as "1.50 MB", while 2147483648 bytes is
     * 2048 MB, which is not below 1024, so it shows as "2.00 GB".
     */
    private static String size(long bytes) {
        double mb = bytes / (1024.0 * 1024.0);
        return mb < 1024 ? String.format("%.2f MB", mb) : String.format("%.2f GB", mb / 1024);
    }
}
