// Stand-in for the Mobile Ads SDK's initialization status (see MobileAds).
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
