/*
 * At process start, before any of the app's activities is created, applies the saved theme through
 * ThemeSettings and constructs an AppOpenManager.
 */
package com.brivelix.devildeveloper.internetusage;

import android.app.Application;

import com.brivelix.devildeveloper.internetusage.adsmanag.AppOpenManager;
import com.brivelix.devildeveloper.internetusage.ui.ThemeSettings;

public class RefreshTheme extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ThemeSettings.getInstance(this).refreshTheme();
        new AppOpenManager(this);
    }
}
