/*
 * Static helpers used across the screens, holding no state except the two ad slot values. The ad
 * path starts at loadAdsFromServer, which fetches the ad settings for this package and passes the
 * first entry to loadBannerAd. The other helpers cover opening the store, app-specific folders,
 * connectivity, text and count formatting, and sharing a file to WhatsApp through the app's
 * FileProvider.
 */
package com.garmelix.status_app.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.garmelix.status_app.R;
import com.garmelix.status_app.model.AdsModel;
import com.garmelix.status_app.retrofit.RetrofitClient;
import com.garmelix.status_app.videostatus.model.VideoItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shared helpers: ad placement values and ad loading, app folders, network and sharing.
 */
public class AppUtils {
    /**
     * Ad slot rule shared by the grids: a position p is an ad slot when p % nativeAdInterval ==
     * nativeAdOffset. Until the ad settings arrive no position matches.
     */
    public static int nativeAdInterval = 1;
    public static int nativeAdOffset = -1;

    /**
     * A null ad, such as one that has not finished loading, is skipped silently.
     */
    public static void showInterstitial(Activity activity, InterstitialAd interstitialAd) {
        if (interstitialAd != null) {
            interstitialAd.show(activity);
        }
    }

    public static void openPlayStore(Activity activity) {
        try {
            // Tries the Play Store app through the market: scheme first. A device with no app for
            // that scheme throws ActivityNotFoundException and gets the web page for the same
            // package instead.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
        }
    }

    public static void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        TextView headline = adView.findViewById(R.id.ad_headline);
        TextView body = adView.findViewById(R.id.ad_body);
        TextView callToAction = adView.findViewById(R.id.ad_call_to_action);
        headline.setText(nativeAd.getHeadline());
        body.setText(nativeAd.getBody());
        callToAction.setText(nativeAd.getCallToAction());
        // Registering the asset views lets the ads SDK treat taps on them as ad clicks.
        // setNativeAd comes last so it binds the ad to views that are already registered.
        adView.setHeadlineView(headline);
        adView.setBodyView(body);
        adView.setCallToActionView(callToAction);
        adView.setNativeAd(nativeAd);
    }

    public static String getAppFolderPath(Context context, String folderName) {
        // getExternalFilesDir points into the app's own external storage, so no storage permission
        // is needed. mkdirs does nothing when the folder already exists, and the path is returned
        // either way.
        File folder = new File(context.getExternalFilesDir(null), folderName);
        folder.mkdirs();
        return folder.getPath();
    }

    /**
     * Puts a banner into the activity's banner_container, when it has one and ads are enabled (0).
     */
    public static void loadBannerAd(Activity activity, AdsModel adsModel) {
        FrameLayout container = activity.findViewById(R.id.banner_container);
        if (container == null || adsModel.getIs_ad_enabled() != 0) {
            return;
        }
        AdView adView = new AdView(activity);
        adView.setAdUnitId(adsModel.getAdmob_banner());
        adView.setAdSize(AdSize.BANNER);
        // Clearing the container first keeps repeated calls from stacking several banners.
        container.removeAllViews();
        container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    public static void loadAdsFromServer(Activity activity) {
        RetrofitClient.createApiServices().getAdsData("com.garmelix.status_app").enqueue(new Callback<List<AdsModel>>() {
            @Override
            public void onResponse(Call<List<AdsModel>> call, Response<List<AdsModel>> response) {
                // Only the first settings entry is used. A failed call, an empty body or an empty
                // list leaves the screen without a banner.
                if (response.isSuccessful() && response.body() != null && !response.body().isEmpty()) {
                    loadBannerAd(activity, response.body().get(0));
                }
            }

            @Override
            public void onFailure(Call<List<AdsModel>> call, Throwable t) {
            }
        });
    }

    public static boolean isInstalledFromPlayStore(Context context) {
        // Calling equals on the literal makes a null installer, as with sideloaded installs,
        // return false rather than throw.
        return "com.android.vending".equals(context.getPackageManager().getInstallerPackageName(context.getPackageName()));
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, which counts as not
        // connected.
        return info != null && info.isConnected();
    }

    public static String capitalizeWords(String text) {
        StringBuilder builder = new StringBuilder();
        // Splitting on single spaces keeps runs of spaces, and a space follows every piece. So
        // "hello  world" becomes "Hello  World " with a trailing space.
        for (String word : text.split(" ")) {
            if (!word.isEmpty()) {
                builder.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
            }
            builder.append(' ');
        }
        return builder.toString();
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static void appendStatusItems(Response<List<VideoItem>> response, ArrayList<VideoItem> items) {
        // The body must be non-null, because addAll throws NullPointerException on null; the
        // caller has to check the response first.
        items.addAll(response.body());
    }

    /**
     * 999 stays 999, 1500 becomes 1.5K, 2000000 becomes 2M.
     */
    public static String formatCount(long count) {
        if (count < 1000) {
            return String.valueOf(count);
        }
        String[] units = {"K", "M", "B"};
        double value = count;
        int unit = -1;
        // Divides by 1000 per unit and stops at B. So 1000000000000 ends as value 1000 with unit B
        // and prints "1000B".
        while (value >= 1000 && unit < units.length - 1) {
            value /= 1000;
            unit++;
        }
        // Whole values drop the decimal: 2000000 gives 2.0, which equals its long, so "2". 1530
        // gives 1.53, printed as "1.5". The US locale keeps the separator a dot on every device.
        String number = value == (long) value ? String.valueOf((long) value) : String.format(java.util.Locale.US, "%.1f", value);
        return number + units[unit];
    }

    /**
     * Sends the file to WhatsApp as a video (or an image) through the app's FileProvider.
     */
    public static void shareToWhatsApp(Activity activity, String path, boolean isVideo) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(isVideo ? "video/*" : "image/*");
        // Restricting the intent to the WhatsApp package makes startActivity throw
        // ActivityNotFoundException when that app is missing, which is caught below.
        intent.setPackage("com.whatsapp");
        // getUriForFile needs the authority to match a provider declared in the manifest and the
        // file to lie under its configured paths. Otherwise it throws IllegalArgumentException.
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, "com.garmelix.status_app.provider", new File(path)));
        // The read grant lets the receiving app open the content URI without a storage permission
        // of its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "Please Install WhatsApp", Toast.LENGTH_LONG).show();
        }
    }

    public static void requestInAppReview(Activity activity) {
        ReviewManager manager = ReviewManagerFactory.create(activity);
        // Asks the ReviewManager for review info and passes it to launchReviewFlow through the
        // listener given to c.
        manager.requestReviewFlow().c(info -> manager.launchReviewFlow(activity, info));
    }

    public static void showCenteredToast(Context context, String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        // Centers the toast instead of using the default bottom placement.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
