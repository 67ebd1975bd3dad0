/*
 * Exercises app-wide services: the banner and app-open ads, screens when the ad config is missing
 * or switched off, routing when a notification is opened, and trimming the cache at application
 * start. Tests that edit the shared backend's ad list restore it in a finally block, so later
 * tests see the original data even after a failed assertion. Reflection reaches private fields
 * such as appOpenAd, interstitialAd and exitDialog, and the application's list of lifecycle
 * callbacks, to observe state the UI does not expose.
 */
package com.garmelix.status_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.onesignal.x2;
import com.garmelix.status_app.activity.AlbumActivity;
import com.garmelix.status_app.activity.MainActivity;
import com.garmelix.status_app.activity.SaveVideoActivity;
import com.garmelix.status_app.activity.SplashActivity;
import com.garmelix.status_app.activity.VideoPreviewActivity;
import com.garmelix.status_app.model.VideoModel;
import com.garmelix.status_app.selection.SelectedVideo;
import com.garmelix.status_app.utils.AppOpenManager;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

public class ServicesTest extends AppTest {
    @Test
    public void screensGetABannerAndTheAppOpenAdShowsWhenTheAppComesBack() {
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class).setup().get();
        FrameLayout banner = album.findViewById(R.id.banner_container);
        // The banner counts as loaded only when the container holds exactly one child and that
        // child is an AdView.
        waitFor(() -> banner.getChildCount() == 1 && banner.getChildAt(0) instanceof AdView);

        // The AppOpenManager is found among the application's registered activity-lifecycle
        // callbacks because the test has no other handle to it. findFirst().get() throws if no
        // such callback is registered.
        List<?> callbacks = ReflectionHelpers.getField(RuntimeEnvironment.getApplication(), "mActivityLifecycleCallbacks");
        AppOpenManager manager = (AppOpenManager) callbacks.stream().filter(c -> c instanceof AppOpenManager).findFirst().get();
        // Driving the process lifecycle by hand simulates the app leaving and returning. The first
        // stop/start pair lets an ad load, the second must show it and drop it, and the third must
        // load a new one.
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        waitFor(manager::isAdAvailable);
        // The loaded instance is kept so the final assertNotSame can prove that a new ad object
        // replaced the shown one.
        AppOpenAd ad = ReflectionHelpers.getField(manager, "appOpenAd");
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        assertTrue(ad.shown);
        assertFalse("a shown ad is not kept", manager.isAdAvailable());
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        waitFor(manager::isAdAvailable);
        assertNotSame(ad, ReflectionHelpers.getField(manager, "appOpenAd"));
    }

    @Test
    public void anEmptyAdListLeavesEachScreenWithoutAds() {
        // Removes the first ad entry, which the test name treats as leaving the ad list empty. The
        // finally block adds it back so other tests are unaffected.
        JsonElement ads = backend.ads.remove(0);
        try {
            MainActivity main = startHome();
            // Pressing back on home with no drawer open brings up the exit dialog, whose ad slot
            // is checked below.
            main.onBackPressed();
            AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class).setup().get();
            Robolectric.buildActivity(SaveVideoActivity.class).setup();
            SelectedVideo.video = new Gson().fromJson("{title: 'Love1'}", VideoModel.class);
            Robolectric.buildActivity(VideoPreviewActivity.class).setup();
            // A fixed one-second wait gives any ad load time to finish, so the zero child counts
            // mean no ad arrived rather than that one had not arrived yet.
            long end = System.currentTimeMillis() + 1000;
            waitFor(() -> System.currentTimeMillis() > end);
            assertEquals(0, ((FrameLayout) ReflectionHelpers.<Dialog>getField(main, "exitDialog").findViewById(R.id.fl_adplaceholder)).getChildCount());
            assertEquals(0, ((FrameLayout) album.findViewById(R.id.banner_container)).getChildCount());
        } finally {
            backend.ads.add(ads);
        }
    }

    @Test
    public void adsOffLoadsNoBannerNorInterstitial() {
        // The test name ties ad_enabled 1 to ads being off. The value 0 is written back in
        // finally.
        backend.ads.get(0).getAsJsonObject().addProperty("ad_enabled", 1);
        try {
            SaveVideoActivity saved = Robolectric.buildActivity(SaveVideoActivity.class).setup().get();
            // A non-null adsModel shows that the config has been received. The extra idle then
            // gives any ad load that would follow it a chance to run before the test asserts that
            // none did.
            waitFor(() -> ReflectionHelpers.getField(saved, "adsModel") != null);
            idle(100);
            assertEquals(0, ((FrameLayout) saved.findViewById(R.id.banner_container)).getChildCount());
            assertNull(ReflectionHelpers.getField(saved, "interstitialAd"));
        } finally {
            backend.ads.get(0).getAsJsonObject().addProperty("ad_enabled", 0);
        }
    }

    @Test
    public void aNotificationOpensItsUrlOrElseTheSplashScreen() throws Exception {
        // Three calls cover the cases the assertions expect: a URL leads to an ACTION_VIEW intent
        // with no MIME type, a JSON payload without a URL leads to SplashActivity with notify set,
        // and neither leads to no activity.
        x2.a("https://example.com/news", null);
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/news", view.getDataString());
        assertNull(view.getType());
        x2.a(null, new JSONObject().put("id", 1));
        Intent splash = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertTrue(splash.getBooleanExtra("notify", false));
        x2.a(null, null);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aCacheOver20MiBAtStartIsCleared() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // 20971520 bytes is exactly 20 MiB, so the first length must keep the file and the second,
        // one byte over, must clear it. The assertion compares exists() with size == 20 MiB.
        for (long size : new long[]{20971520L, 20971521L}) {
            File cached = new File(app.getCacheDir(), "video.exo");
            try (RandomAccessFile file = new RandomAccessFile(cached, "rw")) {
                file.setLength(size);
            }
            // Resetting the static simpleCache before calling onCreate again makes each pass start
            // from an unset cache, as on a fresh launch.
            MyApplication.simpleCache = null;
            app.onCreate();
            assertEquals(size == 20971520L, cached.exists());
        }
    }
}
