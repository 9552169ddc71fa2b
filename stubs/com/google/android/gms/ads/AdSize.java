// Stand-in for Google Mobile Ads (AdSize): the size of a banner; only the sizes the app asks for. The
// stand-in banner shows nothing, so no size carries measures.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    public static final AdSize BANNER = new AdSize();

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize();
    }
}
