// Stand-in for Google Mobile Ads (InitializationStatus): carries nothing; no ad adapters exist.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
