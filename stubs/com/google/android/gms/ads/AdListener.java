// Stand-in for Google Mobile Ads, which no registry here serves: serves no real ads.
package com.google.android.gms.ads;

/** Hears a stand-in ad's events; each one does nothing unless overridden. */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
