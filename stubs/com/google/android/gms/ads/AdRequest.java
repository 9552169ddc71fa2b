// Stand-in for Google Mobile Ads (AdRequest): an empty request; no ad is ever served for it.
package com.google.android.gms.ads;

public class AdRequest {
    /** The error code every load reports: the request was fine but no ad was filled. */
    public static final int ERROR_CODE_NO_FILL = 3;

    AdRequest() {
    }

    public static class Builder {
        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
