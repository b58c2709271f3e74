// Stand-in for the ad SDK: the callback of MobileAds.initialize.
package com.google.android.gms.ads.initialization;

/**
 * The stubbed MobileAds.initialize never calls this, so no implementation runs in tests.
 */
public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
