/*
 * Tests SaveVideoActivity against a real file in ExportedVideos: looping playback, tap-to-pause
 * with a status icon that hides after a delay, the share buttons, the interstitial on back, the
 * home button, the toasts for missing apps, the rating dialog and the in-app review. open writes
 * the file and passes its path as videourl; shared clicks a button and unwraps the chooser's inner
 * intent. Rating and review state lives in AppPreferences and in static ReviewManager fields,
 * which the tests reset so each case starts fresh.
 */
package com.garmelix.status_app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RatingBar;
import android.widget.VideoView;

import com.google.android.play.core.review.ReviewManager;
import com.garmelix.status_app.AppTest;
import com.garmelix.status_app.R;
import com.garmelix.status_app.utils.AppUtils;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class SaveVideoTest extends AppTest {
    private static SaveVideoActivity open() throws Exception {
        File video = new File(AppUtils.getAppFolderPath(RuntimeEnvironment.getApplication(), "ExportedVideos"), "made.mp4");
        // open writes the same file name each time, so repeated calls within one test all point at
        // one path.
        Files.write(video.toPath(), new byte[2000]);
        return Robolectric.buildActivity(SaveVideoActivity.class, new Intent().putExtra("videourl", video.getPath())).setup().get();
    }

    private static Intent shared(SaveVideoActivity saved, int button) {
        saved.findViewById(button).performClick();
        // Each share button starts a chooser, and the targeted send intent is taken from its
        // EXTRA_INTENT.
        return shadowOf(saved).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void theSavedVideoLoopsPausesOnTouchSharesGoesHomeAndBackShowsTheInterstitial() throws Exception {
        SaveVideoActivity saved = open();
        VideoView video = saved.findViewById(R.id.vv);
        assertTrue(video.isPlaying());
        video.pause();
        // Firing the completion listener after a pause must restart playback, which is how looping
        // is checked.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertTrue(video.isPlaying());
        // Each ACTION_DOWN toggles playback. The first touch pauses and shows playing_status, and
        // the second resumes. After 2 s of idle the status icon is hidden again.
        video.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertFalse(video.isPlaying());
        assertEquals(View.VISIBLE, saved.findViewById(R.id.playing_status).getVisibility());
        video.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertTrue(video.isPlaying());
        idle(2000);
        assertEquals(View.GONE, saved.findViewById(R.id.playing_status).getVisibility());

        Intent facebook = shared(saved, R.id.facebook);
        assertEquals("com.facebook.katana", facebook.getPackage());
        // The stream is a content URI through the app's provider under ExportedVideos. The
        // read-grant flag lets the receiving app open it.
        assertEquals(Uri.parse("content://com.garmelix.status_app.provider/app_files/ExportedVideos/made.mp4"), facebook.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue((facebook.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals("com.instagram.android", shared(saved, R.id.insta).getPackage());
        // The more button sets no package, so the chooser can offer any app.
        assertNull(shared(saved, R.id.more).getPackage());
        saved.findViewById(R.id.whatsapp).performClick();
        assertEquals("com.whatsapp", shadowOf(saved).getNextStartedActivity().getPackage());

        // Back is pressed only after the interstitial has loaded. Pressing it must clear the ad
        // field and still finish the screen.
        waitFor(() -> ReflectionHelpers.getField(saved, "interstitialAd") != null);
        saved.onBackPressed();
        assertNull(ReflectionHelpers.getField(saved, "interstitialAd"));
        assertTrue(saved.isFinishing());
        // The home button still starts MainActivity after the screen has started finishing.
        saved.findViewById(R.id.home).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(saved).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sharingToAMissingAppSaysToInstallIt() throws Exception {
        // checkActivities(true) makes starting an activity fail when nothing resolves the intent,
        // so the share buttons fall back to their install toasts.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        SaveVideoActivity saved = open();
        saved.findViewById(R.id.facebook).performClick();
        assertEquals(saved.getString(R.string.install_fb), ShadowToast.getTextOfLatestToast());
        saved.findViewById(R.id.insta).performClick();
        assertEquals("Please Install Instagram", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theRateDialogOpensTheStoreFromTheThresholdAndStopsOnceRated() throws Exception {
        // The two ratings sit either side of the threshold: 2 stars must not open the store, and 3
        // must. isAppRated is set back to false after each pass so the next open shows the dialog
        // again.
        for (int stars : new int[]{2, 3}) {
            SaveVideoActivity saved = open();
            Dialog rate = ShadowDialog.getLatestDialog();
            assertTrue(rate.isShowing());
            ((RatingBar) rate.findViewById(R.id.rating_bar)).setRating(stars);
            rate.findViewById(R.id.rate_submit).performClick();
            Intent store = shadowOf(saved).getNextStartedActivity();
            assertEquals(stars >= 3, store != null && store.getDataString().endsWith("?id=com.garmelix.status_app"));
            new AppPreferences(saved).putBoolean("isAppRated", false);
        }
        // With isAppRated true and the dialog record cleared, a fresh open must show no dialog at
        // all.
        new AppPreferences(RuntimeEnvironment.getApplication()).putBoolean("isAppRated", true);
        ShadowDialog.reset();
        open();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void theReviewIsLaunchedOnlyWhenOffered() throws Exception {
        // launched counts review launches and offered decides whether a review is available.
        // offered is restored in finally, so other tests see it off.
        ReviewManager.launched = 0;
        open();
        idle(10);
        assertEquals(0, ReviewManager.launched);
        ReviewManager.offered = true;
        try {
            open();
            idle(10);
            assertEquals(1, ReviewManager.launched);
        } finally {
            ReviewManager.offered = false;
        }
    }
}
