// Stand-in for the ad SDK: the status handed to an initialization listener.
package com.google.android.gms.ads.initialization;

/**
 * Declares no methods, unlike the SDK's status, which reports each adapter's state.
 */
public interface InitializationStatus {
}
