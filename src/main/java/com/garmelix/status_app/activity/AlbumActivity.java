/*
 * Lists the app's exported MP4 videos in a two-column staggered grid and, in parallel, fetches a
 * remote ads config that can turn on a banner, an interstitial and the spacing of native ad slots.
 * onCreate inflates and binds the views, stores the activity as hostActivity, starts the
 * asynchronous ads request, wires the back button and then builds the grid synchronously. The ads
 * reply writes the slot spacing into static fields of AppUtils, and showVideos reads those fields
 * when it inserts null ad markers among the video paths. So whether the reply arrives before or
 * after showVideos decides which spacing the grid uses.
 */
package com.garmelix.status_app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.garmelix.status_app.R;
import com.garmelix.status_app.adapter.CreatedVideoAdapter;
import com.garmelix.status_app.model.AdsModel;
import com.garmelix.status_app.retrofit.RetrofitClient;
import com.garmelix.status_app.utils.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AlbumActivity extends AppCompatActivity {
    private ImageView backButton;
    private RecyclerView videoList;
    /**
     * Holds the paths found by loadExportedVideos; it is cleared and refilled on each call, not
     * built up across calls.
     */
    ArrayList<String> exportedPaths = new ArrayList<>();
    /**
     * Backing list for the grid adapter, where each null element marks a native ad slot and each
     * string is a video path.
     */
    ArrayList<String> gridItems = new ArrayList<>();
    StaggeredGridLayoutManager layoutManager;
    /**
     * Set to this in onCreate before loadAds and showVideos run, since both pass it to AppUtils
     * and the ad SDK.
     */
    Activity hostActivity;
    private AdsModel adsModel;
    /**
     * Stays null until an interstitial loads, and goes back to null on a load failure or when the
     * callback's e override runs.
     */
    private InterstitialAd interstitialAd;

    /**
     * Must run after setContentView, because findViewById searches the layout that call inflated.
     */
    private void bindViews() {
        backButton = findViewById(R.id.back);

        videoList = findViewById(R.id.video_list);
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    /**
     * Scans one folder without recursing and keeps files whose name contains ".mp4" anywhere and
     * whose size is over 1024 bytes. For example, a 1024-byte "a.mp4" is skipped, while a
     * 2000-byte "a.mp4.part" is kept. Paths keep the order listFiles gives, with no sorting.
     */
    public ArrayList<String> loadExportedVideos() {
        exportedPaths.clear();

        String finalFolderPath = AppUtils.getAppFolderPath(hostActivity, "ExportedVideos");
        String path = new File(finalFolderPath).getPath();
        // Creating the folder up front means a fresh install lists an empty folder instead of a
        // missing one.
        if (!new File(path).exists()) {
            new File(path).mkdirs();
        }
        File directory = new File(path);
        File[] files = directory.listFiles();
        // listFiles returns null when the path is not a readable directory; the list then stays
        // empty and showVideos shows its toast.
        if (files != null) {

            for (int i = 0; i < files.length; i++) {
                if (files[i].isFile()) {
                    if (files[i].getName().contains(".mp4") && files[i].length() > 1024) {
                        exportedPaths.add(files[i].getPath());
                    }
                }
            }
        }

        // Returns the field itself rather than a copy, so the caller and this object share one
        // list.
        return exportedPaths;
    }


    /**
     * Builds gridItems from exported videos and puts a null ad marker before an index i whenever i
     * % nativeAdInterval equals nativeAdOffset and i is not 0. With an interval of 4 and an offset
     * of 2, nulls go before items 2, 6, 10. gridItems is never cleared, so calling this twice appends
     * duplicates.
     */
    public void showVideos() {
        exportedPaths = loadExportedVideos();
        if (!exportedPaths.isEmpty()) {
            for (int i = 0; i < exportedPaths.size(); i++) {
                // nativeAdInterval and nativeAdOffset are static values that loadAds may overwrite
                // after the reply arrives. showVideos runs right after loadAds starts, so it
                // usually sees the earlier values. nativeAdInterval must not be 0.
                if (i % AppUtils.nativeAdInterval == AppUtils.nativeAdOffset && i != 0) {
                    gridItems.add(null);
                }
                gridItems.add(exportedPaths.get(i));
            }

            if (gridItems != null && !gridItems.isEmpty()) {
                // Show the items in a two-column vertical staggered grid
                CreatedVideoAdapter gridAdapter = new CreatedVideoAdapter(AlbumActivity.this, gridItems);
                layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                videoList.setLayoutManager(layoutManager);
                videoList.setAdapter(gridAdapter);
            }
        } else {
            // With no qualifying file, no adapter is attached and the grid stays blank.
            Toast.makeText(AlbumActivity.this, "No Any Creation Found.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Starts an asynchronous request for the ads config and returns at once. Retrofit on Android
     * runs the callbacks on the main thread, so they can touch the activity and the static
     * AppUtils fields directly.
     */
    public void loadAds() {
        RetrofitClient.createApiServices().getAdsData("com.garmelix.status_app").enqueue(new Callback<List<AdsModel>>() {
            @Override
            public void onResponse(Call<List<AdsModel>> call, Response<List<AdsModel>> response) {
                if (response.isSuccessful() && response.body() != null && !response.body().isEmpty()) {
                    // Only the first config entry is read. An empty list or a network failure
                    // leaves ads off for this screen.
                    adsModel = response.body().get(0);
                    // Ads are set up only when is_ad_enabled is 0. Any other value skips the
                    // banner, the interstitial and the slot spacing.
                    if (adsModel.getIs_ad_enabled() == 0) {
                        // These static writes also change the spacing used by any later showVideos
                        // call and by other code that reads AppUtils.
                        AppUtils.nativeAdOffset = adsModel.getNative_initial_item();
                        AppUtils.nativeAdInterval = adsModel.getNative_after_item();
                        AppUtils.loadBannerAd(hostActivity, adsModel);
                        AdRequest adRequest = new AdRequest.Builder().build();
                        // Loading runs asynchronously with the interstitial unit id from the
                        // config, and the result arrives in one of the two callbacks below.
                        InterstitialAd.load(hostActivity, adsModel.getAdmob_inter(), adRequest,
                                new InterstitialAdLoadCallback() {
                                    @Override
                                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                                        interstitialAd = null;
                                    }

                                    @Override
                                    public void onAdLoaded(InterstitialAd ad) {
                                        interstitialAd = ad;
                                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                            @Override
                                            public void b() {
                                            }

                                            @Override
                                            public void onAdFailedToShowFullScreenContent(AdError error) {
                                            }

                                            @Override
                                            public void e() {
                                                // Uses the outer-class reference so that the
                                                // activity field, not a local, is cleared.
                                                AlbumActivity.this.interstitialAd = null;
                                            }

                                        });
                                    }
                                });
                    }
                }
            }

            @Override
            public void onFailure(Call<List<AdsModel>> call, Throwable t) {

            }
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);

        bindViews();

        // Assigned before loadAds and showVideos, which both use hostActivity as their Context.
        hostActivity = this;

        loadAds();

        backButton.setOnClickListener(this::onBackClicked);

        showVideos();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
