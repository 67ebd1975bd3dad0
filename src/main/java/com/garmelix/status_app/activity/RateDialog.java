/*
 * Builds a rating dialog from values collected on a Builder. The dialog keeps the builder and
 * reads its threshold and store address only when the submit button is pressed. Submitting always
 * records the app as rated and closes the dialog, while "later" just closes it.
 */
package com.garmelix.status_app.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garmelix.status_app.R;

/**
 * Asks for a rating: a rating at or above the threshold opens the store address, and any
 * submitted rating sets "isAppRated" so the dialog is not offered again.
 */
public class RateDialog extends Dialog {
    private final Builder builder;

    private RateDialog(Builder builder) {
        super(builder.context);
        this.builder = builder;
        setContentView(R.layout.dialog_rate);
        TextView title = findViewById(R.id.rate_title);
        title.setText(builder.title);
        // titleColor is passed to getColor as a color resource id, so setTitleColor must be called
        // with a valid one before build. The unset default 0 is not a resource, and getColor
        // throws on it.
        title.setTextColor(builder.context.getResources().getColor(builder.titleColor));
        findViewById(R.id.rate_submit).setOnClickListener(this::submit);
        findViewById(R.id.rate_later).setOnClickListener(view -> dismiss());
    }

    private void submit(View view) {
        float rating = ((RatingBar) findViewById(R.id.rating_bar)).getRating();
        // Example: with threshold 4, a rating of 4.5 opens the store and 3.5 does not, yet both
        // record the app as rated. With no threshold set (0), every rating opens the store, so
        // playStoreUrl must then be set.
        if (rating >= builder.threshold) {
            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(builder.playStoreUrl)));
        }
        new AppPreferences(getContext()).putBoolean("isAppRated", true);
        dismiss();
    }

    /**
     * The setters return void, so each must be called as a separate statement before build.
     */
    public static class Builder {
        private final Context context;
        private String title;
        private int titleColor;
        private String playStoreUrl;
        private int threshold;

        public Builder(Context context) {
            this.context = context;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleColor(int titleColor) {
            this.titleColor = titleColor;
        }

        public void setPlayStoreUrl(String playStoreUrl) {
            this.playStoreUrl = playStoreUrl;
        }

        public void setThreshold(int threshold) {
            this.threshold = threshold;
        }

        public RateDialog build() {
            return new RateDialog(this);
        }
    }
}
