// Stand-in for Google Mobile Ads (AdListener): receives the outcome of a load; with the stand-in that is
// always onAdFailedToLoad with code 3 (no fill).
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
