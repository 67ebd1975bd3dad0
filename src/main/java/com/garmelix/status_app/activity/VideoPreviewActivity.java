/*
 * Plays a preview of the video held in SelectedVideo.video and lets the user share it, download
 * it, or fetch its template zip and open the extracted folder in VideoEditorActivity. The player
 * is built anew in onStart and on a new intent, is paused and resumed with the activity, and is
 * handed to its B0 call in onStop. Tapping create looks for a folder named after the video's title
 * in the app data dir; when the folder is missing, it shows the download dialog and enqueues the
 * zip through the fetch instance built in onResume. DownloadProgressListener then unzips the
 * finished file and starts the editor. Ad settings come from a server call, which drives the
 * interstitial, the banner and a native ad inside the download dialog.
 */
package com.garmelix.status_app.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.f0.g_2;
import com.google.android.exoplayer2.upstream.s;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.VideoOptions;
import com.garmelix.status_app.MyApplication;
import com.garmelix.status_app.R;
import com.garmelix.status_app.model.AdsModel;
import com.garmelix.status_app.retrofit.RetrofitClient;
import com.garmelix.status_app.selection.SelectedVideo;
import com.garmelix.status_app.utils.AppUtils;
import com.garmelix.status_app.utils.DownloadTask;

import f.a.a.e_2;
import f.a.a.k_2;
import f.a.a.m;
import f.c.a.b.a0;
import f.c.a.b.a1;
import f.c.a.b.b0;
import f.c.a.b.b1;
import f.c.a.b.m1.p;
import f.c.a.b.o0;
import f.c.a.b.o1.h_2;
import f.c.a.b.q0;
import f.c.a.b.r0;
import f.c.a.b.z;

import okhttp3.OkHttpClient;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fields are shared between the click handlers, the lifecycle callbacks, the server callbacks and
 * the DownloadProgressListener inner class.
 */
public class VideoPreviewActivity extends AppCompatActivity {
    /**
     * Bound to the same view as createButton; setButtonClickable changes it through this field.
     */
    Button createVideoButton;
    private ImageView createVideoIcon;
    private ImageView shareButton;
    ImageView backButton;
    private ImageView downloadButton;
    ProgressBar downloadProgress;
    PlayerView playerView;
    LinearLayout tryAgainLayout;
    TextView tryAgainText;
    Dialog downloadDialog;
    private Activity activity;
    /**
     * Null until the first onStart; initPlayer replaces it with a new instance on each call.
     */
    private a1 player;
    private ProgressBar loadingProgress;
    /**
     * Holds the id returned when a zip download is enqueued; cancelDownload and onBackPressed pass
     * it to fetch.b.
     */
    private int downloadId = 0;
    /**
     * Holds the native ad currently shown in the dialog, so its a() can be called when a newer ad
     * replaces it.
     */
    com.google.android.gms.ads.nativead.NativeAd nativeAd;
    /**
     * Null until an interstitial loads, and set back to null on a failed load or in the e()
     * callback; AppUtils.showInterstitial receives whatever value is current.
     */
    private InterstitialAd interstitialAd;
    /**
     * Built in onResume only while downloadDialog exists and is not showing, so a download already
     * in progress keeps the instance that enqueued it.
     */
    private e_2 fetch;
    /**
     * The first element of the ad-settings list, set by loadInterstitialAd.
     */
    private AdsModel adsModel;
    private Button createButton;

    /**
     * Hands the video link to a DownloadTask with the flags 1, 1, 0, where downloadVideo uses 0,
     * 0, 0.
     */
    private void shareVideo(View view) {
        new DownloadTask(activity, SelectedVideo.video.getVideo_link(),1,1,0);
    }

    private void downloadVideo(View view) {
        String url = SelectedVideo.video.getVideo_link();

        // The file name is derived from the URL, so a link ending in /clip.mp4 maps to
        // DownloadedVideo/clip.mp4 inside the app folder.
        String outputName = android.webkit.URLUtil.guessFileName(url, "", "video/*");
        String path = AppUtils.getAppFolderPath(activity, "DownloadedVideo") + "/" + outputName;

        // An existing file with that name counts as already downloaded; the interstitial is shown
        // only when a new download starts.
        if (new File(path).exists())
            Toast.makeText(activity, "Already Downloaded", Toast.LENGTH_SHORT).show();
        else {
            AppUtils.showInterstitial(activity, interstitialAd);
            new DownloadTask(activity, SelectedVideo.video.getVideo_link(),0,0,0);
        }
    }

    /**
     * Called from the dialog's cancel button and after a failed unzip. It closes the dialog,
     * passes downloadId to fetch.b, and deletes the title folder that onCreateClick created,
     * together with any zip inside it.
     */
    private void cancelDownload(View view) {
        if (downloadDialog.isShowing())
            downloadDialog.dismiss();

        if (fetch != null)
            fetch.b(downloadId);

        File extractFile = null;
        // This path choice must match the one in onCreateClick (getDataDir from API 24,
        // getFilesDir before); otherwise a different folder would be deleted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            extractFile = new File(getDataDir(), SelectedVideo.video.getTitle());
        else
            extractFile = new File(getFilesDir(), SelectedVideo.video.getTitle());
        deleteRecursive(extractFile);
    }

    private void bindViews() {
        createVideoButton = findViewById(R.id.create_video);
        backButton = findViewById(R.id.backbtn);
        playerView = findViewById(R.id.exo_player_video_detail);
        tryAgainLayout = findViewById(R.id.layout_try_again);
        loadingProgress = findViewById(R.id.progressBar_exoplayer);
        tryAgainText = findViewById(R.id.btn_try_again);
        // Same id as createVideoButton, so both fields refer to one view.
        createButton = findViewById(R.id.create_video);
        createVideoIcon = findViewById(R.id.create_video_icon);
        shareButton = findViewById(R.id.share);
        downloadButton = findViewById(R.id.download);
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * Failures while toggling views are logged, and the failed player is still released and a new
     * one built.
     */
    private void retryLoad(View view) {
        try {
            tryAgainLayout.setVisibility(View.GONE);
            loadingProgress.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // After the try-again layout is hidden, the old player goes to B0 and initPlayer attaches
        // a new one to playerView.
        player.B0();
        initPlayer();
    }

    private void onCreateIconClick(View view) {
        // Delegates to the create button so the icon and the button share one handler,
        // onCreateClick.
        createButton.performClick();
    }

    private void onCreateClick(View view) {
        // Without a network connection only a toast is shown; no folder is created and no ad is
        // shown.
        if (AppUtils.isNetworkConnected(activity)) {
            File extractFile;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                extractFile = new File(getDataDir(), SelectedVideo.video.getTitle());
            else
                extractFile = new File(getFilesDir(), SelectedVideo.video.getTitle());
            final String videoZipUrl = SelectedVideo.video.getVideo_zip();
            // An existing title folder is treated as already extracted and opened in the editor
            // directly.
            if (extractFile.exists()) {
                Intent intent = new Intent(activity, VideoEditorActivity.class);
                intent.putExtra("filepath", extractFile.getAbsolutePath());
                startActivity(intent);
            } else {
                // The folder is created before the download so the zip can be written inside it;
                // for a title such as Birthday, the zip path becomes …/Birthday/Birthday.zip.
                extractFile.mkdirs();
                startDownload(videoZipUrl, extractFile.getAbsolutePath() + "/" + SelectedVideo.video.getTitle() + ".zip");
            }
            // Shown in both branches, whether the editor opens or a download starts.
            AppUtils.showInterstitial(activity, interstitialAd);
        } else {
            AppUtils.showCenteredToast(activity, "Please Connect to Internet.");
        }
    }

    public void loadNativeAd(final FrameLayout frameLayout) {
        // Ad settings are requested for the app's package on each call; a failed request leaves
        // the placeholder empty.
        RetrofitClient.createApiServices().getAdsData("com.garmelix.status_app").enqueue(new Callback<List<AdsModel>>() {
            @Override
            public void onResponse(Call<List<AdsModel>> call, final Response<List<AdsModel>> response) {
                // An unsuccessful, null or empty response leaves the placeholder untouched.
                if (response.isSuccessful() && response.body() != null && !response.body().isEmpty()) {
                    // Only the first element of the returned list is used.
                    AdsModel adsModel = response.body().get(0);
                    // The ad is requested when the server flag is 0.
                    if (adsModel.getIs_ad_enabled() == 0) {
                        final com.google.android.gms.ads.AdLoader.Builder builder = new com.google.android.gms.ads.AdLoader.Builder(activity, adsModel.getAdmob_native());
                        // Each native ad that loads is sent to populateAd, which swaps it into the
                        // placeholder.
                        builder.forNativeAd(nativeAd -> populateAd(frameLayout, nativeAd));
                        com.google.android.gms.ads.nativead.NativeAdOptions.Builder adOptionsBuilder = new com.google.android.gms.ads.nativead.NativeAdOptions.Builder();
                        VideoOptions.Builder videoOptionsBuilder = new VideoOptions.Builder();
                        videoOptionsBuilder.b(false);
                        adOptionsBuilder.setVideoOptions(videoOptionsBuilder.build());
                        builder.withNativeAdOptions(adOptionsBuilder.build());
                        builder.build().loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
                    }
                }
            }

            @Override
            public void onFailure(Call<List<AdsModel>> call, Throwable throwable) {
            }

            private void populateAd(FrameLayout placeHolder, com.google.android.gms.ads.nativead.NativeAd nativeAd) {
                // The previously stored ad's a() is called before the field is overwritten.
                if (VideoPreviewActivity.this.nativeAd != null)
                    VideoPreviewActivity.this.nativeAd.a();
                VideoPreviewActivity.this.nativeAd = nativeAd;
                // The ad view is inflated without a parent, and the placeholder is cleared first
                // so it holds only one ad view at a time.
                RelativeLayout nativeAdView = (RelativeLayout) VideoPreviewActivity.this.activity.getLayoutInflater().inflate(R.layout.ad_creation, null);
                AppUtils.populateNativeAdView(VideoPreviewActivity.this.nativeAd, nativeAdView.findViewById(R.id.unified));
                placeHolder.removeAllViews();
                placeHolder.addView(nativeAdView);
            }
        });
    }

    public void pausePlayer() {
        player.x(false);
        player.B();
    }

    public void showDownloadDialog() {
        // With no selected video, no dialog is built and downloadDialog stays null; onResume and
        // onBackPressed check for that.
        if (SelectedVideo.video != null) {
            downloadDialog = new Dialog(this);
            downloadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            downloadDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            downloadDialog.setContentView(R.layout.dialog_download_file);
            downloadDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Touches outside the dialog and the back key do not close it; the cancel row is its
            // own way out.
            downloadDialog.setCanceledOnTouchOutside(false);
            downloadDialog.setCancelable(false);
            downloadProgress = downloadDialog.findViewById(R.id.progress_download_video);
            downloadProgress.setProgress(0);
            downloadDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            downloadDialog.findViewById(R.id.ll_cancel_download).setOnClickListener(v -> cancelDownload(v));
            // A native ad is requested once each time the dialog is built, which happens in
            // onCreate.
            loadNativeAd(downloadDialog.findViewById(R.id.fl_adplaceholder));
        }
    }

    public void resumePlayer() {
        player.x(true);
        player.B();
    }

    /**
     * Entries resolve against the parent of outputDir, not outputDir itself. With a zip at
     * …/Birthday/Birthday.zip, outputDir is …/Birthday and baseDir is its parent, so an entry
     * named Birthday/a.png lands in …/Birthday/a.png.
     */
    public void unzipVideo(File file, File outputDir) throws IOException {
        ZipInputStream zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(file)));
        try {
            byte[] buffer = new byte[8192];
            File baseDir = outputDir.getParentFile();
            String basePath = baseDir.getCanonicalPath();
            while (true) {
                ZipEntry entry = zis.getNextEntry();
                if (entry == null) {
                    break;
                }
                File newOne = new File(baseDir, entry.getName());
                String entryPath = newOne.getCanonicalPath();
                // Canonical paths resolve ".." segments, so an entry such as ../x that escapes
                // baseDir is rejected. Appending the separator stops a sibling like /data/app2
                // from passing a prefix test against /data/app.
                if (!entryPath.equals(basePath) && !entryPath.startsWith(basePath + File.separator)) {
                    throw new IOException("Zip entry is outside of the target directory: " + entry.getName());
                }
                // For a directory entry, the entry itself is ensured; for a file entry, its parent
                // is. A failed mkdirs ends the extraction with FileNotFoundException.
                File parent = entry.isDirectory() ? newOne : newOne.getParentFile();
                if (parent.isDirectory() || parent.mkdirs()) {
                    if (!entry.isDirectory()) {
                        FileOutputStream fos = new FileOutputStream(newOne);
                        try {
                            // Copies the current entry in 8192-byte chunks until read returns -1
                            // at the end of that entry.
                            while (true) {
                                int read = zis.read(buffer);
                                if (read == -1) {
                                    break;
                                }
                                fos.write(buffer, 0, read);
                            }
                        } finally {
                            fos.close();
                        }
                    }
                } else {
                    throw new FileNotFoundException("Failed to ensure directory: " + parent.getAbsolutePath());
                }
            }
            // Reached only after every entry is extracted: the dialog closes, the zip is deleted,
            // and the editor opens on outputDir. On any exception these steps are skipped, and the
            // finally block still closes the stream.
            if (downloadDialog.isShowing())
                downloadDialog.dismiss();
            file.delete();
            Intent intent = new Intent(this, VideoEditorActivity.class);
            intent.putExtra("filepath", outputDir.getAbsolutePath());
            startActivity(intent);
        } finally {
            zis.close();
        }
    }

    public void deleteRecursive(File fileOrDirectory) {
        // Children are deleted first, because File.delete fails on a directory that is not empty.
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles())
                deleteRecursive(child);
        }
        fileOrDirectory.delete();
    }

    public void startDownload(String url, String destinationPath) {
        try {
            // Shows the dialog, then builds the request from url and destinationPath. Any
            // exception while building or enqueuing is printed and swallowed.
            if (!downloadDialog.isShowing())
                downloadDialog.show();
            f.a.a.f_2.b requestBuilder = new f.a.a.f_2.b();
            requestBuilder.s(url);
            requestBuilder.q(5);
            requestBuilder.p(2L, TimeUnit.SECONDS);
            requestBuilder.o(1L, TimeUnit.SECONDS);
            requestBuilder.n(m.HIGH);
            requestBuilder.l(destinationPath);
            requestBuilder.m(new DownloadProgressListener());
            // The returned id is kept so the cancel paths can pass it to fetch.b.
            downloadId = this.fetch.a(requestBuilder.k());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // The superclass call runs first; afterwards, downloadId goes to fetch.b only if the
        // dialog is still showing.
        super.onBackPressed();
        try {
            if (downloadDialog != null && downloadDialog.isShowing()) {
                if (fetch != null)
                    fetch.b(downloadId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_preview);
        activity = this;
        bindViews();

        // Starts the async ad-settings request before any listeners are set.
        loadInterstitialAd();
        backButton.setOnClickListener(view -> onBackClick(view));
        // Builds the dialog but does not show it; startDownload shows it.
        showDownloadDialog();
        tryAgainText.setOnClickListener(view -> retryLoad(view));

        createVideoIcon.setOnClickListener(view -> onCreateIconClick(view));
        createButton.setOnClickListener(view -> onCreateClick(view));
        shareButton.setOnClickListener(view -> shareVideo(view));
        downloadButton.setOnClickListener(view -> downloadVideo(view));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent replaces the player: the old one goes to B0 and initPlayer builds a fresh
        // one.
        player.B0();
        initPlayer();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Relies on initPlayer having run in onStart, which precedes onPause.
        pausePlayer();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            setButtonClickable(true);
            // The fetch instance is rebuilt and the player resumed only when the dialog exists and
            // is hidden, so a download in progress is left alone.
            if (downloadDialog != null && !downloadDialog.isShowing()) {
                e_2.a fetchBuilder = new e_2.a();
                fetchBuilder.f(this);
                // The downloader is backed by a default OkHttpClient.
                fetchBuilder.g(k_2.g(new OkHttpClient.Builder().build()));
                fetchBuilder.h(3);
                this.fetch = fetchBuilder.e();
                resumePlayer();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        initPlayer();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Copied to a local before the null check; the player is null if onStart never ran.
        a1 currentPlayer = player;
        if (currentPlayer != null)
            currentPlayer.B0();
    }

    public void setButtonClickable(boolean clickable) {
        try {
            // Exceptions here are printed and ignored.
            createVideoButton.setClickable(clickable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadInterstitialAd() {
        RetrofitClient.createApiServices().getAdsData("com.garmelix.status_app").enqueue(new Callback<List<AdsModel>>() {
            @Override
            public void onFailure(Call<List<AdsModel>> call, Throwable throwable) {
            }

            @Override
            public void onResponse(Call<List<AdsModel>> call, Response<List<AdsModel>> response) {
                if (response.isSuccessful() && response.body() != null && !response.body().isEmpty()) {
                    adsModel = response.body().get(0);
                    int isAdEnabled = adsModel.getIs_ad_enabled();
                    // The banner is loaded whatever the flag says; only the interstitial depends
                    // on the flag being 0.
                    AppUtils.loadBannerAd(activity, adsModel);
                    // The ad is requested when the server flag is 0.
                    if (isAdEnabled == 0) {
                        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();

                        InterstitialAd.load(VideoPreviewActivity.this.activity, adsModel.getAdmob_inter(), adRequest, new com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(InterstitialAd interstitialAd) {
                                // The loaded ad is stored before its callback is set; e() and a
                                // failed load both set the field back to null.
                                VideoPreviewActivity.this.interstitialAd = interstitialAd;
                                VideoPreviewActivity.this.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                    @Override
                                    public void b() {
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                                    }

                                    @Override
                                    public void e() {
                                        VideoPreviewActivity.this.interstitialAd = null;
                                    }
                                });
                            }

                            @Override
                            public void onAdFailedToLoad(com.google.android.gms.ads.LoadAdError loadAdError) {
                                VideoPreviewActivity.this.interstitialAd = null;
                            }
                        });
                    }
                }
            }
        });
    }

    public void initPlayer() {
        // Each call assigns a new player and attaches it to playerView.
        player = b0.a(this, new z(getApplicationContext()), new f.c.a.b.o1.c());
        playerView.setPlayer(player);
        // Media is read through the shared MyApplication.simpleCache.
        g_2 factory = new g_2(MyApplication.simpleCache, new s(this, "MyVideoMakerApplication"));
        try {
            // With no selected video or an empty link, no media is set, but the listener below is
            // still attached.
            if (!(SelectedVideo.video == null || TextUtils.isEmpty(SelectedVideo.video.getVideo_link()))) {
                player.z0(new p.b(factory).a(Uri.parse(SelectedVideo.video.getVideo_link())));
                player.x(true);
                player.F(2);
                playerView.v();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        player.s(new r0.a() {
            @Override
            public void P(boolean shuffleModeEnabled) {
                q0.a(this, shuffleModeEnabled);
            }

            @Override
            public void d(int i) {
                q0.d(this, i);
            }

            @Override
            public void r(a0 error) {
                // Only errors whose message contains "Unable to connect" show the try-again
                // layout; other errors change nothing on screen.
                if (error.getMessage() != null && error.getMessage().contains("Unable to connect")) {
                    playerView.v();
                    try {
                        tryAgainLayout.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void B(b1 timeline, Object manifest, int reason) {
            }

            @Override
            public void c(o0 parameters) {
            }

            @Override
            public void f(boolean flag) {
            }

            @Override
            public void I0(int i) {
            }

            @Override
            public void J(f.c.a.b.m1.c0 trackGroups, h_2 trackSelections) {
            }

            @Override
            public void q(int i) {
            }

            @Override
            public void t() {
            }

            @Override
            public void v(b1 timeline, int reason) {
                q0.j(this, timeline, reason);
            }

            @Override
            public void w(boolean flag) {
            }

            @Override
            public void y(boolean playWhenReady, int playbackState) {
                // Playback state 2 shows the loading spinner; any other state hides it.
                loadingProgress.setVisibility(playbackState == 2 ? View.VISIBLE : View.INVISIBLE);
            }
        });
    }

    /**
     * Receives download callbacks: b sets the dialog bar to 50 and e finishes the job; the other
     * callbacks do nothing.
     */
    class DownloadProgressListener extends f.a.a.a {
        @Override
        public void a(int id, int code, String message) {
        }

        @Override
        public void b(int id, long current, long total) {
            // The bar is set to a fixed 50 whatever current and total are.
            downloadProgress.setProgress(50);
        }

        @Override
        public void c(int id) {
        }

        @Override
        public void d(int id, long total) {
        }

        @Override
        @SuppressLint("WrongConstant")
        public void e(int id, String pathname) {
            downloadProgress.setProgress(100);
            try {
                // The output folder is the title folder that onCreateClick created, which is the
                // zip's parent.
                unzipVideo(new File(pathname), new File(pathname).getParentFile());
            } catch (IOException e) {
                e.printStackTrace();
                // The half-extracted folder is removed, as on cancel, so a later tap downloads again.
                cancelDownload(null);
                Toast.makeText(activity, "Something went wrong! please try again.", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
