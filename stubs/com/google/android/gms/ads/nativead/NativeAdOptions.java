// Stand-in for Google Mobile Ads (NativeAdOptions): empty options for a native-ad load.
package com.google.android.gms.ads.nativead;

public final class NativeAdOptions {
    public static final class Builder {
        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
