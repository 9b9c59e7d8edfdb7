// Stand-in for the Google Mobile Ads SDK (not the real SDK): no network, no ad is fetched or shown.
package com.google.android.gms.ads;

public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
