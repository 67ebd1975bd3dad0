// Stand-in for the Google Mobile Ads SDK.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    // Shown.
    public void b() {
    }

    // Dismissed.
    public void e() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
