/*
 * Plays a saved video in a loop and offers ways to share it or return home. onCreate reads the
 * file path from the "videourl" extra, loads ad settings, requests an in-app review, may show a
 * rating dialog and starts playback. Tapping the video toggles pause and play with an overlay, and
 * onPause and onResume pause and restart it. Every share action wraps the path in a FileProvider
 * content URI. The settings callback fills interstitialAd and AppUtils' native ad placement
 * values, and the interstitial is offered on back and on the home button.
 */
package com.garmelix.status_app.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.garmelix.status_app.R;
import com.garmelix.status_app.model.AdsModel;
import com.garmelix.status_app.retrofit.RetrofitClient;
import com.garmelix.status_app.utils.AppUtils;

import java.io.File;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SaveVideoActivity extends AppCompatActivity {
    RelativeLayout playingStatus;
    ImageView backButton, playPauseButton, whatsappButton, facebookButton, instagramButton, moreButton;
    VideoView videoView;
    /**
     * Stays empty unless the launching intent has extras; every share and playback path is built
     * from it.
     */
    private String videoUrl = "";
    private Activity activity;
    private InterstitialAd interstitialAd;
    private AdsModel adsModel;

    // Rating Dialog Data
    AppPreferences ratingPrefs;

    /**
     * setPackage limits the share to the Facebook app, and when no activity can be started the
     * catch shows the install_fb message instead. getUriForFile requires the file to lie under a
     * path configured for this provider authority and throws otherwise; this method does not catch
     * that.
     */
    private void shareToFacebook(View view) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("video/*");

        Uri outputVideoUri = FileProvider.getUriForFile(getApplicationContext(), "com.garmelix.status_app.provider", new File(videoUrl));

        // The read grant lets the receiving app open the content URI, which it could not read
        // without it.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.putExtra(Intent.EXTRA_STREAM, outputVideoUri);
        shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share) + getPackageName());
        shareIntent.setPackage("com.facebook.katana");
        try {
            startActivity(Intent.createChooser(shareIntent, "Share Video..."));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.install_fb, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same flow as shareToFacebook, but aimed at the Instagram package and with a fixed toast
     * text.
     */
    private void shareToInstagram(View view) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("video/*");

        Uri outputVideoUri = FileProvider.getUriForFile(getApplicationContext(), "com.garmelix.status_app.provider", new File(videoUrl));

        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.putExtra(Intent.EXTRA_STREAM, outputVideoUri);
        shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share) + getPackageName());
        shareIntent.setPackage("com.instagram.android");
        try {
            startActivity(Intent.createChooser(shareIntent, "Share Video..."));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "Please Install Instagram", Toast.LENGTH_LONG).show();
        }
    }

    private void shareVideo(View view) {
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("video/*");//If it's a video if you want to share image change it to "image/*"
            Uri outputVideoUri = FileProvider.getUriForFile(getApplicationContext(), "com.garmelix.status_app.provider", new File(videoUrl));

            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.putExtra(Intent.EXTRA_STREAM, outputVideoUri);
            shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share) + getPackageName());
            startActivity(Intent.createChooser(shareIntent, "Share Your Video!"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    @SuppressLint("ClickableViewAccessibility")
    private void setupVideoPlayer() {
        // Playback starts at once and the overlay is hidden; if setVideoURI or start throws, the
        // error is printed and the listeners below are still attached.
        if (getIntent() != null) {
            try {
                videoView.setVideoURI(Uri.parse(videoUrl));
                playingStatus.setVisibility(View.GONE);
                videoView.requestFocus();
                videoView.start();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        videoView.setOnCompletionListener(this::onVideoCompleted);
        videoView.setOnTouchListener(this::onVideoTouched);

    }

    private void initViews() {
        backButton = findViewById(R.id.back);
        videoView = findViewById(R.id.vv);
        playPauseButton = findViewById(R.id.play_pause);
        playingStatus = findViewById(R.id.playing_status);
        whatsappButton = findViewById(R.id.whatsapp);
        facebookButton = findViewById(R.id.facebook);
        instagramButton = findViewById(R.id.insta);

    }

    /**
     * Restarting on completion makes the video loop until the activity pauses.
     */
    private void onVideoCompleted(MediaPlayer mp) {
        videoView.start();
    }

    private void hidePlayingStatus() {
        playingStatus.setVisibility(View.GONE);
    }

    @SuppressLint("ClickableViewAccessibility")
    private boolean onVideoTouched(View v, MotionEvent event) {
        if (videoView.isPlaying()) {
            videoView.pause();
            playingStatus.setVisibility(View.VISIBLE);
            playPauseButton.setImageResource(R.drawable.ic_play_new);
        } else {
            playPauseButton.setImageResource(R.drawable.ic_pause_new);
            videoView.start();
            new Handler(Looper.getMainLooper()).postDelayed(this::hidePlayingStatus, 2000);
        }
        return false;
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    /**
     * Starts MainActivity without finishing this one, then hands the interstitial, which may still
     * be null, to AppUtils.showInterstitial.
     */
    private void openHome(View view) {
        startActivity(new Intent(this, MainActivity.class));
        AppUtils.showInterstitial(activity, interstitialAd);
    }

    private void shareToWhatsapp(View view) {
        AppUtils.shareToWhatsApp(activity, videoUrl, true);
    }


    /**
     * this method used for rating
     */
    public void showRateDialog() {
        // Builds the dialog with the app name in the title and a Play Store link for this package;
        // setThreshold(3) is passed to RateDialog unchanged.
        RateDialog.Builder builder = new RateDialog.Builder(this);
        builder.setTitle("Like " + getString(R.string.app_name));
        builder.setTitleColor(R.color.black);
        builder.setPlayStoreUrl("https://play.google.com/store/apps/details?id=" + getPackageName());
        builder.setThreshold(3);
        builder.build().show();
    }


    /**
     * Unlike MainActivity, this requests settings for the app's own package name. When
     * getIs_ad_enabled() is 0, it stores the native placement values, loads a banner and loads an
     * interstitial, which is kept on load and cleared on failure and in the content callback's
     * e().
     */
    public void loadAds() {
        Call<List<AdsModel>> adsCall = RetrofitClient.createApiServices().getAdsData("com.garmelix.status_app");
        adsCall.enqueue(new Callback<List<AdsModel>>() {
            @Override
            public void onResponse(Call<List<AdsModel>> call, Response<List<AdsModel>> response) {
                if (response.isSuccessful() && response.body() != null && !response.body().isEmpty()) {
                    adsModel = response.body().get(0);
                    if (adsModel.getIs_ad_enabled() == 0) {
                        // Both ad placement values come from the server's native-ad fields and are
                        // stored in AppUtils statics for screens opened later.
                        AppUtils.nativeAdOffset = adsModel.getNative_initial_item();
                        AppUtils.nativeAdInterval = adsModel.getNative_after_item();
                        AppUtils.loadBannerAd(activity, adsModel);

                        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
                        InterstitialAd.load(activity, adsModel.getAdmob_inter(), adRequest, new com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback() {
                           @Override
                           public void onAdFailedToLoad(LoadAdError loadAdError) {
                               interstitialAd = null;
                           }

                           @Override
                           public void onAdLoaded(InterstitialAd interstitialAdInstance) {
                               interstitialAd = interstitialAdInstance;
                               interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                   @Override
                                   public void b() {
                                   }
                                   @Override
                                   public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                                   }
                                   @Override
                                   public void e() {
                                       interstitialAd = null;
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
    public void onBackPressed() {
        // The interstitial is offered before super.onBackPressed finishes the activity, so both
        // onBackClicked and the system back key pass through here.
        AppUtils.showInterstitial(activity, interstitialAd);
        super.onBackPressed();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved);
        initViews();

        // Set before loadAds and requestInAppReview, which receive it.
        activity = this;
        loadAds();
        AppUtils.requestInAppReview(activity);

        ratingPrefs = new AppPreferences(this);

        Intent intent = getIntent();
        // Without extras, videoUrl stays empty; with extras but no videourl key, getStringExtra
        // returns null.
        if (intent.getExtras() != null) {
            videoUrl = intent.getStringExtra("videourl");
        }
        backButton.setOnClickListener(this::onBackClicked);
        CardView homeButton = findViewById(R.id.home);
        if (!ratingPrefs.getBoolean("isAppRated")) {
            showRateDialog();
        }
        homeButton.setOnClickListener(this::openHome);
        // Runs after videoUrl is read, so playback uses the passed path.
        setupVideoPlayer();
        whatsappButton.setOnClickListener(this::shareToWhatsapp);
        facebookButton.setOnClickListener(this::shareToFacebook);
        instagramButton.setOnClickListener(this::shareToInstagram);
        moreButton = findViewById(R.id.more);
        moreButton.setOnClickListener(this::shareVideo);
    }

    @Override
    public void onPause() {
        // Pausing here and restarting in onResume keeps the video from playing while the screen is
        // hidden.
        super.onPause();
        videoView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so start is called again on a video already
        // started in setupVideoPlayer; the overlay is hidden because playback resumes.
        playingStatus.setVisibility(View.GONE);
        videoView.start();
    }

}
