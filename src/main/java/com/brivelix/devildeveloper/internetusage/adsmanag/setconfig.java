/*
 * Holds three public string constants for the app-open and interstitial ad unit ids.
 */
package com.brivelix.devildeveloper.internetusage.adsmanag;

public class setconfig {

    public static final String openappadsID = "YOUR_APP_OPEN_AD_UNIT_ID";
    public static final String InterstitialAdss = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    public static final String InterstitialAdss2 = "YOUR_INTERSTITIAL_AD_UNIT_ID_2";



}
