// Stand-in for Google Mobile Ads (LoadAdError): the error every stand-in load reports (code 3, no fill).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }

    static LoadAdError noFill() {
        return new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No ad to show (stand-in: ads are never served).",
                "com.google.android.gms.ads");
    }
}
