/*
 * Follows a status from the home grid into VideoStatusListActivity and checks the counters on a
 * row, like toggling, and the download, share and messaging-app buttons. The share and messaging
 * actions wait for a file saved by DownloadTask. The list travels between screens as a
 * serializable ArrayList extra named mdata, with the tapped index in position. A second test runs
 * DownloadTask directly against a file the backend does not have.
 */
package com.garmelix.status_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.like.LikeButton;
import com.garmelix.status_app.activity.MainActivity;
import com.garmelix.status_app.utils.AppUtils;
import com.garmelix.status_app.utils.DownloadTask;
import com.garmelix.status_app.videostatus.VideoStatusListActivity;
import com.garmelix.status_app.videostatus.model.VideoItem;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class StatusListTest extends AppTest {
    @Test
    @SuppressWarnings("unchecked")
    public void aTappedStatusOpensTheFullPageListWhereEachActionGoesThroughDownloadTask() {
        MainActivity main = startHome();
        RecyclerView grid = main.findViewById(R.id.recyclerview);
        grid.getChildAt(0).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(0, intent.getIntExtra("position", -1));
        // The whole grid list travels in the intent, not just the tapped item, so the full-page
        // list holds all eight.
        assertEquals(8, ((ArrayList<VideoItem>) intent.getSerializableExtra("mdata")).size());

        VideoStatusListActivity list = Robolectric.buildActivity(VideoStatusListActivity.class, intent).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerview);
        waitFor(() -> rows.getChildCount() > 0);
        View row = rows.getChildAt(0);
        // The three counters check the count formatting: a value under a thousand stays as plain
        // digits, and larger values take a K or M suffix with at most one decimal.
        assertEquals("999", ((TextView) row.findViewById(R.id.likes_count)).getText().toString());
        assertEquals("1K", ((TextView) row.findViewById(R.id.download_count)).getText().toString());
        assertEquals("1.5M", ((TextView) row.findViewById(R.id.share_count)).getText().toString());

        LikeButton like = row.findViewById(R.id.like_button);
        // The item is read from the adapter's private items list, so the like state is checked on
        // the model and not only on the button.
        VideoItem item = ((ArrayList<VideoItem>) ReflectionHelpers.getField(rows.getAdapter(), "items")).get(0);
        like.performClick();
        assertTrue(item.liked);
        like.performClick();
        assertFalse(item.liked);

        // Download must produce love_1.mp4 in the DownloadedVideo app folder. The wait requires
        // both the file and the Video Saved toast.
        row.findViewById(R.id.download).performClick();
        File saved = new File(AppUtils.getAppFolderPath(list, "DownloadedVideo"), "love_1.mp4");
        waitFor(() -> saved.exists() && ShadowToast.getTextOfLatestToast().startsWith("Video Saved"));

        // Share is expected to use that same saved file. The chooser wraps a send intent whose
        // stream is a content URI under the app's provider path for DownloadedVideo.
        row.findViewById(R.id.share).performClick();
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri stream = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.garmelix.status_app.provider/app_files/DownloadedVideo/love_1.mp4", stream.toString());

        // The messaging-app button also waits until an activity has been started, then checks the
        // package the intent is aimed at.
        row.findViewById(R.id.wpDownload).performClick();
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        assertEquals("com.whatsapp", shadowOf(list).getNextStartedActivity().getPackage());
    }

    @Test
    public void aFailedDownloadSavesNothingAndSaysSo() {
        // An empty mdata list leaves the screen with no rows, so the only work is the DownloadTask
        // below. Building it is enough to start it, since the object is never used again.
        VideoStatusListActivity list = Robolectric.buildActivity(VideoStatusListActivity.class,
                new Intent().putExtra("mdata", new ArrayList<VideoItem>())).setup().get();
        new DownloadTask(list, backend.url("media/status/video/missing.mp4"), 0, 0, 0);
        waitFor(() -> "Download Failed".equals(ShadowToast.getTextOfLatestToast()));
        // A failed download must leave no missing.mp4 behind, not even a partial one.
        assertFalse(new File(AppUtils.getAppFolderPath(list, "DownloadedVideo"), "missing.mp4").exists());
    }
}
