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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.garmelix.status_app.activity.MainActivity;
import com.garmelix.status_app.utils.AppUtils;
import com.garmelix.status_app.videostatus.adapter.MixedAdapter;
import com.garmelix.status_app.videostatus.fragment.VideoStatusFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

public class HomeTest extends AppTest {
    private static VideoStatusFragment fragment(MainActivity main) {
        return (VideoStatusFragment) main.getSupportFragmentManager().getFragments().get(0);
    }

    private static <T> T field(MainActivity main, String name) {
        return ReflectionHelpers.getField(fragment(main), name);
    }

    private static boolean loading(MainActivity main) {
        return field(main, "loading");
    }

    @Test
    public void theEndOfTheGridAppendsTheNextPageAndRefreshStartsOver() {
        MainActivity main = startHome();
        RecyclerView grid = main.findViewById(R.id.recyclerview);
        assertEquals(8, grid.getAdapter().getItemCount());
        grid.scrollToPosition(7);
        waitFor(() -> loading(main));
        assertEquals(View.VISIBLE, main.findViewById(R.id.progressBar).getVisibility());
        waitFor(() -> grid.getAdapter().getItemCount() == 16);
        assertEquals(2, (int) field(main, "page"));
        assertFalse(loading(main));

        SwipeRefreshLayout swipe = main.findViewById(R.id.swiperefresh);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        assertEquals(1, (int) field(main, "page"));
        assertEquals(0, grid.getAdapter().getItemCount());
        waitFor(() -> grid.getAdapter().getItemCount() == 8);
    }

    @Test
    public void aFailedNextPageKeepsLoadingSoNoOtherPageIsAsked() {
        MainActivity main = startHome();
        RecyclerView grid = main.findViewById(R.id.recyclerview);
        unreachable("status_app.status_api");
        grid.scrollToPosition(7);
        waitFor(() -> loading(main));
        waitFor(() -> main.findViewById(R.id.progressBar).getVisibility() == View.INVISIBLE);
        assertTrue(loading(main));
        assertEquals(2, (int) field(main, "page"));
        grid.scrollToPosition(0);
        grid.scrollToPosition(7);
        idle(500);
        assertEquals(2, (int) field(main, "page"));
        assertEquals(8, grid.getAdapter().getItemCount());
    }

    @Test
    public void adSlotsFallWhereTheAdSettingsPutThemAndShowANativeAd() {
        MainActivity main = startHome();
        waitFor(() -> AppUtils.gridColumns == 6 && AppUtils.maxItemsPerPage == 4);
        RecyclerView grid = main.findViewById(R.id.recyclerview);
        MixedAdapter adapter = (MixedAdapter) grid.getAdapter();
        for (int position = 0; position < 8; position++) {
            assertEquals(position == 4 ? 1 : 0, adapter.getItemViewType(position));
        }
        MixedAdapter.AdViewHolder slot = (MixedAdapter.AdViewHolder) adapter.createViewHolder(grid, adapter.getItemViewType(4));
        adapter.bindViewHolder(slot, 4);
        waitFor(() -> slot.adContainer.getChildCount() > 0);
        NativeAdView ad = slot.adContainer.findViewById(R.id.unified);
        assertEquals("Ad native-unit", ((TextView) ad.findViewById(R.id.ad_headline)).getText().toString());
    }

    @Test
    public void withoutNetworkTryAgainRestartsTheHomeAndLaterClosesIt() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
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
                assertEquals(main.getIntent(), shadowOf(main).getNextStartedActivity());
            } else {
                assertNull(shadowOf(main).getNextStartedActivity());
            }
        }
    }
}
