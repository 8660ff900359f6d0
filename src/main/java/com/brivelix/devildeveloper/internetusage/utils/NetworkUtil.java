/*
 * Describes the active network as a fixed-size list of strings whose first element names its kind.
 * MainActivity joins the list into display text.
 */
package com.brivelix.devildeveloper.internetusage.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.Arrays;
import java.util.List;

public class NetworkUtil {

    /**
     * "wifi_enabled", the SSID and the link speed; "mobile_enabled" and the mobile network's type
     * name; or "no_connection".
     */
    public static List<String> getConnectivityInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no active network, hence the null check
        // before each type test.
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI) {
            WifiInfo wifi = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
            // Android reports the SSID inside double quotes, which are stripped here. For example,
            // SSID Home at 72 Mbps gives [wifi_enabled, Home, 72Mbps].
            return Arrays.asList("wifi_enabled", wifi.getSSID().replace("\"", ""), wifi.getLinkSpeed() + "Mbps");
        }
        if (info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return Arrays.asList("mobile_enabled", info.getSubtypeName());
        }
        return Arrays.asList("no_connection");
    }
}
