/*
 * Loads one app-open ad, keeps it for up to four hours, and shows it when the whole process
 * returns to the foreground. The constructor registers for activity callbacks, which track the
 * activity an ad is shown over, and for process lifecycle events, whose ON_START calls
 * showAdIfAvailable. It also starts a background fetch of the ad configuration, which may replace
 * the ad unit id. A start with no fresh ad only begins a load, and that ad is shown on a later
 * start.
 */
package com.garmelix.status_app.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.garmelix.status_app.MyApplication;
import com.garmelix.status_app.model.AdsModel;
import com.garmelix.status_app.retrofit.ApiServices;
import com.garmelix.status_app.retrofit.RetrofitClient;

import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppOpenManager implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
    /**
     * Static, so the id set by fetchAdsConfig is shared across instances and used by every later
     * loadAd.
     */
    private static String adUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    private static boolean isShowingAd = false;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private AppOpenAd appOpenAd = null;
    private long loadTime = 0;
    private final MyApplication myApplication;
    private Activity currentActivity;

    public AppOpenManager(MyApplication myApplication) {
        this.myApplication = myApplication;
        this.myApplication.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        fetchAdsConfig();
    }

    private AdRequest createAdRequest() {
        return new AdRequest.Builder().build();
    }

    /**
     * Compares the milliseconds since loadTime with hoursAgo hours; for 4 the limit is 14,400,000
     * ms, so an ad loaded 3 h 59 min ago passes and one exactly 4 h old does not.
     */
    private boolean isLoadTimeValid(long hoursAgo) {
        long dateDifference = new Date().getTime() - loadTime;
        long milliSecondsPerHour = 3600000;
        return dateDifference < (milliSecondsPerHour * hoursAgo);
    }

    public void loadAd() {
        if (isAdAvailable()) {
            return;
        }
        loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
            }

            @Override
            public void onAdLoaded(AppOpenAd appOpenAd) {
                super.onAdLoaded(appOpenAd);
                AppOpenManager.this.appOpenAd = appOpenAd;
                AppOpenManager.this.loadTime = new Date().getTime();
            }
        };
        AdRequest request = createAdRequest();
        // Loading is asynchronous: the ad becomes usable only after onAdLoaded stores it and
        // stamps loadTime, and a failure leaves the earlier state as it was.
        AppOpenAd.load(myApplication, adUnitId, request, 1, loadCallback);
    }

    public void fetchAdsConfig() {
        ApiServices apiServices = RetrofitClient.createApiServices();
        // The reply arrives later, and a failure or an empty list leaves adUnitId unchanged.
        apiServices.getAdsData("androidx.multidex").enqueue(new Callback<List<AdsModel>>() {
            @Override
            public void onFailure(Call<List<AdsModel>> call, Throwable t) {

            }
            @Override
            public void onResponse(Call<List<AdsModel>> call, Response<List<AdsModel>> response) {
                if (response.isSuccessful() && response.body() != null && !response.body().isEmpty()) {
                    AdsModel adsModel = response.body().get(0);
                    // An ad that is already loaded keeps its old unit; only loads started after
                    // this point use the new id.
                    if (adsModel.getIs_ad_enabled() == 0) {
                        adUnitId = adsModel.getAdmob_app();
                    }
                }
            }
        });
    }

    public boolean isAdAvailable() {
        return appOpenAd != null && isLoadTimeValid(4);
    }

    public void showAdIfAvailable() {
        // When an ad is already on screen, the else branch calls loadAd, which returns at once
        // while a fresh ad is held.
        if (!isShowingAd && isAdAvailable()) {
            // A shown ad is used up: it is dropped when dismissed, so the next start loads another.
            appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void b() {
                    // Setting the flag makes showAdIfAvailable skip a second show of this ad while
                    // it is on screen.
                    isShowingAd = true;
                }

                @Override
                public void e() {
                    appOpenAd = null;
                    isShowingAd = false;
                }
            });
            // currentActivity comes from the activity callbacks below and is null once a tracked
            // activity has been destroyed.
            appOpenAd.show(currentActivity);

        } else {
            loadAd();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Clears the reference on any destruction, even of an activity that is not the current
        // one.
        currentActivity = null;
    }

    /**
     * Reached through the process lifecycle, so it fires when the app as a whole comes to the
     * foreground, not for each activity.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        showAdIfAvailable();
    }
    
}
