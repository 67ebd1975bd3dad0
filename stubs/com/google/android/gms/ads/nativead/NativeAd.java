// Stand-in for the Google Mobile Ads SDK.
package com.google.android.gms.ads.nativead;

public class NativeAd {
    private final String headline;
    private final String body;
    private final String callToAction;

    public NativeAd(String adUnitId) {
        // Here the text comes from the ad unit id, not from a served ad.
        headline = "Ad " + adUnitId;
        body = "Sponsored by " + adUnitId;
        callToAction = "Open";
    }

    public String getHeadline() {
        return headline;
    }

    public String getBody() {
        return body;
    }

    public String getCallToAction() {
        return callToAction;
    }

    // Releases the ad; nothing is held.
    public void a() {
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
