/*
 * Tests the category video list across several paths: opening it from a home-screen category tap,
 * paging by scrolling to the end, pulling to refresh, and the back button. It also covers recovery
 * after a failed first load. Progress is read from the activity's private fields by reflection,
 * since the list's size, page number and loading flag are not shown on screen.
 */
package com.garmelix.status_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garmelix.status_app.activity.MainActivity;
import com.garmelix.status_app.videostatus.CatVideoListActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class CategoryTest extends AppTest {
    /**
     * Reads the size of the activity's private videos list by reflection, so renaming that field
     * breaks every check that waits on it.
     */
    private static int items(CatVideoListActivity list) {
        return ReflectionHelpers.<List<?>>getField(list, "videos").size();
    }

    @Test
    public void aTappedCategoryListsItsVideosPagesRefreshesAndGoesBack() {
        MainActivity main = startHome();
        RecyclerView categories = main.findViewById(R.id.recyclerViewCat);
        waitFor(() -> categories.getChildCount() == 4);
        categories.getChildAt(0).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CatVideoListActivity.class.getName(), intent.getComponent().getClassName());

        CatVideoListActivity list = Robolectric.buildActivity(CatVideoListActivity.class, intent).setup().get();
        assertEquals("Love", ((TextView) list.findViewById(R.id.searched_term)).getText().toString());
        RecyclerView videos = list.findViewById(R.id.recyclerview);
        // The first page holds eight videos for Love; scrolling to the last of them asks for page
        // 2, which adds only two more, for 10 in all.
        waitFor(() -> items(list) == 8);
        videos.scrollToPosition(7);
        waitFor(() -> items(list) == 10);
        assertEquals(2, (int) ReflectionHelpers.getField(list, "pageNumber"));
        // The loading flag is expected to be clear once page 2 has arrived.
        assertFalse(ReflectionHelpers.getField(list, "isLoading"));

        pullToRefresh(list);
        // The page number goes back to 1 at once, before any reply, while the list returns to the
        // first page's eight only after the reply.
        assertEquals(1, (int) ReflectionHelpers.getField(list, "pageNumber"));
        waitFor(() -> items(list) == 8);

        list.findViewById(R.id.back).performClick();
        assertTrue(list.isFinishing());
    }

    @Test
    public void aFailedCallSaysNoMoreVideoFoundAndStopsTheSpinnerSoAPullAsksAgain() {
        // Only the status API setting is broken, and the category comes straight from the intent
        // extra, so the home screen is skipped.
        unreachable("status_app.status_api");
        CatVideoListActivity list = Robolectric.buildActivity(CatVideoListActivity.class, new Intent().putExtra("catName", "Love")).setup().get();
        waitFor(() -> "No More Video Found".equals(ShadowToast.getTextOfLatestToast()));
        SwipeRefreshLayout swipe = list.findViewById(R.id.swiperefresh);
        // The spinner must be off after the failure, so that the later pull starts a fresh
        // request.
        assertFalse(swipe.isRefreshing());
        reachable();
        pullToRefresh(list);
        waitFor(() -> items(list) == 8);
    }
}
