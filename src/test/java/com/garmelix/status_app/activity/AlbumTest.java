/*
 * Checks the album of exported videos: which files it lists, the native ad row placed among them,
 * opening a video in SaveVideoActivity, deleting through a confirm dialog, and the toast for an
 * empty album. Files are written into the ExportedVideos app folder before openAlbum builds the
 * activity, because the list is read during setup.
 */
package com.garmelix.status_app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.garmelix.status_app.AppTest;
import com.garmelix.status_app.R;
import com.garmelix.status_app.utils.AppUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class AlbumTest extends AppTest {
    private static AlbumActivity openAlbum() {
        return Robolectric.buildActivity(AlbumActivity.class).setup().get();
    }

    @Test
    public void theAlbumListsMp4sOver1KbWithAnAdRowOpensThemAndDeletes() throws Exception {
        File folder = new File(AppUtils.getAppFolderPath(RuntimeEnvironment.getApplication(), "ExportedVideos"));
        // Three 2000-byte mp4 files qualify. note.txt is left out by its extension, and small.mp4
        // at 1000 bytes is left out by the size floor in the test name. That leaves three videos
        // plus one ad row, for a count of 4.
        for (String name : new String[]{"a.mp4", "b.mp4", "c.mp4", "note.txt"}) {
            Files.write(new File(folder, name).toPath(), new byte[2000]);
        }
        Files.write(new File(folder, "small.mp4").toPath(), new byte[1000]);
        AppUtils.nativeAdInterval = 2;
        AppUtils.nativeAdOffset = 1;
        ReflectionHelpers.<Map<String, String>>getStaticField(ShadowPackageManager.class, "packageInstallerMap").put("com.garmelix.status_app", "com.android.vending");
        AlbumActivity album = openAlbum();
        RecyclerView list = album.findViewById(R.id.video_list);
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals(0, list.getAdapter().getItemViewType(1));
        // gridItems also holds an entry for the ad slot, so it reaches 4 just like the adapter
        // count.
        waitFor(() -> album.gridItems.size() == 4 && list.getChildCount() == 4);
        // Position 1 is rebound after layout, and then the test waits until its placeholder holds
        // an ad view.
        list.getAdapter().notifyItemChanged(1);
        waitFor(() -> ((FrameLayout) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.fl_adplaceholder)).getChildCount() > 0);

        String first = album.gridItems.get(0);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(album).getNextStartedActivity();
        assertEquals(SaveVideoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(first, open.getStringExtra("videourl"));

        // Delete asks for confirmation first. The file and its row go only after the positive
        // button is clicked, and the short idle lets the removal take effect before the count
        // drops to 3.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delete).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Sure to Delete?", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
        assertFalse(new File(first).exists());
        assertEquals(3, list.getAdapter().getItemCount());
        album.findViewById(R.id.back).performClick();
        assertTrue(album.isFinishing());
    }

    @Test
    public void anEmptyAlbumSaysNoCreationFound() {
        openAlbum();
        assertEquals("No Any Creation Found.", ShadowToast.getTextOfLatestToast());
    }
}
