package com.garmelix.status_app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garmelix.status_app.activity.MainActivity;
import com.garmelix.status_app.activity.SplashActivity;
import com.mma.speedremoveads.LaunchActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {
    @BeforeClass
    public static void startBackend() {
        TestApp.backend();
    }

    @Before
    public void startProviders() {
        TestApp.startProviders();
    }

    @Test
    public void launcherWalksToHomeShowingServedCategoriesAndStatuses() throws Exception {
        ActivityController<LaunchActivity> launch = Robolectric.buildActivity(LaunchActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        TestApp.screenshot(launch.get(), "1-launch");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent next = shadowOf(launch.get()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        launch.pause().stop().destroy();

        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, next).setup();
        TestApp.screenshot(splash.get(), "2-splash");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        splash.pause().stop().destroy();

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        RecyclerView categories = main.findViewById(R.id.recyclerViewCat);
        RecyclerView statuses = main.findViewById(R.id.recyclerview);
        TestApp.waitFor(() -> categories.getChildCount() == 4 && statuses.getAdapter() != null && statuses.getChildCount() > 0);
        ImageView categoryImage = categories.getChildAt(0).findViewById(R.id.cat_img);
        ImageView thumbnail = statuses.getChildAt(0).findViewById(R.id.iv_image);
        int placeholderWidth = main.getResources().getDrawable(R.drawable.bg_card).getIntrinsicWidth();
        // Picasso resizes category images to 137 wide; Glide's loaded thumbnail replaces the placeholder
        TestApp.waitFor(() -> categoryImage.getDrawable().getIntrinsicWidth() == 137
                && thumbnail.getDrawable().getIntrinsicWidth() != placeholderWidth);
        assertEquals("Love", ((TextView) categories.getChildAt(0).findViewById(R.id.cat_title)).getText().toString());
        assertEquals(8, statuses.getAdapter().getItemCount());
        TestApp.screenshot(main, "3-home");
    }
}
