/*
 * Stand-in for the ads SDK, which is not rebuilt here: the callbacks of an interstitial ad.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}
