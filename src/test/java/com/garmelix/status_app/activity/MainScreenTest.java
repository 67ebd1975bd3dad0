/*
 * Covers the home screen: drawer navigation, the back-button flow with its exit dialog and native
 * ad, and the consent-form and update paths. fromDrawer opens the drawer, taps one entry, checks
 * that the drawer closed again, and returns the activity that entry started. Static state on the
 * f.c.a classes is set before MainActivity is built and restored in finally, so other tests start
 * from the same values.
 */
package com.garmelix.status_app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.garmelix.status_app.AppTest;
import com.garmelix.status_app.R;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

public class MainScreenTest extends AppTest {
    /**
     * animate runs after each click so the drawer finishes opening or closing before isDrawerOpen
     * is checked.
     */
    private static Intent fromDrawer(MainActivity main, int entry) {
        DrawerLayout drawer = main.findViewById(R.id.drawerLayoutHome);
        main.findViewById(R.id.menu).performClick();
        animate(main);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        main.findViewById(entry).performClick();
        animate(main);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void drawerEntriesOpenTheirPagesAndCloseTheDrawer() {
        f.c.a.e.a.a.b.f = -1;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(100);
        assertEquals("no update is on offer", -1, f.c.a.e.a.a.b.f);
        assertEquals(AlbumActivity.class.getName(), fromDrawer(main, R.id.ll_my_video_nav).getComponent().getClassName());
        // The share entry starts a chooser. The inner intent's text is the share string with the
        // package name appended.
        Intent share = fromDrawer(main, R.id.ll_share_app).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(main.getString(R.string.share) + "com.garmelix.status_app", share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("market://details?id=com.garmelix.status_app", fromDrawer(main, R.id.ll_rate_app).getDataString());
        assertEquals("https://policy.example/privacy-policy", fromDrawer(main, R.id.ll_privacy_policy).getDataString());
    }

    @Test
    public void backClosesAnOpenDrawerElseAsksToExitWithANativeAd() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.menu).performClick();
        animate(main);
        // The first back press only closes the open drawer and must not show the exit dialog. The
        // second back press shows it.
        main.onBackPressed();
        animate(main);
        assertFalse(((DrawerLayout) main.findViewById(R.id.drawerLayoutHome)).isDrawerOpen(Gravity.START));
        assertFalse(main.exitDialog.isShowing());

        main.onBackPressed();
        assertTrue(main.exitDialog.isShowing());
        FrameLayout ad = main.exitDialog.findViewById(R.id.fl_adplaceholder);
        // The dialog's ad slot fills only after a delay, so the test waits for a child before
        // reading the headline.
        waitFor(() -> ad.getChildCount() > 0);
        assertEquals("Ad native-unit", ((TextView) ad.findViewById(R.id.ad_headline)).getText().toString());
        // No closes the dialog and keeps the activity. Yes, reached after a third back press,
        // finishes it.
        main.exitDialog.findViewById(R.id.btn_no).performClick();
        assertFalse(main.exitDialog.isShowing());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        main.exitDialog.findViewById(R.id.btn_yes).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void aRequiredConsentFormShowsOnceAndAnOfferedUpdateRunsToItsRestart() {
        f.c.a.f.f_2.c(2, true);
        f.c.a.e.a.a.b.e(2, 1);
        f.c.a.e.a.a.b.f = -1;
        try {
            ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
            MainActivity main = home.get();
            idle(100);
            Dialog form = ShadowDialog.getLatestDialog();
            assertTrue(form.isShowing());
            // After dismissing the form and idling, the latest dialog must still be the same one,
            // which shows that the form appears only once.
            form.dismiss();
            idle(100);
            assertEquals(form, ShadowDialog.getLatestDialog());
            assertEquals(3, ((f.c.a.f.c) ReflectionHelpers.getField(main, "consentInformation")).b());

            // The update path is driven by calling the stored appUpdateManager directly. The
            // screen is then expected to show the update snackbar, and its restart action must set
            // the static flag checked after the click.
            assertEquals(121, f.c.a.e.a.a.b.f);
            ((f.c.a.e.a.a.b) ReflectionHelpers.getField(main, "appUpdateManager")).h(11);
            idle(100);
            View restart = main.findViewById(com.google.android.material.R.id.snackbar_action);
            assertEquals("Update almost finished!", ((TextView) main.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
            restart.performClick();
            assertTrue(f.c.a.e.a.a.b.g);
            // Destroying the activity must remove its listeners from the update manager, leaving
            // that list empty.
            home.destroy();
            assertEquals(0, ((List<?>) ReflectionHelpers.getField(ReflectionHelpers.getField(main, "appUpdateManager"), "listeners")).size());
        } finally {
            f.c.a.f.f_2.c(1, false);
            f.c.a.e.a.a.b.e(1, -1);
        }
    }
}
