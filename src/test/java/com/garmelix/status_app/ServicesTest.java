package com.garmelix.status_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.onesignal.x2;
import com.garmelix.status_app.activity.AlbumActivity;
import com.garmelix.status_app.activity.SaveVideoActivity;
import com.garmelix.status_app.activity.SplashActivity;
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
        waitFor(() -> banner.getChildCount() == 1 && banner.getChildAt(0) instanceof AdView);

        List<?> callbacks = ReflectionHelpers.getField(RuntimeEnvironment.getApplication(), "mActivityLifecycleCallbacks");
        AppOpenManager manager = (AppOpenManager) callbacks.stream().filter(c -> c instanceof AppOpenManager).findFirst().get();
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        waitFor(manager::isAdAvailable);
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        assertTrue(((AppOpenAd) ReflectionHelpers.getField(manager, "appOpenAd")).shown);
    }

    @Test
    public void adsOffLoadsNoBannerNorInterstitial() {
        backend.ads.get(0).getAsJsonObject().addProperty("ad_enabled", 1);
        try {
            SaveVideoActivity saved = Robolectric.buildActivity(SaveVideoActivity.class).setup().get();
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
        x2.a("https://example.com/news", null);
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/news", view.getDataString());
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
        for (long size : new long[]{20971520L, 20971521L}) {
            File cached = new File(app.getCacheDir(), "video.exo");
            try (RandomAccessFile file = new RandomAccessFile(cached, "rw")) {
                file.setLength(size);
            }
            MyApplication.simpleCache = null;
            app.onCreate();
            assertEquals(size == 20971520L, cached.exists());
        }
    }
}
