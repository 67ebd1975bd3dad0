/*
 * Tests the floating menu that LaunchActivity brings up and AppState holds: how it moves to
 * whichever activity resumes, its speed seek bar, its link buttons, and the finishing of
 * activities whose class names are in trackedActivities. Each test starts from a cleared AppState
 * and a freshly launched LaunchActivity, so the overlay is already showing over it. The singleton
 * is shared across activities, so the tests read overlay through AppState.getInstance instead of
 * keeping their own copy.
 */
package com.garmelix.status_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.SeekBar;
import android.widget.TextView;

import com.joke.speedmenu.widget.SpeedMenu.SpeedMenuLayout;
import com.garmelix.status_app.activity.SplashActivity;
import com.mma.speedremoveads.LaunchActivity;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import appstate.AppState;
import overlay.FloatingMenu;

public class SpeedMenuTest extends AppTest {
    private ActivityController<LaunchActivity> launch;

    @Before
    public void launch() {
        // Clearing the singleton before each launch stops the overlay, link URLs and tracked names
        // of one test from leaking into the next.
        AppState.instance = null;
        launch = Robolectric.buildActivity(LaunchActivity.class).setup();
        idle(100);
    }

    @Test
    public void theLoadingScreenAnimatesStartsTheMenuOverItAndOpensTheSplash() {
        String text = ((TextView) launch.get().findViewById(R.id.loading_text)).getText().toString();
        // The loading label must be one of the activity's loadingTexts; which one is not fixed.
        assertTrue(Arrays.asList(launch.get().loadingTexts).contains(text));
        FloatingMenu menu = AppState.getInstance().overlay;
        assertSame(launch.get(), menu.hostActivity);
        assertTrue(menu.isShowing && menu.menuView.isAttachedToWindow());
        // After 1.5 s of idle time, the launch screen is expected to have started SplashActivity.
        idle(1500);
        assertEquals(SplashActivity.class.getName(), shadowOf(launch.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theMenuMovesToEachResumedActivityAndTrackedActivitiesAreFinished() {
        FloatingMenu first = AppState.getInstance().overlay;
        // Pausing the host must remove the overlay from AppState and tear down the old menu's
        // view. The next activity to resume then gets a new menu attached to itself.
        launch.pause();
        assertNull(AppState.getInstance().overlay);
        assertFalse(first.menuView != null || first.isShowing);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        FloatingMenu second = AppState.getInstance().overlay;
        assertSame(splash, second.hostActivity);
        assertTrue(second.menuView.isAttachedToWindow());

        // Once a class name is in trackedActivities, a new activity of that class is already
        // finishing after create(); resume is not needed for the check.
        AppState.getInstance().trackedActivities.add(SplashActivity.class.getName());
        assertTrue(Robolectric.buildActivity(SplashActivity.class).create().get().isFinishing());
    }

    @Test
    public void theSeekBarSetsAndAppliesTheSpeedAndItsLowestPositionToggles() {
        FloatingMenu menu = AppState.getInstance().overlay;
        SeekBar seek = menu.menuView.findViewById(R.id.speed_seek);
        SpeedMenuLayout speed = menu.menuView.findViewById(R.id.speed_menu);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(seek).getOnSeekBarChangeListener();
        // Progress 4 yields a speed of 5, so the value is progress plus one, and the label shows
        // the same number. At that position speed is enabled and applied as 5.
        listener.onProgressChanged(seek, 4, true);
        assertEquals(5, speed.speedValue);
        assertEquals("5", ((TextView) menu.menuView.findViewById(R.id.speed_label)).getText().toString());
        assertTrue(speed.speedEnabled);
        assertEquals(5, speed.appliedSpeed);
        // Progress 0 acts as a toggle. The first time it disables speed and the applied value
        // falls back to 1, and the second time it enables speed again. A later non-zero position
        // leaves it enabled.
        listener.onProgressChanged(seek, 0, true);
        assertFalse(speed.speedEnabled);
        assertEquals(1, speed.appliedSpeed);
        listener.onProgressChanged(seek, 0, true);
        assertTrue(speed.speedEnabled);
        listener.onProgressChanged(seek, 6, true);
        assertTrue(speed.speedEnabled);
    }

    @Test
    public void eachLinkOpensItsOwnAddress() {
        AppState state = AppState.getInstance();
        state.firstLinkUrl = "https://one.example";
        state.secondLinkUrl = "https://two.example";
        state.thirdLinkUrl = "https://three.example";
        // The parallel arrays pair each link button with the address it must open. The next
        // started activity is taken after each click, so the intents do not pile up.
        int[] links = {R.id.link_one, R.id.link_two, R.id.link_three};
        String[] addresses = {state.firstLinkUrl, state.secondLinkUrl, state.thirdLinkUrl};
        for (int i = 0; i < links.length; i++) {
            state.overlay.menuView.findViewById(links[i]).performClick();
            Intent opened = shadowOf(launch.get()).getNextStartedActivity();
            assertEquals(addresses[i], opened.getDataString());
            // The opened intent carries an empty-string action, not ACTION_VIEW, so the check is
            // on that exact value.
            assertEquals("", opened.getAction());
        }
    }
}
