// Stand-in for the Google Mobile Ads SDK.
package com.google.android.gms.ads;

public class VideoOptions {
    // No video is played, so the option is not kept.
    public static class Builder {
        public Builder b(boolean value) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
