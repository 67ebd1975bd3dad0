// Stand-in for the Google Mobile Ads SDK.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize = AdSize.BANNER;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    // A filled banner shows a plain "Ad" placeholder.
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // A missing id is ignored here, while the real AdView throws IllegalStateException
            // when loadAd runs before an ad unit id is set.
            if (adUnitId == null || adUnitId.isEmpty()) {
                return;
            }
            TextView label = new TextView(getContext());
            label.setText("Ad");
            label.setBackgroundColor(Color.LTGRAY);
            removeAllViews();
            addView(label, LayoutParams.MATCH_PARENT, (int) (adSize.height * getResources().getDisplayMetrics().density));
        });
    }
}
