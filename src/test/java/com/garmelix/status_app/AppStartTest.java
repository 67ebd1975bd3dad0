/*
 * Drives a cold start through the three launch screens in order, the way the platform would. Each
 * activity is built from the intent the previous one started, and only after the previous one is
 * torn down. Robolectric's clock is advanced so that each timed hand-off fires. The home screen is
 * then checked for the categories and statuses served by the shared test backend, with a
 * screenshot taken at each step.
 */
package com.garmelix.status_app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garmelix.status_app.activity.MainActivity;
import com.garmelix.status_app.activity.SplashActivity;
import com.mma.speedremoveads.LaunchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class AppStartTest extends AppTest {
    @Test
    public void launcherWalksToHomeShowingServedCategoriesAndStatuses() throws Exception {
        ActivityController<LaunchActivity> launch = Robolectric.buildActivity(LaunchActivity.class).setup();
        // The next started activity is read only after a further 1500 ms of clock time, so the
        // launcher must hand off within 1800 ms in total.
        idle(300);
        screenshot(launch.get(), "1-launch");
        idle(1500);
        Intent next = shadowOf(launch.get()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        launch.pause().stop().destroy();

        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, next).setup();
        screenshot(splash.get(), "2-splash");
        idle(1000);
        next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        splash.pause().stop().destroy();

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        RecyclerView categories = main.findViewById(R.id.recyclerViewCat);
        RecyclerView statuses = main.findViewById(R.id.recyclerview);
        // Waits for real network replies: four category rows, and at least one status row laid out
        // on an adapter that is already set.
        waitFor(() -> categories.getChildCount() == 4 && statuses.getAdapter() != null && statuses.getChildCount() > 0);
        ImageView categoryImage = categories.getChildAt(0).findViewById(R.id.cat_img);
        ImageView thumbnail = statuses.getChildAt(0).findViewById(R.id.iv_image);
        // The card background's own width is the placeholder's width, so a thumbnail whose
        // drawable width differs from it has been replaced by the loaded image.
        int placeholderWidth = main.getResources().getDrawable(R.drawable.bg_card).getIntrinsicWidth();
        // Picasso resizes category images to 137 wide; Glide's loaded thumbnail replaces the placeholder
        waitFor(() -> categoryImage.getDrawable().getIntrinsicWidth() == 137
                && thumbnail.getDrawable().getIntrinsicWidth() != placeholderWidth);
        // Checked only after the images have loaded, when the first category row is fully bound.
        assertEquals("Love", ((TextView) categories.getChildAt(0).findViewById(R.id.cat_title)).getText().toString());
        // 8 statuses and the ad slot that the ad settings put at position 4
        waitFor(() -> statuses.getAdapter().getItemCount() == 9);
        screenshot(main, "3-home");
    }
}
