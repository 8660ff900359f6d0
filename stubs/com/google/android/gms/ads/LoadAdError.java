// Stand-in for the Mobile Ads SDK's load error (see MobileAds).
package com.google.android.gms.ads;

public class LoadAdError {
    /** What every load gets here: no ad service fills it. */
    public static final LoadAdError NO_FILL = new LoadAdError("No fill: this build has no ad service");
    private final String message;

    LoadAdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
