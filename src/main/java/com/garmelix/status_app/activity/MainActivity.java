/*
 * Hosts the app's home screen: a drawer with navigation entries, a tab strip over a ViewPager
 * holding the video status fragment, and an exit dialog carrying a native ad. onCreate drives
 * everything in a fixed order: it requests ad settings, runs the consent flow, binds views, starts
 * the update check, builds the drawer toggle, calls PermissionHelper, copies an asset into the
 * cache and wires the click listeners. Ad settings arrive through Retrofit callbacks that fill
 * interstitialAd and nativeAd, which click handlers and the exit dialog read later. The install
 * listener registered in checkForAppUpdate is removed in onDestroy.
 */
package com.garmelix.status_app.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentSender;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.android.play.core.install.InstallState;
import com.garmelix.status_app.R;
import com.garmelix.status_app.model.AdsModel;
import com.garmelix.status_app.retrofit.RetrofitClient;
import com.garmelix.status_app.utils.AppUtils;
import com.garmelix.status_app.utils.PermissionHelper;
import com.garmelix.status_app.utils.PreferenceHelper;
import com.garmelix.status_app.videostatus.fragment.VideoStatusFragment;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity {
    DrawerLayout drawerLayout;
    private ImageView saveWpButton;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ImageView menuButton;
    Dialog exitDialog;
    private androidx.appcompat.app.ActionBarDrawerToggle drawerToggle;
    Activity activity;
    private LinearLayout myVideoNav, shareAppLayout, rateAppLayout, privacyPolicyLayout;
    private AlertDialog.Builder dialogBuilder;
    /**
     * Set in onCreate and read again inside loadConsentForm's callback, so onCreate must assign it
     * before any form load can start.
     */
    private f.c.a.f.c consentInformation;
    private f.c.a.f.b consentForm;
    /**
     * Written only from the ad load callbacks: set when a load succeeds, and cleared on load
     * failure and in the content callback's e().
     */
    private InterstitialAd interstitialAd;
    /**
     * First entry of the last successful settings response seen by loadInterstitialAd;
     * loadNativeAd works on its own local copy instead.
     */
    private AdsModel adsModel;
    // Create instance of AppUpdateManager
    private f.c.a.e.a.a.b appUpdateManager;
    // Request code for the in-app update flow
    private static final int REQ_CODE_FOR_UPDATE = 121;

    /**
     * Bound once per instance, registered in checkForAppUpdate and unregistered in onDestroy; the
     * same reference is what the update manager holds.
     */
    com.google.android.play.core.install.b installStateListener = this::onUpdateStateChanged;

    /**
     * interstitialAd is still null if no load has succeeded yet; how that case is handled is left
     * to AppUtils.showInterstitial.
     */
    private void openWhatsapp(View view) {
        AppUtils.showInterstitial(activity, interstitialAd);
        startActivity(new Intent(getApplicationContext(), WhatsappActivity.class));
    }

    @SuppressLint("WrongConstant")
    private void openAlbums(View view) {
        startActivity(new Intent(activity, AlbumActivity.class));
        // The drawer is closed after the activity starts, so it is shut when the user comes back;
        // Gravity.START matches the side used by openDrawer and onBackPressed.
        drawerLayout.closeDrawer(Gravity.START);
    }

    private void rateApp(View view) {
        AppUtils.openPlayStore(activity);
        drawerLayout.closeDrawer(Gravity.START);
    }

    @SuppressLint("WrongConstant")
    private void shareApp(View view) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        // The shared text is the R.string.share text followed directly by the package name, with
        // no separator added here.
        sharingIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share) + getPackageName());
        startActivity(Intent.createChooser(sharingIntent, "Share App..."));
        drawerLayout.closeDrawer(Gravity.START);
    }

    @SuppressLint("WrongConstant")
    private void openPrivacyPolicy(View view) {
        // Opens the policy page through whichever app handles a VIEW of that URI.
        startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://policy.example/privacy-policy")));
        drawerLayout.closeDrawer(Gravity.START);
    }

    private void completeUpdate(View view) {
        // Reached only from the snackbar action set in showUpdateSnackbar.
        appUpdateManager.a();
    }

    /**
     * Loads a form through f.c.a.f.f_2 and keeps it in consentForm. The form is shown only when
     * consentInformation.b() returns 2, and the callback passed to it calls loadConsentForm again,
     * so each time that callback fires a fresh form is loaded and the status check repeats. A load
     * error goes to an empty callback, which ends the cycle.
     */
    private void loadConsentForm() {
        f.c.a.f.f_2.b(this, new f.c.a.f.f_2.b() {
            @Override
            public void b(f.c.a.f.b loadadConsentForm) {
                MainActivity.this.consentForm = loadadConsentForm;
                if (MainActivity.this.consentInformation.b() == 2) {
                    MainActivity.this.consentForm.a(MainActivity.this, new f.c.a.f.b.a() {
                        @Override
                        public void a(f.c.a.f.e_2 formError) {
                            MainActivity.this.consentInformation.b();
                            MainActivity.this.loadConsentForm();
                        }
                    });
                }
            }
        },
                new f.c.a.f.f_2.a() {
                    @Override
                    public void a(f.c.a.f.e_2 formError) {
                    }
                });
    }

    private void showUpdateSnackbar() {

        Snackbar snackbar = Snackbar
                .make(findViewById(android.R.id.content), "Update almost finished!", Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction(getString(R.string.restart), view -> completeUpdate(view));
        snackbar.show();
    }

    private androidx.appcompat.app.ActionBarDrawerToggle createDrawerToggle() {
        // R.string.open and R.string.close are the accessibility descriptions for the drawer's
        // open and closed states.
        return new androidx.appcompat.app.ActionBarDrawerToggle(this, drawerLayout, R.string.open, R.string.close);
    }

    private void setupViewPager(ViewPager viewPager) {
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page reach RESUMED while the
        // others stay at STARTED. Just one fragment is added, so the tab strip shows a single tab
        // titled with the fragment_video_status string.
        WhatsappActivity.TabPagerAdapter adapter = new WhatsappActivity.TabPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);

        adapter.addFragment(new VideoStatusFragment(), getString(R.string.fragment_video_status));
        viewPager.setAdapter(adapter);
        // Keeps one page on each side of the current one alive while swiping.
        viewPager.setOffscreenPageLimit(1);
    }

    /**
     * Copies an asset byte for byte into a file of the same name in the cache directory, replacing
     * any file already there. read returns -1 at the end, and only the read count is written
     * because the last chunk is usually partial: a 2500-byte asset is copied as 1024, 1024 and 452
     * bytes. Exceptions are caught here and not passed to the caller.
     */
    private void copyAssetToCache(String fileName) {
        try {
            InputStream ins = getAssets().open(fileName);

            String cacheDirPath = String.valueOf(getCacheDir());
            FileOutputStream os = new FileOutputStream(cacheDirPath + "/" + fileName);

            byte[] buffer = new byte[1024];
            int read;
            while ((read = ins.read(buffer)) != -1) {
                os.write(buffer, 0, read);
            }

            ins.close();

            os.flush();
            os.close();
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Must run before onDestroy, which unregisters installStateListener from appUpdateManager and
     * would throw on a null manager; onCreate calls it right after initViews.
     */
    private void checkForAppUpdate() {
        // Creates instance of the manager.
        appUpdateManager = f.c.a.e.a.a.c.a(this);

        // Fetches the update info and checks that the platform will allow the specified type of update.
        appUpdateManager.b().c(new f.c.a.e.a.e.c<f.c.a.e.a.a.a>() {
            @Override
            public void a(f.c.a.e.a.a.a appUpdateInfo) {
                // The request below is made only when d() returns 2 and b(1) is true; otherwise
                // the check ends without any action.
                if (appUpdateInfo.d() == 2) {
                    // Request the update.
                    if (appUpdateInfo.b(1)) {

                        // Start an update.
                        try {
                            // REQ_CODE_FOR_UPDATE is the request code handed over together with
                            // this activity; a SendIntentException is caught and ignored, and the
                            // app keeps running without the update.
                            appUpdateManager.d(appUpdateInfo, 1, MainActivity.this, REQ_CODE_FOR_UPDATE);
                        } catch (IntentSender.SendIntentException e) {
                        }
                    }
                }
            }
        });

        // Listens for the state of the update download.
        appUpdateManager.c(installStateListener);
    }

    /**
     * Every lookup depends on setContentView(R.layout.activity_main) having run first; an id
     * missing from that layout leaves its field null, which then fails at its first use in
     * onCreate.
     */
    private void initViews() {
        drawerLayout = findViewById(R.id.drawerLayoutHome);
        saveWpButton = findViewById(R.id.save_wp);
        tabLayout = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.viewpager);
        menuButton = findViewById(R.id.menu);
        myVideoNav = findViewById(R.id.ll_my_video_nav);
        shareAppLayout = findViewById(R.id.ll_share_app);
        rateAppLayout = findViewById(R.id.ll_rate_app);
        privacyPolicyLayout = findViewById(R.id.ll_privacy_policy);
    }

    /**
     * The adapter has to be set before setupWithViewPager, which builds the tabs from the
     * adapter's pages and their titles.
     */
    private void setupTabs() {
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Called on every install state change through installStateListener; only a c() value of 11
     * brings up the snackbar, and all other states are ignored.
     */
    private void onUpdateStateChanged(InstallState state) {
        // Displays the snackbar notification and call to action.
        if (state.c() == 11) {
            showUpdateSnackbar();
        }
    }

    @SuppressLint("WrongConstant")
    private void openDrawer(View view) {
        drawerLayout.openDrawer(Gravity.START);
    }

    /**
     * Fetches the ad settings asynchronously and, when the first entry has getIs_ad_enabled()
     * equal to 0, builds an AdLoader with its getAdmob_native id; the loaded ad is passed to
     * showNativeAd for the given frame. An unsuccessful response, an empty body, any other flag
     * value or a network failure leaves the frame unchanged.
     */
    public void loadNativeAd(FrameLayout frameLayout) {
        Call<List<AdsModel>> adsCall = RetrofitClient.createApiServices().getAdsData("androidx.multidex");
        adsCall.enqueue(new Callback<List<AdsModel>>() {
            @Override
            public void onResponse(Call<List<AdsModel>> call, Response<List<AdsModel>> response) {
                if (response.isSuccessful() && response.body() != null && !response.body().isEmpty()) {
                    // Only the first entry is used; an empty list leaves the ad out.
                    AdsModel adsModel = response.body().get(0);

                    if (adsModel.getIs_ad_enabled() == 0) {
                        com.google.android.gms.ads.AdLoader.Builder builder = new com.google.android.gms.ads.AdLoader.Builder(activity, adsModel.getAdmob_native());
                        builder.forNativeAd(
                                nativeAd -> {
                                    showNativeAd(frameLayout, nativeAd);
                                });

                        com.google.android.gms.ads.nativead.NativeAdOptions.Builder adOptionsBuilder = new com.google.android.gms.ads.nativead.NativeAdOptions.Builder();
                        VideoOptions.Builder videoOptionsBuilder = new VideoOptions.Builder();
                        videoOptionsBuilder.b(false);
                        adOptionsBuilder.setVideoOptions(videoOptionsBuilder.build());
                        builder.withNativeAdOptions(adOptionsBuilder.build());

                        // loadAd only starts the request; the forNativeAd lambda above runs later,
                        // once an ad comes back.
                        builder.build().loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
                    }

                }
            }

            @Override
            public void onFailure(Call<List<AdsModel>> call, Throwable t) {
            }
        });
    }

    /**
     * Holds the ad currently in the exit dialog's placeholder, so that showNativeAd can call a()
     * on it before a new ad replaces it.
     */
    private com.google.android.gms.ads.nativead.NativeAd nativeAd;

    /**
     * Calls a() on the previously held ad, if any, then inflates R.layout.ad_creation, fills its
     * unified view through AppUtils.populateNativeAdView and puts it in the frame. Calling
     * removeAllViews first keeps exactly one ad view in the frame when this runs again.
     */
    private void showNativeAd(FrameLayout frameLayout, com.google.android.gms.ads.nativead.NativeAd unifiedNativeAd) {
        if (nativeAd != null) {
            nativeAd.a();
        }
        nativeAd = unifiedNativeAd;
        RelativeLayout adView = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.ad_creation, null);

        AppUtils.populateNativeAdView(nativeAd, adView.findViewById(R.id.unified));

        frameLayout.removeAllViews();
        frameLayout.addView(adView);
    }

    /**
     * Builds the dialog and stores it in exitDialog without showing it; onBackPressed shows it
     * later. Both buttons dismiss it, and yes also finishes the activity. The native ad request
     * starts right away, so the ad can already be in the placeholder when the dialog opens.
     */
    public void showExitDialog() {
        View contentView = LayoutInflater.from(MainActivity.this).inflate(R.layout.dialog_exit_screen, null);
        dialogBuilder = new AlertDialog.Builder(MainActivity.this);
        dialogBuilder.setView(contentView);
        exitDialog = dialogBuilder.create();

        FrameLayout yesBtn = contentView.findViewById(R.id.btn_yes);
        FrameLayout noBtn = contentView.findViewById(R.id.btn_no);
        FrameLayout fl_adplaceholder = contentView.findViewById(R.id.fl_adplaceholder);
        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
                finish();
            }
        });

        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (exitDialog.isShowing()) {
                    exitDialog.dismiss();
                }
            }
        });
        loadNativeAd(fl_adplaceholder);

    }

    @SuppressLint("WrongConstant")
    @Override
    public void onBackPressed() {
        // Back first closes the drawer and returns the pager to page 0 when the drawer is open or
        // the second tab is selected; only otherwise does it open the exit dialog.
        // super.onBackPressed is never called, so the activity is left only through the dialog's
        // yes button, and nothing happens if exitDialog is null or already showing.
        if (drawerLayout.isDrawerOpen(Gravity.START) || tabLayout.getSelectedTabPosition() == 1) {
            drawerLayout.closeDrawer(Gravity.START);
            viewPager.setCurrentItem(0);
        } else if (exitDialog != null && !exitDialog.isShowing()) {
            exitDialog.show();
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Pass any configuration change to the drawer toggle
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Set before loadInterstitialAd and the other ad calls, whose callbacks pass it on to the
        // ad APIs.
        activity = this;


        loadInterstitialAd();

        // The parameters are built once and passed to both consentInformation.a calls below.
        f.c.a.f.d_2.a paramsBuilder = new f.c.a.f.d_2.a();
        paramsBuilder.b(false);
        f.c.a.f.d_2 params = paramsBuilder.a();

        consentInformation = f.c.a.f.f_2.a(this);
        consentInformation.a(this,
                params,
                new f.c.a.f.c.b() {
                    @Override
                    public void a() {

                    }
                },
                new f.c.a.f.c.a() {
                    @Override
                    public void a(f.c.a.f.e_2 formError) {
                    }
                });


        // The success callback of this second call checks consentInformation.c() and only then
        // starts loadConsentForm; both callbacks of the first call are empty.
        consentInformation.a(this,
                params,
                new f.c.a.f.c.b() {
                    @Override
                    public void a() {
                        // Load and show the consent form when one is available.
                        if (MainActivity.this.consentInformation.c()) {
                            MainActivity.this.loadConsentForm();
                        }
                    }
                },
                new f.c.a.f.c.a() {
                    @Override
                    public void a(f.c.a.f.e_2 formError) {
                    }
                });

        // Must come before anything that touches the view fields: the drawer toggle, the listeners
        // and the tabs below.
        initViews();
        checkForAppUpdate();

        PreferenceHelper.init(this);

        // Has to come after initViews so that drawerLayout is set, and before onPostCreate, which
        // calls syncState() on it.
        drawerToggle = createDrawerToggle();

        menuButton.setOnClickListener(this::openDrawer);
        // Starts a second settings request; whichever interstitial load finishes last is the one
        // kept in interstitialAd.
        loadInterstitialAd();
        saveWpButton.setOnClickListener(this::openWhatsapp);
        // On API 30 (Build.VERSION_CODES.R) and above the WhatsApp button is hidden, although its
        // listener stays set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            saveWpButton.setVisibility(View.GONE);
        }
        // The PermissionHelper instance is not kept; requestPermissions is then called statically.
        new PermissionHelper(activity);
        PermissionHelper.requestPermissions();
        // An empty VmPolicy replaces any VM policy set earlier with one that detects nothing, so
        // no VM violations are reported from here on.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        copyAssetToCache("blankimage.jpg");
        setupTabs();

        myVideoNav.setOnClickListener(this::openAlbums);
        rateAppLayout.setOnClickListener(this::rateApp);
        shareAppLayout.setOnClickListener(this::shareApp);
        privacyPolicyLayout.setOnClickListener(this::openPrivacyPolicy);

        // Builds exitDialog here so onBackPressed finds it non-null; the dialog's native ad
        // request starts at this point too.
        showExitDialog();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // appUpdateManager was set by checkForAppUpdate during onCreate; removing the same
        // listener reference stops further install callbacks into this destroyed activity.
        appUpdateManager.e(installStateListener);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // syncState aligns the toggle with the drawer's open or closed state after any restore
        // done in onCreate.
        drawerToggle.syncState();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
    /**
     * Fetches ad settings, stores the first entry in adsModel and, when getIs_ad_enabled() is 0,
     * loads an interstitial with the getAdmob_inter id. A failed or empty settings response leaves
     * both fields as they were.
     */
    public void loadInterstitialAd() {
        Call<List<AdsModel>> adsCall = RetrofitClient.createApiServices().getAdsData("androidx.multidex");
        adsCall.enqueue(new Callback<List<AdsModel>>() {
            @Override
            public void onResponse(Call<List<AdsModel>> call, Response<List<AdsModel>> response) {
                if (response.isSuccessful() && response.body() != null && !response.body().isEmpty()) {
                    adsModel = response.body().get(0);
                    if (adsModel.getIs_ad_enabled() == 0) {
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


}
