// Stand-in for Google Mobile Ads (NativeAd): the type of a loaded native ad; the stand-in never creates one.
package com.google.android.gms.ads.nativead;

public abstract class NativeAd {
    public abstract void destroy();

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
