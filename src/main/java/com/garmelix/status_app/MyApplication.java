/*
 * Sets up process-wide objects when the app starts and turns an opened-notification result into an
 * activity launch. onCreate makes its setup calls in sequence and hands a
 * NotificationOpenedHandler to x2.E1. It then fills the three static cache fields, each only while
 * still null. If the newly built simpleCache reports more than maxCacheSize, it wipes the cache
 * directory through clearCache and deleteRecursively.
 */
package com.garmelix.status_app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.android.exoplayer2.upstream.f0.t;
import com.google.android.exoplayer2.upstream.f0.u;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.h_2;
import com.onesignal.w1;
import com.onesignal.x2;
import com.garmelix.status_app.activity.SearchActivity;
import com.garmelix.status_app.activity.SplashActivity;
import com.garmelix.status_app.utils.AppOpenManager;
import com.garmelix.status_app.utils.PreferenceHelper;

import f.c.a.b.g1.c;

import java.io.File;

import org.json.JSONObject;

public class MyApplication extends Application {
    /**
     * Compared against simpleCache.f() in onCreate; 20971520 is 20 × 1024 × 1024.
     */
    public static Long maxCacheSize = 20971520L;
    public static t cacheEvictor = null;
    public static c databaseProvider = null;
    public static u simpleCache;
    public Context appContext;

    /**
     * Deletes depth-first, so every child goes before its directory, and the first failure stops
     * the walk with false and leaves later entries in place. A null path, or one that is neither a
     * directory nor a regular file (such as a missing path), gives false. Example: dir holding
     * a.txt and sub/b.txt deletes b.txt, sub and a.txt in the order list returns them, then dir,
     * and returns true.
     */
    public boolean deleteRecursively(File file) {
        if (file != null && file.isDirectory()) {
            String[] children = file.list();
            for (int i = 0; i < children.length; i++) {
                if (!deleteRecursively(new File(file, children[i]))) {
                    return false;
                }
            }
            return file.delete();
        } else if (file == null || !file.isFile()) {
            return false;
        } else {
            return file.delete();
        }
    }

    /**
     * Removes the cache directory itself, not only its contents, because deleteRecursively deletes
     * the root last. Exceptions are printed and ignored, and the finalization and gc calls only
     * request work from the runtime.
     */
    public void clearCache() {
        try {
            deleteRecursively(getCacheDir());
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        PreferenceHelper.init(this);
        new AppOpenManager(this);
        FirebaseAnalytics.getInstance(this);
        h_2.n(appContext);
        x2.L0(this);
        x2.B1("YOUR_ONESIGNAL_APP_ID");
        x2.E1(new NotificationOpenedHandler());

        appContext = this;
        h_2.n(this);
        // The null checks keep whatever already sits in the static fields, so these objects are
        // built at most once while the fields stay set.
        if (cacheEvictor == null) {
            cacheEvictor = new t(maxCacheSize);
        }
        if (databaseProvider == null) {
            databaseProvider = new c(this);
        }
        if (simpleCache == null) {
            simpleCache = new u(getCacheDir(), cacheEvictor, databaseProvider);
            // The cache is cleared only when it has grown beyond the configured limit.
            if (simpleCache.f() > maxCacheSize) {
                clearCache();
            }
        }
    }

    /**
     * A URL containing "http" wins; otherwise the data payload decides, and with neither a URL nor
     * data nothing is started. Example: URL null with data {"catName":"love"} opens SearchActivity
     * with tag_search "love".
     */
    private class NotificationOpenedHandler implements x2.d0 {
        @Override
        public void a(w1 result) {
            result.d().a();
            String url = result.e().g();
            // Get custom datas from notification
            JSONObject data = result.e().d();

            Intent intent;
            if (url != null && !url.isEmpty() && url.contains("http")) {
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else {
                // Check if notification has data payload
                if (data == null) {
                    return;
                }
                // optString returns an empty string for a missing key, so a payload without
                // catName falls through to SplashActivity.
                String catName = data.optString("catName");

                if (catName != null && !catName.isEmpty() && !catName.equals("")) {
                    intent = new Intent(getApplicationContext(), SearchActivity.class);
                    intent.putExtra("tag_search", catName); //Search query
                    // NEW_TASK is needed because the launch comes from the application context,
                    // not an activity; with CLEAR_TASK it replaces any existing task with this
                    // screen.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("notify", true);
                    startActivity(intent);
                    return;
                }

                intent = new Intent(getApplicationContext(), SplashActivity.class);
                intent.putExtra("notify", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
            startActivity(intent);
        }
    }
}
