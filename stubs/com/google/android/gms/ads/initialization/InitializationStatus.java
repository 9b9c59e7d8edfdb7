// Stand-in for the Google Mobile Ads SDK (not the real SDK): no network, no ad is fetched or shown.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
