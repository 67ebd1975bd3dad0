// Stand-in for the Google Mobile Ads SDK.
package com.google.android.gms.ads;

public class AdError {
    // Nothing reads the code or message, so they are not kept.
    public AdError(int code, String message) {
    }
}
