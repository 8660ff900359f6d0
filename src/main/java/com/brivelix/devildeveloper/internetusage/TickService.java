/*
 * Runs as a foreground service whose ongoing notification is refreshed about once a second with
 * the network speed and today's Wi-Fi and mobile totals. onCreate sets up Prefs and starts a
 * thread; each pass sleeps until just after the next whole second, then calls startMyOwnForeground
 * on Android O and later. That method sums the counts from RetrieveData, formats a speed title,
 * picks a speed image by resource name, tints it with the saved colour and posts it through
 * startForeground. The field dTime, set on each refresh, sets the length of the next sleep.
 * onDestroy interrupts the thread to stop it.
 */
package com.brivelix.devildeveloper.internetusage;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Icon;
import android.icu.util.Calendar;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.pixplicity.easyprefs.library.Prefs;
import com.brivelix.devildeveloper.internetusage.service.DataService;
import com.brivelix.devildeveloper.internetusage.utils.NetworkUtil;
import com.brivelix.devildeveloper.internetusage.utils.RetrieveData;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

public class TickService extends Service {
    private String network_name;
    private String speed;
    /**
     * Resource id of the speed image, chosen again on every refresh; it starts at the zero-speed
     * image.
     */
    private int speedIcon = R.drawable.wkb000;
    private Bitmap speedbitmap;
    /**
     * Wall-clock time in milliseconds of the last refresh; the loop reads it to time its next
     * sleep, and it stays 0 until a refresh sets it.
     */
    double dTime;
    private Icon newIcon;
    private long receiveData;
    private Thread tickThread;

    public TickService() {
    }

    public void onCreate() {
        // Prefs must be built before the thread runs, because each refresh reads the saved
        // notification colour through it.
        new Prefs.Builder()
                .setContext(this)
                .setMode(Context.MODE_PRIVATE)//Optional: set mode. default is Context.MODE_PRIVATE
                .setPrefsName(getPackageName())//Optional: set Prefs Name, default is built in getPackageName() method
                .setUseDefaultSharedPreference(true)//Optional: you can use default SharedPreference , all your previous data will be available
                .build();

        super.onCreate();

        tickThread = new Thread() {
            public void run() {
                // The loop ends when onDestroy interrupts this thread; i only numbers the log lines.
                for (int i = 0; true; i++) {
                    Log.d("TickService", "TickThread " + i);
                    // Sleeps to 3 ms past the next whole second: if dTime ends in 250 ms, 1000 -
                    // 250 + 3 gives 753 ms; while dTime is 0 the sleep is 1003 ms.
                    long millis = 1000 - (((long) dTime) % 1000) + 3;
                    Log.d("TickService", Long.toString(millis));
                    SystemClock.sleep(millis);
                    // SystemClock.sleep sleeps through an interrupt and then sets the flag again.
                    if (isInterrupted()) return;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        startMyOwnForeground();
                    } else {
                        // Below Android O only an empty notification with id 1 is posted, so no
                        // speed is shown and dTime is never set.
                        startForeground(1, new Notification());
                    }
                }
            }
        };
        tickThread.start();
    }

    public void onDestroy() {
        tickThread.interrupt();
        super.onDestroy();
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startMyOwnForeground() {
        // The usage line is built first from the saved daily totals.
        String usage = getWifiMobileData();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            dTime = Calendar.getInstance().getTimeInMillis();


        String NOTIFICATION_CHANNEL_ID = "com.brivelix.devildeveloper.internetusage";
        String channelName = "ClockWidget Background Service";

        // Checked on every refresh, so DataService is started again whenever its static flag reads
        // false.
        if (DataService.service_status == false) {
            Intent intent = new Intent(this, DataService.class);
            this.startService(intent);
        }

        List<Long> data = RetrieveData.findData();
        // The speed is the sum of the first two values from findData, which the code below formats
        // as bytes per second.
        receiveData = data.get(0) + data.get(1);

        try {
            // Any exception here, such as a list with too few entries, leaves the name empty.
            List<String> connectivityInfo = NetworkUtil.getConnectivityInfo(getApplicationContext());
            if (connectivityInfo.get(0).equals("wifi_enabled")) {
                network_name = connectivityInfo.get(1) + " " + connectivityInfo.get(2);
            } else if (connectivityInfo.get(0).equals("mobile_enabled")) {
                network_name = connectivityInfo.get(1);
            } else {
                network_name = "";
            }
        } catch (Exception e) {
            network_name = "";
        }

        try {
            DecimalFormat dFormat = new DecimalFormat("#.##");
            if (receiveData < 1024) {
                speed = "Speed " + receiveData + " B/s";
            } else if (receiveData < 1048576) {
                // Integer division truncates, so 1536 B/s shows as 1 KB/s.
                speed = "Speed " + (receiveData / 1024) + " KB/s";
            } else {
                // For example, 2621440 B/s shows as Speed 2.5 MB/s.
                speed = "Speed " + dFormat.format((double) receiveData / 1048576) + " MB/s";
            }

        } catch (Exception e) {
            speed = "---";
        }

        // Pick the drawable for the current speed by its name
        try {
            if (receiveData < 1024) {
                speedIcon = R.drawable.wkb000;
            } else if (receiveData < 1048576) {
                int speedKb = (int) (receiveData / 1024);
                // Between 1 KB and 1 MB, the name is the whole KB count. For example, 5120 B/s
                // gives 5, so the image is wkb005.
                speedIcon = drawableNamed("wkb", speedKb);
                // 1022976 is 999 × 1024, so from 999 KB upward the name is tenths of a MB, rounded
                // as below: 999 KB is 9.76 tenths, which gives wmb010.
                if (receiveData >= 1022976) {
                    speedIcon = drawableNamed("wmb", (int) (0.5 + speedKb * 10 / 1024f));
                }
            } else if (receiveData <= 10485760) {
                // From 1 to 10 MB, the name is tenths of a MB, rounded. For example, 2.34 MB
                // gives 23.4 + 0.5, which is 23, so the image is wmb023.
                float tenthsMb = ((float) receiveData / 1048576) * 10;
                speedIcon = drawableNamed("wmb", (int) (0.5 + tenthsMb));
            } else if (receiveData <= 103809024) {
                // 103809024 is 99 × 1048576, so up to 99 MB the name is whole MB, rounded, after
                // wmb100 (10.0 MB): 15.6 MB gives 16, so the image is wmb106, and 99 MB is wmb189.
                float speedMb = (float) receiveData / 1048576;
                speedIcon = drawableNamed("wmb", 90 + (int) (0.5 + speedMb));
            } else {
                // Above 99 MB/s the image stays fixed at wmb190.
                speedIcon = R.drawable.wmb190;
            }
        } catch (Exception e) {
            // drawableNamed returns 0 instead of throwing, so a missing image is handled below,
            // where its bitmap decodes as null.
            speedIcon = R.drawable.flash;
        }

        NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName,
                NotificationManager.IMPORTANCE_NONE);
        chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(chan);


        // White is used until a colour has been saved under noticolor.
        int color_notification = Prefs.getInt("noticolor", Color.WHITE);
        Bitmap flash = BitmapFactory.decodeResource(getResources(), R.drawable.flash);
        // A speedIcon of 0, or one that doesn't decode to a bitmap, gives null here, and the flash
        // image is tinted instead.
        Bitmap icon = BitmapFactory.decodeResource(getResources(), speedIcon);

        if (icon == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                newIcon = Icon.createWithBitmap(tintImage(flash, color_notification));
            }

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            newIcon = Icon.createWithBitmap(tintImage(icon, color_notification));
        }


        // If building or posting the tinted notification throws, the same notification is posted
        // with a fixed title and the untinted flash resource.
        try {

            PendingIntent pendingIntent = PendingIntent.getActivity(TickService.this, 0, new Intent(TickService.this, NewMainActivity.class), 0);
            Notification notification = new Notification.Builder(TickService.this, NOTIFICATION_CHANNEL_ID)
                    .setOngoing(true)
                    .setContentTitle(speed)
                    .setContentText(usage)
                    .setSmallIcon(newIcon)
                    .setContentIntent(pendingIntent)

                    .setPriority(Notification.PRIORITY_HIGH)
                    .setCategory(Notification.CATEGORY_SERVICE)
                    .build();
            // Reusing id 2 on each refresh replaces the one notification instead of adding
            // another.
            startForeground(2, notification);

        } catch (Exception e) {

            PendingIntent pendingIntent = PendingIntent.getActivity(TickService.this, 0, new Intent(TickService.this, NewMainActivity.class), 0);
            Notification notification = new Notification.Builder(TickService.this, NOTIFICATION_CHANNEL_ID)
                    .setOngoing(true)
                    .setContentTitle("Wating")
                    .setContentText(usage)
                    .setSmallIcon(R.drawable.flash)
                    .setContentIntent(pendingIntent)

                    .setPriority(Notification.PRIORITY_HIGH)
                    .setCategory(Notification.CATEGORY_SERVICE)
                    .build();
            startForeground(2, notification);

        }
    }

    /** The drawable named by the prefix and a three-digit number, or 0 when there is none. */
    private int drawableNamed(String prefix, int number) {
        // The number is zero-padded to three digits, so ("wkb", 5) gives wkb005; Locale.US keeps
        // the digits ASCII whatever the device language.
        return getResources().getIdentifier(String.format(Locale.US, "%s%03d", prefix, number), "drawable", getPackageName());
    }

    /**
     * Turns the MOBILE_DATA and WIFI_DATA byte totals in the todaydata preferences into one line,
     * in MB below 1024 MB and in GB from there; missing keys count as 0, giving Wifi: 0MB
     * Mobile: 0MB.
     */
    public String getWifiMobileData() {

        SharedPreferences prefs = getSharedPreferences("todaydata", MODE_PRIVATE);
        long mob = prefs.getLong("MOBILE_DATA", 0);
        long wifi = prefs.getLong("WIFI_DATA", 0);
        DecimalFormat dFormat = new DecimalFormat("#.##");
        double wifid = (double) wifi / 1048576;
        double mobiled = (double) mob / 1048576;
        String showwf, showmb;

        if (wifid < 1024) {
            showwf = "Wifi: " + dFormat.format(wifid) + "MB  ";
        } else {

            // For example, 1610612736 bytes is 1536 MB, shown as 1.5GB.
            showwf = "Wifi: " + dFormat.format(wifid / 1024) + "GB  ";
        }

        if (mobiled < 1024) {

            showmb = " Mobile: " + dFormat.format(mobiled) + "MB";
        } else {
            showmb = " Mobile: " + dFormat.format(mobiled / 1024) + "GB";
        }

        return showwf + showmb;
    }

    /**
     * SRC_IN keeps each pixel's alpha from the source but takes the colour from color, so the
     * shape comes out in one solid colour on a new ARGB_8888 bitmap of the same size.
     */
    public static Bitmap tintImage(Bitmap bitmap, int color) {
        Paint paint = new Paint();
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        Bitmap bitmapResult = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvasResult = new Canvas(bitmapResult);
        canvasResult.drawBitmap(bitmap, 0, 0, paint);
        return bitmapResult;
    }

    /**
     * Returning null means clients can start this service but not bind to it.
     */
    public IBinder onBind(Intent intent) {
        return null;
    }
}
