package com.brivelix.devildeveloper.internetusage.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Adds the traffic that grew since its last reading, once a second, to today's Wi-Fi and mobile
 * counters in "todaydata". A new day starts both counters again at 0.
 */
public class DataService extends Service {
    public static boolean service_status = false;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long lastMobile = -1, lastWifi;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            record();
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        service_status = true;
        handler.post(tick);
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(tick);
        service_status = false;
        super.onDestroy();
    }

    private void record() {
        long mobile = TrafficStats.getMobileRxBytes() + TrafficStats.getMobileTxBytes();
        long wifi = TrafficStats.getTotalRxBytes() + TrafficStats.getTotalTxBytes() - mobile;
        SharedPreferences todaydata = getSharedPreferences("todaydata", MODE_PRIVATE);
        String today = new SimpleDateFormat("MMM dd, yyyy").format(new Date());
        long wifi_data = 0, mobile_data = 0;
        if (today.equals(todaydata.getString("today_date", ""))) {
            wifi_data = todaydata.getLong("WIFI_DATA", 0);
            mobile_data = todaydata.getLong("MOBILE_DATA", 0);
        }
        // The first reading only sets the base; counters that went back (a reset) add nothing.
        if (lastMobile >= 0) {
            wifi_data += Math.max(0, wifi - lastWifi);
            mobile_data += Math.max(0, mobile - lastMobile);
        }
        lastMobile = mobile;
        lastWifi = wifi;
        todaydata.edit().putString("today_date", today)
                .putLong("WIFI_DATA", wifi_data).putLong("MOBILE_DATA", mobile_data).apply();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
