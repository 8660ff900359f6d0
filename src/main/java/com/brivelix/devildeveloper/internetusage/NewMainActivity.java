/*
 * Shows today's Wi-Fi, mobile and combined data usage, and wraps that screen in first-run dialogs
 * and interstitial ads. onCreate starts ad loading and builds Prefs. It then shows the policy
 * dialog or the launch ad, starts DataService and TickService, and starts a background thread that
 * posts sync to the UI thread every second. sync reads byte counts from the "todaydata" shared
 * preferences. The preference keys "Policy" and "bettryopt" decide whether the first-run dialogs
 * appear. A pulsing rating button opens a five-item menu for notification color, battery settings,
 * day/night mode, the policy and rating.
 */
package com.brivelix.devildeveloper.internetusage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.aries.ui.widget.menu.MenuItemEntity;
import com.aries.ui.widget.menu.UIPopupMenu;
import com.example.captain_miao.grantap.utils.PermissionUtils;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.github.javiersantos.bottomdialogs.BottomDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.pixplicity.easyprefs.library.Prefs;
import com.brivelix.devildeveloper.internetusage.htmldialog.HtmlDialog;
import com.brivelix.devildeveloper.internetusage.htmldialog.HtmlDialogListener;
import com.brivelix.devildeveloper.internetusage.service.DataService;
import com.brivelix.devildeveloper.internetusage.ui.ThemeSettings;
import com.vimalcvs.materialrating.util.RateDialogManager;
import com.vimalcvs.switchdn.DayNightSwitch;
import com.vimalcvs.switchdn.DayNightSwitchAnimListener;
import com.vimalcvs.switchdn.DayNightSwitchListener;

import java.util.ArrayList;
import java.util.List;

import ru.dimorinny.floatingtextbutton.FloatingTextButton;

public class NewMainActivity extends AppCompatActivity {
    /**
     * Pulses continuously and opens the settings popup menu on click.
     */
    private Button ratingme;
    /**
     * Pairs of number and unit views: each usage figure goes in one view and its "MB" or "GB"
     * label in another.
     */
    TextView wifiname, wifimbs,mobilname,mobilemb,totalname,totalmb,todaymobiledata,todaywifidata,todatdate,ttdata;
    private Typeface type;
    private UIPopupMenu uiPopupMenu;
    private FloatingTextButton showfull;
    List<MenuItemEntity> listMenus = new ArrayList<>();
    /**
     * The first interstitial is shown on launch or after the policy is accepted; the second gates
     * the showfull button.
     */
    private InterstitialAd mInterstitialAd,mInterstitialAd2;
    private static final String InterstitialAd_ID = "ca-app-pub-0000000000000000/0000000001";
    private static final String InterstitialAd_ID2 = "ca-app-pub-0000000000000000/0000000002";

    private AdView mAdView;
    private AdRequest adRequest;
    private Thread refreshThread;
    private AnimatorSet mAnimationSet;
    /**
     * Agreeing to the policy shows the battery prompt and the launch ad, then marks the policy as
     * accepted.
     */
    private HtmlDialogListener listener = new HtmlDialogListener() {
        @Override
        public void onPositiveButtonPressed() {
            // Presses Agree
            openbettryoptimizedialogcheck();
            showads();
            // Any value other than "1st" sends later launches into the else branch of the check in
            // onCreate.
            Prefs.putString("Policy", "2nd");

        }
        @Override
        public void onNegativeButtonPressed() {
            // Presses Cancel

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_main);


        // The completion callback is empty, and the ad loads below are started without waiting for
        // it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(InterstitialAd_ID);
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        mInterstitialAd2 = new InterstitialAd(this);
        mInterstitialAd2.setAdUnitId(InterstitialAd_ID2);
        mInterstitialAd2.loadAd(new AdRequest.Builder().build());

        ThemeSettings.getInstance(this);


        mAdView = findViewById(R.id.adView);
        adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed(){
                adRequest = new AdRequest.Builder().build();
            }
        });



        /* Instantiate Preferences */
        new Prefs.Builder()
                .setContext(this)
                .setMode(MODE_PRIVATE)
                .setPrefsName(getPackageName())
                .setUseDefaultSharedPreference(true)
                .build();


        // Prefs must already be built above before this read; a missing key yields "1st", so a
        // fresh install sees the policy dialog.
        if(Prefs.getString("Policy", "1st").equals("1st")) {
            ShowPolicy();
        }
        else {
            // On later launches the first interstitial is shown as soon as the load started at the
            // top of onCreate completes.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    showads();
                }
            });
            // Any exception from the battery prompt is swallowed so the rest of startup still
            // runs.
            try {
                openbettryoptimizedialogcheck();
            }
            catch (Exception e){
            }
        }


        // A static flag on DataService keeps a second instance from being started when the
        // activity is recreated.
        if(!DataService.service_status) {
            startService(new Intent(this, DataService.class));
        }
        // From Android 8.0, background starts are restricted, so TickService is started as a
        // foreground service there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(new Intent(NewMainActivity.this, TickService.class));
        } else {
            startService(new Intent(NewMainActivity.this, TickService.class));
        }



        // One asset font is applied to all ten usage views below.
        type = Typeface.createFromAsset(getAssets(), "fonts/zorque.ttf");
        ratingme = findViewById(R.id.thisapprating);
        ObjectAnimator anim = ObjectAnimator.ofFloat(ratingme, "alpha", 1f, .3f);
        anim.setDuration(1600);
        final ObjectAnimator anim2 = ObjectAnimator.ofFloat(ratingme, "alpha", .3f, 1f);
        anim2.setDuration(1600);
        mAnimationSet = new AnimatorSet();
        // anim2 runs after anim: fade to 0.3 over 1600 ms, then back to 1 over 1600 ms. Restarting
        // on every end makes a 3200 ms pulse that loops until onDestroy cancels it.
        mAnimationSet.play(anim2).after(anim);
        mAnimationSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mAnimationSet.start();
            }
        });
        mAnimationSet.start();

        todaywifidata = findViewById(R.id.twifi);
        todaymobiledata = findViewById(R.id.tmobile);
        todatdate = findViewById(R.id.today);
        showfull=findViewById(R.id.showfull);
        ttdata=findViewById(R.id.todaytootal);

        totalname=findViewById(R.id.todayname);
        totalmb=findViewById(R.id.totalmb);
        mobilname=findViewById(R.id.mobidataname);
        mobilemb=findViewById(R.id.mobildatamb);
        wifiname=findViewById(R.id.wifiname);
        wifimbs=findViewById(R.id.wifimb);

        todaymobiledata.setTypeface(type);
        todaywifidata.setTypeface(type);
        todatdate.setTypeface(type);
        ttdata.setTypeface(type);
        totalname.setTypeface(type);
        totalmb.setTypeface(type);
        mobilname.setTypeface(type);
        mobilemb.setTypeface(type);
        wifiname.setTypeface(type);
        wifimbs.setTypeface(type);




        // Refresh the usage figures once a second
        refreshThread = new Thread() {
            // Sleeping before the first sync leaves the usage views unfilled for about a second
            // after onCreate.
            @Override
            public void run() {
                try {
                    while (!isInterrupted()) {
                        Thread.sleep(1000);
                        // sync touches views, so each tick is posted to the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                sync();
                            }
                        });
                    }
                } catch (InterruptedException e) {
                    // The catch sits outside the loop, so an interrupt during sleep ends the
                    // thread; restoring the flag keeps the interrupt visible.
                    Thread.currentThread().interrupt();
                }
            }
        };
        refreshThread.start();



        showfull.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the ad is ready, navigation is deferred to the ad callbacks; otherwise the
                // detailed screen opens at once.
                if (mInterstitialAd2.isLoaded()) {
                    mInterstitialAd2.show();
                    mInterstitialAd2.setAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError error) {
                            // The reload started in onAdOpened can fail while the ad is showing,
                            // and that failure also opens the detailed screen.
                            openexpoler();
                        }
                        @Override
                        public void onAdOpened() {
                            // Starts loading the next ad while this one is on screen.
                            mInterstitialAd2.loadAd(new AdRequest.Builder().build());
                            Toast.makeText(NewMainActivity.this, "\uD83C\uDF39\uD83C\uDF39 This will open after closing the sponsorship ad", Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onAdClicked() {
                            Toast.makeText(NewMainActivity.this, "\uD83C\uDF39\uD83C\uDF39 This will open after closing the sponsorship ad", Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onAdClosed() {
                            mInterstitialAd2.loadAd(new AdRequest.Builder().build());
                            openexpoler();
                        }
                    });
                }
                else {
                    openexpoler();
                }
            }
        });
        ratingme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                starmenu();
            }
        });


}

    @Override
    protected void onDestroy() {
        // Ends the refresh loop so sync is not posted to a destroyed activity.
        refreshThread.interrupt();
        // Without its listener the cancel does not start the pulse again.
        mAnimationSet.removeAllListeners();
        mAnimationSet.cancel();
        super.onDestroy();
    }
    /**
     * Converts stored byte counts to MB by dividing by 1024*1024, then shows GB when the MB value
     * is 1024 or more. For example, WIFI_DATA 1610612736 gives 1536 MB, shown as "1.50" GB, and
     * MOBILE_DATA 524288000 gives "500.00" MB. Their total of 2036 MB is shown as "1.99" GB.
     * String.format uses the default locale, so the decimal separator can be a comma.
     */
    public void sync() {
        try{
            SharedPreferences todaydata = getSharedPreferences("todaydata", MODE_PRIVATE);
            // Falls back to a fixed placeholder string when no date has been stored yet.
            String today_date=todaydata.getString("today_date", "Oct 01, 2020");
            long mobile_data=0, wifi_data=0;
            wifi_data=todaydata.getLong("WIFI_DATA", 0);
            double todaywifi=wifi_data;
            todaywifi=todaywifi/(1024.0*1024.0);
            mobile_data=todaydata.getLong("MOBILE_DATA", 0);
            double todaymobile=mobile_data;
            todaymobile=todaymobile/(1024.0*1024.0);
            //for total sync
            double alltoday=todaywifi+todaymobile;

            todatdate.setText(today_date);

            //wifi data sync
            if (todaywifi < 1024) {
                todaywifidata.setText(String.format("%.2f",todaywifi));
                wifimbs.setText("MB");
            } else {
                todaywifidata.setText(String.format("%.2f", todaywifi/1024f));
                wifimbs.setText("GB");

            }
            //mobile data sync

            if (todaymobile < 1024) {
                todaymobiledata.setText(String.format("%.2f",todaymobile));
                mobilemb.setText("MB");

            } else {
                todaymobiledata.setText(String.format("%.2f", todaymobile/1024f));
                mobilemb.setText("GB");
            }
            //total data sync
            if (alltoday < 1024) {
                ttdata.setText(String.format("%.2f",alltoday));
                totalmb.setText("MB");

            } else {
                ttdata.setText(String.format("%.2f", alltoday/1024f));
                totalmb.setText("GB");
            }


        }
        catch (Exception e)
        {

        }
    }






    /**
     * A new popup is built on every open; clearing listMenus first keeps items from piling up
     * across opens.
     */
    public void starmenu() {


        uiPopupMenu = new UIPopupMenu(this);
        listMenus.clear();
        listMenus.add(new MenuItemEntity(R.drawable.ic_color_picker, "Change Notification Color"));
        listMenus.add(new MenuItemEntity(R.drawable.ic_battery, "Battery Optimization Setting"));
        listMenus.add(new MenuItemEntity(R.drawable.ic_brightness, "Change Dark/Light Mode"));
        listMenus.add(new MenuItemEntity(R.drawable.ic_privacy_policy, "Privacy Policy"));
        listMenus.add(new MenuItemEntity(R.drawable.ic_star_rating, "Rate App"));

        uiPopupMenu
                .setAlpha(0.5f)
                .setMargin(0, 0, 0, 0)
                .setMenuItems(listMenus)
                .setOnMenuItemClickListener(new UIPopupMenu.OnMenuItemClickListener() {
                    @Override
                    public void onMenuItemClick(int position) {
                        // Positions follow the order in which the items were added above.
                        if(position==0)
                        {
                            cpicker();
                        } else if(position==1)
                        {
                            battryoptimize();
                        }
                        else if(position==2)
                        {
                           nightmode();
                        }
                        else if(position==3)
                        {
                            ShowPolicy();
                        }
                        else if (position==4)
                        {
                            RateDialogManager.showRateDialog(NewMainActivity.this, null);
                        }

                    }
                })
                .setAnimationEnable(true)
                .showAsDropDown(ratingme, -200, 0);
    }

    //color picker
    public void cpicker()
    {
        // The color is saved under "noticolor" on every live selection as well as on OK, so
        // cancelling after picking still keeps the last color touched.
        ColorPickerDialogBuilder
                .with(this)
                .setTitle("Choose color")
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(10)
        .setOnColorSelectedListener(new OnColorSelectedListener() {
            @Override
            public void onColorSelected(int color) {
                Prefs.putInt("noticolor", color);

            }
        })
        .setPositiveButton("ok", new ColorPickerClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                Prefs.putInt("noticolor", selectedColor);
            }
        })
        .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        })
        .build()
        .show();
    }



    /**
     * OK stores "runover" so openbettryoptimizedialogcheck never shows this again; "Remind later"
     * stores nothing, so the dialog returns on the next qualifying launch.
     */
    public void bettryoptimizedialog() {
        new BottomDialog.Builder(this)
                .setTitle("Pay Attention!!")
                .setContent("This provides better service by turning off battery optimization, By doing this you can measure the data usage even when the device is in sleep mode")
                .setPositiveText("OK")
                .setNegativeText("Remind later")
                .setNegativeTextColorResource(R.color.main)
                .setPositiveBackgroundColorResource(R.color.main)
                .setPositiveTextColorResource(android.R.color.white)
                .onNegative(bottomDialog -> {
                })
                .onPositive(bottomDialog -> {
                    Prefs.putString("bettryopt", "runover");
                    battryoptimize();

                })

                .show();
    }
    /**
     * On Android 6.0 and later, opens the general battery-optimization settings list if the app is
     * already exempt; otherwise it asks directly for an exemption for this package. Older versions
     * only get a toast.
     */
    public void battryoptimize() {
        if (PermissionUtils.isOverMarshmallow()) {
            Intent intent = new Intent();
            String packageName = this.getPackageName();
            PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
            if (pm.isIgnoringBatteryOptimizations(packageName))
                intent.setAction(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
            else {
                intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                intent.setData(Uri.parse("package:" + packageName));
            }
            startActivity(intent);
        }
        else {
            Toast.makeText(this, "battery optimizations on Android6.0", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Used both on first launch and from menu item 3, so agreeing from the menu also runs the
     * battery check and the launch ad again.
     */
    public void ShowPolicy() {
        HtmlDialog htmlDialog = new HtmlDialog.Builder(this.getSupportFragmentManager()) // Pass this function the fragment manager used in your activity
                .setListener(listener) // Pass it your listener
                .setHtmlResId(R.raw.policy) // Set the html from a raw resource
                .setTitle(this.getResources().getString(R.string.title)) // Set the title from a string resource
                .setShowPositiveButton(true) // Determine whether to show positive button or not
                .setPositiveButtonText(this.getResources().getString(R.string.ok)) // Set the text for the positive button from a string resource
                .build(); // Build the dialog fragment

        htmlDialog.show(); // Finally, show the dialog

    }

    //showads
    public void showads() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            Log.d("TAG", "The interstitial wasn't loaded yet.");
        }
    }
    /**
     * Finishing here keeps Back from returning to this screen.
     */
    public void openexpoler(){
        Intent toMainActivity = new Intent(NewMainActivity.this, MainActivity.class);
        startActivity(toMainActivity);
        finish();
    }
    /**
     * Shows the battery prompt only until its OK button has stored a different value.
     */
    public void openbettryoptimizedialogcheck(){
        if(Prefs.getString("bettryopt", "1strun").equals("1strun")) {
            bettryoptimizedialog();
        }
    }

    /**
     * Presents a day/night switch preset to the current ThemeSettings mode. A switch updates and
     * refreshes the theme, and the end of the switch animation restarts this activity with the
     * same extras and a fade so the new theme takes effect. The restart runs onCreate again,
     * including ad loading and the service starts.
     */
    public void nightmode()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.CustomDialog);
        LayoutInflater inflater = this.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.device_display_mode, null);

        DayNightSwitch dns = dialogView.findViewById(R.id.switch_item);
        dns.setDuration(450);
        dns.setIsNight(ThemeSettings.getInstance(this).nightMode);
        dns.setListener(new DayNightSwitchListener() {
            @Override
            public void onSwitch(boolean is_night) {
                ThemeSettings.getInstance(NewMainActivity.this).nightMode = is_night;
                ThemeSettings.getInstance(NewMainActivity.this).refreshTheme();
            }
        });
        dns.setAnimListener(new DayNightSwitchAnimListener() {
            @Override
            public void onAnimEnd() {
                Intent intent = new Intent(NewMainActivity.this, NewMainActivity.this.getClass());
                intent.putExtras(NewMainActivity.this.getIntent());
                NewMainActivity.this.startActivity(intent);
                NewMainActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                NewMainActivity.this.finish();
            }

            @Override
            public void onAnimValueChanged(float v) {
                Log.d("Animation", "Change Animation");
            }

            @Override
            public void onAnimStart() {
                Log.d("Animation", "Start Animation");
            }
        });
        builder.setView(dialogView);
        AlertDialog alertDialog = builder.create();
        // The dialog cannot be dismissed by tapping outside it, so it closes through the restart
        // or the Back key.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

}
