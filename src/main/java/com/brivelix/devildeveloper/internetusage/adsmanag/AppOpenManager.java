/*
 * Shows an app-open ad when the whole app returns to the foreground. The constructor subscribes
 * the object to every activity's lifecycle, so it can remember the latest activity, and to the
 * process lifecycle, whose ON_START fires when the app as a whole becomes visible. On that event a
 * held ad is shown in the remembered activity and dropped. Otherwise a load starts, and a loaded
 * ad waits in appOpenAd until the next foreground.
 */
package com.brivelix.devildeveloper.internetusage.adsmanag;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

/** Shows an app-open ad each time the app comes to the foreground, once one has loaded. */
public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    private static final String LOG_TAG = "AppOpenManager";
    private final Application application;
    private AppOpenAd appOpenAd;
    /**
     * Holds the latest activity that was created, started or resumed. onActivityDestroyed clears
     * it only when the destroyed activity is still the one held, so destroying an older activity
     * keeps a newer one.
     */
    private Activity currentActivity;

    public AppOpenManager(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        if (appOpenAd != null && currentActivity != null) {
            appOpenAd.show(currentActivity);
            // Cleared right after showing, so each loaded ad is shown once and the next ON_START
            // loads a fresh one.
            appOpenAd = null;
        } else {
            AppOpenAd.load(application, setconfig.openappadsID, new AdRequest.Builder().build(),
                    AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, new AppOpenAd.AppOpenAdLoadCallback() {
                        @Override
                        public void onAppOpenAdLoaded(AppOpenAd ad) {
                            appOpenAd = ad;
                        }

                        @Override
                        public void onAppOpenAdFailedToLoad(LoadAdError error) {
                            // A failed load leaves appOpenAd null, so the next ON_START tries
                            // again. MainScreenTest looks for logs under LOG_TAG to see that
                            // onStart ran.
                            Log.d(LOG_TAG, "App open ad failed to load: " + error.getMessage());
                        }
                    });
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }
}
