package com.brivelix.devildeveloper.internetusage.ui;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatDelegate;

/** The saved day/night choice, in preferences of its own so that it can be read before Prefs is built. */
public class ThemeSettings {
    private static ThemeSettings instance;
    private final SharedPreferences prefs;
    public boolean nightMode;

    private ThemeSettings(Context context) {
        prefs = context.getSharedPreferences("theme_settings", Context.MODE_PRIVATE);
        nightMode = prefs.getBoolean("nightMode", false);
    }

    public static ThemeSettings getInstance(Context context) {
        if (instance == null) {
            instance = new ThemeSettings(context.getApplicationContext());
        }
        return instance;
    }

    /** Saves nightMode and applies it to the app. */
    public void refreshTheme() {
        prefs.edit().putBoolean("nightMode", nightMode).apply();
        AppCompatDelegate.setDefaultNightMode(nightMode ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
    }
}
