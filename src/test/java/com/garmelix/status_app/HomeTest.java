/*
 * Tests the home screen's status grid, which lives in the first fragment of MainActivity. The
 * cases cover paging at the end of the grid, pull to refresh, empty and failed first pages, where
 * ad slots fall, and the dialog shown with no network. The fragment's page number, loading flag
 * and video list are read by reflection. Backend failures are made by pointing the status API
 * setting at a closed port and restoring it before the next request. The empty case clears the
 * backend's shared status data in place and restores it in a finally block, so later tests still
 * see it.
 */
package com.garmelix.status_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.garmelix.status_app.activity.MainActivity;
import com.garmelix.status_app.utils.AppUtils;
import com.garmelix.status_app.videostatus.adapter.MixedAdapter;
import com.garmelix.status_app.videostatus.fragment.VideoStatusFragment;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

public class HomeTest extends AppTest {
    /**
     * Assumes the status fragment is the first one the activity's fragment manager holds; the cast
     * fails otherwise.
     */
    private static VideoStatusFragment fragment(MainActivity main) {
        return (VideoStatusFragment) main.getSupportFragmentManager().getFragments().get(0);
    }

    private static <T> T field(MainActivity main, String name) {
        return ReflectionHelpers.getField(fragment(main), name);
    }

    private static boolean loading(MainActivity main) {
        return field(main, "loading");
    }

    /**
     * Counts statuses only; the adapter's count can also include ad slots, as the ad test shows
     * with nine rows for eight statuses.
     */
    private static int videos(MainActivity main) {
        return HomeTest.<List<?>>field(main, "videoList").size();
    }

    @Test
    public void theEndOfTheGridAppendsTheNextPageAndRefreshStartsOver() {
        MainActivity main = startHome();
        RecyclerView grid = main.findViewById(R.id.recyclerview);
        assertEquals(8, videos(main));
        // Scrolling to the last of the eight first-page items asks for the next page; the spinner
        // is checked while the loading flag is set.
        grid.scrollToPosition(7);
        waitFor(() -> loading(main));
        assertEquals(View.VISIBLE, main.findViewById(R.id.progressBar).getVisibility());
        // Page 2 holds eight more statuses, for 16 in all, and the loading flag must be clear
        // again once they arrive.
        waitFor(() -> videos(main) == 16);
        assertEquals(2, (int) field(main, "page"));
        assertFalse(loading(main));

        pullToRefresh(main);
        assertEquals(1, (int) field(main, "page"));
        // The adapter is emptied at once on refresh, before the first page comes back.
        assertEquals(0, grid.getAdapter().getItemCount());
        waitFor(() -> videos(main) == 8);
    }

    @Test
    public void aFailedNextPageIsAskedAgainAtTheNextScroll() {
        MainActivity main = startHome();
        RecyclerView grid = main.findViewById(R.id.recyclerview);
        // Broken after the first page has loaded, so only the next-page request fails.
        unreachable("status_app.status_api");
        grid.scrollToPosition(7);
        waitFor(() -> loading(main));
        waitFor(() -> !loading(main));
        // A failed next page leaves the page number at 1 and the list at eight, so the same page
        // can be asked for again.
        assertEquals(1, (int) field(main, "page"));
        assertEquals(8, videos(main));
        reachable();
        // The grid is already at its end, so scrolling to a position would not move it; calling
        // the scroll dispatch with a downward dy of 10 runs the scroll listeners again.
        ReflectionHelpers.callInstanceMethod(grid, "dispatchOnScrolled", ReflectionHelpers.ClassParameter.from(int.class, 0),
                ReflectionHelpers.ClassParameter.from(int.class, 10));
        waitFor(() -> videos(main) == 16);
        assertEquals(2, (int) field(main, "page"));
    }

    @Test
    public void anEmptyOrFailedFirstPageLeavesAnEmptyGridThatRefreshFills() {
        // Edits the backend's status array in place and keeps a deep copy, so the finally block
        // can put every status back even if an assertion fails.
        JsonArray statuses = ReflectionHelpers.<JsonObject>getField(backend, "data").getAsJsonArray("statuses");
        JsonArray all = statuses.deepCopy();
        while (statuses.size() > 0) statuses.remove(0);
        try {
            RecyclerView empty = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.recyclerview);
            waitFor(() -> empty.getAdapter() != null);
            assertEquals(0, empty.getAdapter().getItemCount());
        } finally {
            statuses.addAll(all);
        }
        unreachable("status_app.status_api");
        MainActivity failed = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With the first call failing, the main progress bar going away is the sign that the
        // request has ended.
        waitFor(() -> failed.findViewById(R.id.progressBarMain).getVisibility() == View.GONE);
        reachable();
        pullToRefresh(failed);
        waitFor(() -> videos(failed) == 8);
    }

    @Test
    public void adSlotsFallWhereTheAdSettingsPutThemAndShowANativeAd() {
        MainActivity main = startHome();
        // Each test starts with interval 1 and offset -1, so this waits until the app has replaced
        // them with 6 and 4.
        waitFor(() -> AppUtils.nativeAdInterval == 6 && AppUtils.nativeAdOffset == 4);
        RecyclerView grid = main.findViewById(R.id.recyclerview);
        MixedAdapter adapter = (MixedAdapter) grid.getAdapter();
        assertEquals("the ad slot is a row of its own", 9, adapter.getItemCount());
        for (int position = 0; position < 9; position++) {
            // With offset 4 and eight statuses there is one slot, at position 4, for nine rows;
            // type 1 marks that slot and type 0 each status.
            assertEquals(position == 4 ? 1 : 0, adapter.getItemViewType(position));
        }
        RecyclerView.ViewHolder last = adapter.createViewHolder(grid, 0);
        adapter.bindViewHolder(last, 8);
        last.itemView.performClick();
        // Row 8 is the eighth status; with the ad slot before it, its place in the status list is
        // 7, and that is the position extra the opened screen receives.
        assertEquals(7, shadowOf(main).getNextStartedActivity().getIntExtra("position", -1));
        MixedAdapter.AdViewHolder slot = (MixedAdapter.AdViewHolder) adapter.createViewHolder(grid, adapter.getItemViewType(4));
        adapter.bindViewHolder(slot, 4);
        // The ad view is added to the slot's container later, so the test waits for a child to
        // appear.
        waitFor(() -> slot.adContainer.getChildCount() > 0);
        NativeAdView ad = slot.adContainer.findViewById(R.id.unified);
        assertEquals("Ad native-unit", ((TextView) ad.findViewById(R.id.ad_headline)).getText().toString());
    }

    @Test
    public void withoutNetworkTryAgainRestartsTheHomeAndLaterClosesIt() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info the app sees no connection; the loop builds a new activity
        // for each dialog button.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        for (int button : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            idle(100);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("Internet Connection Error", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
            dialog.getButton(button).performClick();
            idle(10);
            assertTrue(main.isFinishing());
            if (button == DialogInterface.BUTTON_POSITIVE) {
                // Try again must start the very intent the activity was opened with, while the
                // negative button only finishes the activity.
                assertEquals(main.getIntent(), shadowOf(main).getNextStartedActivity());
            } else {
                assertNull(shadowOf(main).getNextStartedActivity());
            }
        }
    }
}
