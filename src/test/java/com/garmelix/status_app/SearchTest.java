/*
 * Checks that a payload naming a category leads to a search screen for that category, that the
 * results mix video rows with an ad row, and that tapping a thumbnail opens the preview only while
 * a network is present. The intent captured from the application is reused to build
 * SearchActivity, so the search term goes from the payload straight into the list. The static ad
 * spacing in AppUtils is set before the activity is built, so the row layout the test expects is
 * fixed in advance.
 */
package com.garmelix.status_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.onesignal.x2;
import com.garmelix.status_app.activity.SearchActivity;
import com.garmelix.status_app.activity.VideoPreviewActivity;
import com.garmelix.status_app.selection.SelectedVideo;
import com.garmelix.status_app.utils.AppUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SearchTest extends AppTest {
    @Test
    public void aNotificationWithACategorySearchesItAndATapOpensThePreview() throws Exception {
        x2.a(null, new JSONObject().put("catName", "Love"));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("Love", intent.getStringExtra("tag_search"));
        // With an interval of 2 and an offset of 1, the list expected below has three rows: a
        // video, the ad slot at position 1, then another video. That is why the count is 3 and
        // position 1 is checked for view type 0.
        AppUtils.nativeAdInterval = 2;
        AppUtils.nativeAdOffset = 1;
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        RecyclerView list = search.findViewById(R.id.recyclerview);
        // The test waits for both the adapter count and the laid-out children, because the
        // getChildAt calls below need bound rows.
        waitFor(() -> list.getAdapter().getItemCount() == 3 && list.getChildCount() == 3);
        assertEquals("Love", ((TextView) list.getChildAt(0).findViewById(R.id.video_name)).getText().toString());
        assertEquals(0, list.getAdapter().getItemViewType(1));

        // Child 2 is the second video after the ad row, so its title Love2 is the one expected in
        // SelectedVideo.
        list.getChildAt(2).findViewById(R.id.video_thumb).performClick();
        assertEquals("Love2", SelectedVideo.video.getTitle());
        assertEquals(VideoPreviewActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());

        // Clearing the active network through the shadow sends the next tap down the offline
        // branch, which should show a toast and start no activity.
        ConnectivityManager connectivity = (ConnectivityManager) search.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        list.getChildAt(0).findViewById(R.id.video_thumb).performClick();
        assertEquals("Please Connect to Internet.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());
    }
}
