/*
 * Calls the app's Retrofit services directly against the test backend, and checks broadcast calls
 * against receivers registered with Robolectric's package manager. The service test expects the
 * backend to pick a category's videos from the category property of the posted JSON body, and to
 * answer with code 404 when no category matches. The two broadcast tests register either one
 * receiver or none, and compare what the three calls return, record or throw in each case.
 */
package com.garmelix.status_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;

import com.google.gson.JsonObject;
import com.onesignal.n4.b;
import com.onesignal.n4.d.a;
import com.garmelix.status_app.model.CategoryResponse;
import com.garmelix.status_app.model.VideoModel;
import com.garmelix.status_app.model.VideoResponce;
import com.garmelix.status_app.retrofit.RetrofitClient;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class BackendCallsTest extends AppTest {
    @Test
    public void allCategoriesAndACategorysVideosComeFromThePostedBody() throws Exception {
        // An empty JSON body is enough for the category list; execute runs the call synchronously,
        // so no looper has to run.
        CategoryResponse categories = RetrofitClient.createApiServices().getAllCategory(new JsonObject()).execute().body();
        assertEquals("200", categories.getCode());
        assertEquals(4, categories.getMsg().size());
        JsonObject body = new JsonObject();
        body.addProperty("category", "Festival");
        VideoResponce videos = RetrofitClient.createApiServices().getCatVideo(body).execute().body();
        // The Festival category's videos are titled Birthday1 and Birthday2, so titles do not
        // follow the category name, and the served order is kept.
        assertEquals("[Birthday1, Birthday2]", videos.getMsg().stream().map(VideoModel::getTitle).toList().toString());
        // Overwriting the property reuses the same body object; an unknown category yields code
        // 404 inside a successful response, since body() is read without failing.
        body.addProperty("category", "None");
        assertEquals("404", RetrofitClient.createApiServices().getCatVideo(body).execute().body().getCode());
    }

    @Test
    public void aBroadcastGoesToEachReceiversPackage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent ping = new Intent("com.example.PING");
        // As the platform resolves an ordinary receiver: its package is in activityInfo, resolvePackageName is null
        ResolveInfo receiver = new ResolveInfo();
        receiver.activityInfo = new ActivityInfo();
        receiver.activityInfo.packageName = "com.example.listener";
        receiver.activityInfo.name = "com.example.listener.Receiver";
        receiver.activityInfo.applicationInfo = new ApplicationInfo();
        receiver.activityInfo.applicationInfo.packageName = "com.example.listener";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(ping, receiver);
        assertTrue(a.a(app, ping));
        assertEquals(1, a.b(app, ping).size());
        a.c(app, ping);
        // The expectation is that the recorded broadcast names the receiver's package while the
        // intent passed in is left with no package.
        Intent sent = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("com.example.listener", sent.getPackage());
        assertEquals(null, ping.getPackage());
    }

    @Test
    public void withNoReceiverNothingIsSentAndCThrows() {
        Application app = RuntimeEnvironment.getApplication();
        Intent ping = new Intent("com.example.NOBODY");
        assertFalse(a.a(app, ping));
        assertTrue(a.b(app, ping).isEmpty());
        try {
            a.c(app, ping);
            throw new AssertionError("sent with no receiver");
        } catch (b expected) {
            assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
        }
    }
}
