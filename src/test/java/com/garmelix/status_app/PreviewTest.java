/*
 * Tests the video preview screen, which takes its video from the static SelectedVideo.video rather
 * than from the intent, so each case sets that field before building the activity. The cases cover
 * playback, download, share, pausing and stopping, buffering and error states, and a create flow.
 * That flow downloads a template zip, unpacks it into a data-directory folder named by the title,
 * and opens the editor. Player and download state are read from private fields by reflection. A
 * bound ServerSocket whose connections are never accepted keeps requests hanging, and loopback
 * port 1 serves as a refused address.
 */
package com.garmelix.status_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.Gravity;
import android.view.View;

import com.google.gson.Gson;
import com.garmelix.status_app.activity.VideoEditorActivity;
import com.garmelix.status_app.activity.VideoPreviewActivity;
import com.garmelix.status_app.model.VideoModel;
import com.garmelix.status_app.selection.SelectedVideo;
import com.garmelix.status_app.utils.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class PreviewTest extends AppTest {
    private static ActivityController<VideoPreviewActivity> preview(String link, String zip) {
        // Gson's default lenient parsing accepts the unquoted keys and single quotes; an empty zip
        // link is passed where a case never creates a video.
        SelectedVideo.video = new Gson().fromJson("{title: 'Love1', video_link: '" + link + "', video_zip: '" + zip + "'}", VideoModel.class);
        return Robolectric.buildActivity(VideoPreviewActivity.class).setup();
    }

    private static <T> T field(Object owner, String name) {
        return ReflectionHelpers.getField(owner, name);
    }

    @Test
    public void thePlayerRepeatsTheLinkDownloadSavesOnceShareSharesAndLeavingPausesAndStoppingReleases() {
        ActivityController<VideoPreviewActivity> controller = preview(backend.url("media/status/video/clip.mp4"), "");
        Object player = field(controller.get(), "player");
        waitFor(() -> (int) ReflectionHelpers.callInstanceMethod(player, "B") == 3);
        assertEquals(2, (int) field(player, "repeatMode"));
        assertTrue(field(player, "playWhenReady"));
        // The buffering spinner is expected to be hidden once the player has reached the state
        // waited for above.
        assertEquals(View.INVISIBLE, controller.get().findViewById(R.id.progressBar_exoplayer).getVisibility());
        controller.get().findViewById(R.id.download).performClick();
        // The expected file name is the last segment of the video link, inside the app folder's
        // DownloadedVideo directory.
        File saved = new File(AppUtils.getAppFolderPath(controller.get(), "DownloadedVideo"), "clip.mp4");
        waitFor(saved::exists);
        // A second tap with the file already present must not download again; the toast is the
        // only sign of this.
        controller.get().findViewById(R.id.download).performClick();
        assertEquals("Already Downloaded", ShadowToast.getTextOfLatestToast());
        controller.get().findViewById(R.id.share).performClick();
        // The chooser does not start at once, so the test waits for it before reading it.
        waitFor(() -> shadowOf(controller.get()).peekNextStartedActivity() != null);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(controller.get()).getNextStartedActivity().getAction());
        // Pause and stop are checked one at a time, in lifecycle order, so the effect of each step
        // on the player is seen separately.
        controller.pause();
        assertFalse(field(player, "playWhenReady"));
        controller.stop();
        assertEquals(1, (int) ReflectionHelpers.callInstanceMethod(player, "B"));
    }

    @Test
    public void bufferingShowsTheSpinnerAndOnlyAnUnreachableAddressOffersTryAgain() throws IOException {
        // The socket is bound with a backlog but never accepts, so the player's request connects,
        // gets no bytes and stays buffering.
        try (ServerSocket silent = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            VideoPreviewActivity buffering = preview("http://127.0.0.1:" + silent.getLocalPort() + "/v.mp4", "").get();
            idle(100);
            assertEquals(View.VISIBLE, buffering.findViewById(R.id.progressBar_exoplayer).getVisibility());
        }
        // A missing file on the backend still gets a reply, and it must not offer try again; only
        // the refused address below does.
        VideoPreviewActivity missing = preview(backend.url("media/status/video/missing.mp4"), "").get();
        waitFor(() -> (int) ReflectionHelpers.callInstanceMethod(field(missing, "player"), "B") == 1);
        assertEquals(View.GONE, missing.findViewById(R.id.layout_try_again).getVisibility());

        VideoPreviewActivity unreachable = preview("http://127.0.0.1:1/v.mp4", "").get();
        waitFor(() -> unreachable.findViewById(R.id.layout_try_again).getVisibility() == View.VISIBLE);
        Object first = field(unreachable, "player");
        // Try again must hide the layout and build a new player object rather than reuse the
        // failed one.
        unreachable.findViewById(R.id.btn_try_again).performClick();
        assertEquals(View.GONE, unreachable.findViewById(R.id.layout_try_again).getVisibility());
        assertNotSame(first, field(unreachable, "player"));
    }

    @Test
    public void createDownloadsAndUnzipsTheTemplateThenOpensTheEditor() {
        VideoPreviewActivity activity = preview(backend.url("media/status/video/clip.mp4"), backend.url("media/status/zip/Love1.zip")).get();
        File folder = new File(activity.getDataDir(), "Love1");
        activity.findViewById(R.id.create_video).performClick();
        // The dialog shows as soon as create is tapped, before the download finishes.
        assertTrue(((android.app.Dialog) field(activity, "downloadDialog")).isShowing());
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoEditorActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(folder.getAbsolutePath(), editor.getStringExtra("filepath"));
        assertTrue(new File(folder, "1.jpg").exists());
        // The zip itself is removed after unpacking, leaving only its entries in the folder.
        assertFalse(new File(folder, "Love1.zip").exists());

        // With the folder already there, a second create opens the editor at once with the same
        // path, so the test does not wait.
        activity.findViewById(R.id.create_video).performClick();
        assertEquals(folder.getAbsolutePath(), shadowOf(activity).getNextStartedActivity().getStringExtra("filepath"));
    }

    @Test
    public void cancelStopsTheDownloadAndDeletesTheFolderAndBackStopsIt() throws IOException {
        try (ServerSocket silent = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            // The template link points at the silent socket, so the download stays pending while
            // cancel is tested.
            VideoPreviewActivity activity = preview(backend.url("media/status/video/clip.mp4"), "http://127.0.0.1:" + silent.getLocalPort() + "/t.zip").get();
            activity.findViewById(R.id.create_video).performClick();
            File folder = new File(activity.getDataDir(), "Love1");
            assertTrue(folder.exists());
            ((android.app.Dialog) field(activity, "downloadDialog")).findViewById(R.id.ll_cancel_download).performClick();
            // Cancel must delete the folder made for the pending download and close the dialog;
            // idling afterwards shows that no late editor start follows.
            assertFalse(folder.exists());
            assertFalse(((android.app.Dialog) field(activity, "downloadDialog")).isShowing());
            idle(100);
            assertNull(shadowOf(activity).getNextStartedActivity());

            activity.findViewById(R.id.create_video).performClick();
            activity.onBackPressed();
            // Back pressed during a pending download must leave the fetch object's map of calls
            // empty.
            assertTrue(((java.util.Map<?, ?>) field(field(activity, "fetch"), "calls")).isEmpty());
        }
    }

    @Test
    public void withoutNetworkCreateSaysToConnect() {
        VideoPreviewActivity activity = preview(backend.url("media/status/video/clip.mp4"), "").get();
        // The network is cut after the activity is built, so only the create tap sees the missing
        // connection.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity.findViewById(R.id.create_video).performClick();
        assertEquals("Please Connect to Internet.", ShadowToast.getTextOfLatestToast());
        assertEquals(Gravity.CENTER, ShadowToast.getLatestToast().getGravity());
    }

    @Test
    public void unzipRefusesAnEntryOutsideTheFolder() throws IOException {
        VideoPreviewActivity activity = preview(backend.url("media/status/video/clip.mp4"), "").get();
        File folder = new File(activity.getDataDir(), "Evil");
        folder.mkdirs();
        File zip = new File(folder, "Evil.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // An entry whose name climbs out of the target folder; unzipVideo is expected to throw
            // IOException rather than write it.
            out.putNextEntry(new ZipEntry("../escaped.txt"));
            out.write(1);
        }
        try {
            activity.unzipVideo(zip, folder);
            throw new AssertionError("an entry outside the folder was extracted");
        } catch (IOException expected) {
            assertFalse(new File(activity.getDataDir().getParentFile(), "escaped.txt").exists());
        }
    }
}
